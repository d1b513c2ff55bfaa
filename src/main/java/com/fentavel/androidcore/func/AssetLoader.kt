/*
 * Reads an asset as UTF-8 text and parses it with org.json. Every failure, from opening the file
 * to parsing it, comes back as null, so callers can't tell a missing file from bad JSON.
 */
package com.fentavel.androidcore.func

import android.content.Context
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.io.IOException

/**
 * Reads JSON files from the app's assets. A file that is missing or doesn't parse gives null.
 */
object AssetLoader {

    private fun loadString(context: Context, path: String): String? = try {
        // use closes the reader and the asset stream even when readText throws.
        context.assets.open(path).bufferedReader(Charsets.UTF_8).use { it.readText() }
    } catch (e: IOException) {
        null
    }

    fun loadJson(context: Context, path: String): JSONObject? = loadString(context, path)?.let {
        try {
            JSONObject(it)
        } catch (e: JSONException) {
            null
        }
    }

    fun loadJsonArray(context: Context, path: String): JSONArray? = loadString(context, path)?.let {
        try {
            JSONArray(it)
        } catch (e: JSONException) {
            null
        }
    }
}
