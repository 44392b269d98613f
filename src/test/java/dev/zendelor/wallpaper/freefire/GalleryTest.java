/*
 * Drives the app through Robolectric to check the galleries end to end: the launcher's list and
 * its taps, each gallery's title and thumbnails, thumbnail loading, opening a photo, and Up
 * navigation. Static helpers start the launcher from the manifest's launch intent, follow the
 * intent an activity started, start a gallery by index, and poll the main looper until thumbnails
 * load. AppStart and PhotoActionsTest reuse these helpers. Storage is mounted before each test.
 */
package dev.zendelor.wallpaper.freefire;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.IOException;
import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryTest {
    /**
     * Expected display titles, in MainActivity.GALLERIES order.
     */
    static final String[] TITLES = { "Wallpapers I", "Wallpapers II", "Wallpapers III" };

    @Before
    public void mountStorage() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /** Starts the activity that the manifest marks MAIN/LAUNCHER, as Android would. */
    static Activity startLauncher() throws ClassNotFoundException {
        // Resolving the launch intent through the package manager checks the manifest's launcher
        // entry instead of naming MainActivity directly.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("dev.zendelor.wallpaper.freefire");
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(launcher, launch).setup().visible().get();
    }

    static ListView launcherList(Activity launcher) {
        // Idling the main looper runs pending posts, so the list's rows exist before the content
        // frame's first child is read.
        shadowOf(Looper.getMainLooper()).idle();
        // The ListView is the only child of android.R.id.content because MainActivity sets it as
        // the whole content view.
        return (ListView) ((ViewGroup) launcher.findViewById(android.R.id.content)).getChildAt(0);
    }

    /** Starts the activity that the given one asked for, after checking its class. */
    static Activity follow(Activity from, Class<?> expected) {
        // Each call takes one recorded intent. If nothing was started, next is null and the
        // following line throws.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        // The same intent is passed on, so extras such as the photo index reach the new activity.
        return Robolectric.buildActivity(expected.asSubclass(Activity.class), next).setup().visible().get();
    }

    static Activity gallery(int i) {
        return Robolectric.buildActivity(MainActivity.GALLERIES[i].asSubclass(Activity.class)).setup().visible().get();
    }

    /** The gallery's grid once every visible thumbnail has been loaded. */
    static RecyclerView grid(Activity gallery) {
        RecyclerView recycler = gallery.findViewById(R.id.recycler);
        // Thumbnails decode on the thread pool, and their results land on the main looper. The
        // loop therefore yields and drains that looper for up to ten seconds. It returns the grid
        // even on timeout, leaving the caller's assertions to fail.
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.yield()) {
            shadowOf(Looper.getMainLooper()).idle();
            // An empty grid counts as not loaded, so the loop cannot stop before the first layout.
            boolean loaded = recycler.getChildCount() > 0;
            for (int i = 0; i < recycler.getChildCount(); i++) {
                loaded &= thumbnail(recycler, i).getDrawable() != null;
            }
            if (loaded) {
                break;
            }
        }
        return recycler;
    }

    static ImageView thumbnail(RecyclerView recycler, int position) {
        // The position is a child index, which matches the adapter position only while the grid is
        // unscrolled.
        return recycler.getChildAt(position).findViewById(R.id.thumbnail);
    }

    static Bitmap asset(String path) throws IOException {
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open(path)) {
            // Decoded with the same BitmapFactory call the app uses, so the bitmaps can be
            // compared pixel by pixel with sameAs.
            return BitmapFactory.decodeStream(in);
        }
    }

    @Test
    public void launcherListsTheGalleriesAndOpensTheTappedOne() throws Exception {
        // A fresh launcher is started on each pass because the previous one has already started a
        // gallery. Pass i taps row i.
        for (int i = 0; i < 3; i++) {
            Activity launcher = startLauncher();
            ListView list = launcherList(launcher);
            assertEquals(3, list.getChildCount());
            for (int j = 0; j < 3; j++) {
                assertEquals(TITLES[j], ((TextView) list.getChildAt(j)).getText().toString());
            }
            // The click reaches MainActivity.onItemClick with position i, which should start
            // GALLERIES[i].
            list.performItemClick(list.getChildAt(i), i, i);
            follow(launcher, MainActivity.GALLERIES[i]);
        }
    }

    @Test
    public void eachGalleryShowsItsTitleAndOneThumbnailPerPhoto() throws Exception {
        for (int i = 0; i < 3; i++) {
            AppCompatActivity gallery = (AppCompatActivity) gallery(i);
            assertEquals(TITLES[i], gallery.getSupportActionBar().getTitle().toString());
            RecyclerView recycler = grid(gallery);
            // Thumbnail files come from a separate _photo_index_files array, looked up by name
            // because the test builds the name from the gallery number.
            String[] photos = gallery.getResources().getStringArray(gallery.getResources().getIdentifier(
                    "Gallery_wallpaper" + (i + 1) + "_photo_index_files", "array", gallery.getPackageName()));
            assertEquals(3, recycler.getChildCount());
            for (int p = 0; p < 3; p++) {
                Bitmap shown = ((BitmapDrawable) thumbnail(recycler, p).getDrawable()).getBitmap();
                // For example, i = 0 and p = 2 give Gallery_wallpaper1/free_fire1/ followed by
                // photos[2].
                String path = "Gallery_wallpaper" + (i + 1) + "/free_fire" + (i + 1) + "/" + photos[p];
                assertTrue(path, shown.sameAs(asset(path)));
            }
        }
    }

    @Test
    public void loadedThumbnailGoesOnlyToTheViewStillWaitingForIt() {
        // Two views load the same asset. The view whose tag names that path must get the image;
        // the view tagged with another path must stay empty.
        String path = "Gallery_wallpaper1/free_fire1/photo3.jpg";
        ImageView waiting = new ImageView(RuntimeEnvironment.getApplication());
        waiting.setTag(path);
        ImageView recycled = new ImageView(RuntimeEnvironment.getApplication());
        recycled.setTag("Gallery_wallpaper1/free_fire1/photo1.jpg");
        for (ImageView view : new ImageView[] { waiting, recycled }) {
            ImageLoadTask task = new ImageLoadTask(view, path);
            // The task runs on the same executor the cache uses. The loop then drains the main
            // looper until the task finishes, so onPostExecute runs, waiting at most ten seconds.
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            for (long end = System.currentTimeMillis() + 10000;
                    task.getStatus() != AsyncTask.Status.FINISHED && System.currentTimeMillis() < end; Thread.yield()) {
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
        assertTrue(waiting.getDrawable() != null);
        // This task also decoded photo3, but the view's tag names photo1, so onPostExecute left
        // the view empty.
        assertNull(recycled.getDrawable());
    }

    @Test
    public void tapOnThumbnailOpensThatPhoto() throws Exception {
        for (int i = 0; i < 3; i++) {
            Activity gallery = gallery(i);
            // Clicks the grid's second cell.
            grid(gallery).getChildAt(1).performClick();
            AppCompatActivity content = (AppCompatActivity) follow(gallery,
                    Class.forName(MainActivity.GALLERIES[i].getName() + "_Content"));
            assertEquals(TITLES[i], content.getSupportActionBar().getTitle().toString());
            ImageView photo = (ImageView) ((ViewGroup) content.findViewById(android.R.id.content)).getChildAt(0);
            Bitmap shown = ((BitmapDrawable) photo.getDrawable()).getBitmap();
            // The tapped cell 1 must arrive as the second photo, photo2.jpg.
            assertTrue(shown.sameAs(asset("Gallery_wallpaper" + (i + 1) + "/free_fire" + (i + 1) + "/photo2.jpg")));
        }
    }

    @Test
    public void upLeadsFromPhotoToGalleryAndFromGalleryToLauncher() throws Exception {
        for (int i = 0; i < 3; i++) {
            // Index 0 is enough here because only navigation is checked.
            Intent open = new Intent().putExtra("index_position", 0);
            AppCompatActivity content = (AppCompatActivity) Robolectric.buildActivity(
                    Class.forName(MainActivity.GALLERIES[i].getName() + "_Content").asSubclass(Activity.class), open)
                    .setup().visible().get();
            // Home-as-up shows only when the navigation style is material, so this also checks
            // that resource.
            assertTrue((content.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
            assertTrue(shadowOf(content).clickMenuItem(android.R.id.home));
            assertTrue(content.isFinishing());
            // Up from the photo must start its gallery, named through getParentClassNamesArray.
            Activity gallery = follow(content, MainActivity.GALLERIES[i]);
            assertTrue(shadowOf(gallery).clickMenuItem(android.R.id.home));
            assertTrue(gallery.isFinishing());
            Intent up = shadowOf(gallery).getNextStartedActivity();
            assertEquals(MainActivity.class.getName(), up.getComponent().getClassName());
            // CLEAR_TOP lets Up return to the launcher already in the task instead of stacking a
            // new one.
            assertTrue((up.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        }
    }
}
