@file:JvmName("RESTRequestKt")

package com.fentavel.androidcore.api

/**
 * Wrapper to start building a new request inside a function
 * @param buildFunction set of parameters to build the request
 */
fun buildRequest(endpoint: String, buildFunction: RESTRequest.Builder.() -> Unit) =
        RESTRequest.Builder(endpoint).apply(buildFunction)

fun buildRequest(endpoint: String) = RESTRequest.Builder(endpoint)

/**
 * Prefixes a given endpoint with the API's version
 */

fun RESTRequest.Builder.buildV1(): RESTRequest {
    // This changes the builder's own endpoint, so a second call nests prefixes, e.g. "users"
    // becomes "api/v1/api/v1/users".
    endpoint = "api/v1/$endpoint"
    return build()
}
fun RESTRequest.Builder.buildV2(): RESTRequest {
    endpoint = "api/v2/$endpoint"
    return build()
}
fun RESTRequest.Builder.buildV3(): RESTRequest {
    endpoint = "api/v3/$endpoint"
    return build()
}
