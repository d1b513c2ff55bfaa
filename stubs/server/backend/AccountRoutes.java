/*
 * Stand-in for the app's backend (part of the backend stand-in, see BackendServer): the account
 * endpoints of the start and sign-in path, on both hosts.
 *   POST account/login   username+password, or g_signin/fb_signin with email; also
 *                        verify_account=1, password_reset=1, logout=1 (with api_token)
 *   POST account/create  firstName, lastName, email, password, password2, or social fields
 *   POST|GET account/{id}/activity  the get* flags, or transaction=<id>; needs the account's api_token
 *   POST account/{id}/me            profile (email, contact[...], notify) or passwordOld/password/password2
 *   POST account/{id}/reset/{key}   password, confirm_password, with the key a code validation gave
 *   POST account/{id}/activity/link asks for past guest transactions to be linked (state "transactionLinkRequests")
 *   DELETE api/v2/accounts/{id}     deletes the account, once it has no recurring gifts or saved payment
 *                                   methods ({status_code, response{success, errors}})
 *   GET {version}/me                 Facebook's Graph "me" (host graph.facebook.com): the requested fields of
 *                                   the state's "facebookIdentities" entry for access_token, else Graph's error
 * Replies are the legacy {success, errors[], ...} shape that AccountHelper, DataRequestQueue and
 * the repository JSON adapters read.
 */
package backend;

import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class AccountRoutes {
    private AccountRoutes() {
    }

    static void register() {
        BackendServer.route("POST", "/account/login", AccountRoutes::login);
        BackendServer.route("POST", "/account/create", AccountRoutes::create);
        BackendServer.route("GET|POST", "/account/{id}/activity", AccountRoutes::activity);
        BackendServer.route("POST", "/account/{id}/me", AccountRoutes::me);
        BackendServer.route("POST", "/account/{id}/reset/{resetKey}", AccountRoutes::reset);
        BackendServer.route("POST", "/account/{id}/activity/link", AccountRoutes::link);
        BackendServer.route("DELETE", "/api/v2/accounts/{id}", AccountRoutes::delete);
        BackendServer.route("GET", "/{version}/me", AccountRoutes::facebookMe);
    }

    static final String EXPIRED = "Your session has expired. Please log in again.";

    /** The account of the path's {id} when the request's api_token belongs to it, else null. */
    static Map<String, Object> sessionUser(BackendServer.Request r) {
        State st = BackendServer.state();
        long id = r.var("id");
        return st.accountFor(r.param("api_token")) == id ? st.user(id) : null;
    }

    static Map<String, Object> fail(String... errors) {
        return Json.map("success", false, "errors", List.of((Object[]) errors));
    }

    /** Stand-in for Facebook's Graph API: the identity a Facebook sign-in gave access_token for. */
    private static Object facebookMe(BackendServer.Request r) {
        for (Object o : BackendServer.state().list("facebookIdentities")) {
            Map<String, Object> id = Json.obj(o);
            if (!r.param("access_token").equals(id.get("token"))) continue;
            Map<String, Object> me = new LinkedHashMap<>();
            me.put("id", id.get("id"));
            for (String f : r.param("fields").split(",")) {
                if (!f.trim().equals("token") && id.containsKey(f.trim())) me.put(f.trim(), id.get(f.trim()));
            }
            return me;
        }
        // This error holds only a message, type and code, while Facebook's Graph API also sends an
        // fbtrace_id with its errors.
        return new BackendServer.Reply(400, Json.map("error", Json.map("message", "Invalid OAuth access token.",
                "type", "OAuthException", "code", 190)));
    }

    private static boolean social(BackendServer.Request r) {
        return r.flag("g_signin") || r.flag("fb_signin");
    }

    private static Object login(BackendServer.Request r) {
        State st = BackendServer.state();
        if (r.flag("logout")) {
            return st.tokens.remove(r.param("api_token")) != null
                    ? Json.map("success", true) : fail("You are not logged in.");
        }
        if (r.flag("verify_account")) {
            Map<String, Object> u = st.userByEmail(r.param("username"));
            if (u == null) return fail("No account was found for that email address.");
            Map<String, Object> c = Json.obj(u.get("contact"));
            return Json.map("success", true, "accountId", u.get("id"),
                    "firstName", State.str(c.get("firstName")), "lastName", State.str(c.get("lastName")));
        }
        if (r.flag("password_reset")) {
            Map<String, Object> u = st.userByEmail(r.param("username"));
            if (u == null) return fail("No account was found for that email address.");
            st.list("passwordResetRequests").add(State.str(u.get("email")));
            return Json.map("success", true);
        }
        Map<String, Object> u;
        if (social(r)) {
            // Stand-in for the Google/Facebook token check: the provider's id token must be present.
            if (!r.has("email") || !r.has("token") || !r.has("userId")) return fail("Social sign-in failed. Please try again.");
            u = st.userByEmail(r.param("email"));
            if (u == null) return fail("No account was found for that email address.");
        } else {
            if (!r.has("username") || !r.has("password")) return fail("Please enter your email and password.");
            u = st.userByEmail(r.param("username"));
            if (u == null || !State.str(u.get("password")).equals(r.params.get("password"))) {
                return fail("Invalid username or password.");
            }
        }
        long id = State.num(u.get("id"));
        return Json.map("success", true, "token", st.issueToken(id), "account", account(u));
    }

    private static Object create(BackendServer.Request r) {
        State st = BackendServer.state();
        String email = r.param("email").toLowerCase();
        String first = r.param("firstName"), last = r.param("lastName");
        if (first.isEmpty() && last.isEmpty() && r.has("name")) {
            String[] n = r.param("name").split("\\s+", 2);
            first = n[0];
            last = n.length > 1 ? n[1] : "";
        }
        List<String> errors = new ArrayList<>();
        if (first.isEmpty()) errors.add("Please enter your first name.");
        if (last.isEmpty()) errors.add("Please enter your last name.");
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) errors.add("Please enter a valid email address.");
        else if (st.userByEmail(email) != null) errors.add("An account already exists for that email address.");
        if (social(r)) {
            if (!r.has("token") || !r.has("userId")) errors.add("Social sign-in failed. Please try again.");
        } else if (r.param("password").isEmpty()) {
            errors.add("Please enter a password.");
        } else if (!r.param("password").equals(r.param("password2"))) {
            errors.add("The passwords do not match.");
        }
        if (!errors.isEmpty()) return fail(errors.toArray(new String[0]));

        long id = st.newId();
        Map<String, Object> contact = Json.map("id", st.newId(), "firstName", first, "lastName", last,
                "street", "", "city", "", "state", "", "zip", "", "country", "US", "phone", "", "cell", "",
                "organization", "", "email", email);
        Map<String, Object> u = Json.map("id", id, "email", email,
                "password", social(r) ? null : r.params.get("password"), "notify", "1",
                "hasUnlinkedTransactions", false, "contact", contact,
                "paymentMethods", new ArrayList<>(), "favoritedOrgs", new ArrayList<>(),
                "recurring", new ArrayList<>(), "transactions", new ArrayList<>(), "refunds", new ArrayList<>());
        st.list("users").add(u);
        return Json.map("success", true, "token", st.issueToken(id), "account", account(u));
    }

    private static Object activity(BackendServer.Request r) {
        State st = BackendServer.state();
        long id = r.var("id");
        Map<String, Object> u = st.user(id);
        if (u == null || st.accountFor(r.param("api_token")) != id) {
            return fail("Your session has expired. Please log in again.");
        }
        if (r.has("transaction")) {
            long tid = State.num(r.param("transaction"));
            for (Object t : Json.arr(u.get("transactions"))) {
                if (State.num(Json.obj(t).get("id")) != tid) continue;
                Map<String, Object> out = transaction(st, t);
                for (Object rec : Json.arr(u.get("recurring"))) {
                    if (State.num(Json.obj(rec).get("id")) == State.num(out.get("recurringId"))) out.put("recurringEntry", Json.copy(rec));
                }
                return Json.map("success", true, "activity", List.of(out));
            }
            return fail("That transaction could not be found.");
        }
        Map<String, Object> out = Json.map("success", true);
        if (r.flag("getTransactions")) {
            double total = 0, annual = 0;
            int year = ZonedDateTime.now(ZoneOffset.UTC).getYear();
            for (Object t : Json.arr(u.get("transactions"))) {
                double amount = State.dbl(Json.obj(t).get("amount"));
                total += amount;
                ZonedDateTime d = State.date(Json.obj(t).get("date"));
                if (d != null && d.getYear() == year) annual += amount;
            }
            out.put("userActivity", Json.map("total", total, "annualTotal", annual,
                    "activity", Json.arr(u.get("transactions")).stream().map(t -> (Object) transaction(st, t)).toList(), "refunds", Json.copy(Json.arr(u.get("refunds")))));
        }
        if (r.flag("getRecurring")) out.put("recurring", Json.copy(Json.arr(u.get("recurring"))));
        if (r.flag("getFavoritedOrgs")) {
            List<Object> orgs = new ArrayList<>();
            for (Object oid : Json.arr(u.get("favoritedOrgs"))) {
                Map<String, Object> o = st.organization(State.num(oid));
                if (o != null) orgs.add(organization(o));
            }
            out.put("favoritedOrgs", orgs);
        }
        if (r.flag("getPaymentMethods")) out.put("paymentMethods", Json.copy(Json.arr(u.get("paymentMethods"))));
        if (r.flag("getProfile")) {
            Map<String, Object> p = account(u);
            p.put("hasUnlinkedTransactions", Boolean.TRUE.equals(u.get("hasUnlinkedTransactions")));
            out.put("profile", p);
        }
        if (r.flag("getUpcomingEvents")) out.put("upcomingEvents", upcomingEvents(st, id));
        return out;
    }

    private static Object me(BackendServer.Request r) {
        State st = BackendServer.state();
        Map<String, Object> u = sessionUser(r);
        if (u == null) return fail(EXPIRED);
        if (r.params.containsKey("passwordOld") || r.params.containsKey("password")) {
            String password = r.params.getOrDefault("password", "");
            if (u.get("password") == null) return fail("This account signs in with Google or Facebook and has no password to change.");
            if (!State.str(u.get("password")).equals(r.params.get("passwordOld"))) return fail("Your current password is incorrect.");
            if (password.isEmpty()) return fail("Please enter a new password.");
            if (!password.equals(r.params.get("password2"))) return fail("The passwords do not match.");
            u.put("password", password);
            return Json.map("success", true);
        }
        String email = r.param("email").toLowerCase();
        List<String> errors = new ArrayList<>();
        if (r.param("contact[firstName]").isEmpty()) errors.add("Please enter your first name.");
        if (r.param("contact[lastName]").isEmpty()) errors.add("Please enter your last name.");
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) errors.add("Please enter a valid email address.");
        else if (st.userByEmail(email) != null && st.userByEmail(email) != u) errors.add("An account already exists for that email address.");
        if (!errors.isEmpty()) return fail(errors.toArray(new String[0]));
        u.put("email", email);
        Map<String, Object> contact = Json.obj(u.get("contact"));
        contact.put("email", email);
        for (String f : List.of("firstName", "lastName", "street", "city", "state", "zip", "country", "phone", "organization")) {
            if (r.params.containsKey("contact[" + f + "]")) contact.put(f, r.param("contact[" + f + "]"));
        }
        u.put("notify", r.flag("notify") ? "1" : "0");
        return Json.map("success", true);
    }

    private static Object reset(BackendServer.Request r) {
        Map<String, Object> u = BackendServer.state().user(r.var("id"));
        String key = u == null ? "" : State.str(u.get("resetKey"));
        if (key.isEmpty() || !key.equals(r.vars.get("resetKey"))) return fail("This reset request has expired. Please request a new code.");
        String password = r.params.getOrDefault("password", "");
        if (password.isEmpty()) return fail("Please enter a password.");
        if (!password.equals(r.params.get("confirm_password"))) return fail("The passwords do not match.");
        u.put("password", password);
        u.remove("resetKey");
        return Json.map("success", true);
    }

    private static Object link(BackendServer.Request r) {
        Map<String, Object> u = sessionUser(r);
        if (u == null) return fail(EXPIRED);
        if (!Boolean.TRUE.equals(u.get("hasUnlinkedTransactions"))) return fail("There are no transactions to link.");
        // The user confirms by the email this stands for; the request is kept for a test to read.
        BackendServer.state().list("transactionLinkRequests").add(State.str(u.get("email")));
        return Json.map("success", true);
    }

    private static Object delete(BackendServer.Request r) {
        State st = BackendServer.state();
        long id = r.var("id");
        if (sessionUser(r) == null) {
            return new BackendServer.Reply(403, Json.map("status_code", 403, "response", Json.map("success", false, "errors", List.of(EXPIRED))));
        }
        Map<String, Object> u = st.user(id);
        if (!Json.arr(u.get("recurring")).isEmpty() || !Json.arr(u.get("paymentMethods")).isEmpty()) {
            return Json.map("status_code", 200, "response", Json.map("success", false,
                    "errors", List.of("Please remove your recurring gifts and saved payment methods first.")));
        }
        st.list("users").removeIf(x -> State.num(Json.obj(x).get("id")) == id);
        st.tokens.values().removeIf(v -> v == id);
        return Json.map("status_code", 200, "response", Json.map("success", true, "errors", List.of()));
    }

    /** The account object the app reads with Account.readAccount. */
    static Map<String, Object> account(Map<String, Object> u) {
        return Json.map("id", u.get("id"), "username", u.get("email"), "contact", Json.copy(u.get("contact")),
                "settings", Json.map("notify", State.str(u.get("notify"))));
    }

    /** An organization without its forms and events, with its count of events not yet ended. */
    static Map<String, Object> organization(Map<String, Object> o) {
        Map<String, Object> out = new LinkedHashMap<>(Json.obj(Json.copy(o)));
        out.remove("forms");
        out.remove("events");
        int count = 0;
        for (Object e : Json.arr(o.get("events"))) if (!ended(Json.obj(e))) count++;
        out.put("eventCount", count);
        return out;
    }

    /**
     * A transaction as the app reads it: each donation line with its original amount; a registration also
     * carries its event (eventId, auction) and its tickets, by package, with their holders, what they cost and the
     * questions asked of each participant.
     */
    static Map<String, Object> transaction(State st, Object t) {
        Map<String, Object> out = Json.obj(Json.copy(t));
        for (Object d : Json.arr(out.get("donations"))) Json.obj(d).putIfAbsent("originalAmount", Json.obj(d).get("amount"));
        Map<String, Object> e = "registration".equals(out.get("type")) ? AuctionRoutes.eventByForm(st, State.num(out.get("form"))) : null;
        if (e == null) return out;
        out.put("eventId", e.get("id"));
        out.put("auction", event(st, e));
        Map<Long, Map<String, Object>> packages = new LinkedHashMap<>();
        for (Object o : st.list("tickets")) {
            Map<String, Object> h = Json.obj(o);
            if (State.num(h.get("transactionId")) != State.num(out.get("id"))) continue;
            Map<String, Object> p = packages.computeIfAbsent(State.num(h.get("packageId")), id -> bought(out, id, Json.map("id", id,
                    "name", AuctionRoutes.packageName(st, h), "eventName", e.get("name"), "quantity", 0L, "participants", new ArrayList<>(),
                    "fields", AuctionRoutes.participantFields(e, id))));
            long size = 1;
            for (Object d : Json.arr(e.get("tickets"))) if (State.num(Json.obj(d).get("id")) == State.num(h.get("packageId"))) size = Math.max(1, State.num(Json.obj(d).get("participant_count")));
            List<Object> units = Json.arr(p.get("participants"));
            if (units.isEmpty() || Json.arr(units.get(units.size() - 1)).size() >= size) {
                units.add(new ArrayList<>());
                p.put("quantity", State.num(p.get("quantity")) + 1);
            }
            Json.arr(units.get(units.size() - 1)).add(AuctionRoutes.ticketHolder(st, h));
        }
        out.put("tickets", new ArrayList<>(packages.values()));
        return out;
    }

    /** A package line with its amount before discounts (total_amount) and the discounts, as the registration bought it. */
    private static Map<String, Object> bought(Map<String, Object> tx, long packageId, Map<String, Object> line) {
        for (Object o : Json.arr(tx.get("packages"))) {
            if (State.num(Json.obj(o).get("id")) != packageId) continue;
            Map<String, Object> amount = Json.obj(Json.obj(o).get("amount"));
            line.put("total_amount", State.dbl(amount.get("original")));
            line.put("discounts", State.dbl(amount.get("original")) - State.dbl(amount.get("final")));
        }
        return line;
    }

    /** An event as Event.readEvent reads it, with its organization's id and name. */
    static Map<String, Object> event(State st, Map<String, Object> e) {
        Map<String, Object> out = Json.obj(Json.copy(e));
        Map<String, Object> o = st.orgOfEvent(State.num(e.get("id")));
        if (o != null) {
            out.put("org", o.get("id"));
            out.put("orgName", o.get("name"));
        }
        return out;
    }

    static boolean ended(Map<String, Object> e) {
        ZonedDateTime end = State.date(e.get("endDateIso"));
        return end != null && end.isBefore(ZonedDateTime.now());
    }

    /** The events, not yet ended, that the account holds a ticket for. */
    static List<Object> upcomingEvents(State st, long accountId) {
        List<Object> out = new ArrayList<>();
        List<Long> seen = new ArrayList<>();
        for (Object t : st.list("tickets")) {
            Map<String, Object> ticket = Json.obj(t);
            long eid = State.num(ticket.get("eventId"));
            if (State.num(ticket.get("accountId")) != accountId || seen.contains(eid)) continue;
            Map<String, Object> e = st.event(eid);
            if (e == null || ended(e)) continue;
            seen.add(eid);
            Map<String, Object> ev = event(st, e);
            ev.put("ticketCount", st.list("tickets").stream().filter(x -> State.num(Json.obj(x).get("eventId")) == eid
                    && State.num(Json.obj(x).get("accountId")) == accountId).count());
            out.add(ev);
        }
        return out;
    }
}
