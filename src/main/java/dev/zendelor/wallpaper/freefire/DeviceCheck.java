package dev.zendelor.wallpaper.freefire;

import android.os.Environment;

public final class DeviceCheck {
    private DeviceCheck() {
    }

    /** True when external storage, where photos are copied, is not mounted. */
    public static boolean isStorageRestricted() {
        return !Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
