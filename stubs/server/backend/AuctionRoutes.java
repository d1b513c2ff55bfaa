/*
 * Stand-in for the app's backend (part of the backend stand-in, see BackendServer): the event
 * search, event details, auction preview, registration, ticket, check-in and live auction
 * endpoints. An event's form id is its auction's id (the seed keeps event id, form and auction id
 * equal). Each answer is computed from the state and the request.
 *   {rest} GET  api/v3/search?search                      events and organizations whose name matches
 *          GET  api/v3/events/details?formId|bidderId      the event with its packages (and their quantity and early-bird
 *                                                         prices), add-ons, custom fields, promo-free prices
 *          GET  api/v3/events/{alias}/id                   the form id of the event with that alias
 *          GET  api/v3/auctions/find?email                 the address's ticket status for its next auction
 *          GET  api/v3/auctions/{a}/ticketed?email|ticketHash   1 has account / 2 pending account / 3 no ticket / 0 unknown
 *          GET  api/v3/auctions/{a}/attendees/{b}/sms      records a ticket text to the holder's phone
 *          POST api/v3/auctions/{a}/attendees/{b}          contact (JSON with notificationTypes): edits the ticket holder
 *          GET  api/v3/auctions/{form}/promos/validate?promoCode, promos/discounts?promoCode=<ids>&packages={id:qty}
 *          POST api/v3/auctions/{form}/register            makes tickets, purchases of add-ons and a transaction
 *          GET  api/v3/auctions/{a}/items, items/{i}, categories/all   event streams of the auction preview
 *          POST api/v1/auctions/claim                      claim_code: the ticket it names
 *   both   POST api/v1/auctions/{a}/items/{i}/follow|unfollow|bid|buy|donate, checkout, notifications/clear
 *   {env}  POST api/v1/auctions/{a}                        the whole auction for a bidder
 *          POST api/v1/auctions/{a}/registration (+/promo/validate), register, ticket/{t}/invite
 *          POST api/v2/auctions/{a}/checkin, checkin/{ticket}   the account's tickets; attach a payment method
 *          GET  views/auction/auctions_sse.php             the live auction stream of one bidder
 *          GET  tickets/{hash}/qr                          a PNG of the ticket's QR code (bidder_<bidder id>, what the
 *                                                         app's attendee scanner reads); tickets carry it as qr_code / my_qr
 * Bids: the first bid must reach the starting price, later ones the current price plus the
 * increment; a bid above that is a maximum the stand-in bids up to for the bidder (proxy bidding);
 * a bid at the buy-now price wins the item. Purchases and donations have status 4 until checkout
 * pays them (status 1). Test hooks: notifications(auctionId), ticketInvites and ticketTexts in the
 * state lists, AuctionStream.openStreams(auctionId).
 */
package backend;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.security.SecureRandom;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.imageio.ImageIO;

final class AuctionRoutes {
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final String EXPIRED = "Your session has expired. Please log in again.";

    private AuctionRoutes() {
    }

    static void register() {
        BackendServer.route("GET", "/api/v3/search", AuctionRoutes::search);
        BackendServer.route("GET", "/api/v3/events/details", AuctionRoutes::eventDetails);
        BackendServer.route("GET", "/api/v3/events/{alias}/id", AuctionRoutes::eventId);
        BackendServer.route("GET", "/api/v3/auctions/find", AuctionRoutes::find);
        BackendServer.route("GET", "/api/v3/auctions/{a}/ticketed", AuctionRoutes::ticketed);
        BackendServer.route("GET", "/api/v3/auctions/{a}/attendees/{b}/sms", AuctionRoutes::ticketSms);
        BackendServer.route("POST", "/api/v3/auctions/{a}/attendees/{b}", AuctionRoutes::updateAttendee);
        BackendServer.route("GET", "/api/v3/auctions/{a}/promos/validate", AuctionRoutes::promoValidate);
        BackendServer.route("GET", "/api/v3/auctions/{a}/promos/discounts", AuctionRoutes::promoDiscounts);
        BackendServer.route("POST", "/api/v3/auctions/{a}/register", AuctionRoutes::register3);
        BackendServer.route("GET", "/api/v3/auctions/{a}/items", r -> previewStream(r, "items"));
        BackendServer.route("GET", "/api/v3/auctions/{a}/items/{i}", r -> previewStream(r, "item"));
        BackendServer.route("GET", "/api/v3/auctions/{a}/categories/all", r -> previewStream(r, "categories"));
        BackendServer.route("POST", "/api/v1/auctions/claim", AuctionRoutes::claim);
        BackendServer.route("POST", "/api/v1/auctions/{a}/items/{i}/{action}", AuctionRoutes::itemAction);
        BackendServer.route("POST", "/api/v1/auctions/{a}/checkout", AuctionRoutes::checkout);
        BackendServer.route("POST", "/api/v1/auctions/{a}/notifications/clear", AuctionRoutes::clearNotifications);
        BackendServer.route("POST", "/api/v1/auctions/{a}/registration", AuctionRoutes::legacyRegistration);
        BackendServer.route("POST", "/api/v1/auctions/{a}/registration/promo/validate", AuctionRoutes::legacyPromo);
        BackendServer.route("POST", "/api/v1/auctions/{a}/register", AuctionRoutes::legacyRegister);
        BackendServer.route("POST", "/api/v1/auctions/{a}/ticket/{t}/invite", AuctionRoutes::invite);
        BackendServer.route("POST", "/api/v1/auctions/{a}", AuctionRoutes::fullAuction);
        BackendServer.route("POST", "/api/v2/auctions/{a}/checkin", AuctionRoutes::checkin);
        BackendServer.route("POST", "/api/v2/auctions/{a}/checkin/{t}", AuctionRoutes::checkinTicket);
        BackendServer.route("GET", "/views/auction/auctions_sse.php", AuctionRoutes::liveStream);
        BackendServer.route("GET", "/tickets/{hash}/qr", AuctionRoutes::ticketQr);
    }

    /** The notifications waiting in this auction (a test reads them). */
    public static List<Object> notifications(long auctionId) {
        State st = BackendServer.state();
        synchronized (st) {
            Map<String, Object> a = auction(st, auctionId);
            return a == null ? List.of() : Json.arr(Json.copy(a.get("notifications")));
        }
    }

    // ---- replies ----

    static Map<String, Object> ok(Object response) {
        return Json.map("status_code", 200, "response", response);
    }

    /** A refusal in the body of a 200 answer (what the legacy screens and item actions read). */
    static Map<String, Object> refused(List<String> errors) {
        return Json.map("status_code", 400, "response", Json.map("errors", errors));
    }

    /** An HTTP error whose body the REST client reads as its message (response.errors). */
    static Object restError(int status, String error) {
        return new BackendServer.Reply(status, Json.map("status_code", status, "response", Json.map("errors", List.of(error))));
    }

    // ---- lookups ----

    static Map<String, Object> auction(State st, long id) {
        for (Object a : st.list("auctions")) if (State.num(Json.obj(a).get("id")) == id) return Json.obj(a);
        return null;
    }

    /** The event whose form is this id. */
    static Map<String, Object> eventByForm(State st, long form) {
        for (Object o : st.list("organizations")) {
            for (Object e : Json.arr(Json.obj(o).get("events"))) {
                if (State.num(Json.obj(e).get("form")) == form) return Json.obj(e);
            }
        }
        return null;
    }

    private static Map<String, Object> auctionOfEvent(State st, Map<String, Object> event) {
        for (Object a : st.list("auctions")) {
            if (State.num(Json.obj(a).get("eventId")) == State.num(event.get("id"))) return Json.obj(a);
        }
        return null;
    }

    /** The account the request's accountId names, when its api_token is that account's. */
    private static Map<String, Object> account(BackendServer.Request r) {
        State st = BackendServer.state();
        long id = State.num(r.param("accountId"));
        return id > 0 && st.accountFor(r.param("api_token")) == id ? st.user(id) : null;
    }

    private static boolean owns(Map<String, Object> user, Map<String, Object> ticket) {
        if (user == null) return false;
        return State.num(ticket.get("accountId")) == State.num(user.get("id"))
                || (!State.str(ticket.get("email")).isEmpty() && State.str(ticket.get("email")).equalsIgnoreCase(State.str(user.get("email"))));
    }

    private static Map<String, Object> ticketWhere(State st, String key, long value) {
        for (Object t : st.list("tickets")) if (State.num(Json.obj(t).get(key)) == value) return Json.obj(t);
        return null;
    }

    /** The account's ticket for this auction with that bidder id, or null. */
    private static Map<String, Object> bidder(State st, Map<String, Object> auction, Map<String, Object> user, long bidderId) {
        Map<String, Object> t = ticketWhere(st, "bidderId", bidderId);
        if (t == null || State.num(t.get("eventId")) != State.num(auction.get("eventId")) || !owns(user, t)) return null;
        return t;
    }

    private static Map<String, Object> find(List<Object> list, String key, long id) {
        for (Object o : list) if (State.num(Json.obj(o).get(key)) == id) return Json.obj(o);
        return null;
    }

    private static Map<String, Object> paymentMethod(Map<String, Object> user, long id) {
        return user == null ? null : find(Json.arr(user.get("paymentMethods")), "id", id);
    }

    private static String now() {
        return ZonedDateTime.now(ZoneOffset.UTC).format(State.ISO);
    }

    private static double round(double v) {
        return Math.round(v * 100) / 100.0;
    }

    private static String money(double v) {
        return String.format("$%,.2f", v);
    }

    private static List<Long> ids(String csv) {
        List<Long> out = new ArrayList<>();
        for (String p : csv.split(",")) if (!p.trim().isEmpty() && State.num(p.trim()) > 0) out.add(State.num(p.trim()));
        return out;
    }

    // ---- auction items ----

    private static Map<String, Object> category(Map<String, Object> auction, Map<String, Object> item) {
        return find(Json.arr(auction.get("categories")), "id", State.num(item.get("category")));
    }

    private static int type(Map<String, Object> auction, Map<String, Object> item) {
        Map<String, Object> c = category(auction, item);
        return c == null ? 0 : (int) State.num(c.get("itemType"));
    }

    /** Within the category's start and end. */
    private static boolean open(Map<String, Object> category) {
        ZonedDateTime start = State.date(category.get("startTimeIso")), end = State.date(category.get("endTimeIso"));
        ZonedDateTime n = ZonedDateTime.now();
        return (start == null || !n.isBefore(start)) && (end == null || n.isBefore(end));
    }

    private static boolean ended(Map<String, Object> category) {
        ZonedDateTime end = State.date(category.get("endTimeIso"));
        return end != null && !ZonedDateTime.now().isBefore(end);
    }

    private static List<Map<String, Object>> bidsOf(Map<String, Object> auction, long itemId, boolean withMax) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Object o : Json.arr(auction.get("bids"))) {
            Map<String, Object> b = Json.obj(o);
            if (State.num(b.get("itemId")) == itemId && State.num(b.get("status")) == 1
                    && (withMax || State.num(b.get("isMaxBid")) == 0)) out.add(b);
        }
        return out;
    }

    private static double maxOf(Map<String, Object> auction, long itemId, long bidderId) {
        double max = 0;
        for (Map<String, Object> b : bidsOf(auction, itemId, true)) {
            if (State.num(b.get("bidderId")) == bidderId) max = Math.max(max, State.dbl(b.get("amount")));
        }
        return max;
    }

    private static boolean soldByBuyNow(Map<String, Object> item) {
        double buyNow = State.dbl(item.get("maxBid"));
        return buyNow > 0 && State.num(item.get("winningBidderId")) > 0 && State.dbl(item.get("currentPrice")) >= buyNow - 0.001;
    }

    private static List<Map<String, Object>> records(Map<String, Object> auction, String list, long itemId, long bidderId) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Object o : Json.arr(auction.get(list))) {
            Map<String, Object> p = Json.obj(o);
            if ((itemId <= 0 || State.num(p.get("productId")) == itemId) && (bidderId <= 0 || State.num(p.get("bidderId")) == bidderId)
                    && State.num(p.get("status")) != 0) out.add(p);
        }
        return out;
    }

    /** Won auction items (ended with the reserve met, or bought now) become purchases of their winner. */
    private static void settle(State st, Map<String, Object> auction) {
        for (Object o : Json.arr(auction.get("items"))) {
            Map<String, Object> item = Json.obj(o);
            if (type(auction, item) != 1 || State.num(item.get("winningBidderId")) <= 0) continue;
            Map<String, Object> c = category(auction, item);
            boolean won = soldByBuyNow(item)
                    || (c != null && ended(c) && State.dbl(item.get("currentPrice")) >= State.dbl(item.get("reserve")));
            if (!won || !records(auction, "purchases", State.num(item.get("id")), 0).isEmpty()) continue;
            Map<String, Object> t = ticketWhere(st, "bidderId", State.num(item.get("winningBidderId")));
            double price = State.dbl(item.get("currentPrice"));
            Json.arr(auction.get("purchases")).add(purchase(st, item, t, 1, "", price));
        }
    }

    private static Map<String, Object> purchase(State st, Map<String, Object> item, Map<String, Object> t, int qty, String option, double unit) {
        return Json.map("id", st.newId(), "productId", item.get("id"), "bidderId", t == null ? 0 : t.get("bidderId"),
                "qty", qty, "data", option, "unitCost", unit, "total", round(unit * qty), "status", 4,
                "createdTimeIso", now(), "transaction", 0);
    }

    private static double sum(List<Map<String, Object>> records, String key) {
        double s = 0;
        for (Map<String, Object> p : records) s += State.dbl(p.get(key));
        return s;
    }

    private static int qtySold(Map<String, Object> auction, long itemId) {
        int n = 0;
        for (Map<String, Object> p : records(auction, "purchases", itemId, 0)) n += (int) State.num(p.get("qty"));
        return n;
    }

    private static int watchers(Map<String, Object> auction, long itemId) {
        int n = 0;
        for (Object f : Json.arr(auction.get("favorites"))) if (State.num(Json.obj(f).get("itemId")) == itemId) n++;
        return n;
    }

    /** An item as the legacy auction (Auction.readAuction / AuctionItem.readAuctionItem) reads it. */
    private static Map<String, Object> product(State st, Map<String, Object> auction, Map<String, Object> item, long bidderId) {
        long id = State.num(item.get("id"));
        int type = type(auction, item);
        Map<String, Object> c = category(auction, item);
        List<Object> history = new ArrayList<>();
        for (Map<String, Object> b : bidsOf(auction, id, true)) {
            boolean max = State.num(b.get("isMaxBid")) == 1;
            if (max && State.num(b.get("bidderId")) != bidderId) continue;
            history.add(Json.map("id", b.get("id"), "bidderId", b.get("bidderId"), "bidder", b.get("bidderNumber"),
                    "amount", b.get("amount"), "timestamp_iso", b.get("date"), "isMaxBid", max ? 1 : 0, "status", 1));
        }
        boolean closed = c != null && ended(c) || soldByBuyNow(item);
        Map<String, Object> m = Json.map("id", id, "number", item.get("number"), "title", item.get("title"),
                "description", State.str(item.get("description")), "submittedBy", State.str(item.get("submittedBy")),
                "cost", State.dbl(item.get("cost")),
                "currentPrice", type == 1 ? State.dbl(item.get("currentPrice")) : State.dbl(item.get("cost")),
                "maxBid", State.dbl(item.get("maxBid")), "bidIncrement", State.dbl(item.get("bidIncrement")),
                "reserve", State.dbl(item.get("reserve")), "displayItemValue", State.str(item.get("displayItemValue")),
                "fundANeedGoal", State.dbl(item.get("fundANeedGoal")), "raised", sum(records(auction, "donations", id, 0), "amount"),
                "category", item.get("category"), "categoryType", type, "status", 1, "private", 0,
                "maxQty", State.num(item.get("maxQty")) < 0 ? 0 : State.num(item.get("maxQty")), "qtySold", qtySold(auction, id),
                "purchaseLimit", State.num(item.get("purchaseLimit")) < 0 ? 0 : State.num(item.get("purchaseLimit")),
                "unlimited", State.num(item.get("unlimited")) == 1 ? 1 : 0, "hasAttributes", 0,
                "winningBidderNumber", State.num(item.get("winningBidderNumber")) < 0 ? 0 : State.num(item.get("winningBidderNumber")),
                "itemWinner", closed ? Math.max(0, State.num(item.get("winningBidderNumber"))) : 0,
                "watchers", watchers(auction, id), "icon", State.str(item.get("icon")),
                "images", Json.copy(Json.arr(item.get("images"))), "tags", Json.copy(Json.arr(item.get("tags"))),
                "bidHistory", history);
        if (type == 1) m.put("soldOutMsg", "Item Sold");
        return m;
    }

    private static Map<String, Object> legacyPurchase(State st, Map<String, Object> auction, Map<String, Object> p) {
        Map<String, Object> item = find(Json.arr(auction.get("items")), "id", State.num(p.get("productId")));
        Map<String, Object> t = ticketWhere(st, "bidderId", State.num(p.get("bidderId")));
        Map<String, Object> m = Json.obj(Json.copy(p));
        m.put("title", item == null ? "" : item.get("title"));
        m.put("productType", item == null ? 0 : type(auction, item));
        m.put("productNumber", item == null ? 0 : item.get("number"));
        m.put("bidderNumber", t == null ? 0 : t.get("bidderNumber"));
        m.put("firstName", t == null ? "" : State.str(t.get("firstName")));
        m.put("lastName", t == null ? "" : State.str(t.get("lastName")));
        if (m.containsKey("amount") && !m.containsKey("total")) m.put("total", m.get("amount"));
        if (m.containsKey("bidderId")) m.put("bidder", m.get("bidderId"));
        return m;
    }

    private static List<Object> legacyRecords(State st, Map<String, Object> auction, String list, long bidderId) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> p : records(auction, list, 0, bidderId)) out.add(legacyPurchase(st, auction, p));
        return out;
    }

    private static Map<String, Object> legacyCategory(Map<String, Object> c) {
        Map<String, Object> m = Json.obj(Json.copy(c));
        m.remove("type");
        return m;
    }

    /** The event as Event.readEvent reads it, without what only the stand-in uses. */
    private static Map<String, Object> legacyEvent(State st, Map<String, Object> event) {
        Map<String, Object> m = AccountRoutes.event(st, event);
        m.remove("promoCodes");
        m.remove("alias");
        return m;
    }

    /** The whole legacy auction: the event, categories and products, and the bidder's own data when bidderId > 0. */
    static Map<String, Object> legacyAuction(State st, Map<String, Object> auction, long bidderId) {
        settle(st, auction);
        Map<String, Object> event = st.event(State.num(auction.get("eventId")));
        Map<String, Object> m = event == null ? new LinkedHashMap<>() : legacyEvent(st, event);
        m.put("id", auction.get("id"));
        m.put("eventId", auction.get("eventId"));
        m.put("status", auction.get("status"));
        m.put("auctionStatus", auction.get("auctionStatus"));
        m.put("lastUpdate", System.currentTimeMillis() / 1000);
        m.put("maxBidType", auction.get("maxBidType"));
        for (String k : List.of("feeCoverage", "feeCoverageFlat", "feeCoveragePercentage", "feeCoverageText")) m.put(k, auction.get(k));
        m.put("tags", Json.copy(auction.get("tags")));
        List<Object> categories = new ArrayList<>();
        for (Object c : Json.arr(auction.get("categories"))) categories.add(legacyCategory(Json.obj(c)));
        m.put("categories", categories);
        List<Object> products = new ArrayList<>();
        for (Object i : Json.arr(auction.get("items"))) products.add(product(st, auction, Json.obj(i), bidderId));
        m.put("products", products);
        if (bidderId > 0) {
            Map<String, Object> t = ticketWhere(st, "bidderId", bidderId);
            m.put("my_qr", t == null ? "" : qrUrl(t));
            List<Object> notes = new ArrayList<>();
            for (Object n : Json.arr(auction.get("notifications"))) {
                if (State.num(Json.obj(n).get("recipient")) == bidderId) notes.add(Json.copy(n));
            }
            m.put("pendingNotifications", notes);
            List<Object> favorites = new ArrayList<>();
            for (Object f : Json.arr(auction.get("favorites"))) {
                if (State.num(Json.obj(f).get("bidderId")) == bidderId) favorites.add(Json.map("product", Json.obj(f).get("itemId")));
            }
            m.put("favorites", favorites);
            List<Map<String, Object>> purchases = records(auction, "purchases", 0, bidderId);
            List<Map<String, Object>> donations = records(auction, "donations", 0, bidderId);
            double billed = sum(purchases, "total") + sum(donations, "amount");
            double paid = 0;
            for (Map<String, Object> p : purchases) if (State.num(p.get("status")) == 1) paid += State.dbl(p.get("total"));
            for (Map<String, Object> d : donations) if (State.num(d.get("status")) == 1) paid += State.dbl(d.get("amount"));
            double gift = t == null ? 0 : State.dbl(t.get("giftAssistPaid"));
            m.put("totalBilled", round(billed));
            m.put("totalPaid", round(paid));
            m.put("totalPending", round(billed - paid));
            m.put("totalSpent", round(billed + gift));
            m.put("myPurchases", legacyRecords(st, auction, "purchases", bidderId));
            m.put("myDonations", legacyRecords(st, auction, "donations", bidderId));
        }
        return m;
    }

    // ---- auction items as the preview (androidcore AuctionItem.from) reads them ----

    private static Map<String, Object> coreCategory(Map<String, Object> c) {
        return Json.map("id", c.get("id"), "name", c.get("name"),
                "dates", Json.map("start", c.get("startTimeIso"), "end", c.get("endTimeIso")),
                "type", State.num(c.get("itemType")), "visibility", State.num(c.get("private")) == 1 ? "private" : "public",
                "checkout", State.num(c.get("checkout")) == 1, "weight", State.num(c.get("weight")));
    }

    private static Map<String, Object> link(State st, long bidderId) {
        Map<String, Object> t = ticketWhere(st, "bidderId", bidderId);
        return Json.map("id", bidderId, "bidderNumber", t == null ? 0 : t.get("bidderNumber"),
                "firstName", t == null ? "" : State.str(t.get("firstName")), "lastName", t == null ? "" : State.str(t.get("lastName")));
    }

    private static Map<String, Object> coreItem(State st, Map<String, Object> auction, Map<String, Object> item) {
        long id = State.num(item.get("id"));
        Map<String, Object> c = category(auction, item);
        int type = type(auction, item);
        Map<String, Object> details;
        if (type == 1) {
            List<Object> bids = new ArrayList<>();
            List<Map<String, Object>> standard = bidsOf(auction, id, false);
            for (Map<String, Object> b : standard) {
                bids.add(Json.map("id", b.get("id"), "amount", b.get("amount"), "timeStamp", b.get("date"), "type", "standard",
                        "attendeeLink", link(st, State.num(b.get("bidderId")))));
            }
            details = Json.map("currentPrice", State.dbl(item.get("currentPrice")), "bidIncrement", State.dbl(item.get("bidIncrement")),
                    "bids", bids, "bidCount", standard.size(), "itemWinner", 0);
            if (State.dbl(item.get("maxBid")) > 0) details.put("buyItNowPrice", State.dbl(item.get("maxBid")));
            if (State.dbl(item.get("reserve")) > 0) details.put("reserve", State.dbl(item.get("reserve")));
            if (State.num(item.get("winningBidderId")) > 0) details.put("winningBidder", link(st, State.num(item.get("winningBidderId"))));
        } else if (type == 2) {
            details = Json.map("price", State.dbl(item.get("cost")), "quantitySold", qtySold(auction, id), "purchases", new ArrayList<>());
            if (State.num(item.get("unlimited")) != 1) details.put("totalQuantityAvailable", State.num(item.get("maxQty")));
            if (State.num(item.get("purchaseLimit")) > 0) details.put("quantityAvailablePerBidder", State.num(item.get("purchaseLimit")));
        } else {
            double raised = sum(records(auction, "donations", id, 0), "amount");
            details = Json.map("price", State.dbl(item.get("cost")), "donations", new ArrayList<>(),
                    "goal", State.dbl(item.get("fundANeedGoal")) > 0
                            ? Json.map("amount", Json.map("goal", State.dbl(item.get("fundANeedGoal")), "donated", raised))
                            : Json.map("none", Json.map("donated", raised)));
        }
        return Json.map("id", id, "title", item.get("title"), "description", State.str(item.get("description")),
                "itemNumber", item.get("number"), "itemStatus", 1, "itemDonor", State.str(item.get("submittedBy")),
                "displayItemValue", State.str(item.get("displayItemValue")), "soldOutMessage", "Sold Out",
                "category", c == null ? Json.map() : coreCategory(c), "images", Json.copy(Json.arr(item.get("images"))),
                "tags", Json.copy(Json.arr(item.get("tags"))), "transactionDetails", details,
                "icon", State.str(item.get("icon")), "watchers", watchers(auction, id));
    }

    private static Object previewStream(BackendServer.Request r, String kind) throws Exception {
        State st = BackendServer.state();
        long a = r.var("a");
        if (auction(st, a) == null) return restError(404, "This auction could not be found.");
        long itemId = kind.equals("item") ? r.var("i") : 0;
        return AuctionStream.open(r, a, s -> {
            Map<String, Object> auction = auction(s, a);
            List<Object> out = new ArrayList<>();
            if (kind.equals("categories")) {
                for (Object c : Json.arr(auction.get("categories"))) out.add(coreCategory(Json.obj(c)));
                return ok(Json.map("categories", out));
            }
            for (Object i : Json.arr(auction.get("items"))) {
                if (itemId > 0 && State.num(Json.obj(i).get("id")) != itemId) continue;
                out.add(coreItem(s, auction, Json.obj(i)));
            }
            if (kind.equals("item")) return ok(out.isEmpty() ? Json.map() : Json.map("item", out.get(0)));
            return ok(Json.map("items", out));
        });
    }

    // ---- live auction ----

    private static Object liveStream(BackendServer.Request r) throws Exception {
        State st = BackendServer.state();
        Map<String, Object> user = account(r);
        Map<String, Object> a = auction(st, State.num(r.param("auctionId")));
        if (user == null) return restError(401, EXPIRED);
        if (a == null) return restError(404, "This auction could not be found.");
        long bidderId = State.num(r.param("bidderId"));
        if (bidder(st, a, user, bidderId) == null) return restError(403, "This ticket is not yours.");
        long id = State.num(a.get("id"));
        return AuctionStream.open(r, id, s -> ok(Json.map("auction", legacyAuction(s, auction(s, id), bidderId))));
    }

    private static Object fullAuction(BackendServer.Request r) {
        State st = BackendServer.state();
        Map<String, Object> user = account(r);
        Map<String, Object> a = auction(st, r.var("a"));
        if (user == null) return refused(List.of(EXPIRED));
        if (a == null) return refused(List.of("This auction could not be found."));
        long bidderId = State.num(r.param("bidderId"));
        if (bidder(st, a, user, bidderId) == null) return refused(List.of("This ticket is not yours."));
        return ok(Json.map("auction", legacyAuction(st, a, bidderId)));
    }

    private static Object itemAction(BackendServer.Request r) {
        State st = BackendServer.state();
        String action = r.vars.get("action");
        Map<String, Object> user = account(r);
        Map<String, Object> a = auction(st, r.var("a"));
        if (user == null) return refused(List.of(EXPIRED));
        if (a == null) return refused(List.of("This auction could not be found."));
        Map<String, Object> t = bidder(st, a, user, State.num(r.param("bidderId")));
        if (t == null) return refused(List.of("This ticket is not yours."));
        Map<String, Object> item = find(Json.arr(a.get("items")), "id", r.var("i"));
        if (item == null) return refused(List.of("This item could not be found."));
        long auctionId = State.num(a.get("id")), itemId = State.num(item.get("id")), bidderId = State.num(t.get("bidderId"));
        Object answer;
        switch (action) {
            case "follow":
            case "unfollow": {
                List<Object> favorites = Json.arr(a.get("favorites"));
                favorites.removeIf(f -> State.num(Json.obj(f).get("itemId")) == itemId && State.num(Json.obj(f).get("bidderId")) == bidderId);
                if (action.equals("follow")) favorites.add(Json.map("itemId", itemId, "bidderId", bidderId));
                answer = ok(Json.map("success", true));
                break;
            }
            case "bid":
                answer = bid(st, a, item, t, State.dbl(r.param("bidAmount")));
                break;
            case "buy":
                answer = buy(st, a, item, t, (int) State.num(r.param("qty")), r.param("option"));
                break;
            case "donate":
                answer = donate(st, a, item, t, State.dbl(r.param("amount")));
                break;
            default:
                return new BackendServer.Reply(404, refused(List.of("Unknown action " + action + ".")));
        }
        AuctionStream.changed(auctionId);
        return answer;
    }

    /** An action's answer: the item now, and the bidder's purchases or donations. */
    private static Map<String, Object> actionAnswer(State st, Map<String, Object> a, Map<String, Object> item, long bidderId, int status, List<String> errors) {
        settle(st, a);
        Map<String, Object> response = Json.map("product", product(st, a, item, bidderId));
        if (errors != null) response.put("errors", errors);
        Map<String, Object> m = Json.map("status_code", status, "response", response);
        int type = type(a, item);
        if (type == 2 || type == 1) m.put("myPurchases", legacyRecords(st, a, "purchases", bidderId));
        if (type == 3) m.put("myDonations", legacyRecords(st, a, "donations", bidderId));
        return m;
    }

    private static Map<String, Object> actionRefused(State st, Map<String, Object> a, Map<String, Object> item, long bidderId, String error) {
        return actionAnswer(st, a, item, bidderId, 400, List.of(error));
    }

    private static Map<String, Object> addBid(State st, Map<String, Object> a, Map<String, Object> item, Map<String, Object> t, double amount, boolean max) {
        Map<String, Object> b = Json.map("id", st.newId(), "itemId", item.get("id"), "bidderId", t.get("bidderId"),
                "bidderNumber", t.get("bidderNumber"), "accountId", t.get("accountId"), "amount", round(amount),
                "isMaxBid", max ? 1 : 0, "status", 1, "date", now());
        Json.arr(a.get("bids")).add(b);
        return b;
    }

    private static Object bid(State st, Map<String, Object> a, Map<String, Object> item, Map<String, Object> t, double amount) {
        long bidderId = State.num(t.get("bidderId")), itemId = State.num(item.get("id"));
        Map<String, Object> c = category(a, item);
        if (type(a, item) != 1) return actionRefused(st, a, item, bidderId, "This item does not take bids.");
        if (c == null || !open(c)) return actionRefused(st, a, item, bidderId, c != null && ended(c) ? "Bidding on this item has ended." : "Bidding on this item has not started yet.");
        if (soldByBuyNow(item)) return actionRefused(st, a, item, bidderId, "This item has been sold.");
        double price = State.dbl(item.get("currentPrice")), inc = State.dbl(item.get("bidIncrement")), buyNow = State.dbl(item.get("maxBid"));
        if (inc <= 0) inc = 1;
        int count = bidsOf(a, itemId, false).size();
        long winner = State.num(item.get("winningBidderId"));
        double min = count == 0 ? Math.max(State.dbl(item.get("cost")), 0) : price + inc;
        if (winner == bidderId) min = Math.max(maxOf(a, itemId, bidderId), price) + inc;
        if (buyNow > 0) min = Math.min(min, buyNow);
        if (amount + 0.001 < min || amount <= 0) return actionRefused(st, a, item, bidderId, "Your bid must be at least " + money(min) + ".");
        if (buyNow > 0 && amount > buyNow) amount = buyNow;

        if (buyNow > 0 && amount >= buyNow - 0.001) {
            // Bought now: the item is this bidder's at the buy-now price.
            addBid(st, a, item, t, buyNow, false);
            if (winner > 0 && winner != bidderId) outbid(st, a, item, winner, t);
            win(item, t, buyNow);
        } else if (winner == bidderId) {
            addBid(st, a, item, t, amount, true);
        } else if (winner > 0 && maxOf(a, itemId, winner) + 0.001 >= amount) {
            // The leader's maximum covers this bid: the leader answers it.
            addBid(st, a, item, t, amount, false);
            double answer = Math.min(maxOf(a, itemId, winner), amount + inc);
            if (buyNow > 0) answer = Math.min(answer, buyNow);
            Map<String, Object> leader = ticketWhere(st, "bidderId", winner);
            addBid(st, a, item, leader, answer, false);
            item.put("currentPrice", round(answer));
        } else {
            double leaderMax = winner > 0 ? maxOf(a, itemId, winner) : 0;
            double newPrice = winner > 0 ? Math.min(amount, leaderMax + inc) : min;
            addBid(st, a, item, t, newPrice, false);
            if (amount > newPrice + 0.001) addBid(st, a, item, t, amount, true);
            if (winner > 0) outbid(st, a, item, winner, t);
            win(item, t, newPrice);
        }
        return actionAnswer(st, a, item, bidderId, 200, null);
    }

    private static void win(Map<String, Object> item, Map<String, Object> t, double price) {
        item.put("currentPrice", round(price));
        item.put("winningBidderId", t.get("bidderId"));
        item.put("winningBidderNumber", t.get("bidderNumber"));
    }

    /** Leaves a notification for the bidder who lost the lead. */
    private static void outbid(State st, Map<String, Object> a, Map<String, Object> item, long loserBidderId, Map<String, Object> by) {
        String payload = Json.write(Json.map("type", "10", "dataType", "20", "dataId", String.valueOf(item.get("id")),
                "action", "item", "bidder", by.get("bidderNumber")));
        Json.arr(a.get("notifications")).add(Json.map("id", st.newId(), "title", "You've been outbid!",
                "description", "You've been outbid on " + item.get("title") + " by bidder #" + by.get("bidderNumber") + ".",
                "creationIso", now(), "systemId", a.get("id"), "recipient", loserBidderId, "recipientType", 1, "priority", 1,
                "payload", payload, "data", payload));
    }

    private static Object buy(State st, Map<String, Object> a, Map<String, Object> item, Map<String, Object> t, int qty, String option) {
        long bidderId = State.num(t.get("bidderId")), itemId = State.num(item.get("id"));
        Map<String, Object> c = category(a, item);
        if (type(a, item) != 2) return actionRefused(st, a, item, bidderId, "This item can't be bought.");
        if (c == null || !open(c)) return actionRefused(st, a, item, bidderId, "This item is not available right now.");
        if (qty < 1) return actionRefused(st, a, item, bidderId, "Please choose a quantity.");
        int mine = 0;
        for (Map<String, Object> p : records(a, "purchases", itemId, bidderId)) mine += (int) State.num(p.get("qty"));
        long limit = State.num(item.get("purchaseLimit"));
        if (limit > 0 && mine + qty > limit) {
            return actionRefused(st, a, item, bidderId, "You may buy at most " + limit + " of this item" + (mine > 0 ? "; you already have " + mine + "." : "."));
        }
        if (State.num(item.get("unlimited")) != 1) {
            long left = State.num(item.get("maxQty")) - qtySold(a, itemId);
            if (left <= 0) return actionRefused(st, a, item, bidderId, "This item is sold out.");
            if (qty > left) return actionRefused(st, a, item, bidderId, "Only " + left + " left.");
        }
        Json.arr(a.get("purchases")).add(purchase(st, item, t, qty, option, State.dbl(item.get("cost"))));
        return actionAnswer(st, a, item, bidderId, 200, null);
    }

    private static Object donate(State st, Map<String, Object> a, Map<String, Object> item, Map<String, Object> t, double amount) {
        long bidderId = State.num(t.get("bidderId"));
        Map<String, Object> c = category(a, item);
        if (type(a, item) != 3) return actionRefused(st, a, item, bidderId, "This item does not take gifts.");
        if (c == null || !open(c)) return actionRefused(st, a, item, bidderId, "Gifts to this item are closed.");
        if (amount <= 0) return actionRefused(st, a, item, bidderId, "Please enter an amount.");
        Json.arr(a.get("donations")).add(Json.map("id", st.newId(), "productId", item.get("id"), "bidderId", bidderId,
                "amount", round(amount), "status", 4, "createdTimeIso", now(), "transaction", 0, "showName", 1, "showAmount", 1));
        return actionAnswer(st, a, item, bidderId, 200, null);
    }

    // ---- checkout, notifications ----

    private static Object checkout(BackendServer.Request r) {
        State st = BackendServer.state();
        Map<String, Object> user = account(r);
        Map<String, Object> a = auction(st, r.var("a"));
        if (user == null) return ok(Json.map("errors", List.of(EXPIRED)));
        if (a == null) return ok(Json.map("errors", List.of("This auction could not be found.")));
        Map<String, Object> t = bidder(st, a, user, State.num(r.param("bidderId")));
        if (t == null) return ok(Json.map("errors", List.of("This ticket is not yours.")));
        long bidderId = State.num(t.get("bidderId"));
        settle(st, a);
        if (r.flag("get_purchases")) {
            List<Object> all = legacyRecords(st, a, "purchases", bidderId);
            all.addAll(legacyRecords(st, a, "donations", bidderId));
            return ok(Json.map("giftAssist", State.dbl(t.get("giftAssistPaid")), "purchases", all));
        }
        List<Map<String, Object>> due = new ArrayList<>();
        for (Map<String, Object> p : records(a, "purchases", 0, bidderId)) if (State.num(p.get("status")) == 4) due.add(p);
        for (Map<String, Object> d : records(a, "donations", 0, bidderId)) if (State.num(d.get("status")) == 4) due.add(d);
        double total = 0;
        for (Map<String, Object> p : due) total += p.containsKey("total") ? State.dbl(p.get("total")) : State.dbl(p.get("amount"));
        if (due.isEmpty() || total <= 0) return ok(Json.map("errors", List.of("You have nothing to pay for at this time.")));
        Map<String, Object> pm = paymentMethod(user, State.num(t.get("paymentMethodId")));
        if (pm == null) return ok(Json.map("errors", List.of("Please add a payment method to your ticket before checking out.")));
        double gift = Math.max(0, State.dbl(r.param("giftAssist")));
        Map<String, Object> event = st.event(State.num(a.get("eventId")));
        Map<String, Object> tx = userTransaction(st, user, event, "auction", round(total + gift), pm);
        for (Map<String, Object> p : due) {
            p.put("status", 1);
            p.put("transaction", tx.get("id"));
        }
        t.put("giftAssistPaid", round(State.dbl(t.get("giftAssistPaid")) + gift));
        t.put("bidderStatus", 2);
        AuctionStream.changed(State.num(a.get("id")));
        return ok(Json.map("transaction", Json.map("id", tx.get("id"), "amount", tx.get("amount"), "receiptId", tx.get("receiptId"))));
    }

    private static Object clearNotifications(BackendServer.Request r) {
        State st = BackendServer.state();
        Map<String, Object> user = account(r);
        Map<String, Object> a = auction(st, r.var("a"));
        if (user == null) return refused(List.of(EXPIRED));
        if (a == null) return refused(List.of("This auction could not be found."));
        List<Long> ids = new ArrayList<>();
        if (r.has("notifications")) {
            Object n = Json.parse(r.param("notifications"));
            if (n instanceof Map) for (String k : Json.obj(n).keySet()) ids.add(State.num(k));
        }
        Matcher m = Pattern.compile("notifications\\[(\\d+)]").matcher("");
        for (String k : r.params.keySet()) if (m.reset(k).matches()) ids.add(Long.parseLong(m.group(1)));
        List<Long> mine = new ArrayList<>();
        for (Object t : st.list("tickets")) if (owns(user, Json.obj(t))) mine.add(State.num(Json.obj(t).get("bidderId")));
        int removed = 0;
        for (java.util.Iterator<Object> it = Json.arr(a.get("notifications")).iterator(); it.hasNext(); ) {
            Map<String, Object> n = Json.obj(it.next());
            if (ids.contains(State.num(n.get("id"))) && mine.contains(State.num(n.get("recipient")))) {
                it.remove();
                removed++;
            }
        }
        AuctionStream.changed(State.num(a.get("id")));
        return ok(Json.map("success", true, "cleared", removed));
    }

    // ---- check-in and tickets ----

    static String packageName(State st, Map<String, Object> t) {
        Map<String, Object> e = st.event(State.num(t.get("eventId")));
        Map<String, Object> p = e == null ? null : find(Json.arr(e.get("tickets")), "id", State.num(t.get("packageId")));
        return p == null ? "" : State.str(p.get("name"));
    }

    /** The event's questions asked of each participant of a package (neither event- nor ticket-wide), as Ticket.readTicket reads them. */
    static List<Object> participantFields(Map<String, Object> event, long packageId) {
        List<Object> out = new ArrayList<>();
        for (Object o : Json.arr(event.get("fields"))) {
            Map<String, Object> f = Json.obj(o);
            if (State.num(f.get("isEventWideField")) != 1 && State.num(f.get("ticketWide")) != 1
                    && ids(State.str(f.get("package"))).contains(packageId)) out.add(Json.copy(f));
        }
        return out;
    }

    /** A ticket as TicketHolder.readTicketHolder reads it. */
    static Map<String, Object> ticketHolder(State st, Map<String, Object> t) {
        Map<String, Object> m = Json.map("id", t.get("id"), "transaction", t.get("transactionId"), "event", t.get("eventId"),
                "package", t.get("packageId"), "packageName", packageName(st, t),
                "firstName", State.str(t.get("firstName")), "lastName", State.str(t.get("lastName")),
                "email", State.str(t.get("email")), "phone", State.str(t.get("phone")), "company", State.str(t.get("company")),
                "attendeeStatus", Boolean.TRUE.equals(t.get("checkedIn")) ? 1 : 0, "bidderStatus", State.num(t.get("bidderStatus")),
                "claimed", State.num(t.get("claimed")) == 0 ? 0 : 1, "wasInvited", Boolean.TRUE.equals(t.get("wasInvited")) ? 1 : 0,
                "bidderId", t.get("bidderId"), "bidderNumber", t.get("bidderNumber"), "qr_code", qrUrl(t),
                "offlineType", 0, "isAnonymous", 0, "notificationTypes", Json.copy(Json.arr(t.get("notificationTypes"))),
                "fields", t.get("fields") == null ? Json.map() : Json.copy(t.get("fields")));
        Map<String, Object> pm = paymentMethod(st.user(State.num(t.get("accountId"))), State.num(t.get("paymentMethodId")));
        if (pm != null) m.put("paymentMethod", Json.copy(pm));
        return m;
    }

    /** Where the stand-in serves the ticket's QR code. */
    private static String qrUrl(Map<String, Object> t) {
        return "https://sse.donorsite.example/tickets/" + t.get("hash") + "/qr";
    }

    private static Object ticketQr(BackendServer.Request r) throws Exception {
        Map<String, Object> t = null;
        for (Object o : BackendServer.state().list("tickets")) if (State.str(Json.obj(o).get("hash")).equals(r.vars.get("hash"))) t = Json.obj(o);
        if (t == null) return restError(404, "This ticket could not be found.");
        BitMatrix code = new QRCodeWriter().encode("bidder_" + t.get("bidderId"), BarcodeFormat.QR_CODE, 256, 256);
        BufferedImage image = new BufferedImage(code.getWidth(), code.getHeight(), BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < code.getWidth(); x++) for (int y = 0; y < code.getHeight(); y++) image.setRGB(x, y, code.get(x, y) ? 0 : 0xFFFFFF);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        r.exchange.getResponseHeaders().set("Content-Type", "image/png");
        r.exchange.sendResponseHeaders(200, png.size());
        try (OutputStream os = r.exchange.getResponseBody()) {
            os.write(png.toByteArray());
        }
        return BackendServer.HANDLED;
    }

    private static Object checkin(BackendServer.Request r) {
        State st = BackendServer.state();
        Map<String, Object> user = account(r);
        if (user == null) return ok(Json.map("errors", List.of(EXPIRED)));
        Map<String, Object> a = auction(st, r.var("a"));
        Map<String, Object> event = a != null ? st.event(State.num(a.get("eventId"))) : eventByForm(st, r.var("a"));
        List<Object> tickets = new ArrayList<>();
        if (event != null) {
            for (Object o : st.list("tickets")) {
                Map<String, Object> t = Json.obj(o);
                if (State.num(t.get("eventId")) == State.num(event.get("id")) && owns(user, t)) tickets.add(ticketHolder(st, t));
            }
        }
        return ok(Json.map("tickets", tickets));
    }

    private static Object checkinTicket(BackendServer.Request r) {
        State st = BackendServer.state();
        Map<String, Object> user = account(r);
        if (user == null) return ok(Json.map("errors", List.of(EXPIRED)));
        Map<String, Object> a = auction(st, r.var("a"));
        Map<String, Object> t = ticketWhere(st, "id", r.var("t"));
        if (a == null || t == null || State.num(t.get("eventId")) != State.num(a.get("eventId")) || !owns(user, t)) {
            return ok(Json.map("errors", List.of("This ticket could not be found.")));
        }
        long pmId = State.num(r.param("paymentMethod"));
        if (pmId > 0) {
            if (paymentMethod(user, pmId) == null) return ok(Json.map("errors", List.of("That payment method could not be found.")));
            t.put("paymentMethodId", pmId);
            if (State.num(t.get("accountId")) <= 0) t.put("accountId", user.get("id"));
        } else if (!r.flag("updating") && paymentMethod(user, State.num(t.get("paymentMethodId"))) == null) {
            return ok(Json.map("errors", List.of("Please choose a payment method.")));
        }
        t.put("checkedIn", true);
        if (State.num(t.get("bidderStatus")) == 0) t.put("bidderStatus", 1);
        AuctionStream.changed(State.num(a.get("id")));
        return ok(Json.map("ticket", ticketHolder(st, t)));
    }

    private static Object updateAttendee(BackendServer.Request r) {
        State st = BackendServer.state();
        Map<String, Object> user = account(r);
        if (user == null) return restError(401, EXPIRED);
        Map<String, Object> a = auction(st, r.var("a"));
        Map<String, Object> t = a == null ? null : bidder(st, a, user, r.var("b"));
        if (t == null) return restError(404, "This ticket could not be found.");
        Map<String, Object> c = r.has("contact") ? Json.obj(Json.parse(r.param("contact"))) : Json.map();
        String first = State.str(c.get("firstName")).trim(), last = State.str(c.get("lastName")).trim(), email = State.str(c.get("email")).trim();
        if (first.isEmpty() || last.isEmpty()) return restError(400, "Please enter a first and last name.");
        if (!email.isEmpty() && !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) return restError(400, "Please enter a valid email address.");
        t.put("firstName", first);
        t.put("lastName", last);
        t.put("email", email);
        t.put("phone", State.str(c.get("phoneNumber")));
        t.put("company", State.str(c.get("company")));
        if (c.get("notificationTypes") instanceof List) t.put("notificationTypes", Json.copy(c.get("notificationTypes")));
        AuctionStream.changed(State.num(a.get("id")));
        return ok(Json.map("attendee", attendee(st, a, t)));
    }

    /** A ticket as androidcore Attendee.from reads it. */
    private static Map<String, Object> attendee(State st, Map<String, Object> a, Map<String, Object> t) {
        return Json.map("id", t.get("bidderId"), "bidderNumber", t.get("bidderNumber"),
                "attendeeStatus", Boolean.TRUE.equals(t.get("checkedIn")) ? 1 : 0, "bidderStatus", State.num(t.get("bidderStatus")),
                "auctionID", a.get("id"), "ticket", t.get("id"), "transactionId", t.get("transactionId"),
                "packageName", packageName(st, t), "totalGiftAssist", State.dbl(t.get("giftAssistPaid")),
                "contact", Json.map("firstName", State.str(t.get("firstName")), "lastName", State.str(t.get("lastName")),
                        "company", State.str(t.get("company")), "email", State.str(t.get("email")), "phoneNumber", State.str(t.get("phone"))),
                "notificationTypes", Json.copy(Json.arr(t.get("notificationTypes"))));
    }

    private static Object ticketSms(BackendServer.Request r) {
        State st = BackendServer.state();
        Map<String, Object> a = auction(st, r.var("a"));
        Map<String, Object> t = ticketWhere(st, "bidderId", r.var("b"));
        if (a == null || t == null || State.num(t.get("eventId")) != State.num(a.get("eventId"))
                || !State.str(t.get("email")).equalsIgnoreCase(r.param("email"))) {
            return restError(404, "This ticket could not be found.");
        }
        if (State.str(t.get("phone")).isEmpty()) return restError(400, "There is no phone number on this ticket.");
        st.list("ticketTexts").add(Json.map("bidderId", t.get("bidderId"), "to", t.get("phone")));
        return ok(Json.map("success", true));
    }

    private static Object invite(BackendServer.Request r) {
        State st = BackendServer.state();
        Map<String, Object> user = account(r);
        if (user == null) user = st.user(st.accountFor(r.param("api_token")));
        // The app sends no token here: the receipt (transaction id and receipt id) identifies the buyer.
        if (user == null) user = receiptOwner(st, State.num(r.param("transactionId")), r.param("receiptId"));
        Map<String, Object> a = auction(st, r.var("a"));
        Map<String, Object> t = ticketWhere(st, "id", r.var("t"));
        if (user == null) return ok(Json.map("success", false, "errors", List.of(EXPIRED)));
        if (a == null || t == null || State.num(t.get("eventId")) != State.num(a.get("eventId")) || !owns(user, t)) {
            return ok(Json.map("success", false, "errors", List.of("This ticket could not be found.")));
        }
        String first = r.param("firstName"), last = r.param("lastName"), email = r.param("email");
        List<String> errors = new ArrayList<>();
        if (first.isEmpty() || last.isEmpty()) errors.add("Please enter the guest's first and last name.");
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) errors.add("Please enter a valid email address.");
        if (!errors.isEmpty()) return ok(Json.map("success", false, "errors", errors));
        t.put("firstName", first);
        t.put("lastName", last);
        t.put("email", email);
        t.put("wasInvited", true);
        Matcher field = Pattern.compile("fields\\[(\\d+)]").matcher("");
        for (Map.Entry<String, String> e : r.params.entrySet()) {
            if (field.reset(e.getKey()).matches()) Json.obj(t.computeIfAbsent("fields", k -> Json.map())).put(field.group(1), e.getValue());
        }
        st.list("ticketInvites").add(Json.map("ticketId", t.get("id"), "email", email));
        return ok(Json.map("success", true, "successMsg", "An invitation has been sent to " + email + ".",
                "ticketHolder", ticketHolder(st, t)));
    }

    /** The account whose history holds this transaction with this receipt id, or null. */
    private static Map<String, Object> receiptOwner(State st, long transactionId, String receiptId) {
        for (Object u : st.list("users")) {
            for (Object t : Json.arr(Json.obj(u).get("transactions"))) {
                if (State.num(Json.obj(t).get("id")) == transactionId && !receiptId.isEmpty() && receiptId.equals(Json.obj(t).get("receiptId"))) return Json.obj(u);
            }
        }
        return null;
    }

    private static Object claim(BackendServer.Request r) {
        State st = BackendServer.state();
        String code = r.param("claim_code");
        for (Object o : st.list("tickets")) {
            Map<String, Object> t = Json.obj(o);
            if (code.isEmpty() || !State.str(t.get("claimCode")).equalsIgnoreCase(code)) continue;
            Map<String, Object> e = st.event(State.num(t.get("eventId")));
            return ok(Json.map("success", true, "errors", List.of(), "claim_code_details", Json.map(
                    "claimed", State.num(t.get("claimed")) == 1, "email", State.str(t.get("email")),
                    "event_id", t.get("eventId"), "event_name", e == null ? "" : e.get("name"), "form_id", e == null ? 0 : e.get("form"),
                    "first_name", State.str(t.get("firstName")), "last_name", State.str(t.get("lastName")),
                    "package_name", packageName(st, t), "ticketholder_id", t.get("id"))));
        }
        return ok(Json.map("success", false, "errors", List.of("That ticket code is not valid.")));
    }

    // ---- ticket status, find ----

    private static Map<String, Object> contactOf(Map<String, Object> u, Map<String, Object> t) {
        if (u != null) {
            Map<String, Object> c = Json.obj(u.get("contact"));
            return Json.map("firstName", State.str(c.get("firstName")), "lastName", State.str(c.get("lastName")),
                    "email", State.str(u.get("email")), "phoneNumber", State.str(c.get("cell")).isEmpty() ? State.str(c.get("phone")) : State.str(c.get("cell")));
        }
        return Json.map("firstName", State.str(t.get("firstName")), "lastName", State.str(t.get("lastName")),
                "email", State.str(t.get("email")), "phoneNumber", State.str(t.get("phone")));
    }

    /**
     * The ticket status of an address (or of the ticket a hash names) for an event: 1 an account
     * with a password holds a ticket, 2 the ticket's account has no password yet, 3 an account
     * without a ticket, 0 no account.
     */
    private static Map<String, Object> ticketStatus(State st, Map<String, Object> event, String email, Map<String, Object> ticket) {
        Map<String, Object> u = email.isEmpty() ? null : st.userByEmail(email);
        if (ticket == null && event != null) {
            for (Object o : st.list("tickets")) {
                Map<String, Object> t = Json.obj(o);
                if (State.num(t.get("eventId")) == State.num(event.get("id")) && !email.isEmpty()
                        && (State.str(t.get("email")).equalsIgnoreCase(email) || owns(u, t))) {
                    ticket = t;
                    break;
                }
            }
        } else if (ticket != null && u == null) {
            u = State.str(ticket.get("email")).isEmpty() ? st.user(State.num(ticket.get("accountId"))) : st.userByEmail(State.str(ticket.get("email")));
        }
        if (u == null) return Json.map("status", 0);
        Map<String, Object> contact = contactOf(u, ticket);
        if (ticket == null) return Json.map("status", 3, "id", u.get("id"), "contact", contact);
        if (Boolean.TRUE.equals(u.get("pending")) && u.get("password") == null) {
            Map<String, Object> m = Json.map("status", 2, "id", u.get("id"), "bidderId", ticket.get("bidderId"), "contact", contact);
            if (u.get("resetKey") != null) m.put("resetKey", u.get("resetKey"));
            return m;
        }
        return Json.map("status", 1, "id", u.get("id"), "contact", contact);
    }

    private static Object ticketed(BackendServer.Request r) {
        State st = BackendServer.state();
        Map<String, Object> a = auction(st, r.var("a"));
        Map<String, Object> event = a != null ? st.event(State.num(a.get("eventId"))) : eventByForm(st, r.var("a"));
        // Auction 0 names no event: the address's account alone (the password reset reads its id so).
        if (event == null && r.var("a") == 0) return ok(Json.map("account", ticketStatus(st, null, r.param("email"), null)));
        if (event == null) return restError(404, "This event could not be found.");
        Map<String, Object> ticket = null;
        if (r.has("ticketHash")) {
            for (Object o : st.list("tickets")) {
                Map<String, Object> t = Json.obj(o);
                if (State.num(t.get("eventId")) == State.num(event.get("id")) && State.str(t.get("hash")).equals(r.param("ticketHash"))) ticket = t;
            }
            if (ticket == null) return ok(Json.map("account", Json.map("status", 0)));
        }
        return ok(Json.map("account", ticketStatus(st, event, r.param("email"), ticket)));
    }

    private static Object find(BackendServer.Request r) {
        State st = BackendServer.state();
        String email = r.param("email");
        Map<String, Object> best = null;
        ZonedDateTime bestStart = null;
        for (Object o : st.list("tickets")) {
            Map<String, Object> t = Json.obj(o);
            Map<String, Object> u = st.user(State.num(t.get("accountId")));
            if (!State.str(t.get("email")).equalsIgnoreCase(email) && (u == null || !State.str(u.get("email")).equalsIgnoreCase(email))) continue;
            Map<String, Object> e = st.event(State.num(t.get("eventId")));
            if (e == null || AccountRoutes.ended(e) || auctionOfEvent(st, e) == null) continue;
            ZonedDateTime start = State.date(e.get("startDateIso"));
            if (best == null || (start != null && bestStart != null && start.isBefore(bestStart))) {
                best = e;
                bestStart = start;
            }
        }
        if (best == null) return ok(Json.map("account", ticketStatus(st, null, email, null)));
        Map<String, Object> org = st.orgOfEvent(State.num(best.get("id")));
        return ok(Json.map("account", ticketStatus(st, best, email, null), "auction", Json.map("id", best.get("form"),
                "name", best.get("name"), "orgName", org == null ? "" : org.get("name"), "type", "auction", "status", best.get("status"))));
    }

    // ---- search and event details ----

    private static Object search(BackendServer.Request r) {
        State st = BackendServer.state();
        String term = r.param("search").toLowerCase();
        if (term.isEmpty()) return restError(400, "Please enter a search term.");
        Map<String, Object> u = st.user(st.accountFor(r.param("api_token")));
        List<Object> favorites = u == null ? List.of() : Json.arr(u.get("favoritedOrgs"));
        List<Object> events = new ArrayList<>(), orgs = new ArrayList<>();
        for (Object o : st.list("organizations")) {
            Map<String, Object> org = Json.obj(o);
            boolean orgMatch = State.str(org.get("name")).toLowerCase().contains(term);
            if (orgMatch) {
                boolean fav = false;
                for (Object f : favorites) fav |= State.num(f) == State.num(org.get("id"));
                orgs.add(Json.map("id", org.get("id"), "name", org.get("name"), "isFavorite", fav,
                        "address", Json.map("addressOne", org.get("address"), "city", org.get("city"), "state", org.get("state"),
                                "zip", org.get("zip"), "country", org.get("country"))));
            }
            for (Object e : Json.arr(org.get("events"))) {
                Map<String, Object> ev = Json.obj(e);
                if (AccountRoutes.ended(ev) || State.num(ev.get("status")) != 1) continue;
                if (!orgMatch && !State.str(ev.get("name")).toLowerCase().contains(term)) continue;
                events.add(Json.map("id", ev.get("form"), "name", ev.get("name"), "orgName", org.get("name"), "type", formType(ev)));
            }
        }
        return ok(Json.map("events", events, "organizations", orgs));
    }

    private static String formType(Map<String, Object> event) {
        return State.num(event.get("type")) == 5 ? "auction" : "qgiv";
    }

    private static Object eventDetails(BackendServer.Request r) {
        State st = BackendServer.state();
        Map<String, Object> event = null;
        if (r.has("formId")) {
            event = eventByForm(st, State.num(r.param("formId")));
        } else if (r.has("bidderId")) {
            Map<String, Object> t = ticketWhere(st, "bidderId", State.num(r.param("bidderId")));
            if (t != null) event = st.event(State.num(t.get("eventId")));
        }
        if (event == null) return restError(404, "This event could not be found.");
        return ok(Json.map("event", eventJson(st, event)));
    }

    private static long remaining(Map<String, Object> pkg) {
        return State.num(pkg.get("qtyAvail")) - State.num(pkg.get("sold"));
    }

    /** An event as androidcore's search Event.from (EventDetails, packages, add-ons...) reads it. */
    static Map<String, Object> eventJson(State st, Map<String, Object> e) {
        Map<String, Object> org = st.orgOfEvent(State.num(e.get("id")));
        Map<String, Object> auction = auctionOfEvent(st, e);
        List<Object> packages = new ArrayList<>();
        int weight = 0;
        for (Object o : Json.arr(e.get("tickets"))) {
            Map<String, Object> p = Json.obj(o);
            Map<String, Object> m = Json.map("id", p.get("id"), "name", p.get("name"), "description", State.str(p.get("description")),
                    "price", State.dbl(p.get("originalCost")), "directCost", 0.0,
                    "numberOfAttendees", Math.max(1, State.num(p.get("participant_count"))), "quantityAvailable", remaining(p),
                    "status", 1, "privacyState", 0, "weight", weight++, "messaging", Json.map("soldOut", "Sold Out"));
            if (State.num(p.get("purchaseLimit")) > 0) m.put("purchaseLimit", State.num(p.get("purchaseLimit")));
            for (String k : List.of("quantityDiscountDetails", "earlyBirdDiscountDetails")) if (p.get(k) != null) m.put(k, Json.copy(p.get(k)));
            packages.add(m);
        }
        List<Object> addons = new ArrayList<>();
        if (auction != null) {
            for (Object o : Json.arr(auction.get("items"))) {
                Map<String, Object> item = Json.obj(o);
                if (type(auction, item) != 2) continue;
                Map<String, Object> m = Json.map("id", item.get("id"), "title", item.get("title"),
                        "description", State.str(item.get("description")), "price", State.dbl(item.get("cost")),
                        "messaging", Json.map("soldOut", "Sold Out"), "status", 1, "category", coreCategory(category(auction, item)));
                if (State.num(item.get("unlimited")) != 1) m.put("totalQuantityAvailable", State.num(item.get("maxQty")) - qtySold(auction, State.num(item.get("id"))));
                if (State.num(item.get("purchaseLimit")) > 0) m.put("quantityAvailablePerBidder", State.num(item.get("purchaseLimit")));
                addons.add(m);
            }
        }
        String vad = State.str(e.get("VisaAmexDisc")) + "nnn", cc = State.str(e.get("checkCard")) + "nn";
        List<Object> payments = new ArrayList<>();
        if (cc.charAt(1) == 'y') {
            if (vad.charAt(0) == 'y') payments.add("Visa");
            payments.add("Mastercard");
            if (vad.charAt(1) == 'y') payments.add("American Express");
            if (vad.charAt(2) == 'y') payments.add("Discover");
        }
        if (cc.charAt(0) == 'y') payments.add("eCheck");
        Map<String, Object> m = Json.map("id", e.get("form"), "name", e.get("name"), "description", State.str(e.get("description")),
                "organizationName", org == null ? "" : org.get("name"), "type", formType(e), "state", State.num(e.get("status")),
                "venue", Json.map("locationName", e.get("venue"), "addressOne", e.get("address"), "city", e.get("city"),
                        "state", e.get("state"), "zip", e.get("zip"), "country", e.get("country")),
                "dates", Json.map("start", e.get("startDateIso"), "end", e.get("endDateIso")),
                "timeZone", State.str(e.get("timezone")), "images", Json.copy(Json.arr(e.get("images"))),
                "sold_out", State.num(e.get("sold_out")) == 1 ? 1 : 0, "packages", packages,
                "customFields", e.get("customFields") != null ? Json.copy(e.get("customFields"))
                        : Json.map("package", new ArrayList<>(), "attendee", new ArrayList<>(), "event", new ArrayList<>()),
                "addons", addons, "searchTags", auction == null ? new ArrayList<>() : Json.copy(auction.get("tags")),
                "oneTimeDonationDetails", Json.map("donationsEnabled", State.num(e.get("allowDonation")) == 1),
                "acceptedPaymentMethods", payments, "allowCompanyRegistrations", 1);
        if (State.date(e.get("registrationCutoff")) != null) m.put("registrationCutoff", e.get("registrationCutoff"));
        if (auction != null) {
            long fc = State.num(auction.get("feeCoverage"));
            m.put("giftAssistDetails", Json.map("text", State.str(auction.get("feeCoverageText")), "discount",
                    fc == 1 ? Json.map("type", "percentage", "amount", State.dbl(auction.get("feeCoveragePercentage")))
                            : fc == 2 ? Json.map("type", "amount", "amount", State.dbl(auction.get("feeCoverageFlat"))) : Json.map()));
        }
        return m;
    }

    private static Object eventId(BackendServer.Request r) {
        State st = BackendServer.state();
        String alias = r.vars.get("alias");
        for (Object o : st.list("organizations")) {
            for (Object e : Json.arr(Json.obj(o).get("events"))) {
                Map<String, Object> ev = Json.obj(e);
                if (State.str(ev.get("alias")).equalsIgnoreCase(alias) || State.str(ev.get("form")).equals(alias)) {
                    return ok(Json.map("id", ev.get("form")));
                }
            }
        }
        return restError(404, "This event could not be found.");
    }

    // ---- promo codes ----

    private static Map<String, Object> promo(Map<String, Object> event, String code, long id) {
        for (Object o : Json.arr(event.get("promoCodes"))) {
            Map<String, Object> p = Json.obj(o);
            if (id > 0 ? State.num(p.get("id")) == id : State.str(p.get("code")).equalsIgnoreCase(code.trim())) return p;
        }
        return null;
    }

    private static boolean usable(Map<String, Object> p) {
        ZonedDateTime start = State.date(p.get("start")), end = State.date(p.get("end"));
        ZonedDateTime n = ZonedDateTime.now();
        long max = State.num(p.get("maximum"));
        return (start == null || !n.isBefore(start)) && (end == null || !n.isAfter(end))
                && (max <= 0 || State.num(p.get("used")) < max);
    }

    private static boolean appliesTo(Map<String, Object> p, long packageId) {
        for (Object id : Json.arr(p.get("packages"))) if (State.num(id) == packageId) return true;
        return false;
    }

    /** The discount of one promo code on one unit of a package. */
    private static double discountPer(Map<String, Object> p, Map<String, Object> pkg) {
        if (!appliesTo(p, State.num(pkg.get("id")))) return 0;
        Map<String, Object> d = Json.obj(p.get("discount"));
        double price = State.dbl(pkg.get("originalCost"));
        double off = State.str(d.get("type")).equals("percentage") ? price * State.dbl(d.get("amount")) / 100 : State.dbl(d.get("amount"));
        return round(Math.min(price, off));
    }

    private static Object promoValidate(BackendServer.Request r) {
        State st = BackendServer.state();
        Map<String, Object> event = eventByForm(st, r.var("a"));
        if (event == null) return restError(404, "This event could not be found.");
        Map<String, Object> p = promo(event, r.param("promoCode"), 0);
        if (p == null || r.param("promoCode").isEmpty()) return restError(404, r.param("promoCode") + " is not a valid promo code.");
        List<Object> packages = new ArrayList<>();
        for (Object id : Json.arr(p.get("packages"))) packages.add(String.valueOf(State.num(id)));
        Map<String, Object> m = Json.map("id", p.get("id"), "code", p.get("code"), "description", p.get("description"),
                "discount", Json.copy(p.get("discount")), "packages", packages, "used", State.num(p.get("used")));
        if (State.num(p.get("maximum")) > 0) m.put("maximum", State.num(p.get("maximum")));
        if (p.get("start") != null || p.get("end") != null) m.put("dates", Json.map("start", p.get("start"), "end", p.get("end")));
        return ok(Json.map("promoCode", m));
    }

    private static Object promoDiscounts(BackendServer.Request r) {
        State st = BackendServer.state();
        Map<String, Object> event = eventByForm(st, r.var("a"));
        if (event == null) return restError(404, "This event could not be found.");
        Map<String, Object> quantities = r.has("packages") ? Json.obj(Json.parse(r.param("packages"))) : Json.map();
        List<Object> discounts = new ArrayList<>();
        for (long id : ids(r.param("promoCode"))) {
            Map<String, Object> p = promo(event, "", id);
            if (p == null || !usable(p)) continue;
            for (Map.Entry<String, Object> q : quantities.entrySet()) {
                Map<String, Object> pkg = find(Json.arr(event.get("tickets")), "id", State.num(q.getKey()));
                if (pkg == null || State.num(q.getValue()) <= 0) continue;
                double off = discountPer(p, pkg);
                if (off > 0) discounts.add(Json.map("promoCode", id, "package", pkg.get("id"), "discountPerPackage", off));
            }
        }
        return ok(Json.map("discounts", discounts));
    }

    private static Object legacyPromo(BackendServer.Request r) {
        State st = BackendServer.state();
        Map<String, Object> event = eventByForm(st, r.var("a"));
        if (event == null) return ok(Json.map("errors", List.of("This event could not be found.")));
        Map<Long, Long> quantities = bracketed(r, "tickets", "quantity");
        Map<String, Object> discounts = new LinkedHashMap<>();
        Matcher m = Pattern.compile("promo_code\\[\\d+]").matcher("");
        for (Map.Entry<String, String> e : r.params.entrySet()) {
            if (!m.reset(e.getKey()).matches()) continue;
            Map<String, Object> p = promo(event, e.getValue(), 0);
            if (p == null || !usable(p)) continue;
            double off = 0;
            for (Map.Entry<Long, Long> q : quantities.entrySet()) {
                Map<String, Object> pkg = find(Json.arr(event.get("tickets")), "id", q.getKey());
                if (pkg != null) off += discountPer(p, pkg) * q.getValue();
            }
            if (off > 0) discounts.put(State.str(p.get("code")).toUpperCase(), round(off));
        }
        return ok(Json.map("promo_discounts", discounts));
    }

    /** name[<id>][field]=n pairs of a legacy form, as id -> n. */
    private static Map<Long, Long> bracketed(BackendServer.Request r, String name, String field) {
        Map<Long, Long> out = new LinkedHashMap<>();
        Matcher m = Pattern.compile(Pattern.quote(name) + "\\[(\\d+)]\\[" + Pattern.quote(field) + "]").matcher("");
        for (Map.Entry<String, String> e : r.params.entrySet()) {
            if (m.reset(e.getKey()).matches() && State.num(e.getValue()) > 0) out.put(Long.parseLong(m.group(1)), State.num(e.getValue()));
        }
        return out;
    }

    // ---- registration ----

    /** What one registration asks for, from either client's form. */
    private static final class Order {
        Map<String, Object> user;
        Map<String, Object> contact = new LinkedHashMap<>();
        final Map<Long, Long> packages = new LinkedHashMap<>();
        final Map<Long, List<Map<String, Object>>> participants = new LinkedHashMap<>();
        final Map<Long, Long> addons = new LinkedHashMap<>();
        final List<Map<String, Object>> promos = new ArrayList<>();
        double donation, feeCoverage;
        Map<String, Object> payment;
        boolean keepPayment;
    }

    private static final class Outcome {
        List<String> errors = new ArrayList<>();
        Map<String, Object> tx, pending;
        double total;
        List<Map<String, Object>> tickets = new ArrayList<>();
    }

    private static Outcome place(State st, Map<String, Object> event, Order o) {
        Outcome out = new Outcome();
        Map<String, Object> auction = auctionOfEvent(st, event);
        if (State.num(event.get("status")) != 1 || AccountRoutes.ended(event)) out.errors.add("Registration for this event is closed.");
        ZonedDateTime cutoff = State.date(event.get("registrationCutoff"));
        if (cutoff != null && cutoff.isBefore(ZonedDateTime.now())) out.errors.add("Registration for this event is closed.");
        if (o.packages.isEmpty()) out.errors.add("Please choose at least one ticket.");
        String first = State.str(o.contact.get("firstName")).trim(), last = State.str(o.contact.get("lastName")).trim();
        String email = State.str(o.contact.get("email")).trim().toLowerCase();
        if (first.isEmpty() || last.isEmpty()) out.errors.add("Please enter your first and last name.");
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) out.errors.add("Please enter a valid email address.");
        double subtotal = 0, discount = 0;
        List<Object> txPackages = new ArrayList<>();
        for (Map.Entry<Long, Long> q : o.packages.entrySet()) {
            Map<String, Object> pkg = find(Json.arr(event.get("tickets")), "id", q.getKey());
            if (pkg == null) {
                out.errors.add("That ticket is no longer available.");
                continue;
            }
            long limit = State.num(pkg.get("purchaseLimit"));
            if (limit > 0 && q.getValue() > limit) out.errors.add("You may buy at most " + limit + " of " + pkg.get("name") + ".");
            if (q.getValue() > remaining(pkg)) out.errors.add("Only " + Math.max(0, remaining(pkg)) + " of " + pkg.get("name") + " are left.");
            double price = State.dbl(pkg.get("originalCost")) * q.getValue(), off = 0;
            for (Map<String, Object> p : o.promos) off += discountPer(p, pkg) * q.getValue();
            off = Math.min(off, price);
            subtotal += price;
            discount += off;
            txPackages.add(Json.map("id", pkg.get("id"), "name", pkg.get("name"), "participants", q.getValue() * Math.max(1, State.num(pkg.get("participant_count"))),
                    "amount", Json.map("original", round(price), "final", round(price - off))));
        }
        double addonTotal = 0;
        for (Map.Entry<Long, Long> q : o.addons.entrySet()) {
            Map<String, Object> item = auction == null ? null : find(Json.arr(auction.get("items")), "id", q.getKey());
            if (item == null || type(auction, item) != 2) {
                out.errors.add("That add-on is no longer available.");
                continue;
            }
            if (State.num(item.get("unlimited")) != 1 && q.getValue() > State.num(item.get("maxQty")) - qtySold(auction, q.getKey())) {
                out.errors.add("Not enough of " + item.get("title") + " is left.");
            }
            addonTotal += State.dbl(item.get("cost")) * q.getValue();
        }
        if (o.donation < 0) out.errors.add("Please enter a valid donation amount.");
        out.total = round(subtotal - discount + addonTotal + Math.max(0, o.donation) + Math.max(0, o.feeCoverage));
        Map<String, Object> pm = null;
        if (out.total > 0) {
            if (o.payment == null) {
                out.errors.add("Please select a payment method.");
            } else if (State.str(o.payment.get("type")).equals("stored")) {
                pm = paymentMethod(o.user, State.num(o.payment.get("cardId")));
                if (pm == null) out.errors.add("That payment method could not be found.");
            } else if (State.str(o.payment.get("type")).equals("card")) {
                String number = State.str(o.payment.get("account")).replaceAll("\\s", "");
                if (!DonorRoutes.luhn(number)) out.errors.add("Please enter a valid card number.");
                else pm = Json.map("id", 0, "last", number.substring(number.length() - 4), "ccType", DonorRoutes.cardType(number));
            } else if (State.str(o.payment.get("type")).equals("eCheck")) {
                String number = State.str(o.payment.get("account"));
                if (number.length() < 4 || State.str(o.payment.get("routingNumber")).length() != 9) out.errors.add("Please enter a valid bank account.");
                else pm = Json.map("id", 0, "last", number.substring(number.length() - 4), "ccType", "EC");
            } else {
                out.errors.add("Please select a payment method.");
            }
        }
        if (!out.errors.isEmpty()) return out;

        Map<String, Object> user = o.user != null ? o.user : st.userByEmail(email);
        if (user == null) {
            // An account without a password: the registrant sets one with the reset key.
            StringBuilder key = new StringBuilder();
            for (int i = 0; i < 16; i++) key.append(String.format("%02x", RANDOM.nextInt(256)));
            user = Json.map("id", st.newId(), "email", email, "password", null, "pending", true, "resetKey", key.toString(), "notify", "1",
                    "hasUnlinkedTransactions", false,
                    "contact", Json.map("id", st.newId(), "firstName", first, "lastName", last, "street", "", "city", "", "state", "",
                            "zip", "", "country", "US", "phone", State.str(o.contact.get("phoneNumber")), "cell", "",
                            "organization", State.str(o.contact.get("company")), "email", email),
                    "paymentMethods", new ArrayList<>(), "favoritedOrgs", new ArrayList<>(), "recurring", new ArrayList<>(),
                    "transactions", new ArrayList<>(), "refunds", new ArrayList<>());
            st.list("users").add(user);
            out.pending = Json.map("email", email, "globalAccount", user.get("id"), "resetKey", key.toString());
        }
        if (pm != null && State.num(pm.get("id")) == 0 && o.keepPayment) {
            // A new card or account used "for the auction" is kept on the account for check-in.
            pm.put("id", st.newId());
            pm.put("expiry", State.str(o.payment.get("expiry")));
            pm.put("ccName", first + " " + last);
            pm.put("billing", Json.map("firstName", first, "lastName", last, "email", email));
            Json.arr(user.computeIfAbsent("paymentMethods", k -> new ArrayList<>())).add(pm);
        }
        Map<String, Object> tx = userTransaction(st, user, event, "registration", out.total, pm);
        tx.put("packages", Json.copy(txPackages));
        if (o.donation > 0) tx.put("donations", new ArrayList<>(List.of(Json.map("id", st.newId(), "amount", round(o.donation)))));
        long nextNumber = 100;
        for (Object t : st.list("tickets")) nextNumber = Math.max(nextNumber, State.num(Json.obj(t).get("bidderNumber")));
        boolean registrantSeated = false;
        for (Map.Entry<Long, Long> q : o.packages.entrySet()) {
            Map<String, Object> pkg = find(Json.arr(event.get("tickets")), "id", q.getKey());
            long seats = q.getValue() * Math.max(1, State.num(pkg.get("participant_count")));
            List<Map<String, Object>> people = o.participants.getOrDefault(q.getKey(), List.of());
            for (int i = 0; i < seats; i++) {
                Map<String, Object> who = i < people.size() ? people.get(i) : Json.map();
                boolean own = Boolean.TRUE.equals(who.get("ownTicket")) || (!registrantSeated && State.str(who.get("firstName")).isEmpty());
                if (own) registrantSeated = true;
                String hash = Long.toHexString(RANDOM.nextLong());
                Map<String, Object> t = Json.map("id", st.newId(), "eventId", event.get("id"), "packageId", pkg.get("id"),
                        "accountId", user.get("id"), "transactionId", tx.get("id"), "bidderId", st.newId(), "bidderNumber", ++nextNumber,
                        "firstName", own ? first : State.str(who.get("firstName")), "lastName", own ? last : State.str(who.get("lastName")),
                        "email", own ? email : State.str(who.get("email")), "checkedIn", false,
                        "phone", own ? State.str(o.contact.get("phoneNumber")) : State.str(who.get("phone")),
                        "company", State.str(who.containsKey("company") ? who.get("company") : own ? o.contact.get("company") : ""),
                        "bidderStatus", 0, "paymentMethodId", State.num(pm == null ? 0 : pm.get("id")), "notificationTypes", new ArrayList<>(List.of(1)),
                        "hash", hash, "claimCode", "", "claimed", 1, "giftAssistPaid", 0.0, "fields", Json.map());
                for (Object f : Json.arr(who.get("fields"))) Json.obj(t.get("fields")).put(State.str(Json.obj(f).get("id")), State.str(Json.obj(f).get("answer")));
                st.list("tickets").add(t);
                out.tickets.add(t);
            }
            pkg.put("sold", State.num(pkg.get("sold")) + q.getValue());
            event.put("qtySold", State.num(event.get("qtySold")) + q.getValue());
        }
        for (Map<String, Object> p : o.promos) p.put("used", State.num(p.get("used")) + 1);
        if (auction != null && !o.addons.isEmpty()) {
            for (Map.Entry<Long, Long> q : o.addons.entrySet()) {
                Map<String, Object> item = find(Json.arr(auction.get("items")), "id", q.getKey());
                Map<String, Object> p = purchase(st, item, out.tickets.get(0), (int) (long) q.getValue(), "", State.dbl(item.get("cost")));
                p.put("status", 1);
                p.put("transaction", tx.get("id"));
                Json.arr(auction.get("purchases")).add(p);
            }
            AuctionStream.changed(State.num(auction.get("id")));
        }
        Map<String, Object> org = st.orgOfEvent(State.num(event.get("id")));
        List<Object> promoCodes = new ArrayList<>();
        for (Map<String, Object> p : o.promos) promoCodes.add(Json.map("id", p.get("id"), "code", p.get("code")));
        out.tx = Json.map("id", tx.get("id"), "status", "A", "date", tx.get("date"), "source", "app",
                "organization", Json.map("id", org == null ? 0 : org.get("id"), "name", org == null ? "" : org.get("name")),
                "form", Json.map("id", event.get("form"), "name", event.get("name"), "orgName", org == null ? "" : org.get("name"),
                        "type", formType(event), "status", event.get("status")),
                "event", Json.map("id", event.get("id"), "formId", event.get("form"), "name", event.get("name")),
                "totalAmount", Json.map("original", out.total, "final", out.total),
                "giftAssistAmount", Json.map("original", Math.max(0, o.feeCoverage), "final", Math.max(0, o.feeCoverage)),
                "type", Json.map("type", "auctionRegistration", "packages", txPackages, "promoCodes", promoCodes,
                        "optionalDonation", Json.map("original", Math.max(0, o.donation), "final", Math.max(0, o.donation))),
                "donor", Json.map("type", "individual", "contact", Json.map("firstName", first, "lastName", last, "email", email)),
                "receipt", Json.map("id", tx.get("receiptId"), "url", tx.get("receiptURL")),
                "payment", pm == null ? Json.map("type", "None") : Json.map("type", "card", "name", State.str(pm.get("ccType")), "lastFour", pm.get("last")));
        return out;
    }

    /** A transaction in the account's history, as the account activity endpoint lists it. */
    private static Map<String, Object> userTransaction(State st, Map<String, Object> user, Map<String, Object> event, String kind, double amount, Map<String, Object> pm) {
        Map<String, Object> org = event == null ? null : st.orgOfEvent(State.num(event.get("id")));
        long id = st.newId();
        Map<String, Object> tx = Json.map("id", id, "date", now(), "amount", amount, "org", org == null ? 0 : org.get("id"),
                "orgName", org == null ? "" : org.get("name"), "form", event == null ? "" : State.str(event.get("form")),
                "formName", event == null ? "" : event.get("name"), "type", kind, "paymentType", pm == null ? "none" : "cc",
                "ccType", pm == null ? "" : State.str(pm.get("ccType")), "ccLastFour", pm == null ? "" : State.str(pm.get("last")),
                "receiptId", "R-" + id, "receiptURL", "/account/" + user.get("id") + "/receipt/" + id);
        Json.arr(user.computeIfAbsent("transactions", k -> new ArrayList<>())).add(tx);
        return tx;
    }

    private static Object register3(BackendServer.Request r) {
        State st = BackendServer.state();
        Map<String, Object> event = eventByForm(st, r.var("a"));
        if (event == null) return restError(404, "This event could not be found.");
        Order o = new Order();
        if (r.has("accountId") && State.num(r.param("accountId")) > 0) {
            o.user = account(r);
            if (o.user == null) return restError(401, EXPIRED);
        }
        if (r.has("contact")) o.contact = Json.obj(Json.parse(r.param("contact")));
        if (r.has("payment")) o.payment = Json.obj(Json.parse(r.param("payment")));
        o.donation = State.dbl(r.param("optionalDonation"));
        o.keepPayment = r.flag("usePaymentForAuction");
        o.feeCoverage = State.dbl(r.param("feeCoverage"));
        Map<String, Object> packages = r.has("packages") ? Json.obj(Json.parse(r.param("packages"))) : Json.map();
        for (Map.Entry<String, Object> e : packages.entrySet()) {
            Map<String, Object> cart = Json.obj(e.getValue());
            long id = State.num(e.getKey()), qty = State.num(cart.get("quantity"));
            if (qty <= 0) continue;
            o.packages.put(id, qty);
            List<Map<String, Object>> people = new ArrayList<>();
            Map<String, Object> item = cart.get("item") instanceof Map ? Json.obj(cart.get("item")) : Json.map();
            for (Object group : Json.arr(item.get("participants"))) for (Object p : Json.arr(group)) people.add(Json.obj(p));
            o.participants.put(id, people);
        }
        if (r.has("addons")) {
            for (Object a : Json.arr(Json.parse(r.param("addons")))) {
                Map<String, Object> cart = Json.obj(a);
                long qty = State.num(cart.get("quantity"));
                if (qty > 0) o.addons.put(State.num(Json.obj(cart.get("item")).get("id")), qty);
            }
        }
        for (long id : ids(r.param("promoCodes"))) {
            Map<String, Object> p = promo(event, "", id);
            if (p == null || !usable(p)) return restError(400, "A promo code you applied can no longer be used.");
            o.promos.add(p);
        }
        Outcome out = place(st, event, o);
        if (!out.errors.isEmpty()) {
            return new BackendServer.Reply(400, Json.map("status_code", 400, "response", Json.map("errors", out.errors)));
        }
        Map<String, Object> response = Json.map("transaction", out.tx);
        if (out.pending != null) response.put("pendingAccount", out.pending);
        return ok(response);
    }

    private static Object legacyRegistration(BackendServer.Request r) {
        State st = BackendServer.state();
        Map<String, Object> event = eventByForm(st, r.var("a"));
        if (event == null) return refused(List.of("This event could not be found."));
        Map<String, Object> a = auctionOfEvent(st, event);
        Map<String, Object> auction = a != null ? legacyAuction(st, a, 0) : legacyEvent(st, event);
        auction.put("id", event.get("form"));
        return ok(Json.map("auction", auction, "form", Json.map("id", State.str(event.get("form")), "name", event.get("name"),
                "title", event.get("name"), "checkCard", State.str(event.get("checkCard")), "VisaAmexDisc", State.str(event.get("VisaAmexDisc")),
                "feeCoverage", a == null ? "0" : State.str(a.get("feeCoverage")),
                "feeCoveragePercentage", a == null ? "0" : State.str(a.get("feeCoveragePercentage")),
                "feeCoverageFlat", a == null ? "0" : State.str(a.get("feeCoverageFlat")),
                "feeCoverageText", a == null ? "" : State.str(a.get("feeCoverageText")))));
    }

    private static Object legacyRegister(BackendServer.Request r) {
        State st = BackendServer.state();
        Map<String, Object> event = eventByForm(st, r.var("a"));
        if (event == null) return ok(Json.map("errors", List.of("This event could not be found.")));
        Order o = new Order();
        o.user = account(r);
        if (o.user == null) return ok(Json.map("errors", List.of(EXPIRED)));
        for (String f : List.of("firstName", "lastName", "email", "phone", "street", "city", "state", "zip", "country")) {
            o.contact.put(f.equals("phone") ? "phoneNumber" : f, r.param("contact[" + f + "]"));
        }
        o.packages.putAll(bracketed(r, "tickets", "quantity"));
        o.addons.putAll(bracketed(r, "products", "qty"));
        Matcher answer = Pattern.compile("tickets\\[(\\d+)]\\[participants]\\[(\\d+)]\\[(\\d+)]\\[(\\d+)]").matcher("");
        for (Map.Entry<String, String> e : r.params.entrySet()) {
            if (!answer.reset(e.getKey()).matches()) continue;
            long id = Long.parseLong(answer.group(1));
            Map<String, Object> pkg = find(Json.arr(event.get("tickets")), "id", id);
            if (pkg == null) continue;
            int seat = (int) (Long.parseLong(answer.group(2)) * Math.max(1, State.num(pkg.get("participant_count"))) + Long.parseLong(answer.group(3)));
            List<Map<String, Object>> people = o.participants.computeIfAbsent(id, k -> new ArrayList<>());
            while (people.size() <= seat) people.add(Json.map("fields", new ArrayList<>()));
            Json.arr(people.get(seat).get("fields")).add(Json.map("id", answer.group(4), "answer", e.getValue()));
        }
        o.donation = State.dbl(r.param("onetime_donation"));
        o.feeCoverage = State.dbl(r.param("giftAssist"));
        if (r.has("Payment[cardId]")) o.payment = Json.map("type", "stored", "cardId", State.num(r.param("Payment[cardId]")));
        for (String code : r.param("promo_codes").split(",")) {
            if (code.trim().isEmpty()) continue;
            Map<String, Object> p = promo(event, code, 0);
            if (p == null || !usable(p)) return ok(Json.map("errors", List.of(code.trim() + " is not a valid promo code")));
            o.promos.add(p);
        }
        Outcome out = place(st, event, o);
        if (!out.errors.isEmpty()) return ok(Json.map("errors", out.errors));
        return ok(Json.map("transaction", Json.map("id", out.tx.get("id"), "amount", out.total)));
    }
}
