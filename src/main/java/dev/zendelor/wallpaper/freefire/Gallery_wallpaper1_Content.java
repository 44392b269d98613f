/*
 * Detail screen of the first gallery: reads photo assets from Gallery_wallpaper1/free_fire1/, and
 * Up returns to Gallery_wallpaper1.
 */
package dev.zendelor.wallpaper.freefire;

public class Gallery_wallpaper1_Content extends PhotoContentActivity {
    public Gallery_wallpaper1_Content() {
        super(Gallery_wallpaper1.class, "free_fire1", R.array.Gallery_wallpaper1_photo_files,
                R.string.Gallery_wallpaper1_activity_title);
    }
}
