/*
 * Provides the app's database encryption key from a private SharedPreferences file, creating and
 * saving the key on first use.
 */
package com.fentavel.givi.func;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.security.SecureRandom;

/**
 * Keeps the Realm encryption key. It has its own preferences file, so clearing GiviPrefs on
 * logout leaves the key, and with it the stored Realm, readable.
 */
public class Store {

    private static final String PREFS = "Store";
    private static final String REALM_KEY = "realmEncryptionKey";

    /**
     * Realm takes a 64-byte key. It is made once from SecureRandom and kept Base64-encoded; later
     * calls return the same key.
     */
    public static byte[] generateOrGetRealmEncryptionKey(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String stored = prefs.getString(REALM_KEY, null);
        if (stored != null) {
            byte[] key = Base64.decode(stored, Base64.DEFAULT);
            // A stored value that decodes to any other length is not used, and a freshly generated
            // key replaces it.
            if (key.length == 64) return key;
        }
        byte[] key = new byte[64];
        new SecureRandom().nextBytes(key);
        // apply writes in the background. The returned key is usable at once, and later calls read
        // the saved value back.
        prefs.edit().putString(REALM_KEY, Base64.encodeToString(key, Base64.DEFAULT)).apply();
        return key;
    }
}
