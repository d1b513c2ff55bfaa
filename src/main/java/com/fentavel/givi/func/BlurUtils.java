/*
 * Stores the application context rather than the passed one, so this static field does not hold on
 * to an activity.
 */
package com.fentavel.givi.func;

import android.content.Context;

/**
 * Holds the application context that blurring works from; GiviApplication sets it at start.
 */
public class BlurUtils {

    private static Context appContext;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }
}
