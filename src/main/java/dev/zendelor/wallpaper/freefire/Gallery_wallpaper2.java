/*
 * Shows a grid of wallpaper thumbnails from bundled assets and lets the user open one, set one as
 * wallpaper, or share it. PhotoAdapter builds each thumbnail from a string-array resource through
 * an image cache. Its view holders send taps to openPhotoDetail and long-press menu choices to
 * onContextItemSelected. Setting a wallpaper first checks the external-storage write permission,
 * possibly through a rationale dialog and onRequestPermissionsResult. It then copies the asset
 * into a Pictures subfolder, finds or inserts its MediaStore row and offers an attach-data
 * chooser, or falls back to WallpaperManager. A receiver registered in onCreate and unregistered
 * in onDestroy shows a success toast only while wallpaperSetPending is set.
 */
package dev.zendelor.wallpaper.freefire;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Gallery_wallpaper2 extends DevZendelorActivity implements ItemClickListener {

    /**
     * Both flags are static and fixed once the class loads. They decide whether view holders
     * attach a context menu at all and which entries that menu gets, and they also gate the
     * matching actions in this activity.
     */
    private static boolean
            storageEnabled = !DeviceCheck.isStorageRestricted(),
            shareEnabled = true;

    /**
     * Shared by every instance and used only by isParentReachable.
     */
    private static DevZendelorActivity.NavigationHelper
            navigationHelper = new DevZendelorActivity.NavigationHelper();

    PhotoAdapter
        photoAdapter;

    protected RecyclerView
        recyclerView;

    protected RecyclerView.LayoutManager
        layoutManager;

    /**
     * Set to true just before WallpaperManager.setStream runs, and cleared on IOException or by
     * WallpaperReceiver after its toast. A wallpaper change started elsewhere therefore shows no
     * toast.
     */
    private boolean wallpaperSetPending = false;
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
    /**
     * themeIndex starts at -1, meaning not yet resolved, and onCreate resolves it once.
     * pendingRequestCode holds the code the rationale dialog passes to requestPermissions. It is
     * set to 2, which matches the case handled in onRequestPermissionsResult.
     */
    int themeIndex = -1, pendingRequestCode;

    /**
     * Computed from the display size in onCreate and used as the square side of each thumbnail.
     */
    private int itemSize = 0;
    private int spanCount = 0;
    /**
     * Mode 1 builds a grid with spacing; 0, 2 and any other value build a vertical list.
     */
    private int layoutMode = 1;
    /**
     * Holds the adapter position from the moment a wallpaper menu choice is made until the
     * asynchronous permission result arrives, so setPhotoAsWallpaper gets the same item either
     * way.
     */
    private int selectedPosition;
    /**
     * Copies the asset at the given position into a subfolder of the public Pictures directory
     * under a name not yet used there. Copies made as wallpaper are named "wallpaper" plus the
     * asset's extension. The returned Uri is the target file URL, or null when the copy throws; a
     * partial file is then deleted.
     */
    private Uri copyPhotoToPictures(int index, boolean asWallpaper) {
        // mediaUri is only assigned once a free destination name is found, and is reset to null if
        // the copy fails, so the caller can treat null as failure.
        Uri fileUri = null, mediaUri = null;
        File copiedFile = null;
        String photoPath = getPhotoPath(index);
        // getPhotoPath gives "" for an empty array entry; then nothing is copied and null is
        // returned.
        if (photoPath != "") {
            fileUri = Uri.parse(photoPath);
            if (fileUri != null) {
                // The extension is everything from the last dot of the asset's last path segment,
                // so "shot.png" gives ".png".
                String photoFileFullName = fileUri.getLastPathSegment(),
                        photoFileBaseName = "image",
                        photoFileExt = photoFileFullName.substring(photoFileFullName.lastIndexOf("."));
                // For wallpaper copies only the extension is kept from the asset name, so every
                // copy is named "wallpaper" plus that extension and uniqueFileUrl numbers repeats.
                if (asWallpaper) {
                    photoFileBaseName = "wallpaper";
                    if (photoFileFullName != null && !"".equals(photoFileFullName)) {
                        photoFileBaseName = "wallpaper";
                        photoFileExt = photoFileFullName.substring(photoFileFullName.lastIndexOf("."));
                    } else {
                        photoFileExt = ".jpg";
                    }
                } else if (photoFileFullName != null && !"".equals(photoFileFullName)) {
                    photoFileBaseName = photoFileFullName;
                    photoFileExt = photoFileFullName.substring(photoFileFullName.lastIndexOf("."));
                } else {
                    photoFileExt = ".jpg";
                }
                File picturesDir = null;
                // From Froyo on, the system's public Pictures directory is used; earlier systems
                // get a "Pictures" folder built under the external storage root. Both branches
                // append the same subfolder name.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    picturesDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Cristiano Ronaldo Fondos");
                } else {
                    picturesDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Cristiano Ronaldo Fondos");
                }
                // The result of mkdirs is not checked; if the folder cannot be created, opening
                // the output file throws and the catch below returns null.
                if (!picturesDir.exists()) {
                    picturesDir.mkdirs();
                }
                String picturesDirUrl = picturesDir.getAbsolutePath();
                if (picturesDirUrl != null) {
                    picturesDirUrl = uniqueFileUrl(picturesDirUrl, photoFileBaseName, photoFileExt);
                }
                if (picturesDirUrl != null) {
                    mediaUri = Uri.parse(picturesDirUrl);
                    if (mediaUri != null) {
                        copiedFile = new File(mediaUri.getPath());
                    }
                }
                if (copiedFile != null) {
                    try {
                        // openFd needs an asset stored uncompressed in the package; otherwise it
                        // throws an IOException, which ends in the same cleanup as a failed copy.
                        copyAssetToFile(getResources().getAssets().openFd(photoPath), copiedFile);
                        // Asks the media scanner to index the new file so it can appear in
                        // MediaStore. The scan runs asynchronously, which is why
                        // setPhotoAsWallpaper can also insert the row itself.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, mediaUri));
                    } catch (IOException e) {
                        e.printStackTrace();
                        // Removes whatever part of the file was written, and the null return tells
                        // the caller the copy failed.
                        copiedFile.delete();
                        mediaUri = null;
                    }
                }
            }
        }
        return mediaUri;
    }

    private static String uniqueFileUrl(String dir, String baseName, String ext) {
        String name = baseName + ext;
        File f = new File(dir, name);
        int counter = 0;

        while (f.exists()) {
            counter++;
            name = baseName + counter + ext;
            f = new File(dir, name);
        }

        return "file://" + dir + File.separator + name;
    }

    /**
     * Streams the asset into outFile in 8 KiB chunks through buffered streams. Each IOException is
     * logged and then rethrown, so copyPhotoToPictures still sees the failure and deletes the
     * file.
     */
    private static void copyAssetToFile(AssetFileDescriptor assetFileDescriptor, File outFile) throws IOException {
        final byte[]
            buffer = new byte[8 * 1024];

        InputStream in = null;
        OutputStream out = null;

        int bytesRead;

        try {
            in = new BufferedInputStream(assetFileDescriptor.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(outFile));

            // read returns -1 at end of stream. Writing only bytesRead bytes keeps the last short
            // chunk from carrying stale buffer contents.
            while ((bytesRead = in.read(buffer)) != -1) {
                out.write(buffer, 0, bytesRead);
            }

        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            // Both streams are closed whether or not copying succeeded; closing the output flushes
            // the buffered bytes to disk.
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }

    }

    /**
     * Supplies one square thumbnail cell per entry of the index array. It receives the column
     * width and the click listener from the activity.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter {
        private ItemClickListener listener;
        private final LayoutInflater
            inflater;
        private ImageCache
            imageCache = null;
        Resources
            resources;
        String[] photoFiles;
        /**
         * Thumbnail names come from this index array, while getPhotoPath reads
         * Gallery_wallpaper2_photo_files. Both are looked up with the same adapter position, so an
         * entry's position must mean the same photo in both arrays.
         */
        int
            photoFilesRes = R.array.Gallery_wallpaper2_photo_index_files;
        private int
            columnWidth;
        public PhotoAdapter(Context context, int columnWidth, ItemClickListener listener) {
            this.inflater = LayoutInflater.from(context);
            this.imageCache = ImageCache.getInstance(context);
            this.resources = context.getResources();
            this.photoFiles = this.resources.getStringArray(photoFilesRes);
            this.columnWidth = columnWidth;
            this.listener = listener;
        }

        /**
         * The count is the index array length; an empty array shows an empty grid.
         */
        @Override
        public final int getItemCount() {
            return photoFiles.length;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int index) {
            PhotoViewHolder photoViewHolder = (PhotoViewHolder) viewHolder;
            if (photoViewHolder != null) {
                if (photoViewHolder.thumbnail != null) {
                    String imgFileUrl = "Gallery_wallpaper2/free_fire2/" + photoFiles[index];
                    ImageLoadTask loadTask = new ImageLoadTask(photoViewHolder.thumbnail, imgFileUrl);
                    photoViewHolder.thumbnail.setTag(imgFileUrl);
                    BitmapDrawable img = imageCache.getDrawable(imgFileUrl, loadTask);
                    if (img != null) {
                        photoViewHolder.thumbnail.setImageDrawable(img);
                        photoViewHolder.thumbnail.setTag(null);
                    }
                }
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflates with the parent's context rather than the stored inflater; attachToRoot is
            // false because RecyclerView attaches rows itself.
            View itemLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
            return new PhotoViewHolder(itemLayoutView, this.columnWidth, this.listener);
        }

        public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener,
                View.OnCreateContextMenuListener {
            ImageView
                thumbnail = null;
            private ItemClickListener
                listener;
            /**
             * Each holder handles its own taps. The context menu listener is only registered when
             * at least one menu entry would be added, so long-press does nothing when both flags
             * are off.
             */
            public PhotoViewHolder(View itemView, int columnWidth, ItemClickListener listener) {
                super(itemView);
                this.listener = listener;
                itemView.setOnClickListener(this);
                if (storageEnabled || shareEnabled) {
                    itemView.setOnCreateContextMenuListener(this);
                }
                thumbnail = itemView.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    // Width and height are both columnWidth, which makes each cell square and
                    // columns fill the screen width computed in onCreate.
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(columnWidth, columnWidth));
                }
            }

            @Override
            public final void onClick(View view) {
                if (listener != null) {
                    // The position is read at click time, not bind time, so it follows items that
                    // have moved; RecyclerView returns NO_POSITION (-1) for a holder that is no
                    // longer bound, and that value is passed on unchanged.
                    int position = getAdapterPosition();
                    listener.openPhotoDetail(position);
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                // Each menu item's id carries the adapter position and its group id carries the
                // action: 1 for wallpaper, 3 for share. onContextItemSelected reads both back.
                final int position = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (storageEnabled) {
                    menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
                }
                if (shareEnabled) {
                    menu.add(3, position, 0, R.string.photo_context_menu_share);
                }
            }

        }

    }

    /**
     * Builds the asset path "Gallery_wallpaper2/free_fire2/<name>" from the full-size array, or
     * returns "" for an empty entry. An index outside the array throws
     * ArrayIndexOutOfBoundsException.
     */
    private String getPhotoPath(int index) {
        String photoPath = "";
        String[] photoFiles = getResources().getStringArray(R.array.Gallery_wallpaper2_photo_files);
        if (photoFiles[index] != "") {
            photoPath = "Gallery_wallpaper2/free_fire2/" + photoFiles[index];
        }
        return photoPath;
    }

    /**
     * Sets a wallpaper in one of three ways. The chooser route on Gingerbread and later uses a
     * MediaStore copy. A device-specific setter opens when no chooser target exists. The asset is
     * otherwise streamed straight into WallpaperManager. Every route is skipped when
     * storageEnabled is false.
     */
    private void setPhotoAsWallpaper(int index) {
        if (storageEnabled) {
            String photoPath = "";
            // The chooser route needs a content Uri that other apps can open; an asset inside the
            // package has none, so it is copied to shared storage first.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperCompat.supportsAttachIntent()) {
                if (storageEnabled) {
                    photoPath = getPhotoPath(index);
                    if ((photoPath != "")) {
                        Uri copiedFileUri = copyPhotoToPictures(index, true);
                        // A failed copy ends here with a toast and no fallback attempt.
                        if (copiedFileUri == null) {
                            Toast.makeText(Gallery_wallpaper2.this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                            return;
                        }
                        File photoFile = new File(copiedFileUri.getPath());
                        String photoFilePath = photoFile.getAbsolutePath();
                        Uri imageUri = null;
                        // Looks for a MediaStore row whose DATA column equals the copied file's
                        // path, which exists once the media scan has finished.
                        Cursor cursor = getContentResolver().query(
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                new String[] {
                                        MediaStore.Images.Media._ID
                                },
                                MediaStore.Images.Media.DATA + "=? ",
                                new String[] {
                                        photoFilePath
                                }, null);
                        if (cursor != null && cursor.moveToFirst()) {
                            // Builds the item Uri from the row id, for example id 42 gives
                            // EXTERNAL_CONTENT_URI followed by "/42".
                            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                            imageUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                        } else if (photoFile.exists()) {
                            ContentValues contentValues = new ContentValues();
                            contentValues.put(MediaStore.MediaColumns.DATA, photoFilePath);
                            imageUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                        }
                        if (cursor != null) {
                            cursor.close();
                        }
                        // With no Uri from either query or insert, the method ends silently.
                        if (imageUri != null) {
                            Intent setWallIntent = new Intent(Intent.ACTION_ATTACH_DATA);
                            setWallIntent.setDataAndType(imageUri, "image/*");
                            setWallIntent.putExtra("mimeType", "image/*");
                            // The grant flags let the app picked in the chooser open the
                            // MediaStore Uri.
                            setWallIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                            Intent chooser = Intent.createChooser(setWallIntent, getString(R.string.set_as_chooser_title));
                            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                            // Analytics are recorded before startActivity, so the event is counted
                            // even when no activity can handle the chooser.
                            AnalyticsTracker.trackEvent("Photo", "Set picture as", photoPath);
                            AnalyticsTracker.trackAction("Photo", "Set picture as");

                            try {
                                startActivity(chooser);
                            } catch (ActivityNotFoundException ex) {
                                // Reached only when startActivity finds no activity for the
                                // chooser.
                                if (WallpaperCompat.hasAlternateSetter()) {
                                    WallpaperCompat.openAlternateSetter(this);
                                } else {
                                    // Now try the old way...
                                    try {
                                        photoPath = getPhotoPath(index);
                                        if ((photoPath != "")) {
                                            // The flag is raised before setStream so the
                                            // wallpaper-changed broadcast that follows finds it
                                            // set and shows the success toast.
                                            wallpaperSetPending = true;
                                            // try-with-resources closes the asset stream whether
                                            // setStream succeeds or throws.
                                            try (InputStream imageStream = getResources().getAssets().open(photoPath)) {
                                                WallpaperManager wallpaperManager = WallpaperManager.getInstance(Gallery_wallpaper2.this);
                                                wallpaperManager.setStream(imageStream);
                                                AnalyticsTracker.trackEvent("Photo", "Set as wallpaper", photoPath);
                                                AnalyticsTracker.trackAction("Photo", "Set as wallpaper");
                                            } catch (IOException e) {
                                                wallpaperSetPending = false;
                                                Toast.makeText(Gallery_wallpaper2.this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                            }
                                        }
                                    } catch (NullPointerException ex2) {
                                    }

                                }
                            }
                        }
                    }
                }
            } else {
                // Try the old way first.
                photoPath = getPhotoPath(index);
                // Pre-Gingerbread devices without attach support skip the copy and MediaStore
                // steps. The asset stream goes straight to WallpaperManager, with the same pending
                // flag and toast as the fallback above.
                if ((photoPath != "")) {
                    wallpaperSetPending = true;
                    try (InputStream imageStream = getResources().getAssets().open(photoPath)) {
                        WallpaperManager wallpaperManager = WallpaperManager.getInstance(Gallery_wallpaper2.this);
                        wallpaperManager.setStream(imageStream);
                        AnalyticsTracker.trackEvent("Photo", "Set as wallpaper", photoPath);
                        AnalyticsTracker.trackAction("Photo", "Set as wallpaper");
                    } catch (IOException e) {
                        wallpaperSetPending = false;
                        Toast.makeText(Gallery_wallpaper2.this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }

    /**
     * An inner, non-static class, so it reads and clears the activity's wallpaperSetPending.
     * Registered with no handler, it runs on the main thread, which lets it show a toast directly.
     */
    private final class WallpaperReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            if (wallpaperSetPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperSetPending = false;
            }
        }
    }


    @Override
    public final void openPhotoDetail(int index) {
        Intent intent = null;
        try {
            Class c = Class.forName("dev.zendelor.wallpaper.freefire.Gallery_wallpaper2_Content");
            intent = new Intent(this, c);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("index_position", index);
        } catch (ClassNotFoundException ex) {
            // Do nothing.
        }
        if (intent != null) {
            ActivityLauncher.launch(this, intent);
        }
    }

    /**
     * The analytics title is the same string resource used for the toolbar title in onCreate.
     */
    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery_wallpaper2_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Index";
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    /**
     * Names of the parent activities come from a string-array resource, not from code.
     */
    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    /**
     * Whether the parent can be reached is delegated to the shared navigationHelper with the
     * "material" key.
     */
    @Override
    protected boolean isParentReachable() {
        return navigationHelper.isReachable(this, "material");
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Decodes the choice made in PhotoViewHolder.onCreateContextMenu: the item id is the adapter
     * position and the group id picks the action. Groups this screen does not handle, and
     * positions of -1, go to the superclass.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        boolean retVal = true;
        int position = item.getItemId();
        if (position != RecyclerView.NO_POSITION) {
            int groupId = item.getGroupId();
            switch (groupId) {
                default:
                    retVal = super.onContextItemSelected(item);
                    break;
                case 1:
                    if (storageEnabled) {
                        retVal = true;
                        // Code 2 is the request code onRequestPermissionsResult handles.
                        // selectedPosition is saved because the permission answer arrives later in
                        // a separate callback.
                        pendingRequestCode = 2;
                        selectedPosition = position;
                        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                != PackageManager.PERMISSION_GRANTED) {
                            // The rationale dialog appears when the system says an explanation is
                            // due. Only OK goes on to request the permission. Cancel, or
                            // dismissing the dialog, leaves no wallpaper set and no request
                            // pending.
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                String alertMsg = getString(R.string.file_save_permission_request);
                                DialogInterface.OnClickListener alertListener = new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        switch (which) {
                                            case DialogInterface.BUTTON_POSITIVE:
                                                ActivityCompat.requestPermissions(Gallery_wallpaper2.this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, pendingRequestCode);
                                                break;
                                            default:
                                                break;
                                        }
                                    }
                                };
                                AlertDialog permissionRequestAlert = new AlertDialog.Builder(this).setMessage(alertMsg)
                                        .setPositiveButton(android.R.string.ok, alertListener)
                                        .setNegativeButton(android.R.string.cancel, alertListener)
                                        .create();
                                permissionRequestAlert.show();
                            } else {
                                ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
                                        2);
                            }
                        } else {
                            // With the permission already held, the wallpaper is set right away
                            // with no callback round-trip.
                            setPhotoAsWallpaper(selectedPosition);
                        }
                    }
                    break;
                // No menu entry is added in group 2, so this case does nothing and returns true.
                case 2:
                    break;
                case 3:
                    if (shareEnabled) {
                        Intent shareIntent = null;
                        if (shareEnabled) {
                            shareIntent = new Intent(Intent.ACTION_SEND);
                            // The MIME type is always image/jpeg, whatever the asset's extension.
                            shareIntent.setType("image/jpeg");
                            String photoPath = getPhotoPath(position);
                            if ((photoPath != "")) {
                                // Shares a content Uri made of this app's provider authority plus
                                // the asset path, so no copy to storage and no storage permission
                                // are needed. An empty path leaves shareIntent null and nothing
                                // starts.
                                Uri shareUri = Uri.parse("content://dev.zendelor.wallpaper.freefire.provider.FileAssetProvider/" +
                                        photoPath);
                                shareIntent.putExtra(Intent.EXTRA_STREAM, shareUri);
                                shareIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
                            } else {
                                shareIntent = null;
                            }
                        }
                        if (shareIntent != null) {
                            startActivity(shareIntent);
                            retVal = true;
                        }
                    }
                    break;
            }
        } else {
            retVal = super.onContextItemSelected(item);
        }
        return retVal;
    }

    /**
     * Registers the wallpaper receiver before any other setup, paired with unregisterReceiver in
     * onDestroy. It then sizes the grid from the display and attaches the adapter and the ad.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        IntentFilter wallpaperFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, wallpaperFilter);

        if (themeIndex == -1) {
            themeIndex = ThemeResolver.resolveThemeIndex(this);
        }

        setToolbarTitle(R.string.Gallery_wallpaper2_activity_title);

        this.recyclerView = findViewById(R.id.recycler);
        if (recyclerView != null) {
            WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            // A cell is at most a third of the shorter screen side, and the column count is the
            // width divided by that, rounded up. Then the cell is shrunk so the columns fill the
            // width exactly. At 1080x1920 a cell is min(360,640)=360, 1080/360 gives exactly 3
            // columns and cells stay 360. At 1920x1080 a cell is 360; 1920/360 is 5.33, so there
            // are 6 columns of 1920/6=320.
            itemSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            spanCount = display.getWidth() / itemSize;
            if (spanCount < ((double)display.getWidth() / itemSize)) {
                spanCount++;
            }

            itemSize = display.getWidth() / spanCount;

            // Changes to the adapter's contents do not change the RecyclerView's own size, so it
            // can skip remeasuring itself.
            this.recyclerView.setHasFixedSize(true);

            switch (this.layoutMode) {
                case 0:
                    this.layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    this.layoutManager = new GridLayoutManager(this, spanCount);
                    break;
                case 2:
                    // Default to list layout.
                    this.layoutManager = new LinearLayoutManager(this);
                    break;
                default:
                    this.layoutManager = new LinearLayoutManager(this);
            }
            this.recyclerView.setLayoutManager(this.layoutManager);

            // The adapter gets the final cell size as its column width and this activity as the
            // listener for taps.
            this.photoAdapter = new PhotoAdapter(this, itemSize, this);

            // Spacing is added only in grid mode, since mode 1 is the only case that built a
            // GridLayoutManager.
            if (this.layoutMode == 1) {
                // Add spacing between grid items.
                this.recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0F));
            }

            this.recyclerView.setAdapter(this.photoAdapter);
        }
        // Loads the ad into contentAdLayout once the grid is set up; onDelayedAdLoad repeats the
        // same call.
        AdLoader.load(this, findViewById(R.id.contentAdLayout));

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        AdLoader.load(this, findViewById(R.id.contentAdLayout));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver registered in onCreate, so it does not outlive the activity.
        unregisterReceiver(this.wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only code 2, the wallpaper request, is handled here; every other code goes to the
        // superclass.
        switch (requestCode) {
            case 2:
                // An empty result array or a denial does nothing. A grant sets the wallpaper for
                // the position saved before the request.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setPhotoAsWallpaper(selectedPosition);
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void setContentView() {
        // Supplies photo_index_main to the base activity's setContentView hook.
        setContentView(R.layout.photo_index_main);
    }
}
