/*
 * Runs a local HTTP server that speaks server-sent events to check the app's SSE client end to
 * end. Parsed events reach the listener, while unparseable or non-public items are dropped. An
 * ended stream is reported and reconnected to the same URL, and only a disconnect with the
 * matching tag closes it. The latch keeps the second connection open until teardown. @After
 * releases the latch before stopping the server, so the handler thread is not left blocked.
 */
package com.fentavel.givi

import com.fentavel.androidcore.api.APIError
import com.fentavel.androidcore.api.SSEConnection
import com.fentavel.androidcore.api.SseRequest
import com.fentavel.androidcore.model.auction_item.AuctionItem
import com.fentavel.givi.repository.adapter.AuctionItemJsonAdapter
import com.sun.net.httpserver.HttpServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.net.InetSocketAddress
import java.util.Collections
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class LiveStreamTest {

    /**
     * Port 0 picks a free port; the backend.address system property can override the host.
     */
    private val server = HttpServer.create(InetSocketAddress(System.getProperty("backend.address", "127.0.0.1"), 0), 0)
    private val hold = CountDownLatch(1)

    @After
    fun stop() {
        hold.countDown()
        server.stop(0)
    }

    /**
     * Builds one event payload in the shape AuctionItemJsonAdapter reads.
     */
    private fun item(id: Long, visibility: String) =
        """{"response":{"item":{"id":$id,"title":"Item $id","category":{"visibility":"$visibility"}}}}"""

    @Test
    fun eventsReachTheListenerAndAStreamEndRetriesTheSameRequestUntilClosed() {
        val paths = Collections.synchronizedList(mutableListOf<String>())
        // First connection: four events, then the server closes; the retry stays open.
        server.createContext("/auction") { ex ->
            paths += ex.requestURI.toString()
            ex.responseHeaders.set("Content-Type", "text/event-stream")
            ex.sendResponseHeaders(200, 0)
            // The handler runs once per connection, and only the first connection gets events.
            if (paths.size == 1) {
                // retry: 100 sets a short reconnect delay. Item 2 is private and item 3 cannot be
                // parsed, so the listener hears only items 1 and 4. The event name update on item
                // 4 does not stop its delivery.
                val events = "retry: 100\n\n" +
                    "id: 1\ndata: ${item(1, "public")}\n\n" +
                    "id: 2\ndata: ${item(2, "private")}\n\n" +
                    "id: 3\ndata: not json\n\n" +
                    "id: 4\nevent: update\ndata: ${item(4, "public")}\n\n"
                ex.responseBody.write(events.toByteArray())
            } else {
                // Flushing sends the headers so the client reports open, then the handler blocks
                // on the latch.
                ex.responseBody.flush()
                hold.await(10, TimeUnit.SECONDS)
            }
            ex.close()
        }
        server.start()

        val heard = Collections.synchronizedList(mutableListOf<String>())
        val listener = object : SSEConnection.Listener<AuctionItem> {
            override fun onOpen() { heard += "open" }
            override fun onData(data: AuctionItem) { heard += data.title }
            override fun onClosed() { heard += "closed" }
            override fun onError(error: APIError) { heard += error.errorMessage }
        }
        val connection = SSEConnection()
        val url = "http://${server.address.address.hostAddress}:${server.address.port}/auction/7/items?token=t"
        connection.connect(url, SseRequest(AuctionItemJsonAdapter(), listener, "items"))

        // Expected order: open, the two public items, the error for the stream end, then open
        // again on the retry.
        val firstRound = listOf("open", "Item 1", "Item 4", "Error Connecting", "open")
        waitUntil { heard.size >= firstRound.size }
        assertEquals(firstRound, heard.toList())
        assertEquals(listOf("/auction/7/items?token=t", "/auction/7/items?token=t"), paths.toList())

        // A tag that differs from the request's items tag is ignored; the pause gives any wrong
        // effect time to show.
        connection.safeDisconnect("other tag")
        Thread.sleep(300)
        assertEquals(firstRound, heard.toList())
        // The matching tag closes the stream, and closed is reported once.
        connection.safeDisconnect("items")
        waitUntil { heard.size > firstRound.size }
        assertEquals(firstRound + "closed", heard.toList())
    }
}
