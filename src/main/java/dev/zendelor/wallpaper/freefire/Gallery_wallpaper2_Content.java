/*
 * Detail screen of the second gallery: reads photo assets from Gallery_wallpaper2/free_fire2/, and
 * Up returns to Gallery_wallpaper2.
 */
package dev.zendelor.wallpaper.freefire;

public class Gallery_wallpaper2_Content extends PhotoContentActivity {
    public Gallery_wallpaper2_Content() {
        super(Gallery_wallpaper2.class, "free_fire2", R.array.Gallery_wallpaper2_photo_files,
                R.string.Gallery_wallpaper2_activity_title);
    }
}
