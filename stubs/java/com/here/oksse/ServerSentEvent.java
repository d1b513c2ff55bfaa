// Stand-in for com.here.oksse.ServerSentEvent: one server-sent-events stream and the listener it reports to.
package com.here.oksse;

import okhttp3.Request;
import okhttp3.Response;

public interface ServerSentEvent {

    /** The request the stream was opened with. */
    Request request();

    /** Stops the stream; the listener then gets onClosed. */
    void close();

    interface Listener {
        void onOpen(ServerSentEvent sse, Response response);

        void onMessage(ServerSentEvent sse, String id, String event, String message);

        void onComment(ServerSentEvent sse, String comment);

        /** True to take the retry time the server sent. */
        boolean onRetryTime(ServerSentEvent sse, long milliseconds);

        /** True to retry after a failure or the end of the stream. */
        boolean onRetryError(ServerSentEvent sse, Throwable throwable, Response response);

        void onClosed(ServerSentEvent sse);

        /** The request to retry with, or null to stop. */
        Request onPreRetry(ServerSentEvent sse, Request originalRequest);
    }
}
