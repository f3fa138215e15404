/*
 * Drives the Gallery89973 grid screen under Robolectric. Each test builds the screen fresh, with
 * thumbnail AsyncTasks held on a paused executor and a fake media provider registered at the
 * "media" authority. The tests check the grid layout and its thumbnails, the long-press wallpaper
 * and share actions, the permission flow that comes before saving, and opening a photo at full
 * size. Cells are reached by grid child index, which equals adapter position because the
 * RecyclerView stub adds one child per item, in order.
 */
package com.evretec.bark;

import android.Manifest;
import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.internal.view.menu.ContextMenuBuilder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class Gallery89973Test {
    private static final String PHOTOS = "Gallery89973/gallery_0/";
    private static final String WRITE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    /**
     * Holds every thumbnail load until a test calls runAll, so a test that skips that call never
     * decodes thumbnails.
     */
    private final PausedExecutorService thumbnailLoads = new PausedExecutorService();
    private Gallery89973 activity;
    private RecyclerView grid;

    /**
     * Stands in for the device's media store, which Robolectric does not have: keeps the rows
     * inserted into it and finds them by their DATA path.
     */
    public static class MediaStoreProvider extends ContentProvider {
        /**
         * Index i holds the DATA path of the row whose _ID is i + 1, so ids start at 1 and follow
         * insertion order.
         */
        private final List<String> paths = new ArrayList<String>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.MediaColumns._ID});
            // Only args[0] is read and the selection string is ignored, so the caller's first
            // argument has to be the file path. A null args array throws.
            if (this.paths.contains(args[0])) {
                cursor.addRow(new Object[]{this.paths.indexOf(args[0]) + 1});
            }
            return cursor;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            this.paths.add(values.getAsString(MediaStore.MediaColumns.DATA));
            // The returned URI ends with the new row's one-based id. For example, the first insert
            // into EXTERNAL_CONTENT_URI returns an id of 1, which the wallpaper test expects.
            return ContentUris.withAppendedId(uri, this.paths.size());
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void startGallery() {
        // This must run before the activity is built, or the grid's thumbnail tasks would go to
        // the default executor instead.
        ShadowPausedAsyncTask.overrideExecutor(this.thumbnailLoads);
        // Registering under the "media" authority routes MediaStore URIs to MediaStoreProvider, so
        // the activity's inserts and queries reach it.
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        // setup() takes the activity through create, start, resume and visible, so the grid and
        // its cells exist before any test reads them.
        this.activity = Robolectric.buildActivity(Gallery89973.class).setup().get();
        this.grid = (RecyclerView) this.activity.findViewById(R.id.recycler);
    }

    /**
     * Long-presses the cell at position, as the platform does, and picks the menu item of the group.
     */
    private MenuItem longPress(int position, int groupId) {
        // ContextMenuBuilder is the platform's own menu class. createContextMenu fills it the way
        // a real long-press would.
        ContextMenuBuilder menu = new ContextMenuBuilder(this.activity);
        this.grid.getChildAt(position).createContextMenu(menu);
        assertEquals(this.activity.getString(R.string.photo_context_menu_title), menu.getHeaderTitle());
        // Each cell's menu must hold exactly two items, and the item the test picks must have the
        // cell's position as its id.
        assertEquals(2, menu.size());
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i).getGroupId() == groupId) {
                assertEquals(position, menu.getItem(i).getItemId());
                return menu.getItem(i);
            }
        }
        // Reached only when neither item belongs to the requested group.
        throw new AssertionError("no item in group " + groupId);
    }

    private static byte[] readAll(InputStream stream) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // Copies the stream in 4 KB chunks until read returns -1 at the end, then closes it.
        for (int n = stream.read(buffer); n != -1; n = stream.read(buffer)) {
            out.write(buffer, 0, n);
        }
        stream.close();
        return out.toByteArray();
    }

    /**
     * Compares sizes only. The asset's bounds are read without decoding pixels, and they must
     * equal the shown bitmap's width and height. The file name serves as the failure message.
     */
    private void assertShowsPhoto(String fileName, ImageView view) throws IOException {
        BitmapFactory.Options photo = new BitmapFactory.Options();
        photo.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(this.activity.getAssets().open(PHOTOS + fileName), null, photo);
        Bitmap shown = ((BitmapDrawable) view.getDrawable()).getBitmap();
        assertEquals(fileName, photo.outWidth + "x" + photo.outHeight, shown.getWidth() + "x" + shown.getHeight());
    }

    @Test
    public void showsEveryPhotoInAGridOfFourColumns() throws IOException {
        // Runs the queued decodes, then idles the main looper so each task's onPostExecute sets
        // its drawable.
        this.thumbnailLoads.runAll();
        shadowOf(getMainLooper()).idle();

        String[] photos = this.activity.getResources().getStringArray(R.array.Gallery89973_photo_index_files);
        // With four photos and four columns, every cell lands in a single row, which the top check
        // below relies on.
        assertEquals(4, photos.length);
        assertEquals(photos.length, this.grid.getChildCount());
        View first = this.grid.getChildAt(0);
        for (int i = 0; i < photos.length; i++) {
            View cell = this.grid.getChildAt(i);
            // Robolectric's 320 pixel wide screen gives four columns of 80.
            assertEquals(first.getTop(), cell.getTop());
            // Cell i starts i * 80 px to the right of the first cell. The spacing decoration
            // shifts every cell by the same amount, so its offsets cancel out.
            assertEquals(i * 80, cell.getLeft() - first.getLeft());
            assertShowsPhoto(photos[i], (ImageView) cell.findViewById(R.id.thumbnail));
        }
        ActionBar actionBar = this.activity.getActionBar();
        assertEquals(this.activity.getString(R.string.Gallery89973_activity_title), actionBar.getTitle());
        // The grid screen shows no Up, unlike the detail screen in the last test.
        assertEquals(0, actionBar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
        assertEquals(0, ((LinearLayout) this.activity.findViewById(R.id.contentAdLayout)).getChildCount());
    }

    @Test
    public void grantedWallpaperSavesThePhotoAndStartsTheSetAsChooser() throws IOException {
        // Group 1 is the wallpaper item. The cell at position 2 shows photo3.jpg, as the saved
        // bytes below confirm.
        this.activity.onContextItemSelected(this.longPress(2, 1));
        // Without the permission the activity only requests it, with request code 2, and saves
        // nothing yet.
        assertEquals(2, shadowOf(this.activity).getLastRequestedPermission().requestCode);
        // Both steps are needed. The grant makes later permission checks pass, and Robolectric
        // does not call onRequestPermissionsResult on its own.
        shadowOf(this.activity.getApplication()).grantPermissions(WRITE);
        this.activity.onRequestPermissionsResult(2, new String[]{WRITE}, new int[]{PackageManager.PERMISSION_GRANTED});

        // The photo must be copied byte for byte to Pictures/Bark Wallpaper/wallpaper.jpg.
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "Bark Wallpaper/wallpaper.jpg");
        assertArrayEquals(readAll(this.activity.getAssets().open(PHOTOS + "photo3.jpg")),
                readAll(new FileInputStream(saved)));
        // The first broadcast sent must carry the saved file's path as its data.
        assertEquals(saved.getPath(), shadowOf(this.activity.getApplication()).getBroadcastIntents().get(0).getData().getPath());
        Intent chooser = shadowOf(this.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(this.activity.getString(R.string.set_as_chooser_title), chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        // The attach data is the media row with id 1 from MediaStoreProvider rather than a file
        // URI, so the file must have been inserted into the media store before the chooser starts.
        assertEquals(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1), attach.getData());
        assertEquals("image/*", attach.getType());
    }

    @Test
    public void wallpaperAsksWhyBeforeThePermissionAndToastsOnlyItsOwnChange() {
        // Setting the rationale flag to true sends the activity down the path that explains the
        // request before asking.
        shadowOf(this.activity.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE, true);
        this.activity.onContextItemSelected(this.longPress(0, 1));
        // No request goes out while the explanation dialog is still unanswered.
        assertNull(shadowOf(this.activity).getLastRequestedPermission());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(this.activity.getString(R.string.file_save_permission_request),
                shadowOf(dialog).getMessage());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The positive button's handling runs on the main looper, so the looper is idled before
        // the request is checked.
        shadowOf(getMainLooper()).idle();
        assertEquals(2, shadowOf(this.activity).getLastRequestedPermission().requestCode);
        // Clearing started activities lets the null check below see only what follows the denial.
        shadowOf(this.activity).clearNextStartedActivities();

        // A denial saves nothing and starts nothing, and a change this screen did not start shows no toast.
        this.activity.onRequestPermissionsResult(2, new String[]{WRITE}, new int[]{PackageManager.PERMISSION_DENIED});
        assertNull(shadowOf(this.activity).getNextStartedActivity());
        this.activity.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(getMainLooper()).idle();
        assertNull(ShadowToast.getLatestToast());

        // After a grant, the next WALLPAPER_CHANGED broadcast counts as this screen's own change
        // and shows the success toast.
        shadowOf(this.activity.getApplication()).grantPermissions(WRITE);
        this.activity.onRequestPermissionsResult(2, new String[]{WRITE}, new int[]{PackageManager.PERMISSION_GRANTED});
        this.activity.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(getMainLooper()).idle();
        assertEquals(this.activity.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());

        // Where no app answers the "set as" chooser, the system's wallpaper picker is started.
        shadowOf(this.activity.getApplication()).checkActivities(true);
        // With checkActivities on, starting an intent that no registered activity answers throws.
        // So the picker is registered with a DEFAULT-category filter, which implicit resolution
        // requires, while nothing is registered for ATTACH_DATA.
        ComponentName picker = new ComponentName("android", "WallpaperPicker");
        shadowOf(this.activity.getPackageManager()).addActivityIfNotPresent(picker);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SET_WALLPAPER);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(this.activity.getPackageManager()).addIntentFilterForActivity(picker, filter);
        shadowOf(this.activity).clearNextStartedActivities();
        this.activity.onContextItemSelected(this.longPress(0, 1));
        assertEquals(Intent.ACTION_SET_WALLPAPER, shadowOf(this.activity).getNextStartedActivity().getAction());
        // The second save goes to wallpaper1.jpg, leaving the wallpaper.jpg from earlier in the
        // test in place.
        assertTrue(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "Bark Wallpaper/wallpaper1.jpg").exists());
    }

    @Test
    public void sharedPhotoIsReadThroughFileAssetProvider() throws IOException {
        // Group 3 is the share item, and the cell at position 1 shows photo2.jpg.
        this.activity.onContextItemSelected(this.longPress(1, 3));
        Intent chooser = shadowOf(this.activity).getNextStartedActivity();
        assertEquals(this.activity.getString(R.string.share_using), chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/jpeg", send.getType());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);

        byte[] photo = readAll(this.activity.getAssets().open(PHOTOS + "photo2.jpg"));
        assertArrayEquals(photo, readAll(this.activity.getContentResolver().openInputStream(uri)));
        assertArrayEquals(photo, readAll(this.activity.getContentResolver()
                .openTypedAssetFileDescriptor(uri, "image/*", null).createInputStream()));
        Cursor cursor = this.activity.getContentResolver().query(uri, null, null, null, null);
        assertTrue(cursor.moveToFirst());
        assertEquals("photo2.jpg", cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
        // For an asset that exists, SIZE is present and equals the byte length. In the
        // missing-asset test the SIZE column is absent.
        assertEquals(photo.length, cursor.getLong(cursor.getColumnIndex(OpenableColumns.SIZE)));
        cursor.close();
    }

    @Test
    public void tappingACellOpensThatPhotoFullSize() throws IOException {
        // Clicking a cell must start Gallery89973_Content with the cell's position in
        // "index_position".
        this.grid.getChildAt(2).performClick();
        Intent intent = shadowOf(this.activity).getNextStartedActivity();
        assertEquals(Gallery89973_Content.class.getName(), intent.getComponent().getClassName());
        assertEquals(2, intent.getIntExtra("index_position", -1));

        // Building the detail screen from that intent shows that position 2 selects photo3.jpg.
        Gallery89973_Content detail = Robolectric.buildActivity(Gallery89973_Content.class, intent).setup().get();
        assertShowsPhoto("photo3.jpg", (ImageView) detail.findViewById(R.id.photo));
        ActionBar actionBar = detail.getActionBar();
        assertEquals(this.activity.getString(R.string.Gallery89973_activity_title), actionBar.getTitle());
        // Up shows here because a class named in the detail screen's parent list loads.
        assertEquals(ActionBar.DISPLAY_HOME_AS_UP, actionBar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
        // Home calls onBackPressed, which finishes the detail activity.
        shadowOf(detail).clickMenuItem(android.R.id.home);
        assertTrue(detail.isFinishing());
    }
}
