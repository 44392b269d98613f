// Stand-in for the ad network, which is not part of this project: it shows no ad.
package dev.zendelor.wallpaper.freefire;

import android.app.Activity;
import android.widget.LinearLayout;

public final class AdLoader {
    private AdLoader() {
    }

    public static void load(Activity activity, LinearLayout adLayout) {
        // no ad network here: the ad layout stays empty
    }
}
