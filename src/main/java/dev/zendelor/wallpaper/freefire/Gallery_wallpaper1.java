/*
 * Shows a grid of bundled asset images, opens a detail screen when one is tapped, and offers a
 * long-press menu to share an image or set it as wallpaper. The adapter reads file names from a
 * string array resource, loads thumbnails through a shared image cache, and reports taps back to
 * the activity through the ItemClickListener interface. Setting a wallpaper checks the storage
 * permission, copies the asset into a public Pictures subfolder, finds or creates its MediaStore
 * row and offers an "attach data" chooser. When no app handles that chooser, the asset is written
 * straight to WallpaperManager. A wallpaperPending flag, shared with a broadcast receiver, makes a
 * success toast appear when the system reports the change.
 */
package dev.zendelor.wallpaper.freefire;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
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

public class Gallery_wallpaper1 extends DevZendelorActivity  implements ItemClickListener {
private static boolean shareEnabled = true;
/**
 * Read once when the class is initialised and not reassigned in this class. Together with
 * shareEnabled it decides which context menu entries the view holders offer.
 */
private static boolean wallpaperEnabled = !DeviceCheck.isStorageRestricted();
private static DevZendelorActivity.NavigationHelper navigationHelper = new DevZendelorActivity.NavigationHelper();

private final class WallpaperChangeReceiver extends BroadcastReceiver {
/**
 * Fires on every system wallpaper change, but only shows the toast when this activity set
 * wallpaperPending. The flag is then cleared, so a later change made elsewhere shows nothing.
 */
@Override public final void onReceive(Context context, Intent intent) {
if (wallpaperPending) {
Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG) .show();
wallpaperPending = false;
}}}

/**
 * The item count is the length of fileNames, which the constructor loads from photoFilesRes. The
 * field initializer for photoFilesRes runs before the constructor body, so the id is already set
 * when it is read.
 */
public static final class PhotoAdapter extends RecyclerView.Adapter {
private ImageCache imageLoader = null;
String [] fileNames;
private int itemWidth;
Resources resources;
private final LayoutInflater inflater;
private ItemClickListener listener;

public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
private ItemClickListener listener;
ImageView thumbnail = null;
public PhotoViewHolder(View view, int itemWidth, ItemClickListener listener) {
super(view);
this.listener = listener;
view.setOnClickListener(this);
// The context menu listener is attached only when at least one action is enabled, so a long press
// with both disabled opens no menu.
if (wallpaperEnabled || shareEnabled) {
view.setOnCreateContextMenuListener(this);
}
thumbnail = view.findViewById(R.id.thumbnail);
if (thumbnail != null) {
// Thumbnails are square and itemWidth on each side, which the activity computes so that the
// columns fill the screen width.
LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemWidth, itemWidth);
thumbnail.setLayoutParams(params);
}
}
@Override public final void onClick(View view) {
if (listener != null) {
// getAdapterPosition may return RecyclerView.NO_POSITION while the adapter is changing, and that
// value is passed on as it is.
int position = getAdapterPosition();
listener.openPhotoDetail(position);
}
}

@Override public final void onCreateContextMenu(ContextMenu menu, View view,
ContextMenu.ContextMenuInfo menuInfo) {
int position = getAdapterPosition();
menu.setHeaderTitle(R.string.photo_context_menu_title);
if (wallpaperEnabled) {
// Each menu item encodes the action in its group id (1 for wallpaper, SHARE_CONTEXT_MENU_GROUPID
// for share) and the adapter position in its item id. onContextItemSelected decodes both.
menu.add(1, position, 0,
        R.string.photo_context_menu_wallpaper);
}
if (shareEnabled) {
menu.add(SHARE_CONTEXT_MENU_GROUPID, position, 0,
R.string.photo_context_menu_share);
}
}
}

@Override public final int getItemCount() {
return fileNames.length;
}

int photoFilesRes = R.array.Gallery_wallpaper1_photo_index_files;

@Override public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
PhotoViewHolder viewHolder = (PhotoViewHolder) holder;
if (viewHolder != null) {
if (viewHolder.thumbnail != null) {
// The asset path is a fixed folder prefix plus the array entry, so "a.jpg" becomes
// "Gallery_wallpaper1/free_fire1/a.jpg".
String filename = "Gallery_wallpaper1/free_fire1/" + fileNames[position];
ImageLoadTask task = new ImageLoadTask(viewHolder.thumbnail, filename);
// The tag records which file the view is waiting for. It is cleared at once when the cache already
// holds the drawable and nothing needs to be loaded.
viewHolder.thumbnail.setTag(filename);
BitmapDrawable drawable = imageLoader.getDrawable(filename, task);
if (drawable != null) {
viewHolder.thumbnail.setImageDrawable(drawable);
viewHolder.thumbnail.setTag(null);
}
}
}}

@Override public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
int viewType) {
View view = LayoutInflater.from(parent.getContext())
.inflate(R.layout.index_grid_entry, parent, false);
return new PhotoViewHolder(view, itemWidth, listener);
}

public PhotoAdapter(Context context, int itemWidth, ItemClickListener listener) {
inflater = LayoutInflater.from(context);
imageLoader = ImageCache.getInstance(context);
resources = context.getResources();
fileNames = resources.getStringArray(photoFilesRes);
this.itemWidth = itemWidth;
this.listener = listener;
}
}

static final int SHARE_CONTEXT_MENU_GROUPID = 3;
int themeIndex = -1;
/**
 * The detail activity is looked up by name at run time. If the class cannot be found, the tap does
 * nothing. The tapped position travels as the "index_position" extra.
 */
@Override public final void openPhotoDetail(final int position) {
try {
Class<?> c = Class.forName("dev.zendelor.wallpaper.freefire.Gallery_wallpaper1_Content");
Intent intent = new Intent(Gallery_wallpaper1.this, c);
// With CLEAR_TOP, if the detail activity is already in the task, the activities above it are
// finished and it is brought forward.
intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
intent.putExtra("index_position", position);
ActivityLauncher.launch(Gallery_wallpaper1.this, intent);
} catch (ClassNotFoundException e) {
// content activity not available
}
}

/**
 * Set to true just before a direct WallpaperManager write and reset when that write fails. The
 * receiver reads it and clears it.
 */
private boolean wallpaperPending = false;

private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();

/**
 * Keeps the chosen item while the permission request is pending, so onRequestPermissionsResult can
 * resume with the same image.
 */
private int selectedPosition;
@Override public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
switch (requestCode) {
case 2: {
// grantResults is empty when the request is cancelled. In that case, as when permission is denied,
// no wallpaper is set.
if (grantResults.length > 0
&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
setAsWallpaper(selectedPosition);
}
return;
}
default:
super.onRequestPermissionsResult(requestCode, permissions, grantResults);
}
}

PhotoAdapter adapter;
protected RecyclerView recyclerView;
protected RecyclerView.LayoutManager layoutManager;
int storageRequestCode;
private int itemWidth = 0;
private int columnCount = 0;
// 0: list, 1: grid
private int layoutMode = 1;

/**
 * The item id carries the adapter position and the group id selects the action. NO_POSITION goes
 * straight to the superclass.
 */
@Override public boolean onContextItemSelected(MenuItem item) {
int itemId = item.getItemId();
if (itemId == RecyclerView.NO_POSITION) {
return super.onContextItemSelected(item);
}
boolean handled = false;
switch (item.getGroupId()) {
case 1: {
if (wallpaperEnabled) {
storageRequestCode = 2;
selectedPosition = itemId;
// Without the write permission, a rationale dialog or a direct request comes first, and
// setAsWallpaper runs later from onRequestPermissionsResult. With the permission already granted,
// it runs at once.
if (ContextCompat.checkSelfPermission(Gallery_wallpaper1.this,
Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
if (ActivityCompat.shouldShowRequestPermissionRationale(Gallery_wallpaper1.this,
Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

String message = getString(R.string.file_save_permission_request);
// One listener serves both dialog buttons. Only the positive button goes on to request the
// permission.
DialogInterface.OnClickListener clickListener =
new DialogInterface.OnClickListener() {
@Override public final void onClick(DialogInterface dialog, int which) {
if (which != AlertDialog.BUTTON_POSITIVE) {
return;
}
ActivityCompat.requestPermissions(Gallery_wallpaper1.this,
new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
storageRequestCode);
}};
new AlertDialog.Builder(this)
.setMessage(message)
.setPositiveButton(android.R.string.ok, clickListener)
.setNegativeButton(android.R.string.cancel, clickListener)
.create()
.show();
} else {
ActivityCompat.requestPermissions(this,
new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
}
} else {
setAsWallpaper(selectedPosition);
}
}
handled = true;
break;
}
// Group 2 is consumed with no action, so it never reaches the superclass.
case 2: {
handled = true;
break;
}
case SHARE_CONTEXT_MENU_GROUPID: {
if (shareEnabled) {
Intent intent = null;
if (shareEnabled) {
Intent sendIntent = new Intent(Intent.ACTION_SEND);
sendIntent.setType("image/jpeg");
String filename = getAssetPath(itemId);
if (filename != "") {
Uri uri = Uri.parse("content://" + FILE_PROVIDER_AUTHORITY + "/" + filename);
sendIntent.putExtra(Intent.EXTRA_STREAM, uri);
intent = Intent.createChooser(sendIntent, getString(R.string.share_using));
}
}
if (intent != null) {
startActivity(intent);
}
}
handled = true;
break;
}
}
// Any group not matched above falls through to the superclass.
return handled ? true : super.onContextItemSelected(item);
}

private static final String FILE_PROVIDER_AUTHORITY = "dev.zendelor.wallpaper.freefire.provider.FileAssetProvider";
private static final String MIME_TYPE_IMAGES = "image/*";

private String getAssetPath(int itemId) {
// This reads a different array from the adapter's index array. An itemId outside its bounds throws
// ArrayIndexOutOfBoundsException.
String[] filenames = getResources().getStringArray(R.array.Gallery_wallpaper1_photo_files);
String filename = (filenames[itemId]!="")
? "Gallery_wallpaper1/free_fire1/" + filenames[itemId]
: "";
return filename;
}

private static String uniqueFilePath( String storageDir, String baseName, String extension) {
String filename = baseName + extension;
File f = new File(storageDir, filename);

for (int i=1 ; f.exists() ; i++) {
filename = baseName + i + extension;
f = new File(storageDir, filename);
}

return "file://" + storageDir + File.separator + filename;
}

private void setAsWallpaper(int itemId) {
if (wallpaperEnabled) {
// On GINGERBREAD and later, or when WallpaperCompat reports support, the image is exported and
// offered through ACTION_ATTACH_DATA. Otherwise the else branch writes the asset directly to
// WallpaperManager.
if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperCompat.supportsAttachIntent())) {
String filename = getAssetPath(itemId);
if (filename != "") {

Uri uri = exportAssetToPictures(itemId, wallpaperEnabled);
if (uri == null) {
Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
return;
}
File file = new File(uri.getPath());
String filepath = file.getAbsolutePath();
ContentResolver cr = getContentResolver();
Cursor cursor = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.ImageColumns._ID}, MediaStore.Images.ImageColumns.DATA + "=? ",
new String[]{filepath}, null);
Uri myUri = null;
if (cursor != null && cursor.moveToFirst()) {
int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
myUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
} else if (file.exists()) {
ContentValues values = new ContentValues();
values.put(MediaStore.Images.ImageColumns.DATA, filepath);
myUri = cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
}
if (cursor != null) {
cursor.close();
}
if (myUri != null) {
Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
intent.setDataAndType(myUri, MIME_TYPE_IMAGES);
intent.putExtra("mimeType", MIME_TYPE_IMAGES);
// The read and write grants let the app chosen in the chooser open the MediaStore URI.
intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
intent = Intent.createChooser(intent,
getString(R.string.set_as_chooser_title));
intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
AnalyticsTracker.trackEvent("Photo", "Set picture as", filename);
AnalyticsTracker.trackAction("Photo", "Set picture as");
// When no activity handles the chooser, WallpaperCompat's alternate setter is preferred. Failing
// that, the asset is written directly.
try {
startActivity(intent);
} catch (ActivityNotFoundException anfe) {
if (WallpaperCompat.hasAlternateSetter()){
WallpaperCompat.openAlternateSetter(this);
} else {
// no app handles "set as": set the wallpaper directly
try {
if (filename != "") {
// The flag is set before setStream, so it is already true when the ACTION_WALLPAPER_CHANGED
// broadcast reaches the receiver.
wallpaperPending = true;
try (InputStream stream = getResources().getAssets().open(filename)) {
WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
wallpaperManager.setStream(stream);
AnalyticsTracker.trackEvent("Photo", "Set as wallpaper", filename);
AnalyticsTracker.trackAction("Photo", "Set as wallpaper");
} catch (IOException e) {
wallpaperPending = false;
Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
}
}
} catch (NullPointerException e) {
// ignored
}
}
}
}
}
} else {
String filename = getAssetPath(itemId);
if (filename != "") {
wallpaperPending = true;
try (InputStream stream = getResources().getAssets().open(filename)) {
WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
wallpaperManager.setStream(stream);
AnalyticsTracker.trackEvent("Photo", "Set as wallpaper", filename);
AnalyticsTracker.trackAction("Photo", "Set as wallpaper");
} catch (IOException e) {
wallpaperPending = false;
Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
}
}
}
}
}

private Uri exportAssetToPictures(int itemId, boolean forWallpaper) {
Uri uri = null;
String filename = getAssetPath(itemId);
if (filename != "") {
Uri srcUri = Uri.parse(filename);
if (srcUri != null) {
String name = srcUri.getLastPathSegment();
// The asset name must contain a dot. Otherwise lastIndexOf returns -1 and substring throws. For
// "a.jpg" the extension is ".jpg".
String fileExtension = name.substring(name.lastIndexOf("."));
String baseName;
if (forWallpaper) {
if (name == null || "".equals(name)) {
baseName = "wallpaper";
fileExtension = ".jpg";
} else {
baseName = "wallpaper";
fileExtension = name.substring(name.lastIndexOf("."));
}
} else {
if (name == null || "".equals(name)) {
baseName = "image";
fileExtension = ".jpg";
} else {
baseName = name;
}
}
File outFile = null;
File baseDir;
if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
baseDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
baseDir = new File(baseDir, File.separator + "Cristiano Ronaldo Fondos");
} else {
baseDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures"
+ File.separator + "Cristiano Ronaldo Fondos");
}
// The folder is created on the first export.
if (!baseDir.exists()) {
baseDir.mkdirs();
}
String path = baseDir.getAbsolutePath();
String outFilePath = null;
if (path != null) {
outFilePath = uniqueFilePath(path, baseName, fileExtension);
}
if (outFilePath != null) {
uri = Uri.parse(outFilePath);
if (uri != null) {
outFile = new File(uri.getPath());
}
}
if (outFile != null) {
try {
// openFd works only on assets stored uncompressed in the APK. On IOException a partial file is
// deleted and null is returned.
copyAssetStream(getResources().getAssets().openFd(filename), outFile);
// The scan broadcast asks the media scanner to index the new file so gallery apps can see it.
sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
} catch (IOException e) {
e.printStackTrace();
outFile.delete();
uri = null;
}
}
}
}
return uri;
}

@Override protected String getActivityTitleForAnalytics() {
return getString(R.string.Gallery_wallpaper1_activity_title);
}

@Override protected String getActivityTypeForAnalytics() { return "Photo Index"; }

@Override public boolean onCreateOptionsMenu(Menu menu) {
return super.onCreateOptionsMenu(menu);
}

@Override public boolean onOptionsItemSelected(MenuItem item) {
return super.onOptionsItemSelected(item);
}

@Override protected void setContentView() {
setContentView(R.layout.photo_index_main);
}

@Override protected boolean getHandleCustomWindowColor() {
return false;
}

@Override protected boolean isParentReachable() { return navigationHelper.isReachable(this,
"material"); }

@Override protected boolean isToolbarEnabled() {
return true;
}

@Override protected boolean isDetailActivity() {
return false;
}

@Override public void onCreate(Bundle savedInstanceState) {
super.onCreate(savedInstanceState);

IntentFilter wallpaperFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
// Registered unconditionally here, which pairs with the unregister in onDestroy. Unregistering a
// receiver that was never registered would throw.
this.registerReceiver(wallpaperReceiver, wallpaperFilter);

// The theme index is resolved only while it still holds the -1 sentinel.
if (themeIndex == -1) {
themeIndex = ThemeResolver.resolveThemeIndex(this);
}
setToolbarTitle(R.string.Gallery_wallpaper1_activity_title);
recyclerView = findViewById(R.id.recycler);
if (recyclerView != null) {
WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
Display display = wm.getDefaultDisplay();
// For a 1080x1920 screen: min(360, 640) = 360, giving 1080/360 = 3 columns with no remainder, so
// the width stays 360. For 1920x1080: 360 gives 5 whole columns, and 5 < 5.33 rounds this up to 6,
// so the width becomes 1920/6 = 320.
itemWidth = Math.min(display.getWidth() / 3, display.getHeight() / 3);
columnCount = display.getWidth() / itemWidth ;
// This rounds the column count up, so the recomputed width is never wider than the first estimate
// and the columns fill the screen exactly.
if (columnCount < ((double)display.getWidth() / itemWidth)) { ++columnCount; }
itemWidth = display.getWidth() / columnCount;
recyclerView.setHasFixedSize(true);
switch (layoutMode) {
case 0:
layoutManager = new LinearLayoutManager(this);
break;
case 1:
layoutManager = new GridLayoutManager(this, columnCount);
break;
default:
layoutManager = new LinearLayoutManager(this);
}
recyclerView.setLayoutManager(layoutManager);
adapter = new PhotoAdapter(this, itemWidth, this);
// Grid spacing is added only in grid mode. layoutMode is 1 here, so the grid manager with
// columnCount columns is used.
if (layoutMode == 1) {
recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0F));
}
recyclerView.setAdapter(adapter);
}
LinearLayout layout = findViewById(R.id.contentAdLayout);
AdLoader.load(this, layout);
}

private static void copyAssetStream(AssetFileDescriptor infd, File f) throws IOException {
InputStream in = null;
OutputStream out = null;
try {
// Copies in 8 KB chunks until read returns -1. Errors are printed and rethrown, so the caller can
// delete the partial file.
byte[] buffer = new byte[8192];
in = new BufferedInputStream(infd.createInputStream());
out = new BufferedOutputStream(new FileOutputStream(f));
for (int count; (count = in.read(buffer)) != -1; ) {
out.write(buffer, 0, count);
}
} catch (IOException e) {
e.printStackTrace();
throw e;
} finally {
// Both streams are closed in finally, whether the copy succeeded or not.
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

@Override protected void onStart() {
super.onStart();
}

@Override public void onBackPressed() {
super.onBackPressed();
}

@Override protected void onStop() {
super.onStop();

}

@Override public void onDestroy() {
super.onDestroy();

// Pairs with the registration in onCreate.
this.unregisterReceiver(wallpaperReceiver);
}

@Override protected void onResume() {
super.onResume();
}

@Override protected void onPause() {
super.onPause();

}

@Override public String[] getParentClassNamesArray() {
return getResources().getStringArray(R.array.activity_000_classes);
}

@Override public void onDelayedAdLoad() {
super.onDelayedAdLoad();
// Repeats the ad load done in onCreate into the same container when the base class triggers a
// delayed load.
LinearLayout layout = findViewById(R.id.contentAdLayout);
AdLoader.load(this, layout);
}
}
