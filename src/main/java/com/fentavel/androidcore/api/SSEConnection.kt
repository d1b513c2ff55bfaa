/*
 * Tracks one server-sent-event stream at a time, opened through OkSse, and relays its lifecycle to
 * an SseRequest's listener. connect stores the request's tag and the live stream, and each
 * incoming message is parsed by the request's JSON adapter before it reaches onData.
 * safeDisconnect checks a caller's tag against the stored one, so only a matching caller closes
 * the stream.
 */
package com.fentavel.androidcore.api

import com.here.oksse.OkSse
import com.here.oksse.ServerSentEvent
import okhttp3.Request
import okhttp3.Response

class SSEConnection {

    fun <T> connect(url: String, request: SseRequest<T>) {
        val req = Request.Builder()
            .url(url)
            .build()

        currentTag = request.tag
        serverSentEvent = sse.newServerSentEvent(req, object: ServerSentEvent.Listener {
            override fun onOpen(sse: ServerSentEvent?, response: Response?) {
                request.listener.onOpen()
            }

            override fun onPreRetry(sse: ServerSentEvent?, originalRequest: Request?): Request? {
                return originalRequest
            }

            override fun onComment(sse: ServerSentEvent?, comment: String?) {}

            // Null messages, and messages the adapter parses to null, are dropped without
            // notifying the listener.
            override fun onMessage(sse: ServerSentEvent?, id: String?, event: String?, message: String?) {

                message?.let {
                    request.adapter.readJson(it)?.let { req ->
                        request.listener.onData(req)
                    }
                }
            }

            // Every retry error reaches the listener as the same generic APIError; the throwable
            // and response are not passed on.
            override fun onRetryError(sse: ServerSentEvent?, throwable: Throwable?, response: Response?): Boolean {
                request.listener.onError(APIError("Error Connecting"))
                return true
            }

            override fun onRetryTime(sse: ServerSentEvent?, milliseconds: Long): Boolean {
                return true
            }

            override fun onClosed(sse: ServerSentEvent?) {
                request.listener.onClosed()
            }
        })
    }

    /**
     * Tags are compared with equals; a mismatch leaves the stream open.
     */
    fun safeDisconnect(tag: Any) {
        if (currentTag == tag) disconnect()
    }

    fun disconnect() {
        serverSentEvent?.close()
        // Clearing the reference makes a second disconnect call a no-op.
        serverSentEvent = null
    }

    interface Listener<in R> {
        fun onOpen()

        fun onData(data: R)

        fun onClosed()

        fun onError(error: APIError)
    }

    private val sse = OkSse()
    private var serverSentEvent: ServerSentEvent? = null
    private var currentTag: Any? = null
}
