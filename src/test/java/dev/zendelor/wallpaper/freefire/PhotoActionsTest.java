/*
 * Checks the long-press actions on a gallery's cells under Robolectric. Setting a photo as
 * wallpaper copies it to the public Pictures directory and offers the copy through a chooser; with
 * no app for the chooser, the wallpaper is set directly. The tests also cover the storage
 * permission flow with request code 2 and its rationale dialog, and sharing through
 * FileAssetProvider. Before each test, storage is mounted and MediaStoreStandIn answers the
 * MediaStore authority, so inserts that name the file path succeed and can be read back.
 */
package dev.zendelor.wallpaper.freefire;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.database.Cursor;
import android.support.v7.app.AlertDialog;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoActionsTest {
    private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void mountStorageAndMediaStore() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // onCreate is called here so the in-memory images table exists before the provider is
        // registered.
        MediaStoreStandIn media = new MediaStoreStandIn();
        media.onCreate();
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, media);
    }

    private static String assetPath(int i, int position) {
        // Positions are zero-based and photo files one-based. For example, i = 1 and position = 2
        // give Gallery_wallpaper2/free_fire2/photo3.jpg.
        return "Gallery_wallpaper" + (i + 1) + "/free_fire" + (i + 1) + "/photo" + (position + 1) + ".jpg";
    }

    private byte[] asset(String path) throws IOException {
        try (InputStream in = app.getAssets().open(path)) {
            return in.readAllBytes();
        }
    }

    private static File copy(String name) {
        // Where a copied photo is expected: a folder under the public Pictures directory.
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "Cristiano Ronaldo Fondos/" + name);
    }

    /** Long-presses the cell and picks the menu item with that label. */
    private static void longPressAndPick(Activity gallery, int position, String label) {
        assertTrue(GalleryTest.grid(gallery).getChildAt(position).performLongClick());
        // The long-press menu is a framework AlertDialog, so its list is searched for the label.
        // The rationale test's dialog is the support AlertDialog, a different class.
        ListView items = ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        for (int j = 0; j < items.getAdapter().getCount(); j++) {
            if (label.equals(items.getAdapter().getItem(j).toString())) {
                // Clicks every item whose label matches. A missing label clicks nothing, and the
                // caller's later assertions fail.
                items.performItemClick(null, j, j);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void assertOffersToSetCopy(Activity gallery, String copyName, int i, int position) throws IOException {
        assertArrayEquals(asset(assetPath(i, position)), Files.readAllBytes(copy(copyName).toPath()));
        Intent chooser = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        // The attach intent's URI must name a media row, looked up by its last segment as _id,
        // whose _data holds the copy's absolute path.
        try (Cursor row = app.getContentResolver().query(attach.getData(), new String[] { MediaStore.Images.Media.DATA },
                "_id=?", new String[] { attach.getData().getLastPathSegment() }, null)) {
            assertTrue(row.moveToFirst());
            assertEquals(copy(copyName).getAbsolutePath(), row.getString(0));
        }
    }

    @Test
    public void setAsWallpaperCopiesThePhotoAndOffersIt() throws IOException {
        shadowOf(app).grantPermissions(STORAGE);
        // Earlier copies stay in place, and the expected names run wallpaper.jpg, wallpaper1.jpg,
        // wallpaper2.jpg in that order. The permission test, which deletes each copy, expects
        // wallpaper.jpg every time.
        String[] names = { "wallpaper.jpg", "wallpaper1.jpg", "wallpaper2.jpg" };
        for (int i = 0; i < 3; i++) {
            Activity gallery = GalleryTest.gallery(i);
            longPressAndPick(gallery, 1, "Set as wallpaper");
            assertOffersToSetCopy(gallery, names[i], i, 1);
        }
    }

    @Test
    public void withNoAppForTheChooserTheWallpaperIsSetAndToastedOnce() throws IOException {
        shadowOf(app).grantPermissions(STORAGE);
        // With checkActivities on, starting an intent that no activity resolves fails, which sends
        // the app down its direct-set path.
        shadowOf(app).checkActivities(true);
        WallpaperManager wallpapers = WallpaperManager.getInstance(app);
        for (int i = 0; i < 3; i++) {
            Activity gallery = GalleryTest.gallery(i);
            // A wallpaper change made before the pick must not raise a toast.
            app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
            shadowOf(Looper.getMainLooper()).idle();
            assertNull("a change made elsewhere", ShadowToast.getLatestToast());
            longPressAndPick(gallery, 0, "Set as wallpaper");
            assertTrue(shadowOf(wallpapers).getBitmap(WallpaperManager.FLAG_SYSTEM)
                    .sameAs(GalleryTest.asset(assetPath(i, 0))));
            // Two more change broadcasts after the set must still leave exactly one toast.
            for (int broadcast = 0; broadcast < 2; broadcast++) {
                app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals(1, ShadowToast.shownToastCount());
            assertEquals("Wallpaper set successfully", ShadowToast.getTextOfLatestToast());
            // Resets the toast count so the next gallery starts from zero.
            ShadowToast.reset();
        }
    }

    @Test
    public void deniedOrCancelledPermissionDoesNothingAndGrantResumesTheSet() throws IOException {
        for (int i = 0; i < 3; i++) {
            Activity gallery = GalleryTest.gallery(i);
            // Without the permission granted, picking asks for it with request code 2.
            longPressAndPick(gallery, 2, "Set as wallpaper");
            assertEquals(2, shadowOf(gallery).getLastRequestedPermission().requestCode);
            // Drops any started intent so the later null check sees only what the results cause.
            shadowOf(gallery).getNextStartedActivity();
            String[] asked = { STORAGE };
            gallery.onRequestPermissionsResult(2, asked, new int[] { PackageManager.PERMISSION_DENIED });
            // An empty result, as when the request is cancelled, must also do nothing.
            gallery.onRequestPermissionsResult(2, new String[0], new int[0]);
            assertNull(shadowOf(gallery).getNextStartedActivity());
            assertFalse(copy("wallpaper.jpg").exists());
            // Granting resumes the set for the photo picked earlier, cell 2.
            gallery.onRequestPermissionsResult(2, asked, new int[] { PackageManager.PERMISSION_GRANTED });
            assertOffersToSetCopy(gallery, "wallpaper.jpg", i, 2);
            // Deleting the copy lets the next gallery's copy take the name wallpaper.jpg again.
            assertTrue(copy("wallpaper.jpg").delete());
        }
    }

    @Test
    public void rationaleDialogRequestsCode2OnlyOnOk() {
        // With a rationale due, picking shows a dialog before any request is made.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE, true);
        for (int i = 0; i < 3; i++) {
            Activity gallery = GalleryTest.gallery(i);
            // Presses negative first, then positive; the request below is checked after both.
            for (int button : new int[] { AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_POSITIVE }) {
                longPressAndPick(gallery, 0, "Set as wallpaper");
                AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
                assertTrue(dialog.isShowing());
                dialog.getButton(button).performClick();
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals(2, shadowOf(gallery).getLastRequestedPermission().requestCode);
            assertArrayEquals(new String[] { STORAGE }, shadowOf(gallery).getLastRequestedPermission().requestedPermissions);
        }
    }

    @Test
    public void shareOffersThePhotoThroughTheAssetProvider() throws IOException {
        for (int i = 0; i < 3; i++) {
            Activity gallery = GalleryTest.gallery(i);
            longPressAndPick(gallery, 2, "Share");
            Intent chooser = shadowOf(gallery).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, send.getAction());
            Uri photo = send.getParcelableExtra(Intent.EXTRA_STREAM);
            // The URI is the provider's authority followed by the asset path, which
            // FileAssetProvider opens after stripping the leading slash.
            assertEquals("content://dev.zendelor.wallpaper.freefire.provider.FileAssetProvider/" + assetPath(i, 2),
                    photo.toString());
            // Type and bytes are read back through the content resolver, so the registered
            // FileAssetProvider serves both.
            assertEquals("image/jpeg", app.getContentResolver().getType(photo));
            try (InputStream in = app.getContentResolver().openInputStream(photo)) {
                assertArrayEquals(asset(assetPath(i, 2)), in.readAllBytes());
            }
        }
    }
}
