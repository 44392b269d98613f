/*
 * Detail screen of the third gallery: reads photo assets from Gallery_wallpaper3/free_fire3/, and
 * Up returns to Gallery_wallpaper3.
 */
package dev.zendelor.wallpaper.freefire;

public class Gallery_wallpaper3_Content extends PhotoContentActivity {
    public Gallery_wallpaper3_Content() {
        super(Gallery_wallpaper3.class, "free_fire3", R.array.Gallery_wallpaper3_photo_files,
                R.string.Gallery_wallpaper3_activity_title);
    }
}
