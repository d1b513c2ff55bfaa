package com.fentavel.givi;

import android.app.Application;
import android.content.Context;

import com.fentavel.androidcore.func.CountryLoader;
import com.fentavel.givi.func.BlurUtils;
import com.fentavel.givi.func.Store;
import com.fentavel.givi.func.migration.GiviMigration;

import io.realm.Realm;
import io.realm.RealmConfiguration;

public class GiviApplication extends Application
{
	private static Context context;

	private boolean realmRetried;

	@Override
	public void onCreate() {
		super.onCreate();
		GiviApplication.context = getApplicationContext();
		initializeRealmConfig();
		BlurUtils.init(this);
		CountryLoader.INSTANCE.initialize(getApplicationContext());
	}

	public static Context getAppContext() {
		return GiviApplication.context;
	}

	private void initializeRealmConfig() {
		try {
			Realm.init(getAppContext());

			final byte[] key = Store.generateOrGetRealmEncryptionKey(getAppContext());
			if(key != null) {
				Realm.setDefaultConfiguration(new RealmConfiguration.Builder()
						.schemaVersion(7)
						.encryptionKey(key)
						.migration(new GiviMigration())
						.allowWritesOnUiThread(true)
						.build());
			}
			// Opening and closing the default instance here makes a bad key, schema or file fail
			// during startup, where the catch can handle it.
			Realm.getDefaultInstance().close();
		} catch (Throwable e) {
			// Retry only once; a failure that outlasts a fresh file is not retried again.
			if(realmRetried) {
				return;
			}
			realmRetried = true;
			// If the Realm file is deleted, it will be recreated by the new config
			getAppContext().deleteFile(Realm.DEFAULT_REALM_NAME);
			// The default Realm file is deleted before retrying, so stored data is lost and the
			// retry opens a fresh file under the same configuration.
			initializeRealmConfig();
		}
	}
}
