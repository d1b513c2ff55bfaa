package com.fentavel.givi;

import com.facebook.FacebookSdk;
import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;
import com.squareup.picasso.PicassoProvider;

import android.content.pm.ProviderInfo;

import com.fentavel.androidcore.api.APIHandler;
import com.fentavel.givi.singleton.AuctionHelper;
import com.fentavel.givi.singleton.DataRequestQueue;

import java.lang.reflect.Field;
import java.security.Security;
import java.util.Map;

import backend.BackendServer;
import keystore.AndroidKeyStoreProvider;
import io.realm.Realm;

/**
 * The application Robolectric starts in place of GiviApplication (its "Test" name): it does first
 * what a device does before the Application starts, and what Robolectric leaves out here. The
 * Facebook SDK is started by facebook-core's init provider on a device, and Firebase's default app by
 * firebase-common's FirebaseInitProvider (from the google-services values a release build carries),
 * Picasso's context by its PicassoProvider; the backend stand-in
 * answers the app's two hosts.
 */
public class TestGiviApplication extends GiviApplication {

    @Override
    public void onCreate() {
        freshProcess();
        BackendServer.start();
        FacebookSdk.sdkInitialize(this);
        if (FirebaseApp.getApps(this).isEmpty()) {
            FirebaseApp.initializeApp(this, new FirebaseOptions.Builder().setApplicationId("1:1:android:1").setProjectId("givi-test").setApiKey("test-key").build());
        }
        new PicassoProvider().attachInfo(this, new ProviderInfo());
        // The device's key store provider, new and empty as in a new process.
        Security.removeProvider("AndroidKeyStore");
        Security.addProvider(new AndroidKeyStoreProvider());
        super.onCreate();
    }

    /**
     * Each test starts as a new process would: Robolectric renews Android's state, not the app's
     * singletons, the in-memory Realm stand-in or the backend stand-in's state.
     */
    private static void freshProcess() {
        try {
            for (Class<?> singleton : new Class<?>[] {DataRequestQueue.class, AuctionHelper.class}) {
                Field instance = singleton.getDeclaredField("mInstance");
                instance.setAccessible(true);
                instance.set(null, null);
            }
            Field stores = Realm.class.getDeclaredField("stores");
            stores.setAccessible(true);
            ((Map<?, ?>) stores.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        APIHandler.INSTANCE.setToken(null);
        BackendServer.stop();
    }
}
