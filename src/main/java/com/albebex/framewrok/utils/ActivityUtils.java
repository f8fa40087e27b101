package com.albebex.framewrok.utils;

import android.app.Activity;

/**
 * Activity helpers.
 */
public class ActivityUtils {

    /** True when the activity is gone or going: Glide and dialogs must not use it then. */
    public static boolean isDestroy(Activity activity) {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }
}
