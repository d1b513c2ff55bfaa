package com.fentavel.androidcore.api.jsonadapter

/**
 * A common implementation of a [JsonAdapter] that treats any JSON as successfully parsed.
 *
 * Works by always returning true without inspecting the JSON.
 */
class OkJsonAdapter : JsonAdapter<Boolean> {

    /**
     * The body is never parsed, so even malformed JSON yields true.
     */
    override fun readJson(json: String) = true

}
