/*
 * Converts the Graph "me" JSON into a Bundle through one shared instance. getInstance is
 * synchronized, so concurrent first calls still create only one object.
 */
package com.fentavel.givi.singleton;

import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the Facebook Graph "me" answer into the Bundle that SocialSignInHelper uses.
 */
public class SocialHelper {
    private static SocialHelper mInstance;

    public static synchronized SocialHelper getInstance() {
        if (mInstance == null)
            mInstance = new SocialHelper();

        return mInstance;
    }

    /**
     * Keys: idFacebook, first_name, last_name, email, location and permissions (the "data" array
     * of the answer's permissions, as JSON text). Fields the answer lacks are left out. Returns
     * null for no answer or one without an id.
     */
    public Bundle getFacebookData(JSONObject me) {
        if (me == null) return null;
        try {
            Bundle bundle = new Bundle();
            // getString throws when "id" is missing, which lands in the catch and makes the whole
            // result null, even if other fields are present.
            bundle.putString("idFacebook", me.getString("id"));
            if (me.has("first_name")) bundle.putString("first_name", me.getString("first_name"));
            if (me.has("last_name")) bundle.putString("last_name", me.getString("last_name"));
            if (me.has("email")) bundle.putString("email", me.getString("email"));
            // A "location" that is not a JSON object also throws and nulls the result; a location
            // object without "name" gives an empty string.
            if (me.has("location")) bundle.putString("location", me.getJSONObject("location").optString("name"));
            // Concatenating with "" turns the array into its JSON text; with no "data" array, the
            // stored text is "null".
            if (me.has("permissions")) bundle.putString("permissions", me.getJSONObject("permissions").optJSONArray("data") + "");
            return bundle;
        } catch (JSONException e) {
            return null;
        }
    }
}
