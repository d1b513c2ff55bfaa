package com.fentavel.androidcore.api

import org.json.JSONObject

/**
 * This function converts a parameter map to a JSON object.
 * @receiver String, String
 * This hashmap of [String, String] to be converted.
 * @return JSONObject
 */
fun HashMap<String, String>.toJson(): JSONObject {
    val json = JSONObject()
    // Used only for its side effect. Every value goes in as a string, so "1" stays "1".
    map {
        json.put(it.key, it.value)
    }
    return json
}

inline fun buildParameters(buildFunction: ParameterBuilder.() -> Unit): HashMap<String, String> {
    val builder = ParameterBuilder()
    builder.buildFunction()
    return builder.build()
}
