/*
 * Prepares each test as a new app process before GiviApplication's own start-up runs. onCreate
 * clears what the last test left and re-posts any Compose dispatch that the last teardown
 * swallowed. It then starts the backend and sets up the Facebook SDK, Firebase with its push-token
 * registrar, Picasso's context and a new key store provider. super.onCreate comes last, so
 * GiviApplication finds all of them in place. onTerminate is the other half: it disposes every
 * Compose window and drains the main looper, so the next onCreate finds the dispatcher with
 * nothing stranded.
 */
package com.fentavel.givi;

import com.facebook.FacebookSdk;
import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;
import com.google.firebase.components.ComponentDiscoveryService;
import com.google.firebase.components.ComponentRegistrar;
import com.squareup.picasso.PicassoProvider;

import android.content.ComponentName;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ServiceInfo;
import android.os.Handler;
import android.os.Looper;
import android.view.Choreographer;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;

import androidx.compose.ui.platform.AbstractComposeView;
import androidx.compose.ui.platform.AndroidUiDispatcher;

import com.fentavel.androidcore.api.APIHandler;
import com.fentavel.givi.singleton.AuctionHelper;
import com.fentavel.givi.singleton.DataRequestQueue;

import java.lang.reflect.Field;
import java.security.Security;
import java.time.Duration;
import java.util.Map;

import kotlin.coroutines.ContinuationInterceptor;

import backend.BackendServer;
import keystore.AndroidKeyStoreProvider;
import pushtoken.DevicePushTokens;
import io.realm.Realm;

import static org.robolectric.Shadows.shadowOf;

/**
 * The application Robolectric starts in place of GiviApplication (its "Test" name): it does first
 * what a device does before the Application starts, and what Robolectric leaves out here. The
 * Facebook SDK is started by facebook-core's init provider on a device, and Firebase's default app by
 * firebase-common's FirebaseInitProvider (from the google-services values a release build carries),
 * Picasso's context by its PicassoProvider, push tokens by Google Play services; the backend stand-in
 * answers the app's two hosts.
 */
public class TestGiviApplication extends GiviApplication {

    @Override
    public void onCreate() {
        // This must run before BackendServer.start, because freshProcess stops the server; calling
        // it later would leave the test with no backend.
        freshProcess();
        resumeComposeDispatcher();
        BackendServer.start();
        FacebookSdk.sdkInitialize(this);
        // The device's push-token service, found by Firebase among its components as on a device.
        DevicePushTokens.attach(this);
        // Creating a default FirebaseApp that already exists throws, so both the registrar listing
        // and the initialization are skipped when an app is present.
        if (FirebaseApp.getApps(this).isEmpty()) {
            // The registrar is listed before initializeApp, since Firebase reads the discovery
            // service's meta-data when the app is created.
            offerComponent(DevicePushTokens.class);
            FirebaseApp.initializeApp(this, new FirebaseOptions.Builder().setApplicationId("1:1:android:1").setProjectId("givi-test").setApiKey("test-key").build());
        }
        // attachInfo runs the provider's onCreate with this context, which is how Picasso gets its
        // context here.
        new PicassoProvider().attachInfo(this, new ProviderInfo());
        // The device's key store provider, new and empty as in a new process.
        Security.removeProvider("AndroidKeyStore");
        // Security.addProvider returns -1 and keeps the old provider when one of the same name is
        // installed. Without the removal above, the last test's key store would carry over.
        Security.addProvider(new AndroidKeyStoreProvider());
        super.onCreate();
    }

    /**
     * A background thread of the last test (a response, a stream) can still hand Compose's main
     * dispatcher work after onTerminate ran the looper; the dispatch that it posted is dropped with
     * the looper's queue, and the dispatcher, which counts it as scheduled, would post none again:
     * every Compose screen of this test would stay frozen. A dispatch still counted is posted anew.
     */
    private static void resumeComposeDispatcher() {
        try {
            // The main dispatcher is the ContinuationInterceptor element of
            // AndroidUiDispatcher.Main's context. Its private flags are read through this
            // instance.
            AndroidUiDispatcher main = (AndroidUiDispatcher) AndroidUiDispatcher.Companion.getMain().get(ContinuationInterceptor.Key);
            Field trampoline = AndroidUiDispatcher.class.getDeclaredField("scheduledTrampolineDispatch");
            Field frame = AndroidUiDispatcher.class.getDeclaredField("scheduledFrameDispatch");
            Field callback = AndroidUiDispatcher.class.getDeclaredField("dispatchCallback");
            for (Field f : new Field[] {trampoline, frame, callback}) f.setAccessible(true);
            // The same dispatchCallback object is used both as the Runnable and as the frame
            // callback, so it is cast to whichever one a set flag needs.
            Object dispatch = callback.get(main);
            if (trampoline.getBoolean(main)) new Handler(Looper.getMainLooper()).post((Runnable) dispatch);
            if (frame.getBoolean(main)) main.getChoreographer().postFrameCallback((Choreographer.FrameCallback) dispatch);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Lists a Firebase component registrar where Firebase looks for them (its discovery service's meta-data). */
    private void offerComponent(Class<? extends ComponentRegistrar> registrar) {
        try {
            ServiceInfo discovery = getPackageManager().getServiceInfo(new ComponentName(this, ComponentDiscoveryService.class), PackageManager.GET_META_DATA);
            // The key is Firebase's prefix followed by the registrar's class name, and the value
            // names ComponentRegistrar; this is the entry form the discovery reads.
            discovery.metaData.putString("com.google.firebase.components:" + registrar.getName(), ComponentRegistrar.class.getName());
            // The changed ServiceInfo is written back to Robolectric's package manager, so later
            // reads of the service return the new entry.
            shadowOf(getPackageManager()).addOrUpdateService(discovery);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The process ends with the test: each window's Compose content is disposed and what it left on
     * the main looper runs, since Robolectric drops the looper's queue, and a frame that Compose's
     * main dispatcher still counts as scheduled would freeze every Compose screen of the next test.
     */
    @Override
    public void onTerminate() {
        for (View window : WindowManagerGlobal.getInstance().getWindowViews()) disposeCompose(window);
        // Idling for ten seconds of looper time lets the disposal's posted callbacks and any
        // delayed messages run before super.onTerminate.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        super.onTerminate();
    }

    private static void disposeCompose(View view) {
        if (view instanceof AbstractComposeView) {
            ((AbstractComposeView) view).disposeComposition();
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) disposeCompose(((ViewGroup) view).getChildAt(i));
        }
    }

    /**
     * Each test starts as a new process would: Robolectric renews Android's state, not the app's
     * singletons, the in-memory Realm stand-in or the backend stand-in's state.
     */
    private static void freshProcess() {
        try {
            for (Class<?> singleton : new Class<?>[] {DataRequestQueue.class, AuctionHelper.class}) {
                // Each listed class's static mInstance is set to null, so nothing the last test
                // stored there is reached through that field.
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
        // The API token is cleared so that no request of this test carries the last test's login.
        APIHandler.INSTANCE.setToken(null);
        BackendServer.stop();
    }
}
