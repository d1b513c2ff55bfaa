package com.fentavel.androidcore.api.jsonadapter

/**
 * An interface for defining custom JSON adapters.
 */
interface JsonAdapter<out T> {

    /**
     * Parses a given JSON string to result as type [T]
     * @param json the json string to parse
     * @return instance of type [T]
     */
    fun readJson(json: String): T?

}
