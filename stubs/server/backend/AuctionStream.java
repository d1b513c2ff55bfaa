/*
 * Stand-in for the app's backend (part of the backend stand-in, see BackendServer): the
 * text/event-stream answers. A stream sends its first message at once, then again whenever its
 * auction changes (changed(), called by the endpoints that change an auction), and every 20 s
 * (the live auction's client reconnects when it hears nothing for 30 s). Each message is one
 * "data:" line holding a JSON object computed from the state. The connection stays open until the
 * client closes it or the server stops.
 */
package backend;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

final class AuctionStream {
    /** Computes the next message from the state (called while holding the state's lock). */
    interface Message {
        Object render(State st);
    }

    private static final class Subscriber {
        final long auctionId;
        final Message message;
        final HttpExchange exchange;
        final State state;

        Subscriber(long auctionId, Message message, HttpExchange exchange, State state) {
            this.auctionId = auctionId;
            this.message = message;
            this.exchange = exchange;
            this.state = state;
        }
    }

    private static final List<Subscriber> subscribers = new CopyOnWriteArrayList<>();
    private static final ScheduledExecutorService pusher = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "backend-stand-in-sse");
        t.setDaemon(true);
        return t;
    });

    static {
        pusher.scheduleWithFixedDelay(() -> push(-1), 20, 20, TimeUnit.SECONDS);
    }

    private AuctionStream() {
    }

    /** Answers the request with an open event stream for this auction; the handler returns the result. */
    static Object open(BackendServer.Request r, long auctionId, Message message) throws IOException {
        HttpExchange ex = r.exchange;
        ex.getResponseHeaders().set("Content-Type", "text/event-stream; charset=utf-8");
        ex.getResponseHeaders().set("Cache-Control", "no-cache");
        ex.sendResponseHeaders(200, 0);
        State st = BackendServer.state();
        Subscriber s = new Subscriber(auctionId, message, ex, st);
        if (write(s, Json.write(message.render(st)))) subscribers.add(s);
        return BackendServer.HANDLED;
    }

    /** Sends every open stream of this auction its new message (soon, on the stream thread). */
    static void changed(long auctionId) {
        pusher.execute(() -> push(auctionId));
    }

    /** Number of open streams of this auction (for tests). */
    static int openStreams(long auctionId) {
        int n = 0;
        for (Subscriber s : subscribers) if (s.auctionId == auctionId) n++;
        return n;
    }

    private static void push(long auctionId) {
        State st = BackendServer.state();
        for (Subscriber s : subscribers) {
            if (s.state != st) {
                close(s);
                continue;
            }
            if (auctionId >= 0 && s.auctionId != auctionId) continue;
            String text;
            synchronized (st) {
                text = Json.write(s.message.render(st));
            }
            write(s, text);
        }
    }

    private static boolean write(Subscriber s, String json) {
        try {
            OutputStream out = s.exchange.getResponseBody();
            out.write(("data: " + json + "\n\n").getBytes(StandardCharsets.UTF_8));
            out.flush();
            return true;
        } catch (IOException e) {
            close(s);
            return false;
        }
    }

    private static void close(Subscriber s) {
        subscribers.remove(s);
        s.exchange.close();
    }
}
