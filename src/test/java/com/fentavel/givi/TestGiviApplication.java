package com.fentavel.givi;

import com.facebook.FacebookSdk;

import backend.BackendServer;

/**
 * The application Robolectric starts in place of GiviApplication (its "Test" name): it does first
 * what a device does before the Application starts, and what Robolectric leaves out here. The
 * Facebook SDK is started by facebook-core's init provider on a device; the backend stand-in
 * answers the app's two hosts.
 */
public class TestGiviApplication extends GiviApplication {

    @Override
    public void onCreate() {
        BackendServer.start();
        FacebookSdk.sdkInitialize(this);
        super.onCreate();
    }
}
