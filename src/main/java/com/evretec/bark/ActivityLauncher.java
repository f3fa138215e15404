/*
 * Starts the given intent from the given activity and does nothing else.
 */
package com.evretec.bark;

import android.app.Activity;
import android.content.Intent;

public class ActivityLauncher {

    public static void start(Activity activity, Intent intent) {
        activity.startActivity(intent);
    }
}
