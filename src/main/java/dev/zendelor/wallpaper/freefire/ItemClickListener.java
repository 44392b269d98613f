package dev.zendelor.wallpaper.freefire;

/** Told when a photo of a gallery grid is tapped. */
public interface ItemClickListener {
    void openPhotoDetail(int position);
}
