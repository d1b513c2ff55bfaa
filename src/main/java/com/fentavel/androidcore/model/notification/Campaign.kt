/*
 * Holds one notification campaign, with its title, text, two timestamps and six delivery counters,
 * built from a server JSON object. The companion factory reads each property through the getSafe
 * extensions, looking up keys by the JSON names held in the private Keys enum.
 */
package com.fentavel.androidcore.model.notification

import com.fentavel.androidcore.func.extensions.JsonKey
import com.fentavel.androidcore.func.extensions.getSafeDate
import com.fentavel.androidcore.func.extensions.getSafeInt
import com.fentavel.androidcore.func.extensions.getSafeLong
import com.fentavel.androidcore.func.extensions.getSafeString

import java.util.Date

import org.json.JSONObject

data class Campaign(
    val id: Long,
    val title: String,
    val message: String,
    val created: Date,
    val sent: Date,
    val processed: Int,
    val dropped: Int,
    val delivered: Int,
    val bounced: Int,
    val unsubscribed: Int,
    val clicked: Int,
) {
    companion object {
        /**
         * Each property is read from its own key in a single pass. The getSafe helpers decide what
         * a missing or mistyped key yields, and this factory adds no checks of its own.
         */
        fun from(json: JSONObject): Campaign = Campaign(
            id = json.getSafeLong(Keys.ID),
            title = json.getSafeString(Keys.TITLE),
            message = json.getSafeString(Keys.MESSAGE),
            created = json.getSafeDate(Keys.CREATED),
            sent = json.getSafeDate(Keys.SENT),
            processed = json.getSafeInt(Keys.PROCESSED),
            dropped = json.getSafeInt(Keys.DROPPED),
            delivered = json.getSafeInt(Keys.DELIVERED),
            bounced = json.getSafeInt(Keys.BOUNCED),
            unsubscribed = json.getSafeInt(Keys.UNSUBSCRIBED),
            clicked = json.getSafeInt(Keys.CLICKED),
        )
    }

    private enum class Keys(override val value: String) : JsonKey {
        ID("id"),
        /**
         * The JSON names differ from the property names here: title comes from "subject" and
         * message from "content". Renaming a property must leave these strings unchanged.
         */
        TITLE("subject"),
        MESSAGE("content"),
        CREATED("created"),
        SENT("sent"),
        PROCESSED("processed"),
        DROPPED("dropped"),
        DELIVERED("delivered"),
        BOUNCED("bounced"),
        UNSUBSCRIBED("unsubscribed"),
        CLICKED("clicked"),
    }
}
