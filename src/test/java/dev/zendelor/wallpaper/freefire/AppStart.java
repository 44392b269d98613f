/*
 * Runs the app's launcher under Robolectric with native graphics and prints the titles its list
 * adapter holds. It then draws the window's decor view into an ARGB bitmap and saves it as a PNG
 * under target. It reuses GalleryTest's helpers to start the launcher and find its list.
 */
package dev.zendelor.wallpaper.freefire;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Not a test: the README's start command. Starts the app's launcher screen under Robolectric as
 * Android would, prints what it lists and writes a picture of it to target/launcher.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        // Mounted external storage is set first, matching the setup of the other test classes.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Activity launcher = GalleryTest.startLauncher();
        System.out.println("Started " + launcher.getClass().getName() + ", which lists:");
        ListView list = GalleryTest.launcherList(launcher);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            System.out.println("  " + list.getAdapter().getItem(i));
        }
        View screen = launcher.getWindow().getDecorView();
        // Sized to the decor view, which has been laid out because startLauncher made the activity
        // visible.
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        File file = new File("target/launcher.png");
        try (OutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 has no effect on the output.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture of the screen: " + file.getAbsolutePath());
    }
}
