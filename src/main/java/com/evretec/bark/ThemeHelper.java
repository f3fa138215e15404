package com.evretec.bark;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

public class ThemeHelper {

    /**
     * The theme an activity is declared with, else the application's.
     */
    public static int getThemeResId(Context context) {
        if (context instanceof Activity) {
            try {
                // getThemeResource gives the activity's own theme, or the application's theme when
                // the activity declares none.
                return context.getPackageManager()
                        .getActivityInfo(((Activity) context).getComponentName(), 0).getThemeResource();
            } catch (PackageManager.NameNotFoundException e) {
                // fall back to the application's theme
            }
        }
        // Used for a context that is not an activity and for an activity the package manager does
        // not know. It is 0 when no theme is set.
        return context.getApplicationInfo().theme;
    }
}
