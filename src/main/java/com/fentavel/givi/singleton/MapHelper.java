package com.fentavel.givi.singleton;

import android.content.Context;

/**
 * Lazily created shared instance; getGeoCoordinates runs neither callback, so callers must not
 * wait on them.
 */
public class MapHelper {
    private static MapHelper mInstance;

    /** Create a single instance of the class */
    public static synchronized MapHelper getInstance() {
        if (mInstance == null)
            mInstance = new MapHelper();

        return mInstance;
    }

    /** Currently does nothing; neither callback is run. */
    public void getGeoCoordinates(Context context, String addressString, Runnable successCallback, Runnable failureCallback) {

    }
}
