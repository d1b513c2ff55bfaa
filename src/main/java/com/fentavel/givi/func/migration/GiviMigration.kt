package com.fentavel.givi.func.migration

import io.realm.DynamicRealm
import io.realm.RealmMigration
import java.util.Date

class GiviMigration : RealmMigration {
    /**
     * Migrates from schema version 5.
     *
     * Adds a new fromSse field to the GiviNotification object with the default value being false.
     * Added a new sent field, which by default would have the same timestamp as
     * previous timestamp field.
     */
    @SuppressWarnings("NestedBlockDepth")
    override fun migrate(realm: DynamicRealm, oldVersion: Long, newVersion: Long) {
        // Only version 5 is migrated; any other old version passes through unchanged.
        if (oldVersion == 5L) {
            // If GiviNotification is absent from the schema, nothing is changed.
            realm.schema.get("GiviNotification")?.apply {
                addField("sent", Date::class.java).transform {
                    it.set("sent", it["timestamp"])
                }
                addField("fromSse", Boolean::class.java).transform {
                    it.set("fromSse", false)
                }
            }
        }
    }

}
