// Stand-in for com.here.oksse.OkSse: reads a text/event-stream over OkHttp and hands each event
// (id, event type, data) to a ServerSentEvent.Listener; retries as the listener decides.
package com.here.oksse;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okio.BufferedSource;

public class OkSse {

    /**
     * The client is fixed here. The library's OkSse also has a constructor that takes a caller's
     * OkHttpClient, which this stub lacks.
     */
    private final OkHttpClient client = new OkHttpClient.Builder()
            .readTimeout(0, TimeUnit.SECONDS)
            .retryOnConnectionFailure(true)
            .build();

    public ServerSentEvent newServerSentEvent(Request request, ServerSentEvent.Listener listener) {
        Stream stream = new Stream(request, listener);
        stream.connect(request);
        return stream;
    }

    private final class Stream implements ServerSentEvent {
        private final Request originalRequest;
        private final Listener listener;
        private volatile Call call;
        private String lastEventId;
        private long reconnectTime = TimeUnit.SECONDS.toMillis(3);

        Stream(Request request, Listener listener) {
            this.originalRequest = request;
            this.listener = listener;
        }

        void connect(Request request) {
            Request.Builder builder = request.newBuilder()
                    .header("Accept", "text/event-stream")
                    .header("Cache-Control", "no-cache");
            if (lastEventId != null) builder.header("Last-Event-Id", lastEventId);
            call = client.newCall(builder.build());
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call c, IOException e) {
                    fail(e, null);
                }

                @Override
                public void onResponse(Call c, Response response) {
                    if (!response.isSuccessful()) {
                        fail(new IOException(response.code() + " " + response.message()), response);
                        response.close();
                        return;
                    }
                    listener.onOpen(Stream.this, response);
                    try (BufferedSource source = response.body().source()) {
                        read(source);
                        fail(new IOException("Stream ended"), null);
                    } catch (IOException e) {
                        fail(e, null);
                    }
                }
            });
        }

        /** Reads lines until the stream ends, dispatching an event at each blank line. */
        private void read(BufferedSource source) throws IOException {
            StringBuilder data = new StringBuilder();
            String event = "message";
            String line;
            while ((line = source.readUtf8Line()) != null) {
                if (line.isEmpty()) {
                    if (data.length() > 0) {
                        data.setLength(data.length() - 1);
                        listener.onMessage(this, lastEventId, event, data.toString());
                    }
                    data.setLength(0);
                    event = "message";
                    continue;
                }
                int colon = line.indexOf(':');
                if (colon == 0) {
                    listener.onComment(this, line.substring(1).trim());
                    continue;
                }
                String field = colon < 0 ? line : line.substring(0, colon);
                String value = colon < 0 ? "" : line.substring(colon + 1);
                if (value.startsWith(" ")) value = value.substring(1);
                switch (field) {
                    case "data": data.append(value).append('\n'); break;
                    case "id": lastEventId = value; break;
                    case "event": event = value; break;
                    case "retry":
                        if (value.matches("\\d+") && listener.onRetryTime(this, Long.parseLong(value))) {
                            reconnectTime = Long.parseLong(value);
                        }
                        break;
                    default: break;
                }
            }
        }

        /** After a failure or the end of the stream: retry if the listener wants it, else report closed. */
        private void fail(Throwable throwable, Response response) {
            Call failed = call;
            if (failed != null && !failed.isCanceled() && listener.onRetryError(this, throwable, response)) {
                Request next = listener.onPreRetry(this, originalRequest);
                if (next != null) {
                    try {
                        Thread.sleep(reconnectTime);
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                    }
                    if (!failed.isCanceled() && !Thread.currentThread().isInterrupted()) {
                        connect(next);
                        return;
                    }
                }
            }
            listener.onClosed(this);
            close();
        }

        @Override
        public Request request() {
            return originalRequest;
        }

        @Override
        public void close() {
            Call c = call;
            if (c != null && !c.isCanceled()) c.cancel();
        }
    }
}
