/*
 * Collects request parameters into one flat String-to-String map, and build() returns that same
 * map instance. Nested JSON objects passed to addListParameter are flattened into bracketed keys,
 * so "user" with {"a":{"b":1}} yields "user[a][b]" mapped to "1". A repeated key overwrites the
 * earlier value.
 */
package com.fentavel.androidcore.api

import org.json.JSONObject

class ParameterBuilder {
    private val params =  hashMapOf<String, String>()

    fun addParameter(key: String, value: Any?) {
        // A null value adds nothing, so any earlier value under the same key is kept.
        if(value == null) return
        params[key] = value.toString()
    }

    fun addJsonParameters(json: JSONObject) {
        for(key in json.keys()) {
            // Unlike addListParameter, nested objects are not flattened here; they are stored as
            // their JSON text.
            params[key] = json[key].toString()
        }
    }

    fun addListParameter(primaryKey: String, json: JSONObject) {
        json.keys().forEach {
            val current = json.get(it)
            val newKey = "$primaryKey[$it]"
            if(current is JSONObject) {
                recursiveParameters(newKey, current).forEach {
                    params[it.key] = it.value
                }
                // Skips the plain assignment below. JSON arrays are not JSONObject, so
                // "tags":[1,2] is stored as "user[tags]" mapped to "[1,2]".
                return@forEach
            }
            params["$primaryKey[$it]"] = json[it].toString()
        }
    }

    private fun recursiveParameters(base: String, json: JSONObject) : HashMap<String, String> {
        val params = HashMap<String, String>()
        json.keys().forEach {
            val current = json.get(it)
            val newKey = "$base[$it]"
            if(current is JSONObject) {
                recursiveParameters(newKey, current).forEach {
                    params[it.key] = it.value
                }
                return@forEach
            }
            params[newKey] = current.toString()
        }
        return params
    }

    /**
     * This is the live map, so calls made on the builder after build() also change the returned
     * map.
     */
    fun build() = params
}
