package com.fentavel.givi;

import com.facebook.FacebookSdk;
import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;
import com.squareup.picasso.PicassoProvider;

import android.content.pm.ProviderInfo;

import backend.BackendServer;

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
        BackendServer.start();
        FacebookSdk.sdkInitialize(this);
        if (FirebaseApp.getApps(this).isEmpty()) {
            FirebaseApp.initializeApp(this, new FirebaseOptions.Builder().setApplicationId("1:1:android:1").setProjectId("givi-test").setApiKey("test-key").build());
        }
        new PicassoProvider().attachInfo(this, new ProviderInfo());
        super.onCreate();
    }
}
