package dev.zendelor.wallpaper.freefire;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;

/** What the running Android release offers for setting a wallpaper. */
public final class WallpaperCompat {
    private WallpaperCompat() {
    }

    /** ACTION_ATTACH_DATA ("set picture as") exists from API 9. */
    public static boolean supportsAttachIntent() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD;
    }

    /** WallpaperManager exists from API 5; only older releases need the system's picker. */
    public static boolean hasAlternateSetter() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.ECLAIR;
    }

    public static void openAlternateSetter(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }
}
