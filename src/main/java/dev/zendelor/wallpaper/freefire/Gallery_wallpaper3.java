package dev.zendelor.wallpaper.freefire;

import android.Manifest.permission;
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

public class Gallery_wallpaper3 extends DevZendelorActivity implements ItemClickListener {

	public static final class PhotoGridAdapter extends RecyclerView.Adapter {

		public static final class ThumbnailViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener,
				View.OnCreateContextMenuListener {
			private ItemClickListener clickListener;
			ImageView thumbnail = null;

			public ThumbnailViewHolder(View view, int thumbnailSize, ItemClickListener clickListener) {
				super(view);
				this.clickListener = clickListener;
				view.setOnClickListener(this);
				// The flags are static, so each holder decides once, when it is created, whether
				// to offer a context menu at all.
				if (Gallery_wallpaper3.setWallpaperEnabled || Gallery_wallpaper3.shareEnabled) {
					view.setOnCreateContextMenuListener(this);
				}

				thumbnail = view.findViewById(R.id.thumbnail);
				if (thumbnail != null) {
					thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize));
				}
			}

			@Override
			public final void onClick(View view) {
				if (clickListener != null) {
					clickListener.openPhotoDetail(getAdapterPosition());
				}
			}

			@Override
			public final void onCreateContextMenu(ContextMenu contextMenu, View view, ContextMenu.ContextMenuInfo data) {

				// This can be RecyclerView.NO_POSITION (-1) while a layout is pending.
				// onContextItemSelected skips item id -1, so such a menu does nothing.
				int position = getAdapterPosition();
				contextMenu.setHeaderTitle(R.string.photo_context_menu_title);

				// Group 1: set as wallpaper
				if (Gallery_wallpaper3.setWallpaperEnabled) {
					// The group id (1 = wallpaper, 3 = share) and the item id (adapter position)
					// are how onContextItemSelected tells which action and photo were picked. Both
					// sides must keep the same numbers.
					contextMenu.add(1, position, 0,
							R.string.photo_context_menu_wallpaper);
				}

				// Group 3: share
				if (Gallery_wallpaper3.shareEnabled) {
					contextMenu.add(3, position, 0,
							R.string.photo_context_menu_share);
				}
			}

		}

		private ImageCache thumbnailLoader = null;
		/**
		 * The photoArrayId used in this adapter.
		 */
		int photoArrayId;

		/**
		 * Cached copy of the photo file names (from resources)
		 */
		String[] photoFiles;

		/**
		 * Resources used to look up the photo file names
		 */
		Resources resources;

		/**
		 * The inflater used to load new Views
		 */
		private final LayoutInflater inflater;

		private int thumbSize;

		private ItemClickListener clickListener;

		public PhotoGridAdapter(Context context, int size, ItemClickListener clickListener) {
			photoArrayId = R.array.Gallery_wallpaper3_photo_index_files;

			this.inflater = LayoutInflater.from(context);
			thumbnailLoader = ImageCache.getInstance(context);
			resources = context.getResources();
			photoFiles = resources.getStringArray(photoArrayId);
			thumbSize = size;
			this.clickListener = clickListener;
		}

		@Override
		public final int getItemCount() {
			return photoFiles.length;
		}

		@Override
		public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
			final ThumbnailViewHolder holder = (ThumbnailViewHolder) viewHolder;
			if ((holder != null) && (holder.thumbnail != null)) {
				// Look up a thumbnail for this image with the loader
				// If we need to load the image, mark the view
				// as the one who needs it
				final String assetFileName = "Gallery_wallpaper3/free_fire3/" + photoFiles[position];
				final ImageLoadTask loadTask = new ImageLoadTask(holder.thumbnail, assetFileName);
				holder.thumbnail.setTag(assetFileName);
				final BitmapDrawable thumbnailDrawable = thumbnailLoader.getDrawable(assetFileName, loadTask);
				if (thumbnailDrawable != null) {
					holder.thumbnail.setImageDrawable(thumbnailDrawable);
					// Set to tag to null as we have already set the drawable
					holder.thumbnail.setTag(null);
				}
			}
		}

		@Override
		public final RecyclerView.ViewHolder onCreateViewHolder(
				ViewGroup parent, int viewType)
		{
			final View layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
			return new ThumbnailViewHolder(layout, thumbSize, clickListener);
		}
	}

	private final class WallpaperChangeReceiver extends BroadcastReceiver {
		@Override
		public final void onReceive(Context context, Intent intent) {
			// This shows one toast per set request. Clearing the flag stops later wallpaper
			// changes from repeating it.
			if (wallpaperSetPending) {
				Toast.makeText(
						context,
						R.string.wallpaper_set_successfully,
						Toast.LENGTH_LONG
						).show();
				wallpaperSetPending = false;
			}
		}
	}

	/**
	 * Copy the asset of an item to public picture storage and build a
	 * file URI for it.
	 *
	 * @param itemIndex
	 *            the 0-based item index in the list
	 * @param isWallpaper
	 *            if true, the requested URI is for wallpaper and has
	 *            fixed name; otherwise, the name is derived from the
	 *            asset file name, and a variant is derived such that
	 *            there are no duplicated files in the directory
	 * @return null if resource URI couldn't be created or the copy
	 *         failed (a partial file is deleted); otherwise, the
	 *         resource URI
	 */
	private Uri buildPhotoUri(int itemIndex, boolean isWallpaper) {
		Uri resourceUri = null;

		final String resourcePath = getAssetPath(itemIndex);
		if (resourcePath != "") {
			resourceUri = Uri.parse(resourcePath);
			if (resourceUri != null) {
				final String assetFileName = resourceUri.getLastPathSegment();
				// Every asset name needs a '.' extension. Without one, lastIndexOf gives -1 and
				// substring throws.
				String extension = assetFileName
						.substring(assetFileName.lastIndexOf("."));
				String prefix;

				// Are we creating a URI for the system setter, or
				// for the other app (e.g. Gallery)?
				if (isWallpaper) {
					// The following will determine the exact
					// extension; it shouldn't default, but just in case
					// the test below ensures that it will
					if ((assetFileName != null) && (!"".equals(assetFileName))) {
						extension = assetFileName
								.substring(assetFileName.lastIndexOf("."));
						prefix = "wallpaper";
					} else {
						prefix = "wallpaper";
						extension = ".jpg";
					}
				} else {
					if ((assetFileName != null) && (!"".equals(assetFileName))) {
						prefix = assetFileName;
					} else {
						prefix = "image";
						extension = ".jpg";
					}
				}

				// We will set the photos to public storage so that
				// they are accessible via Gallery; first, construct
				// the path to build the URL
				File storageDir = null;

				// getExternalStoragePublicDirectory exists from API 8 (FROYO). Older devices build
				// the Pictures path by hand.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
					storageDir = new File(Environment.getExternalStoragePublicDirectory(
							Environment.DIRECTORY_PICTURES),
							File.separator
							+ "Cristiano Ronaldo Fondos");
				} else {
					storageDir = new File(Environment.getExternalStorageDirectory()
							+ File.separator
							+ "Pictures"
							+ File.separator
							+ "Cristiano Ronaldo Fondos");
				}

				// Create the directory if it doesn't exist
				if (!storageDir.exists()) {
					storageDir.mkdirs();
				}

				final String filePath = storageDir.getAbsolutePath();
				String fileUrl = null;

				if (filePath != null) {
					// Get a unique filename by checking if there are
					// collisions and adding appending numbers to it
					fileUrl = uniqueFileUrl(filePath, prefix, extension);
				}

				File outputFile = null;
				if (fileUrl != null) {
					resourceUri = Uri.parse(fileUrl);
					if (resourceUri != null) {
						outputFile = new File(resourceUri.getPath());
					}
				} else {
					resourceUri = null;
				}

				// If the fileUrl is "file://<path>,
				// construct the file using <path>
				if (outputFile != null) {
					try {
						final AssetFileDescriptor assetFd = getResources()
								.getAssets().openFd(resourcePath);
						copyAssetToFile(assetFd, outputFile);

						// Scan the file to include it in media store
						sendBroadcast(new Intent(
								Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
								resourceUri));
					} catch (IOException ioe) {
						ioe.printStackTrace();
						outputFile.delete();
						resourceUri = null;
					}
				}
			}
		}

		return resourceUri;
	}

	/**
	 * Find a unique file name on the given path and with the given prefix
	 * and extension. This is done by numbering the file until there are
	 * no naming collisions. The first candidate has no number; the number
	 * then starts at one and increases.
	 *
	 * @param filePath
	 *            the directory where the file is created
	 * @param prefix
	 *            the file prefix
	 * @param extension
	 *            the file extension to use
	 * @return a full path name "file://" that is not used yet
	 */
	private static String uniqueFileUrl(String filePath, String prefix, String extension) {
		int uniquifier = 0;
		String fileName = prefix + extension;
		File outputFile = new File(filePath, fileName);

		// Existing files are never overwritten. If "wallpaper.jpg" and "wallpaper1.jpg" exist, the
		// result is "wallpaper2.jpg", so every wallpaper set adds a new file.
		while (outputFile.exists()) {
			uniquifier++;
			fileName = prefix + uniquifier + extension;
			outputFile = new File(filePath, fileName);
		}

		// Return the full (file) URI
		return "file://" + filePath + File.separator + fileName;
	}

	/**
	 * Copy an asset to a file. Asset is provided as an
	 * AssetFileDescriptor and file as a File object.
	 *
	 * @param assetFd
	 *            the AssetFileDescriptor
	 * @param outputFile
	 *            the destination File object
	 * @throws IOException
	 *             if error occurs during save
	 */
	private static void copyAssetToFile(AssetFileDescriptor assetFd, File outputFile)
			throws IOException {
		InputStream inputStream = null;
		OutputStream outputStream = null;

		try {
			// This copies in 8 KB chunks. Errors are logged and rethrown so the caller skips the
			// media scan.
			final byte data[] = new byte[8192];
			int count;
			inputStream = new BufferedInputStream(assetFd.createInputStream());
			outputStream = new BufferedOutputStream(new FileOutputStream(outputFile));

			while ((count = inputStream.read(data)) != -1) {
				outputStream.write(data, 0, count);
			}
		} catch (IOException ioe) {
			ioe.printStackTrace();
			throw ioe;
		} finally {
			try {
				if (inputStream != null) {
					inputStream.close();
				}

				if (outputStream != null) {
					outputStream.close();
				}
			} catch (IOException ioe) {
				ioe.printStackTrace();
				throw ioe;
			}
		}
	}

	/**
	 * Build the asset path string for a particular item in the index.
	 *
	 * @param itemIndex
	 *            the 0-based item index in the list
	 * @return an empty string if resource not found; otherwise, the
	 *         resource path that is usable within the app
	 */
	private String getAssetPath(int itemIndex) {
		String resourcePath = "";
		final String[] photoFiles = getResources().getStringArray(R.array.Gallery_wallpaper3_photo_files);

		// An empty entry in the array yields "", which every caller treats as "no photo" and
		// skips.
		if (photoFiles[itemIndex] != "") {
			resourcePath = "Gallery_wallpaper3/free_fire3/" + photoFiles[itemIndex];
		}

		return resourcePath;
	}

	/**
	 * The share item is always offered.
	 */
	private static boolean shareEnabled = true;

	/**
	 * This is read once when the class loads. Later changes to wallpaper support are not seen by
	 * this activity.
	 */
	private static boolean setWallpaperEnabled = (!DeviceCheck.isStorageRestricted());

	private static DevZendelorActivity.NavigationHelper navigation = new NavigationHelper();
	int requestCode;

	/** The currently selected item */
	private int selectedPosition;

	/**
	 * Set the specified photo as wallpaper. This will only work if the
	 * setWallpaperEnabled flag is set to true; otherwise, it will fail
	 * silently.
	 *
	 * @param wallpaperItemId
	 *            the item position in the adapter
	 */
	private void applyPhoto(int wallpaperItemId) {
		if (setWallpaperEnabled) {
			// If the attach-data route is not available, control falls through to the direct
			// WallpaperManager call after this block.
			final boolean sdkSupportsSetWallpaperIntent = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD)
					|| (WallpaperCompat.supportsAttachIntent());

			if (sdkSupportsSetWallpaperIntent && setWallpaperEnabled) {
				final String resourcePath = getAssetPath(wallpaperItemId);
				if (resourcePath != "") {
					final Uri wpUri = buildPhotoUri(wallpaperItemId, setWallpaperEnabled);
					if (wpUri == null) {
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
						return;
					}
					final File wpFile = new File(wpUri.getPath());

					// Try to get the _ID for the file
					final String filePath = wpFile.getAbsolutePath();
					Uri wpMediaUri = null;
					final Cursor cursor = getContentResolver().query(
							MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
							new String[] { MediaStore.Images.Media._ID },
							MediaStore.Images.Media.DATA + "=? ",
							new String[] { filePath }, null);

					// If the query returns a valid row, then we have
					// the content URI; otherwise, if this looks like
					// an actual file, insert it to the MediaStore
					if ((cursor != null) && cursor.moveToFirst()) {
						final int photoId = cursor.getInt(cursor
								.getColumnIndex(MediaStore.MediaColumns._ID));
						wpMediaUri = Uri.withAppendedPath(
								MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String
										.valueOf(photoId));
					} else if (wpFile.exists()) {
						final ContentValues values = new ContentValues();
						values.put(MediaStore.MediaColumns.DATA, filePath);
						wpMediaUri = getContentResolver().insert(
								MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
					}
					if (cursor != null) {
						cursor.close();
					}

					// If we have a content URI to use, offer it through
					// an ACTION_ATTACH_DATA chooser
					if (wpMediaUri != null) {
						Intent setAsIntent = new Intent(Intent.ACTION_ATTACH_DATA);

						setAsIntent.setDataAndType(
								wpMediaUri,
								"image/*");
						setAsIntent.putExtra("mimeType", "image/*");
						// These flags let the app picked in the chooser open the content URI.
						setAsIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION |
								Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
						setAsIntent = Intent.createChooser(
								setAsIntent,
								getString(R.string.set_as_chooser_title));
						// NEW_TASK is added to the chooser intent itself, so the chooser starts in
						// its own task.
						setAsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

						AnalyticsTracker.trackEvent("Photo", "Set picture as", resourcePath);
						AnalyticsTracker.trackAction("Photo", "Set picture as");

						try {
							startActivity(setAsIntent);
						} catch (final ActivityNotFoundException anf) {
							if (WallpaperCompat.hasAlternateSetter()) {
								WallpaperCompat.openAlternateSetter(this);
							} else {
								try {
									if (resourcePath != "") {
										try (InputStream inputStream = getResources().getAssets().open(resourcePath)) {
											// The flag is raised before setStream so the
											// ACTION_WALLPAPER_CHANGED broadcast it causes shows the
											// success toast. Wallpaper changes made elsewhere find the
											// flag false and stay silent.
											wallpaperSetPending = true;
											final WallpaperManager wallpaperManager = WallpaperManager
													.getInstance(this);
											wallpaperManager.setStream(inputStream);
											AnalyticsTracker.trackEvent("Photo", "Set as wallpaper",
													resourcePath);
											AnalyticsTracker.trackAction("Photo", "Set as wallpaper");
										}
									}
								} catch (final NullPointerException npe) {
									// Photo not found; do nothing
								} catch (final IOException ioe) {
									wallpaperSetPending = false;
									Toast.makeText(
											this,
											R.string.failed_to_set_wallpaper,
											Toast.LENGTH_LONG
											).show();
								}
							}
						}
					}
				}

				// This return keeps the direct set below from also running once the intent route
				// has been taken.
				return;
			}

			final String resourcePath = getAssetPath(wallpaperItemId);
			if (resourcePath != "") {
				try (InputStream inputStream = getResources().getAssets().open(resourcePath)) {
					wallpaperSetPending = true;
					final WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
					wallpaperManager.setStream(inputStream);
					AnalyticsTracker.trackEvent("Photo", "Set as wallpaper", resourcePath);
					AnalyticsTracker.trackAction("Photo", "Set as wallpaper");
				} catch (final IOException ioe) {
					wallpaperSetPending = false;
					Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG)
							.show();
				}
			}
		}
	}

	int themeIndex = -1;

	@Override
	public final void openPhotoDetail(int adapterPosition) {
		try {
			// The class is looked up by name, so if it cannot be found the click is ignored
			// instead of crashing.
			final Class contentClass = Class.forName("dev.zendelor.wallpaper.freefire.Gallery_wallpaper3_Content");
			final Intent launchIntent = new Intent(this, contentClass);

			// CLEAR_TOP reuses an existing detail activity in the task and drops any activities
			// above it.
			launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			launchIntent.putExtra("index_position", adapterPosition);
			ActivityLauncher.launch(this, launchIntent);
		} catch (ClassNotFoundException e) {
			// Detail activity not available; ignore the click
		}
	}

	/**
	 * Get the internal name of this Activity for Analytics.
	 * @return activity type name
	 */
	@Override
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Gallery_wallpaper3_activity_title);
	}

	/**
	 * Get the type name of this Activity for Analytics.
	 *
	 * @return activity type name
	 */
	@Override
	protected String getActivityTypeForAnalytics() {
		return "Photo Index";
	}

	@Override
	protected boolean getHandleCustomWindowColor() {
		return false;
	}

	@Override
	public String[] getParentClassNamesArray() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	/**
	 * @return true if this Activity is a detail view Activity
	 */
	@Override
	protected boolean isDetailActivity() {
		return false;
	}

	@Override
	protected boolean isParentReachable() {
		return navigation.isReachable(
				this,
				"material");
	}

	@Override
	protected boolean isToolbarEnabled() {
		return true;
	}

	/*
	 * Back button handler.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		final int itemId = item.getItemId();
		if (itemId != RecyclerView.NO_POSITION) {
			switch (item.getGroupId()) {
			case 3:
				// If we are allowed to share, do the share; otherwise
				// just fall through and ignore the click
				if (shareEnabled) {
					Intent shareIntent = null;
					if (shareEnabled) {
						shareIntent = new Intent(Intent.ACTION_SEND);

						// Build the resource name from pathPrefix + fileName
						// and create a resource URI
						shareIntent.setType("image/jpeg");
						String photoPath = getAssetPath(itemId);
						if (photoPath != "") {
							// The photo is shared through this app's content provider by asset
							// path, so no copy to storage is needed for sharing. The authority
							// must match the provider declared by this package.
							shareIntent.putExtra(
									Intent.EXTRA_STREAM,
									Uri.parse(
											"content://dev.zendelor.wallpaper.freefire.provider.FileAssetProvider/" + photoPath));

							shareIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
						} else {
							shareIntent = null;
						}
					}

					// Launch the intent if it wasn't null
					if (shareIntent != null) {
						startActivity(shareIntent);
					}

					// The click is consumed even when no share intent could be built.
					return true;
				}
				break;

			case 1:
				// If this feature is allowed, check the permission and
				// set the wallpaper; otherwise just fall through and
				// ignore the click
				if (setWallpaperEnabled) {
					{
						requestCode = 2;
						// The position is kept in a field because, when permission is needed, it
						// is applied later from onRequestPermissionsResult.
						selectedPosition = itemId;

						// Writing the copy to public Pictures storage needs this permission, so
						// applyPhoto runs only once it is granted.
						if (ContextCompat.checkSelfPermission(
								this, permission.WRITE_EXTERNAL_STORAGE) !=
								PackageManager.PERMISSION_GRANTED)
						{
							if (ActivityCompat.shouldShowRequestPermissionRationale(
									this, permission.WRITE_EXTERNAL_STORAGE)) {
								final String message = getString(
										R.string.file_save_permission_request);

								final DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {

									@Override
									public final void onClick(DialogInterface dialog, int which) {
										switch (which) {
										case DialogInterface.BUTTON_POSITIVE:
											// The request code must stay 2 here, at the direct
											// request below, and in onRequestPermissionsResult.
											// Cancelling the dialog drops the request silently.
											ActivityCompat.requestPermissions(Gallery_wallpaper3.this,
													new String[] { permission.WRITE_EXTERNAL_STORAGE },
													requestCode);
											break;

										default:
											// Do nothing
											break;
										}
									}
								};

								final AlertDialog dialog = new AlertDialog.Builder(this)
										.setMessage(message)
										.setPositiveButton(android.R.string.ok, listener)
										.setNegativeButton(android.R.string.cancel, listener)
										.create();

								dialog.show();
							} else {
								ActivityCompat.requestPermissions(this,
										new String[] { permission.WRITE_EXTERNAL_STORAGE },
										2);
							}
						} else {
							applyPhoto(selectedPosition);
						}

						return true;
					}
				}
				break;

			case 2:
				// Group 2 is consumed without any action.
				break;

			default:
				// Not one of our groups; let the superclass handle it
				return super.onContextItemSelected(item);
			}

			// Bit of an assumption here that context menu item handled
			return true;
		}

		// If it's -1, it's probably the title, so don't consume
		return super.onContextItemSelected(item);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Register the receiver for wallpaper changed
		final IntentFilter filter = new IntentFilter(
				Intent.ACTION_WALLPAPER_CHANGED);
		// The receiver stays registered for the whole life of the activity and must stay paired
		// with the unregister in onDestroy.
		registerReceiver(wallpaperChangedReceiver, filter);

		// Resolve the theme index once
		if (themeIndex == -1) {
			// The field starts at -1 on every new instance, so this resolves once per activity
			// instance.
			themeIndex = ThemeResolver.resolveThemeIndex(this);
		}

		setToolbarTitle(R.string.Gallery_wallpaper3_activity_title);

		recyclerView = findViewById(R.id.recycler);

		if (recyclerView != null) {
			// Calculate the grid cell dimensions and fix in the view,
			// so the cells are square
			final Display currentDisplay = ((WindowManager) getSystemService(Context.WINDOW_SERVICE))
					.getDefaultDisplay();
			// Each cell is a third of the shorter screen side, and the column count is then
			// rounded up so the cells fill the width. For example, 1080x1920 gives min(360, 640) =
			// 360 and 3 columns of 360. 1920x1080 gives 360, then 1920 / 360 = 5 with 5.33
			// suggested, so 6 columns of 320.
			int cellSize = Math.min(currentDisplay.getWidth() / 3, currentDisplay.getHeight() / 3);
			int numColumns = (currentDisplay.getWidth() / cellSize);
			double suggestedNumColumns = (double) currentDisplay.getWidth() / cellSize;
			if (numColumns < suggestedNumColumns) {
				numColumns += 1;
			}

			cellSize = currentDisplay.getWidth() / numColumns;

			// This must be set before the adapter is created at the end of this block, because the
			// adapter passes the size to every view holder it makes.
			thumbSize = cellSize;
			spanCount = numColumns;

			// use this setting to improve performance if you know that changes
			// in content do not change the layout size of the RecyclerView
			recyclerView.setHasFixedSize(true);

			layoutManager = null;

			// 0 is a list, 1 is a grid
			switch (layoutMode) {
			case 0:
				layoutManager = new LinearLayoutManager(this);
				break;

			case 1:
				layoutManager = new GridLayoutManager(this, spanCount);
				break;

			default:
				layoutManager = new LinearLayoutManager(this);
				break;
			}

			recyclerView.setLayoutManager(layoutManager);

			photoAdapter = new PhotoGridAdapter(
					this,
					thumbSize,
					this);

			if (layoutMode == 1) {
				recyclerView.addItemDecoration(
						new GridSpacingDecoration(this, 4.0f));
			}

			// specify an adapter
			recyclerView.setAdapter(photoAdapter);
		}

		final LinearLayout layout = this.findViewById(R.id.contentAdLayout);
		AdLoader.load(this, layout);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onDelayedAdLoad() {
		super.onDelayedAdLoad();

		final LinearLayout layout = this.findViewById(R.id.contentAdLayout);
		AdLoader.load(this, layout);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(wallpaperChangedReceiver);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * Manage permission requests announced with the permission request
	 * system.
	 *
	 * @param requestCode
	 *            the permission request code
	 * @param permissions
	 *            the permissions to check
	 * @param grantResults
	 *            the results of the requests
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions,
			int[] grantResults) {
		// Handle the permission cases
		if (requestCode == 2) {
			// An interrupted request delivers empty arrays, so the length is checked before
			// reading the first result.
			if ((grantResults.length > 0)
					&& (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
				applyPhoto(selectedPosition);
			}
		} else {
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/*
	 * Start and stop.
	 */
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
		setContentView(R.layout.photo_index_main);
	}

	/**
	 * Zoomed-out view grid list.
	 */
	protected RecyclerView recyclerView;

	/**
	 * The layout manager for the recycler
	 */
	protected RecyclerView.LayoutManager layoutManager;

	PhotoGridAdapter photoAdapter = null;

	private int spanCount = 0;

	private int thumbSize = 0;

	private int layoutMode = 1;

	private final BroadcastReceiver wallpaperChangedReceiver = new WallpaperChangeReceiver();

	/**
	 * Set the "wallpaper set is pending on result" flag so that we can master
	 * the set of the actual wallpaper accordingly. This value may be modified
	 * in several places, so it will be documented on a per-use basis.
	 */
	private boolean wallpaperSetPending = false;
}
