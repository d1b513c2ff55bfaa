/*
 * Keeps one SSEConnection per tag, and reuses and restarts the existing connection when the same
 * tag is opened again.
 */
package com.fentavel.androidcore.api

class SSEConnectionGroup {

    fun <T> openConnection(url: String, request: SseRequest<T>) {
        val connection = when (val sse = group[request.tag]) {
            null -> SSEConnection()
            else -> sse.also { it.safeDisconnect(request.tag) }
        }

        connection.connect(url, request)
        group[request.tag] = connection
    }

    fun closeConnection(tag: Any) {
        group[tag]?.also {
            it.disconnect()
            group.remove(tag)
        }
    }

    fun closeAllConnections() {
        // Removes entries through the iterator so the map can shrink while it is being traversed.
        with(group.iterator()) {
            while (hasNext()) {
                next().value.disconnect()
                remove()
            }
        }
    }

    private val group = hashMapOf<Any, SSEConnection>()
}
