package com.evretec.bark;

import android.content.Context;
import android.content.Intent;

/**
 * Which way a wallpaper is set: the "set as" chooser when an app takes images, or else the system's
 * wallpaper picker.
 */
public class WallpaperCompat {

    public static boolean prefersChooser() {
        // True when some activity accepts image data to attach, which is the "set as" target.
        Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
        intent.setType("image/*");
        return isAnswered(intent);
    }

    public static boolean isAlternativeAvailable() {
        return isAnswered(new Intent(Intent.ACTION_SET_WALLPAPER));
    }

    public static void openAlternative(Context context) {
        // Throws when nothing answers. Check isAlternativeAvailable first.
        context.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }

    private static boolean isAnswered(Intent intent) {
        // Needs AndromoApplication's onCreate to have run.
        return intent.resolveActivity(AndromoApplication.getInstance().getPackageManager()) != null;
    }
}
