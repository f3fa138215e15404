/*
 * Loads one grid thumbnail away from the main thread. doInBackground reads the asset twice: first
 * for its bounds only, then decoded with a power-of-two sample size. onPostExecute runs on the
 * main thread and caches any non-null result. It sets the result on the view only while the view's
 * tag still equals the asset path.
 */
package com.evretec.bark;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes an asset in the background, scaled down towards the cell's size, keeps it in the
 * ThumbnailCache and sets it on the view while the view's tag still names that asset.
 */
public class ThumbnailLoadTask extends AsyncTask<Void, Void, BitmapDrawable> {
    private final ImageView view;
    private final String assetPath;
    private final Resources resources;
    private final int targetSize;

    public ThumbnailLoadTask(ImageView view, String assetPath) {
        this.view = view;
        this.assetPath = assetPath;
        this.resources = view.getResources();
        // The target size is read once, when the task is built, from the pixel width in the view's
        // layout params.
        this.targetSize = view.getLayoutParams().width;
    }

    @Override
    protected BitmapDrawable doInBackground(Void... params) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // With inJustDecodeBounds set, only outWidth and outHeight are filled in and no bitmap
            // is returned.
            this.decode(options);
            // Halves the size while it stays at least the cell's size.
            options.inSampleSize = 1;
            // Example for a 1000x600 photo and a target of 200: 500 and 300 are both at least 200,
            // so the sample size becomes 2. At the next step 250 passes but 150 fails, so the size
            // stays 2 and the bitmap decodes at 500x300.
            while (options.outWidth / (options.inSampleSize * 2) >= this.targetSize
                    && options.outHeight / (options.inSampleSize * 2) >= this.targetSize) {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            Bitmap bitmap = this.decode(options);
            // decodeStream gives null for data it cannot decode, and onPostExecute then caches
            // nothing.
            return bitmap != null ? new BitmapDrawable(this.resources, bitmap) : null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Each call opens a new asset stream and closes it in finally. This way both passes start from
     * the first byte, and a failed decode still closes the stream.
     */
    private Bitmap decode(BitmapFactory.Options options) throws IOException {
        InputStream stream = this.resources.getAssets().open(this.assetPath);
        try {
            return BitmapFactory.decodeStream(stream, null, options);
        } finally {
            stream.close();
        }
    }

    @Override
    protected void onPostExecute(BitmapDrawable result) {
        if (result != null) {
            ThumbnailCache.getInstance(this.view.getContext()).put(this.assetPath, result);
            // Checking the tag keeps a late result for a view's earlier asset from replacing the
            // image the view now shows.
            if (this.assetPath.equals(this.view.getTag())) {
                this.view.setImageDrawable(result);
            }
        }
    }
}
