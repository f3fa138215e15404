/*
 * Serves files bundled in the app's assets through a read-only content provider. The URI path,
 * minus its leading slash, is taken as the asset path. openAssetFile and openTypedAssetFile both
 * open that path with the AssetManager that onCreate stores, and turn any failure into a
 * FileNotFoundException with a localized message. query answers the metadata request that clients
 * make before opening, with one row of display name, optional size, MIME type and data column.
 * Every type reported is image/jpeg, and insert, update, delete and openFile change nothing and
 * return no content.
 */
package com.evretec.bark;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import java.io.FileNotFoundException;
import java.io.IOException;

public class FileAssetProvider extends ContentProvider {

    /**
     * Fills the URI into a string resource, read through the application singleton rather than the
     * provider's own context.
     */
    private static String buildOpenErrorMessage(Uri uri) {
        return AndromoApplication.getInstance().getString(R.string.unable_to_open_file, uri);
    }

    /**
     * Set once in onCreate; every open and query call relies on onCreate having run first.
     */
    private AssetManager assetManager;

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // The provider is read-only, so deletes report zero rows affected, as update does below.
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        // The type is fixed whatever the asset holds, and query reports the same value.
        return "image/jpeg";
    }

    @Override
    public Uri insert(Uri uri, ContentValues contentValues) {
        return null;
    }

    @Override
    public boolean onCreate() {
        Context context = getContext();
        assetManager = context.getAssets();
        return true;
    }

    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode)
            throws FileNotFoundException {
        // Example: path "/Gallery89973/gallery_0/dog.jpg" becomes the asset-relative
        // "Gallery89973/gallery_0/dog.jpg". The mode is not checked. openFd throws IOException for
        // an asset stored compressed in the package, which also ends as FileNotFoundException.
        String path = uri.getPath().substring(1);
        if (path != null) {
            try {
                return assetManager.openFd(path);
            } catch (IOException e) {
                // reported as FileNotFoundException below
            }

        }

        throw new FileNotFoundException(buildOpenErrorMessage(uri));
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) {
        // No plain descriptor is offered; this provider serves content only through the two asset
        // methods.
        return null;
    }

    @Override
    public AssetFileDescriptor openTypedAssetFile(Uri uri,
                                                  String mimeTypeFilter, Bundle opts)
            throws FileNotFoundException {
        // The filter and options are ignored; the lookup is the same as in openAssetFile.
        String path = uri.getPath().substring(1);

        if (path != null) {
            try {
                return assetManager.openFd(path);
            } catch (IOException e) {
                // reported as FileNotFoundException below
            }

        }

        throw new FileNotFoundException(buildOpenErrorMessage(uri));
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String path = uri.getPath().substring(1);
        // Zero stands for "size unknown". It stays zero when the asset cannot be opened, and an
        // empty asset also gives zero, so in both cases the SIZE column is dropped.
        long length = 0;
        if (path != null) {
            try {
                // The asset is opened only to learn its length, and the descriptor is closed again
                // straight away.
                AssetFileDescriptor afd = assetManager.openFd(path);

                if (afd != null) {
                    length = afd.getLength();
                    try {
                        afd.close();
                    } catch (IOException x) {
                        // the length is already known
                    }
                }

            } catch (IOException e) {
                // unknown length, the size column is left out
            }

        }

        // A 52000-byte asset gives four columns with SIZE second, and a failed open gives three.
        // The projection, selection and sort order are ignored.
        String[] columns = length == 0 ? new String[]{
                OpenableColumns.DISPLAY_NAME,
                MediaStore.MediaColumns.MIME_TYPE,
                MediaStore.MediaColumns.DATA
        } : new String[]{
                OpenableColumns.DISPLAY_NAME,
                OpenableColumns.SIZE,
                MediaStore.MediaColumns.MIME_TYPE,
                MediaStore.MediaColumns.DATA
        };

        MatrixCursor cursor = new MatrixCursor(columns);
        // The values must stay in the same order as columns. DATA holds only the file name, not a
        // filesystem path.
        Object[] row = length == 0
                ?
                new Object[]{
                        uri.getLastPathSegment(),
                        "image/jpeg",
                        uri.getLastPathSegment()
                }
                :
                new Object[]{
                        uri.getLastPathSegment(),
                        length,
                        "image/jpeg",
                        uri.getLastPathSegment()
                };
        // The cursor always holds exactly one row, even for a name that matches no asset.
        cursor.addRow(row);
        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues contentValues, String selection, String[] selectionArgs) {
        return 0;
    }
}
