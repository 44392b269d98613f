/*
 * Serves as the detail screen for every gallery: each subclass passes its gallery class, asset
 * folder, photo-list array and title. The base onCreate calls setContentView(), which builds the
 * ImageView, before this onCreate titles the bar and decodes the chosen asset into it. That order
 * is what makes photo non-null when it is used.
 */
package dev.zendelor.wallpaper.freefire;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * The detail screen of a gallery: shows, fitted to the screen, the photo at the int extra
 * "index_position" of the gallery's photo files. Each gallery's _Content class names its gallery.
 */
public abstract class PhotoContentActivity extends DevZendelorActivity {
    private final Class<?> gallery;
    private final String folder;
    private final int photoFilesRes;
    private final int titleRes;
    private ImageView photo;

    protected PhotoContentActivity(Class<?> gallery, String folder, int photoFilesRes, int titleRes) {
        this.gallery = gallery;
        this.folder = folder;
        this.photoFilesRes = photoFilesRes;
        this.titleRes = titleRes;
    }

    @Override
    protected void setContentView() {
        photo = new ImageView(this);
        photo.setScaleType(ImageView.ScaleType.FIT_CENTER);
        setContentView(photo);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle(titleRes);
        String[] photoFiles = getResources().getStringArray(photoFilesRes);
        // The path is the gallery's simple name, then the folder, then the file. For example,
        // index 1 in the first gallery gives Gallery_wallpaper1/free_fire1/ followed by the
        // array's second file name. A missing extra means index 0.
        String assetPath = gallery.getSimpleName() + "/" + folder + "/"
                + photoFiles[getIntent().getIntExtra("index_position", 0)];
        try (InputStream in = getAssets().open(assetPath)) {
            // Decoded synchronously on the main thread; if decoding yields a null bitmap, the view
            // stays empty.
            photo.setImageBitmap(BitmapFactory.decodeStream(in));
        } catch (IOException e) {
            // the photo stays empty
        }
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(titleRes);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Content";
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    protected boolean isParentReachable() {
        // Up is offered only when the navigation_style string equals "material".
        return new NavigationHelper().isReachable(this, "material");
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected boolean isDetailActivity() {
        return true;
    }

    @Override
    public String[] getParentClassNamesArray() {
        // Up reopens this screen's gallery by its fully qualified class name.
        return new String[] { gallery.getName() };
    }
}
