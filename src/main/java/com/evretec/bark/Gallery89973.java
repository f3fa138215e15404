/*
 * Shows a grid of photos bundled under the assets folder Gallery89973/gallery_0. A tap opens a
 * detail screen, and a long press offers set-as-wallpaper and share. Setting a wallpaper first
 * checks the storage-write permission. It then copies the asset to a uniquely named file in the
 * public Pictures folder and registers that file with the media store. Next it hands the file to
 * another app through an ATTACH_DATA chooser, and falls back to WallpaperManager when no app takes
 * it. Sharing sends a content URI for the asset itself. The wallpaperPending flag is raised before
 * each wallpaper attempt and read by a WALLPAPER_CHANGED receiver, so only changes this screen
 * started produce a success toast.
 */
package com.evretec.bark;

import android.app.AlertDialog;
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
import android.provider.BaseColumns;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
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

public class Gallery89973 extends AndromoActivity
        implements PhotoIndexListener {
    /**
     * Computed once when the class loads. When it is false, the wallpaper menu entry is never
     * added and both wallpaper methods return without doing anything.
     */
    private static boolean canSetWallpaper = !DeviceInfo.isWallpaperUnsupported();
    private static boolean canShare = true;
    private static AndromoActivity.ParentHelper parentHelper = new AndromoActivity.ParentHelper();
    PhotoAdapter adapter;
    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    /**
     * Request code for the storage permission prompt. Only 2, the wallpaper action, is used, and
     * onRequestPermissionsResult acts on that code alone.
     */
    int pendingRequestCode;
    /**
     * The photo index is saved before the permission prompt, so the wallpaper can still be set
     * when the grant arrives later in onRequestPermissionsResult.
     */
    private int selectedItemId;
    /**
     * -1 means no theme has been resolved yet; onCreate fills it in once.
     */
    int themeResId = -1;
    private int lastIndex = -1;
    /**
     * True from the start of a wallpaper attempt until the receiver shows the success toast or the
     * attempt fails. It keeps wallpaper changes made by other apps from showing the toast.
     */
    private boolean wallpaperPending = false;
    /**
     * Registered in onCreate and unregistered in onDestroy, so it only lives as long as this
     * activity.
     */
    private final BroadcastReceiver wallpaperReceiver = new Gallery89973.WallpaperSetReceiver();
    /**
     * Thumbnail side and grid column count. Both are derived from the display size in onCreate.
     */
    private int itemWidth = 0;
    private int columnCount = 0;
    /**
     * 1 selects a spaced grid and 0 a single-column list; any other value also gives a list.
     */
    private int layoutType = 1;

    private Uri saveAndScanImage(int itemId, boolean forWallpaper) {
        String assetPath = this.getPhotoPath(itemId);
        File file = null;
        if (assetPath != "") {
            Uri assetUri = Uri.parse(assetPath);
            if (assetUri != null) {
                String fileName = assetUri.getLastPathSegment();
                // The extension keeps its dot, for example ".png" from "dog.png".
                String ext = fileName.substring(fileName.lastIndexOf("."));
                if (forWallpaper) {
                    if (fileName != null && !"".equals(fileName)) {
                        ext = fileName.substring(fileName.lastIndexOf("."));
                        fileName = "wallpaper";
                    } else {
                        fileName = "wallpaper";
                        ext = ".jpg";
                    }
                } else if (fileName == null || "".equals(fileName)) {
                    fileName = "image";
                    ext = ".jpg";
                }

                File folder;
                // Froyo and later use the public Pictures directory API; older releases build the
                // same path by hand from the external storage root.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Bark Wallpaper");
                } else {
                    folder = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Bark Wallpaper");
                }

                if (!folder.exists()) {
                    // Creates the folder and any missing parents on first use.
                    folder.mkdirs();
                }

                String filepath = folder.getAbsolutePath();
                if (filepath != null) {
                    filepath = uniqueFilePath(filepath, fileName, ext);
                }

                Uri uri = null;
                if (filepath != null) {
                    uri = Uri.parse(filepath);
                    if (uri != null) {
                        file = new File(uri.getPath());
                    }
                }

                if (file != null) {
                    try {
                        AssetFileDescriptor afd = this.getResources().getAssets().openFd(assetPath);
                        copyAssetToFile(afd, file);
                        // The scan broadcast lets the media store index the new file, so that
                        // gallery apps and findOrInsertMediaUri can find it.
                        sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", uri));
                    } catch (IOException e) {
                        e.printStackTrace();
                        // A failed copy is no wallpaper: the partial file goes and no URI is returned.
                        file.delete();
                        return null;
                    }
                }

                return uri;
            }
        }

        return null;
    }

    /**
     * Looks up the media-store row whose DATA column equals the file's absolute path and returns
     * its content URI, such as .../images/media/42 for id 42. If no row matches yet, for instance
     * because the scan has not finished, it inserts a row holding only that path, provided the
     * file exists. It returns null when neither step gives a URI.
     */
    private static Uri findOrInsertMediaUri(Context context, File file) {
        String path = file.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{
                        BaseColumns._ID
                }, MediaStore.MediaColumns.DATA + "=? ", new String[]{path}, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                cursor.close();
                return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
            }
            cursor.close();
        }

        if (file.exists()) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DATA, path);
            return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }

        return null;
    }

    // Appends a counter to the base name until no file of that name exists.
    private static String uniqueFilePath(String dir, String base, String ext) {
        int n = 0;
        String newFn = base + ext;

        for (File newFile = new File(dir, newFn); newFile.exists(); newFile = new File(dir, newFn)) {
            ++n;
            newFn = base + n + ext;
        }

        return "file://" + dir + File.separator + newFn;
    }

    /**
     * Streams the asset into the file in 8 KB chunks, replacing any old contents. A read or write
     * error is printed and rethrown, so that saveAndScanImage deletes the partial file and returns
     * null.
     */
    private static void copyAssetToFile(AssetFileDescriptor afd, File file) throws IOException {
        InputStream in = null;
        OutputStream out = null;

        try {
            byte[] buffer = new byte[8192];
            in = new BufferedInputStream(afd.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(file));

            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            // Closing the buffered output flushes its last bytes, so an error here also counts as
            // a failed copy and is rethrown.
            try {
                if (in != null) {
                    in.close();
                }

                if (out != null) {
                    out.close();
                }
            } catch (IOException closeError) {
                closeError.printStackTrace();
                throw closeError;
            }

        }

    }

    /**
     * Maps a photo index to its asset path under Gallery89973/gallery_0, or to "" when the array
     * entry is empty; callers skip the item on "". An index outside the array throws
     * ArrayIndexOutOfBoundsException.
     */
    private String getPhotoPath(int itemId) {
        String[] photoFiles = this.getResources().getStringArray(R.array.Gallery89973_photo_files);
        String photoFile = photoFiles[itemId];
        return photoFile != "" ? "Gallery89973/gallery_0/" + photoFile : "";
    }

    /**
     * On Gingerbread and later, or whenever WallpaperCompat.prefersChooser() returns true, the
     * work goes to setWallpaperViaChooser. Otherwise the asset is streamed straight into
     * WallpaperManager. The flag is raised before setStream so that the WALLPAPER_CHANGED
     * broadcast shows success. On IOException the flag is lowered and a failure toast is shown
     * instead.
     */
    private void setWallpaper(int itemId) {
        if (canSetWallpaper) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperCompat.prefersChooser()) {
                this.setWallpaperViaChooser(itemId);
                return;
            }

            String path = this.getPhotoPath(itemId);
            if (path != "") {
                try {
                    this.wallpaperPending = true;
                    InputStream stream = this.getResources().getAssets().open(path);
                    WallpaperManager manager = WallpaperManager.getInstance(this);
                    try {
                        manager.setStream(stream);
                    } finally {
                        // The asset stream is closed whether or not setStream succeeds.
                        stream.close();
                    }
                    this.getActivityTitleForAnalytics();
                } catch (IOException e) {
                    this.wallpaperPending = false;
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
            }

        }
    }

    /**
     * Copies the image to shared storage, finds or creates its media-store URI, and starts an
     * ATTACH_DATA chooser so the user picks the app that applies the wallpaper; read and write
     * grants travel with the URI. If no activity can take the chooser, WallpaperCompat's
     * alternative is opened when available. Otherwise the wallpaper is set directly, the same way
     * setWallpaper does it.
     */
    private void setWallpaperViaChooser(int itemId) {
        if (canSetWallpaper) {
            String path = this.getPhotoPath(itemId);
            if (path != "") {
                // canSetWallpaper is true at this point, so the copy is always named "wallpaper".
                Uri image = this.saveAndScanImage(itemId, canSetWallpaper);
                // saveAndScanImage returns null when the copy failed.
                if (image == null) {
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    return;
                }
                Uri mediaUri = findOrInsertMediaUri(this, new File(image.getPath()));
                // Without a media URI nothing is started and no message is shown.
                if (mediaUri != null) {
                    Intent intent = new Intent("android.intent.action.ATTACH_DATA");
                    intent.setDataAndType(mediaUri, "image/*");
                    intent.putExtra("mimeType", "image/*");
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    Intent chooserIntent = Intent.createChooser(intent, this.getString(R.string.set_as_chooser_title));
                    chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    this.getActivityTitleForAnalytics();
                    // The app chosen here sets the wallpaper, so its WALLPAPER_CHANGED shows success.
                    this.wallpaperPending = true;

                    try {
                        this.startActivity(chooserIntent);
                    } catch (ActivityNotFoundException e) {
                        if (WallpaperCompat.isAlternativeAvailable()) {
                            WallpaperCompat.openAlternative(this);
                        } else {
                            try {
                                if (path != "") {
                                    try {
                                        this.wallpaperPending = true;
                                        InputStream stream = this.getResources().getAssets().open(path);
                                        WallpaperManager manager = WallpaperManager.getInstance(this);
                                        try {
                                            manager.setStream(stream);
                                        } finally {
                                            stream.close();
                                        }
                                        this.getActivityTitleForAnalytics();
                                    } catch (IOException ioError) {
                                        // Lowering the flag keeps a later, unrelated wallpaper
                                        // change from showing the success toast.
                                        this.wallpaperPending = false;
                                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                        return;
                                    }
                                }
                            } catch (NullPointerException npe) {
                            }
                        }
                    }
                }
            }

        }
    }

    /**
     * Starts the detail activity, which is looked up by class name at run time, and passes the
     * tapped index in the "index_position" extra. CLEAR_TOP closes any activities above an
     * existing instance of it. If the class cannot be found, the tap does nothing.
     */
    @Override
    public final void openPhotoDetail(int position) {
        try {
            Class activityClass = Class.forName("com.evretec.bark.Gallery89973_Content");
            Intent intent = new Intent(this, activityClass);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("index_position", position);
            ActivityLauncher.start(this, intent);
        } catch (ClassNotFoundException e) {
        }

    }

    protected String getActivityTitleForAnalytics() {
        return this.getString(R.string.Gallery89973_activity_title);
    }

    protected String getActivityTypeForAnalytics() {
        return "Photo Index";
    }

    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    public String[] getParentClassNamesArray() {
        return this.getResources().getStringArray(R.array.activity_000_classes);
    }

    protected boolean isDetailActivity() {
        return false;
    }

    protected boolean isParentReachable() {
        // The decision goes to the shared ParentHelper, passing the "material" key.
        return parentHelper.isParentReachable(this, "material");
    }

    protected boolean isToolbarEnabled() {
        return true;
    }

    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * The menu item's id carries the photo index and its group carries the action: group 1 sets a
     * wallpaper, group 3 shares, and group 2 is accepted with no action. Any other group, and an
     * id of -1, goes to the superclass.
     */
    public boolean onContextItemSelected(MenuItem menuItem) {
        int itemId = menuItem.getItemId();
        if (itemId == -1) {
            return super.onContextItemSelected(menuItem);
        } else {
            switch (menuItem.getGroupId()) {
                case 1:
                    if (canSetWallpaper) {
                        // The code and the index are stored before any prompt, because the grant
                        // arrives later in onRequestPermissionsResult, which reads them.
                        this.pendingRequestCode = 2;
                        this.selectedItemId = itemId;
                        if (ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
                            // When the system asks for a rationale, a dialog explains the request
                            // first; only OK asks for the permission, and Cancel does nothing.
                            // Otherwise the permission is requested at once. If it is already
                            // granted, the wallpaper is set straight away.
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                                String message = this.getString(R.string.file_save_permission_request);
                                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                                    public final void onClick(DialogInterface d, int which) {
                                        if (which == DialogInterface.BUTTON_POSITIVE) {
                                            ActivityCompat.requestPermissions(Gallery89973.this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, Gallery89973.this.pendingRequestCode);
                                        }

                                    }
                                };
                                new AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, listener)
                                        .setNegativeButton(android.R.string.cancel, listener).create().show();
                            } else {
                                ActivityCompat.requestPermissions(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 2);
                            }
                        } else {
                            this.setWallpaper(this.selectedItemId);
                        }
                    }
                    break;
                case 2:
                    break;
                case 3:
                    if (canShare) {
                        Intent shareIntent;
                        if (canShare) {
                            Intent sendIntent = new Intent("android.intent.action.SEND");
                            sendIntent.setType("image/jpeg");
                            String path = this.getPhotoPath(itemId);
                            if (path != "") {
                                sendIntent.putExtra("android.intent.extra.STREAM",
                                        Uri.parse("content://com.evretec.bark.provider.FileAssetProvider/".concat(path)));
                                shareIntent = Intent.createChooser(sendIntent, this.getString(R.string.share_using));
                            } else {
                                shareIntent = null;
                            }
                        } else {
                            shareIntent = null;
                        }
                        if (shareIntent != null) {
                            this.startActivity(shareIntent);
                        }
                    }
                    break;
                default:
                    return super.onContextItemSelected(menuItem);
            }

            // Groups handled here return true, so the menu event goes no further.
            return true;
        }
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The receiver is registered before any wallpaper can be requested from this screen.
        IntentFilter filter = new IntentFilter("android.intent.action.WALLPAPER_CHANGED");
        this.registerReceiver(this.wallpaperReceiver, filter);
        if (this.themeResId == -1) {
            this.themeResId = ThemeHelper.getThemeResId(this);
        }

        this.setToolbarTitle(R.string.Gallery89973_activity_title);
        this.recyclerView = this.findViewById(R.id.recycler);
        if (this.recyclerView != null) {
            WindowManager wm = (WindowManager) this.getSystemService("window");
            Display display = wm.getDefaultDisplay();
            // Thumbnails are about a third of the shorter screen side, then stretched to fill the row.
            this.itemWidth = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            // Example: a 1000x1920 display gives itemWidth min(333, 640) = 333. Integer 1000/333
            // is 3, but 3.003 is more than 3, so the grid gets 4 columns and the width becomes
            // 1000/4 = 250.
            this.columnCount = display.getWidth() / this.itemWidth;
            if (this.columnCount < (double) display.getWidth() / this.itemWidth) {
                ++this.columnCount;
            }

            this.itemWidth = display.getWidth() / this.columnCount;
            this.recyclerView.setHasFixedSize(true);
            switch (this.layoutType) {
                case 0:
                    this.layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    this.layoutManager = new GridLayoutManager(this, this.columnCount);
                    break;
                default:
                    this.layoutManager = new LinearLayoutManager(this);
            }

            this.recyclerView.setLayoutManager(this.layoutManager);
            // The adapter gets the final width, so every thumbnail is a square of that side.
            this.adapter = new PhotoAdapter(this, this.itemWidth, this);
            if (this.layoutType == 1) {
                this.recyclerView.addItemDecoration(new SpacingItemDecoration(this, 4.0F));
            }

            this.recyclerView.setAdapter(this.adapter);
        }

        ContentAds.load(this, this.findViewById(R.id.contentAdLayout));
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        ContentAds.load(this, this.findViewById(R.id.contentAdLayout));
    }

    public void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in onCreate; without it the registration would outlive the
        // activity.
        this.unregisterReceiver(this.wallpaperReceiver);
    }

    public boolean onOptionsItemSelected(MenuItem menuItem) {
        return super.onOptionsItemSelected(menuItem);
    }

    public void onPause() {
        super.onPause();
    }

    /**
     * On a grant for code 2, the wallpaper is set for the index saved in selectedItemId. A denial,
     * or an empty result from a cancelled request, does nothing.
     */
    public void onRequestPermissionsResult(int request, String[] permissions, int[] grantResults) {
        if (request != 2) {
            super.onRequestPermissionsResult(request, permissions, grantResults);
        } else if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            this.setWallpaper(this.selectedItemId);
        }

    }

    public void onResume() {
        super.onResume();
    }

    public void onStart() {
        super.onStart();
    }

    public void onStop() {
        super.onStop();
    }

    /**
     * The layout must contain R.id.recycler and R.id.contentAdLayout, which onCreate looks up.
     * Without the recycler, the grid setup is skipped.
     */
    protected void setContentView() {
        this.setContentView(R.layout.photo_index_main);
    }

    /**
     * Runs for every WALLPAPER_CHANGED while registered, but shows the toast only when this screen
     * started the change. It then clears the flag, so one attempt gives one toast.
     */
    final class WallpaperSetReceiver extends BroadcastReceiver {
        public final void onReceive(Context ctx, Intent intent) {
            if (Gallery89973.this.wallpaperPending) {
                Toast.makeText(ctx, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                Gallery89973.this.wallpaperPending = false;
            }

        }

        private WallpaperSetReceiver() {
        }
    }

    /**
     * Binds one square thumbnail per entry of the photo-index array, asking ThumbnailCache for
     * each one and passing it a load task to use on a miss.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter {
        private final LayoutInflater inflater;
        private ThumbnailCache imageLoader = null;
        private int itemWidth;
        private PhotoIndexListener listener;
        /**
         * This array is separate from the one getPhotoPath reads. Positions from this adapter are
         * used as indexes into that other array, so both must list the photos in the same order.
         */
        int photoFilesResId = R.array.Gallery89973_photo_index_files;
        String[] photoFiles;
        Resources resources;

        public PhotoAdapter(Context context, int itemWidth, PhotoIndexListener listener) {
            this.inflater = LayoutInflater.from(context);
            this.imageLoader = ThumbnailCache.getInstance(context);
            this.resources = context.getResources();
            this.photoFiles = this.resources.getStringArray(this.photoFilesResId);
            this.itemWidth = itemWidth;
            this.listener = listener;
        }

        public final int getItemCount() {
            return this.photoFiles.length;
        }

        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            PhotoViewHolder vh = (PhotoViewHolder) holder;
            if (vh != null) {
                if (vh.thumbnail != null) {
                    String imageFn = "Gallery89973/gallery_0/" + this.photoFiles[position];
                    ThumbnailLoadTask task = new ThumbnailLoadTask(vh.thumbnail, imageFn);
                    // The tag records the asset this view now shows. It is cleared only on a cache
                    // hit, so it stays set while the bitmap still has to be loaded.
                    vh.thumbnail.setTag(imageFn);
                    // On a miss, get returns null and the view's current drawable is left
                    // unchanged here.
                    BitmapDrawable value = this.imageLoader.get(imageFn, task);
                    if (value != null) {
                        vh.thumbnail.setImageDrawable(value);
                        vh.thumbnail.setTag(null);
                    }
                }
            }

        }

        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because RecyclerView attaches the row itself.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
            return new PhotoViewHolder(view, this.itemWidth, this.listener);
        }

        /**
         * Sizes the thumbnail as a square, sends taps to openPhotoDetail, and builds a context
         * menu whose item ids carry the row position.
         */
        public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener,
                View.OnCreateContextMenuListener {
            ImageView thumbnail;
            private PhotoIndexListener clickListener;

            public PhotoViewHolder(View itemView, int itemWidth, PhotoIndexListener clickListener) {
                super(itemView);
                this.thumbnail = null;
                this.clickListener = clickListener;
                itemView.setOnClickListener(this);
                if (Gallery89973.canSetWallpaper || Gallery89973.canShare) {
                    // The context menu is attached only when at least one of its actions is
                    // available.
                    itemView.setOnCreateContextMenuListener(this);
                }

                this.thumbnail = itemView.findViewById(R.id.thumbnail);
                if (this.thumbnail != null) {
                    // LinearLayout parameters assume the thumbnail's parent in index_grid_entry is
                    // a LinearLayout.
                    this.thumbnail.setLayoutParams(new LinearLayout.LayoutParams(itemWidth, itemWidth));
                }

            }

            public final void onClick(View v) {
                if (this.clickListener != null) {
                    // While the adapter is updating, this can be -1 (NO_POSITION), and that value
                    // is passed on as it is.
                    int position = this.getAdapterPosition();
                    this.clickListener.openPhotoDetail(position);
                }

            }

            public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                int position = this.getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (Gallery89973.canSetWallpaper) {
                    // Groups 1 and 3 must match the cases in onContextItemSelected. A position of
                    // -1 here makes that method hand the item to its superclass.
                    menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
                }

                if (Gallery89973.canShare) {
                    menu.add(3, position, 0, R.string.photo_context_menu_share);
                }

            }
        }
    }
}
