/*
 * Static helpers that construct a NotificationChannel and a KeyGenParameterSpec.Builder straight
 * from their arguments, with no further setup; touch and touchAlt have empty bodies and do
 * nothing.
 */
package com.fentavel.givi.func;

import android.app.NotificationChannel;
import android.security.keystore.KeyGenParameterSpec;

public final class ApiModelOutline {
    public static final NotificationChannel createNotificationChannel(String id, CharSequence name, int importance) {
        return new NotificationChannel(id, name, importance);
    }

    public static final void touch() {
    }

    public static final void touchAlt() {
    }

    public static final KeyGenParameterSpec.Builder newKeyGenParameterSpecBuilder(String alias, int purposes) {
        return new KeyGenParameterSpec.Builder(alias, purposes);
    }
}
