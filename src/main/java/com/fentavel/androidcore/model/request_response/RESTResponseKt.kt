@file:JvmName("RESTResponseKt")

package com.fentavel.androidcore.model.request_response

import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

/**
 * Runs [callFunction] concurrently for every request and splits the results
 * into successes and errors; cancelled calls are left out.
 */
suspend fun <T : Any, R : Any> batchCall(
    callFunction: suspend (T) -> RESTResponse<R>,
    requests: List<T>
): BatchResponse<R> {
    val initialTime = System.currentTimeMillis()
    // If any call throws, the other calls are cancelled and the exception propagates.
    return coroutineScope {
        val networkCalls: List<Deferred<RESTResponse<R>>> = requests.map {
            // Every request starts before any is awaited, so the calls run concurrently.
            async { callFunction(it) }
        }
        val responses = networkCalls.map { it.await() }

        // Cancelled responses are dropped. Both lists keep request order.
        BatchResponse(
            responses.filterIsInstance<RESTResponse.Success<R>>(),
            responses.filterIsInstance<RESTResponse.Error>()
        )
    }
}
