/*
 * attach() must come first, because every call reads the Context it keeps. getId() and
 * getTokenTask() both go through getToken().
 */
package pushtoken;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentRegistrar;
import com.google.firebase.iid.internal.FirebaseInstanceIdInternal;

import java.util.List;
import java.util.UUID;

/**
 * Stands for the device's push-token service (Google Play services), which this host lacks: offered
 * to Firebase Messaging through its instance-id hook (FirebaseInstanceIdInternal), it answers
 * getToken() with a random token made once per install and kept in the app's own storage.
 */
public final class DevicePushTokens implements ComponentRegistrar, FirebaseInstanceIdInternal {
    private static Context device;

    /** The installed app whose token this is; set as the process starts. */
    public static void attach(Context context) {
        device = context.getApplicationContext();
    }

    private static SharedPreferences store() {
        return device.getSharedPreferences("device-push-token", Context.MODE_PRIVATE);
    }

    @Override
    public List<Component<?>> getComponents() {
        return List.of(Component.of(this, FirebaseInstanceIdInternal.class));
    }

    @Override
    public synchronized String getToken() {
        String token = store().getString("token", null);
        if (token == null) {
            token = UUID.randomUUID() + ":" + UUID.randomUUID();
            store().edit().putString("token", token).apply();
        }
        return token;
    }

    @Override
    public String getId() {
        return getToken().split(":")[0];
    }

    @Override
    public Task<String> getTokenTask() {
        return Tasks.forResult(getToken());
    }

    @Override
    public synchronized void deleteToken(String senderId, String scope) {
        // senderId and scope are ignored here: the one stored token is dropped whatever sender is
        // named.
        store().edit().remove("token").apply();
    }

    /** A token changes only when deleted, and then the next getToken() makes the new one. */
    @Override
    public void addNewTokenListener(NewTokenListener listener) {
    }
}
