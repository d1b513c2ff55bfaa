/*
 * Bundles a stream's JSON parser, its listener and its grouping tag.
 */
package com.fentavel.androidcore.api

import com.fentavel.androidcore.api.jsonadapter.JsonAdapter

data class SseRequest<T>(val adapter: JsonAdapter<T>,
                         val listener: SSEConnection.Listener<T>,
                         val tag: Any)
