/*
 * Builds an immutable HTTP request description from a mutable Builder. The endpoint, parameters,
 * method and timeout are taken from the builder at construction, and both URLs are computed once
 * at that point. GET and DELETE put their parameters in the query string. POST URLs carry no
 * query, so the params map is left for the caller to send. A second, masked URL feeds toString, so
 * logged output hides the values of payment-named keys.
 */
package com.fentavel.androidcore.api

import android.net.Uri
import com.fentavel.androidcore.BuildConfig
import com.fentavel.androidcore.func.extensions.tryOptional

class RESTRequest private constructor(builder: Builder) {
    /**
     * This must stay declared above requestUrl and protectedUrl, because both are built during
     * construction and a property declared later would still be null when they read it.
     */
    private val baseUrl: String = "https://sse.api.example/"

    /**
     * Built on first access from two parallel build-time arrays, pairing entries by index; if the
     * arrays differ in length, no pairs are added and the map stays empty.
     */
    private val alwaysIncludedParams: HashMap<String, String> by lazy {
        //Get the saved keys
        val keys = BuildConfig.REQUEST_PARAM_KEYS
        val values = BuildConfig.REQUEST_PARAM_VALUES

        //Process the key/value pairs into a hashmap
        hashMapOf<String, String>().apply {
            if(keys.size == values.size) {
                keys.forEachIndexed { index, key ->
                    put(key, values[index])
                }
            }
        }
    }

    val endPoint = builder.endpoint
    /**
     * This is the same map object as the builder's, so later addParam calls on that builder change
     * getQuery results but not the already computed requestUrl.
     */
    val params = builder.params
    val requestType = builder.requestType
    val timeout = builder.timeout
    /**
     * For GET and DELETE a null query still leaves a trailing '?', so the endpoint "items" gives
     * the base followed by "items?".
     */
    val requestUrl : String = when (requestType) {
        RequestType.DELETE, RequestType.GET -> "$baseUrl$endPoint?${getQuery() ?: ""}"
        RequestType.POST -> "$baseUrl$endPoint"
    }
    val protectedUrl : String = when (requestType) {
        RequestType.DELETE, RequestType.GET -> "$baseUrl$endPoint?${getProtectedQuery() ?: ""}"
        RequestType.POST -> "$baseUrl$endPoint"
    }

    /**
     * Parameters are appended in a fixed order: caller params, then api_token if set, then
     * build-time params, then platform. Uri.Builder appends rather than replaces, so a repeated
     * key appears twice.
     */
    fun getQuery() = tryOptional {
        val builder = Uri.Builder()

        for (param in params) {
            builder.appendQueryParameter(param.key, param.value)
        }

        // Include the API token only when one is set
        APIHandler.getToken()?.let { builder.appendQueryParameter("api_token", it) }

        for(param in alwaysIncludedParams) {
            builder.appendQueryParameter(param.key, param.value)
        }

        builder.appendQueryParameter("platform", ANDROID_PLATFORM_TYPE)

        builder.build().encodedQuery
    }

    /**
     * Mirrors getQuery but replaces the value of any key containing "payment" in any case, so
     * cardPaymentId=123 becomes cardPaymentId=PROTECTED; the token and build-time values are not
     * masked.
     */
    private fun getProtectedQuery() = tryOptional {
        val builder = Uri.Builder()

        for (param in params) {
            when {
                param.key.contains("payment", ignoreCase = true) -> builder.appendQueryParameter(param.key, "PROTECTED")
                else -> builder.appendQueryParameter(param.key, param.value)
            }
        }

        // Include the API token only when one is set
        APIHandler.getToken()?.let { builder.appendQueryParameter("api_token", it) }

        for(param in alwaysIncludedParams) {
            builder.appendQueryParameter(param.key, param.value)
        }

        builder.appendQueryParameter("platform", ANDROID_PLATFORM_TYPE)

        builder.build().encodedQuery
    }

    override fun toString() : String = when (requestType) {
        RequestType.GET -> "GET Request: $protectedUrl"
        RequestType.DELETE -> "DELETE Request: $protectedUrl"
        // POST URLs carry no query, so the masked parameters are appended separately.
        RequestType.POST -> "POST Request: $protectedUrl | Params: ${getProtectedQuery()}"
    }

    class Builder(var endpoint: String) {
        internal var params: MutableMap<String, String> = mutableMapOf()
        internal var requestType = RequestType.GET
        internal var timeout = 30_000

        /**
         * Null values are skipped entirely; others are stored via toString, so 5 becomes "5", and
         * an existing key is overwritten.
         */
        fun addParam(key: String, value: Any?): Builder {
            if (value == null) return this

            params[key] = value.toString()
            return this
        }

        fun addParams(builder: ParameterBuilder.() -> Unit) {
            addParams(ParameterBuilder().apply(builder).build())
        }

        /**
         * Merges into the current map, replacing the values of keys already present.
         */
        fun addParams(params: HashMap<String, String>): Builder {
            for ((k, v) in params) {
                this.params[k] = v
            }
            return this
        }

        /**
         * Replaces all earlier parameters with a copy, so later changes to the passed map have no
         * effect.
         */
        fun setParams(params: HashMap<String, String>): Builder {
            this.params = params.toMutableMap()
            return this
        }

        fun setRequestType(type: RequestType): Builder {
            requestType = type

            return this
        }

        fun setTimeout(timeout: Int): Builder {
            this.timeout = timeout

            return this
        }

        fun build(): RESTRequest {
            return RESTRequest(this)
        }
    }

    companion object {
        const val ANDROID_PLATFORM_TYPE = "Android"
    }
}
