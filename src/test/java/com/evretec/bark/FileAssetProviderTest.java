/*
 * Checks, under Robolectric, how the content provider at the
 * com.evretec.bark.provider.FileAssetProvider authority answers for an asset path that does not
 * exist.
 */
package com.evretec.bark;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileNotFoundException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class FileAssetProviderTest {

    @Test
    public void missingAssetIsReportedAndQueriedWithoutSize() {
        Uri uri = Uri.parse("content://com.evretec.bark.provider.FileAssetProvider/Gallery89973/gallery_0/none.jpg");
        Context context = RuntimeEnvironment.getApplication();
        ContentResolver resolver = context.getContentResolver();
        try {
            // Opening the stream has to throw FileNotFoundException, and its message must be the
            // unable_to_open_file string formatted with the URI.
            resolver.openInputStream(uri);
            fail("opened a missing asset");
        } catch (FileNotFoundException e) {
            assertEquals(context.getString(R.string.unable_to_open_file, uri), e.getMessage());
        }
        // The query still returns one row. That row's DISPLAY_NAME is the path's last segment, and
        // it has no SIZE column at all.
        Cursor cursor = resolver.query(uri, null, null, null, null);
        assertTrue(cursor.moveToFirst());
        assertEquals(-1, cursor.getColumnIndex(OpenableColumns.SIZE));
        assertEquals("none.jpg", cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
        cursor.close();
        // The type comes out as image/jpeg even though no such asset exists.
        assertEquals("image/jpeg", resolver.getType(uri));
    }
}
