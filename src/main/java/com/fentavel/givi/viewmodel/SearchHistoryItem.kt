/*
 * Realm-stored record of one past search, keyed by a numeric primary key.
 */
package com.fentavel.givi.viewmodel

import io.realm.RealmModel
import io.realm.annotations.PrimaryKey
import io.realm.annotations.RealmClass

@RealmClass
open class SearchHistoryItem(
    @PrimaryKey
    var id: Long = 0,
    var search: String = ""
): RealmModel
