package dev.zendelor.wallpaper.freefire;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

public final class ThemeResolver {
    private ThemeResolver() {
    }

    /** The theme resource id that the context runs with. */
    public static int resolveThemeIndex(Context context) {
        if (context instanceof Activity) {
            try {
                return context.getPackageManager()
                        .getActivityInfo(((Activity) context).getComponentName(), 0).getThemeResource();
            } catch (PackageManager.NameNotFoundException e) {
                // fall back to the application's theme
            }
        }
        return context.getApplicationInfo().theme;
    }
}
