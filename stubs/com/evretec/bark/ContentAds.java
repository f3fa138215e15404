/*
 * Stand-in for the app's ad service, which is not rebuilt here: it shows no ad, so the ad area
 * stays empty.
 */
package com.evretec.bark;

import android.app.Activity;
import android.widget.LinearLayout;

public class ContentAds {

    public static void load(Activity activity, LinearLayout layout) {
    }
}
