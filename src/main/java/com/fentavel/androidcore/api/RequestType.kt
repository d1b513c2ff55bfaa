/*
 * Lists the HTTP methods a RESTRequest can be built for.
 */
package com.fentavel.androidcore.api

enum class RequestType {POST, GET, DELETE}
