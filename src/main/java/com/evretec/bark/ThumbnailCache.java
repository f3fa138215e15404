package com.evretec.bark;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's decoded thumbnails, keyed by asset path. A miss starts the caller's load task.
 */
public class ThumbnailCache {
    private static ThumbnailCache instance;
    /**
     * Nothing is ever removed, so every loaded thumbnail stays for the life of the process.
     */
    private final Map<String, BitmapDrawable> thumbnails = new HashMap<String, BitmapDrawable>();

    /**
     * Synchronized, so two threads asking at once still get one cache.
     */
    public static synchronized ThumbnailCache getInstance(Context context) {
        if (instance == null) {
            instance = new ThumbnailCache();
        }
        return instance;
    }

    /**
     * Returns the cached thumbnail, or starts the task and returns null.
     */
    public BitmapDrawable get(String assetPath, ThumbnailLoadTask task) {
        BitmapDrawable value = this.thumbnails.get(assetPath);
        if (value == null) {
            // An AsyncTask runs only once, so the caller passes a new task on every call.
            task.execute();
        }
        return value;
    }

    void put(String assetPath, BitmapDrawable value) {
        this.thumbnails.put(assetPath, value);
    }
}
