package com.evretec.bark;

import android.content.res.Resources;

public class DeviceInfo {

    /**
     * True when the system runs no wallpaper service. The framework's own flag answers, so
     * WallpaperManager is not touched.
     */
    public static boolean isWallpaperUnsupported() {
        // Reads the system's resources, not the app's, to get the framework's own configuration.
        Resources system = Resources.getSystem();
        int id = system.getIdentifier("config_enableWallpaperService", "bool", "android");
        return !system.getBoolean(id);
    }
}
