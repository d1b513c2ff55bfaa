/*
 * Stand-in for the app's backend (part of the backend stand-in, see BackendServer): the donor
 * endpoints of the dashboard, organization, donation, recurring-gift and payment-method jobs, the
 * one-time codes of the password-reset and find-ticket flows, and the device registration and
 * connectivity probe.
 *   POST account/{id}/orgs            orgTerm | eventTerm | getEventCountForOrg | getEventsForOrg |
 *                                     getForm=1 with orgId or formId | linkOrg | unlinkOrg
 *   POST account/{id}/recurring       update_state=1 + recurring_status (1 active, 5 paused) + recurring, or delete
 *   POST account/{id}/recurring/{rid} no fields: the gift with its form and organization; else the edit form
 *   POST account/{id}/payments        delete=<paymentId>
 *   POST account/{id}/payments/add, account/{id}/payments/{pid}   a card or e-check, new or replacing
 *   POST account/{id}/cm              device registration: update_token=1, or level (0 removes)
 *   POST api/v1/test                  connectivity probe
 *   GET  api/v1/accounts/otp/generate|resend|validate   one-time codes, kept in the state
 * Test hook: otpCode(email) gives the last code sent to that address (also in state list "otpCodes").
 */
package backend;

import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class DonorRoutes {
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final long OTP_LIFETIME_MS = 15 * 60 * 1000;

    private DonorRoutes() {
    }

    static void register() {
        BackendServer.route("POST", "/account/{id}/orgs", DonorRoutes::orgs);
        BackendServer.route("POST", "/account/{id}/recurring", DonorRoutes::recurring);
        BackendServer.route("POST", "/account/{id}/recurring/{rid}", DonorRoutes::recurringEntry);
        BackendServer.route("POST", "/account/{id}/payments", DonorRoutes::deletePayment);
        BackendServer.route("POST", "/account/{id}/payments/{pid}", DonorRoutes::savePayment);
        BackendServer.route("POST", "/account/{id}/cm", DonorRoutes::deviceRegistration);
        BackendServer.route("GET|POST", "/api/v1/test", r -> Json.map("success", true));
        BackendServer.route("GET", "/api/v1/accounts/otp/generate", r -> sendOtp(r, false));
        BackendServer.route("GET", "/api/v1/accounts/otp/resend", r -> sendOtp(r, true));
        BackendServer.route("GET", "/api/v1/accounts/otp/validate", DonorRoutes::validateOtp);
    }

    /** The last one-time code sent to this email address, or null. */
    public static String otpCode(String email) {
        State st = BackendServer.state();
        synchronized (st) {
            Map<String, Object> otp = lastOtp(st, email);
            return otp == null ? null : State.str(otp.get("code"));
        }
    }

    // ---- organizations, events, forms, favorites ----

    private static Object orgs(BackendServer.Request r) {
        State st = BackendServer.state();
        Map<String, Object> u = AccountRoutes.sessionUser(r);
        if (u == null) return AccountRoutes.fail(AccountRoutes.EXPIRED);
        if (r.has("orgTerm")) {
            String term = r.param("orgTerm").toLowerCase();
            List<Object> out = new ArrayList<>();
            for (Object o : st.list("organizations")) {
                if (State.str(Json.obj(o).get("name")).toLowerCase().contains(term)) out.add(AccountRoutes.organization(Json.obj(o)));
            }
            return Json.map("success", true, "orgs", out);
        }
        if (r.has("eventTerm")) {
            String term = r.param("eventTerm").toLowerCase();
            List<Object> out = new ArrayList<>();
            for (Object o : st.list("organizations")) {
                for (Object e : Json.arr(Json.obj(o).get("events"))) {
                    Map<String, Object> ev = Json.obj(e);
                    if (!AccountRoutes.ended(ev) && State.str(ev.get("name")).toLowerCase().contains(term)) out.add(AccountRoutes.event(st, ev));
                }
            }
            return Json.map("success", true, "events", out);
        }
        if (r.has("getEventCountForOrg")) {
            Map<String, Object> o = st.organization(State.num(r.param("getEventCountForOrg")));
            if (o == null) return AccountRoutes.fail("That organization could not be found.");
            return Json.map("success", true, "eventCount", AccountRoutes.organization(o).get("eventCount"));
        }
        if (r.has("getEventsForOrg")) {
            Map<String, Object> o = st.organization(State.num(r.param("getEventsForOrg")));
            if (o == null) return AccountRoutes.fail("That organization could not be found.");
            List<Object> out = new ArrayList<>();
            for (Object e : Json.arr(o.get("events"))) if (!AccountRoutes.ended(Json.obj(e))) out.add(AccountRoutes.event(st, Json.obj(e)));
            return Json.map("success", true, "events", out);
        }
        if (r.flag("getForm")) {
            Map<String, Object> form = null;
            if (r.has("orgId")) {
                Map<String, Object> o = st.organization(State.num(r.param("orgId")));
                List<Object> forms = o == null ? List.of() : Json.arr(o.get("forms"));
                if (!forms.isEmpty()) form = Json.obj(forms.get(0));
            } else {
                form = form(st, r.param("formId"));
            }
            if (form == null) return AccountRoutes.fail("That form could not be found.");
            return Json.map("success", true, "form", Json.copy(form));
        }
        if (r.has("linkOrg") || r.has("unlinkOrg")) {
            boolean link = r.has("linkOrg");
            long oid = State.num(r.param(link ? "linkOrg" : "unlinkOrg"));
            if (st.organization(oid) == null) return AccountRoutes.fail("That organization could not be found.");
            List<Object> favorites = Json.arr(u.get("favoritedOrgs"));
            favorites.removeIf(f -> State.num(f) == oid);
            if (link) favorites.add(oid);
            return Json.map("success", true);
        }
        return AccountRoutes.fail("Unknown request.");
    }

    /** A donation form, looked up by id in every organization's forms. */
    static Map<String, Object> form(State st, String formId) {
        for (Object o : st.list("organizations")) {
            for (Object f : Json.arr(Json.obj(o).get("forms"))) {
                if (State.str(Json.obj(f).get("id")).equals(formId)) return Json.obj(f);
            }
        }
        return null;
    }

    static Map<String, Object> orgOfForm(State st, String formId) {
        for (Object o : st.list("organizations")) {
            for (Object f : Json.arr(Json.obj(o).get("forms"))) {
                if (State.str(Json.obj(f).get("id")).equals(formId)) return Json.obj(o);
            }
        }
        return null;
    }

    // ---- recurring gifts ----

    private static Map<String, Object> find(List<Object> list, long id) {
        for (Object x : list) if (State.num(Json.obj(x).get("id")) == id) return Json.obj(x);
        return null;
    }

    private static Object recurring(BackendServer.Request r) {
        Map<String, Object> u = AccountRoutes.sessionUser(r);
        if (u == null) return AccountRoutes.fail(AccountRoutes.EXPIRED);
        List<Object> gifts = Json.arr(u.get("recurring"));
        if (r.has("delete")) {
            long rid = State.num(r.param("delete"));
            if (!gifts.removeIf(g -> State.num(Json.obj(g).get("id")) == rid)) return AccountRoutes.fail("That recurring gift could not be found.");
            return Json.map("success", true);
        }
        if (r.flag("update_state")) {
            Map<String, Object> g = find(gifts, State.num(r.param("recurring")));
            if (g == null) return AccountRoutes.fail("That recurring gift could not be found.");
            String status = r.param("recurring_status");
            if (!status.equals("1") && !status.equals("5")) return AccountRoutes.fail("That status is not valid.");
            if (status.equals("1") && State.num(g.get("paymentStatus")) != 1) {
                return AccountRoutes.fail("This recurring gift needs a valid payment method before it can be resumed.");
            }
            g.put("status", status.equals("1") ? "active" : "paused");
            return Json.map("success", true);
        }
        return AccountRoutes.fail("Unknown request.");
    }

    private static Object recurringEntry(BackendServer.Request r) {
        State st = BackendServer.state();
        Map<String, Object> u = AccountRoutes.sessionUser(r);
        if (u == null) return AccountRoutes.fail(AccountRoutes.EXPIRED);
        Map<String, Object> g = find(Json.arr(u.get("recurring")), r.var("rid"));
        if (g == null) return AccountRoutes.fail("That recurring gift could not be found.");
        String formId = State.str(g.get("formId"));
        Map<String, Object> form = form(st, formId);
        if (!r.has("recurring[id]")) {
            Map<String, Object> org = orgOfForm(st, formId);
            if (form == null || org == null) return AccountRoutes.fail("The form of this recurring gift could not be found.");
            return Json.map("success", true, "recurring", Json.copy(g), "form", Json.copy(form),
                    "organization", AccountRoutes.organization(org));
        }
        if (State.num(r.param("recurring[id]")) != State.num(g.get("id"))) return AccountRoutes.fail("That recurring gift could not be found.");

        // Check everything first, then change the gift.
        List<String> errors = new ArrayList<>();
        List<Object> restrictions = null;
        double amount = -1;
        for (Map.Entry<String, String> p : r.params.entrySet()) {
            String k = p.getKey();
            if (!k.startsWith("Donations[") || k.startsWith("Donations[0]")) continue;
            String name = k.substring(10, k.length() - 1).replace('_', ' ');
            Map<String, Object> res = restriction(form, name);
            double a = State.dbl(p.getValue());
            if (res == null) errors.add("Unknown designation: " + name);
            else if (a > 0) {
                if (restrictions == null) restrictions = new ArrayList<>();
                restrictions.add(Json.map("id", res.get("id"), "name", res.get("name"), "amount", a));
                amount = (amount < 0 ? 0 : amount) + a;
            }
        }
        if (r.param("Donations[0][amount]").equals("other")) {
            amount = State.dbl(r.param("other_amount"));
            Map<String, Object> res = restriction(form, r.has("Donations[0][restriction]") ? r.param("Donations[0][restriction]") : null);
            if (res == null) errors.add("Please choose a designation.");
            else restrictions = new ArrayList<>(List.of(Json.map("id", res.get("id"), "name", res.get("name"), "amount", amount)));
        }
        if (amount == 0) errors.add("Please enter an amount.");
        String frequency = r.param("recurring[frequency]");
        if (r.has("recurring[frequency]") && !List.of("w", "b", "m", "q", "s", "a").contains(frequency)) errors.add("Please choose a frequency.");
        String nextBill = date(r.param("recurring[next_bill]")), start = date(r.param("recurring[date_start]"));
        String end = r.param("recurring[date_end]").equals("no end date") ? "" : date(r.param("recurring[date_end]"));
        if (nextBill == null || start == null || end == null) errors.add("Please enter a valid date.");
        Map<String, Object> payment = null;
        if (r.has("recurring[payment]")) {
            payment = find(Json.arr(u.get("paymentMethods")), State.num(r.param("recurring[payment]")));
            if (payment == null) errors.add("That payment method could not be found.");
        }
        if (r.has("Personal[email]") && !r.param("Personal[email]").matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) errors.add("Please enter a valid email address.");
        if (!errors.isEmpty()) return AccountRoutes.fail(errors.toArray(new String[0]));

        if (r.has("recurring[title]")) g.put("title", r.param("recurring[title]"));
        if (restrictions != null) {
            g.put("restrictions", restrictions);
            g.put("amount", amount);
        }
        if (r.param("feeCoverage").equals("0")) g.put("feeCoverage", 0.0);
        else if (r.param("addFeeCoverage").equals("on")) g.put("feeCoverage", State.dbl(r.param("feeCoverageAmount")));
        if (r.has("recurring[frequency]")) g.put("frequency", frequency);
        if (!nextBill.isEmpty()) g.put("nextBill", nextBill);
        if (!start.isEmpty()) g.put("dateStart", start);
        if (r.has("recurring[date_end]")) g.put("finalBill", end);
        if (payment != null) {
            g.put("paymentMethod", payment.get("id"));
            g.put("ccType", payment.get("ccType"));
            g.put("lastFour", payment.get("last"));
            g.put("expiry", payment.get("expiry"));
            g.put("paymentStatus", 1);
        }
        if (r.params.containsKey("Personal[firstName]")) {
            Map<String, Object> personal = g.get("personal") == null ? Json.map("id", BackendServer.state().newId()) : Json.obj(g.get("personal"));
            personal.put("firstName", r.param("Personal[firstName]"));
            personal.put("lastName", r.param("Personal[lastName]"));
            personal.put("street", r.param("Personal[address1]"));
            for (String f : List.of("city", "state", "zip", "email", "phone", "country", "organization")) personal.put(f, r.param("Personal[" + f + "]"));
            g.put("personal", personal);
            g.put("isCompanyDonation", r.param("Personal[firstName]").isEmpty() && r.param("Personal[lastName]").isEmpty()
                    && !r.param("Personal[organization]").isEmpty());
        } else if (r.param("is_company_donation").equals("on")) {
            g.put("isCompanyDonation", true);
        }
        return Json.map("success", true, "recurring", Json.copy(g));
    }

    /** The form's designation with that name (or its only one when name is null). */
    private static Map<String, Object> restriction(Map<String, Object> form, String name) {
        List<Object> all = form == null ? List.of() : Json.arr(form.get("restrictions"));
        if (name == null) return all.size() == 1 ? Json.obj(all.get(0)) : null;
        for (Object x : all) if (State.str(Json.obj(x).get("name")).equalsIgnoreCase(name)) return Json.obj(x);
        return null;
    }

    /** "" for no value, yyyy-MM-dd for a date sent as MM/dd/yyyy, MM/dd/yy or yyyy-MM-dd, null when unreadable. */
    private static String date(String v) {
        if (v.isEmpty()) return "";
        for (String p : List.of("MM/dd/yyyy", "M/d/yyyy", "MM/dd/yy", "yyyy-MM-dd")) {
            try {
                return LocalDate.parse(v, DateTimeFormatter.ofPattern(p)).toString();
            } catch (RuntimeException ignored) {
            }
        }
        return null;
    }

    // ---- payment methods ----

    private static Object deletePayment(BackendServer.Request r) {
        Map<String, Object> u = AccountRoutes.sessionUser(r);
        if (u == null) return AccountRoutes.fail(AccountRoutes.EXPIRED);
        long pid = State.num(r.param("delete"));
        if (!Json.arr(u.get("paymentMethods")).removeIf(p -> State.num(Json.obj(p).get("id")) == pid)) {
            return AccountRoutes.fail("That payment method could not be found.");
        }
        // Recurring gifts paid by the deleted method can no longer be billed.
        for (Object g : Json.arr(u.get("recurring"))) {
            if (State.num(Json.obj(g).get("paymentMethod")) == pid) {
                Json.obj(g).put("paymentMethod", 0);
                Json.obj(g).put("paymentStatus", 0);
            }
        }
        return Json.map("success", true);
    }

    private static Object savePayment(BackendServer.Request r) {
        State st = BackendServer.state();
        Map<String, Object> u = AccountRoutes.sessionUser(r);
        if (u == null) return AccountRoutes.fail(AccountRoutes.EXPIRED);
        List<Object> methods = Json.arr(u.get("paymentMethods"));
        boolean add = r.vars.get("pid").equals("add");
        Map<String, Object> existing = add ? null : find(methods, State.num(r.vars.get("pid")));
        if (!add && existing == null) return AccountRoutes.fail("That payment method could not be found.");

        List<String> errors = new ArrayList<>();
        Map<String, Object> m = Json.map("id", add ? st.newId() : existing.get("id"), "ccName", r.param("payment[title]"));
        if (r.param("payment_type").equals("check")) {
            String routing = r.param("Payment[routing_no]"), account = r.param("Payment[account_no]");
            if (!routing.matches("\\d{9}")) errors.add("Please enter a valid routing number.");
            if (!account.matches("\\d{4,17}")) errors.add("Please enter a valid account number.");
            m.put("ccType", "ck");
            m.put("last", account.length() >= 4 ? account.substring(account.length() - 4) : account);
            m.put("expiry", "");
        } else if (r.param("payment_type").equals("card")) {
            String number = r.param("Payment[account]").replaceAll("[\\s-]", "");
            int month = (int) State.num(r.param("Payment[expiry][month]"));
            int year = (int) State.num(r.param("Payment[expiry][year]"));
            if (year >= 0 && year < 100) year += 2000;
            // An edit that leaves the number masked (X's and the last two digits) keeps the stored card.
            boolean kept = existing != null && number.matches("X+\\d{2}") && State.str(existing.get("last")).endsWith(number.substring(number.length() - 2));
            String type = kept ? State.str(existing.get("ccType")) : cardType(number);
            if (!kept && (type.isEmpty() || !luhn(number))) errors.add("Please enter a valid card number.");
            if (month < 1 || month > 12 || year < 2000) errors.add("Please enter a valid expiration date.");
            else if (YearMonth.of(year, month).isBefore(YearMonth.now())) errors.add("This card has expired.");
            m.put("ccType", type);
            m.put("last", kept ? existing.get("last") : number.length() >= 4 ? number.substring(number.length() - 4) : number);
            m.put("expiry", String.format("%02d/%02d", month, year % 100));
        } else {
            errors.add("Please choose a payment type.");
        }
        if (r.param("billing[firstName]").isEmpty() || r.param("billing[lastName]").isEmpty()) errors.add("Please enter the billing name.");
        if (!errors.isEmpty()) return AccountRoutes.fail(errors.toArray(new String[0]));

        Map<String, Object> billing = Json.map("id", add || existing.get("billing") == null ? st.newId() : Json.obj(existing.get("billing")).get("id"),
                "firstName", r.param("billing[firstName]"), "lastName", r.param("billing[lastName]"),
                "street", r.param("billing[address]"), "city", r.param("billing[city]"), "state", r.param("billing[state]"),
                "zip", r.param("billing[zip]"), "country", r.param("billing[country]"));
        m.put("billing", billing);
        if (add) {
            methods.add(m);
        } else {
            existing.clear();
            existing.putAll(m);
            for (Object g : Json.arr(u.get("recurring"))) {
                if (State.num(Json.obj(g).get("paymentMethod")) == State.num(m.get("id"))) {
                    Json.obj(g).put("ccType", m.get("ccType"));
                    Json.obj(g).put("lastFour", m.get("last"));
                    Json.obj(g).put("expiry", m.get("expiry"));
                }
            }
        }
        return Json.map("success", true, "paymentId", m.get("id"));
    }

    /** The card brand by number prefix and length: VS, MC, DC, AM, or "" when none fits. */
    static String cardType(String n) {
        int len = n.length();
        if (!n.matches("\\d+")) return "";
        int one = Integer.parseInt(n.substring(0, 1)), two = len >= 2 ? Integer.parseInt(n.substring(0, 2)) : 0;
        int four = len >= 4 ? Integer.parseInt(n.substring(0, 4)) : 0;
        if ((len == 13 || len == 16 || len == 19) && one == 4) return "VS";
        if (len == 16 && ((two >= 51 && two <= 55) || (four >= 2221 && four <= 2720))) return "MC";
        if (len >= 16 && len <= 19 && (four == 6011 || two == 62 || two == 64 || two == 65)) return "DC";
        if ((len == 15 || len == 17) && (two == 34 || two == 37)) return "AM";
        return "";
    }

    static boolean luhn(String n) {
        int sum = 0;
        boolean alt = false;
        for (int i = n.length() - 1; i >= 0; i--) {
            int d = n.charAt(i) - '0';
            if (alt) d = d * 2 > 9 ? d * 2 - 9 : d * 2;
            sum += d;
            alt = !alt;
        }
        return sum % 10 == 0;
    }

    // ---- device registration ----

    private static Object deviceRegistration(BackendServer.Request r) {
        State st = BackendServer.state();
        Map<String, Object> u = AccountRoutes.sessionUser(r);
        if (u == null) return AccountRoutes.fail(AccountRoutes.EXPIRED);
        String uuid = r.param("uuid");
        if (uuid.isEmpty()) return AccountRoutes.fail("The device could not be identified.");
        long id = State.num(u.get("id"));
        List<Object> regs = st.list("deviceRegistrations");
        if (r.flag("update_token")) {
            if (!r.has("client_token")) return AccountRoutes.fail("The device token is missing.");
            boolean found = false;
            for (Object x : regs) {
                Map<String, Object> reg = Json.obj(x);
                if (State.num(reg.get("accountId")) == id && uuid.equals(reg.get("uuid"))) {
                    reg.put("clientToken", r.param("client_token"));
                    found = true;
                }
            }
            if (!found) regs.add(Json.map("accountId", id, "uuid", uuid, "auctionId", State.num(r.param("auctionId")),
                    "clientToken", r.param("client_token"), "level", 0L));
            return Json.map("success", true);
        }
        if (!r.has("level")) return AccountRoutes.fail("Unknown request.");
        long auctionId = State.num(r.param("auctionId")), level = State.num(r.param("level"));
        if (level > 0 && !r.has("client_token")) return AccountRoutes.fail("The device token is missing.");
        regs.removeIf(x -> State.num(Json.obj(x).get("accountId")) == id && uuid.equals(Json.obj(x).get("uuid"))
                && State.num(Json.obj(x).get("auctionId")) == auctionId);
        if (level > 0) regs.add(Json.map("accountId", id, "uuid", uuid, "auctionId", auctionId, "clientToken", r.param("client_token"), "level", level));
        return Json.map("success", true);
    }

    // ---- one-time codes (REST host: {status_code, response}) ----

    static Object restOk(Map<String, Object> response) {
        return Json.map("status_code", 200, "response", response);
    }

    static Object restError(int status, String error) {
        return new BackendServer.Reply(status, Json.map("status_code", status, "response", Json.map("errors", List.of(error))));
    }

    private static Map<String, Object> lastOtp(State st, String email) {
        Map<String, Object> last = null;
        for (Object x : st.list("otpCodes")) if (State.str(Json.obj(x).get("email")).equalsIgnoreCase(email.trim())) last = Json.obj(x);
        return last;
    }

    private static Object sendOtp(BackendServer.Request r, boolean resend) {
        State st = BackendServer.state();
        Map<String, Object> u = st.userByEmail(r.param("email"));
        if (u == null) return restError(404, "No account was found for that email address.");
        boolean sms = r.flag("sendSMS");
        Map<String, Object> c = Json.obj(u.get("contact"));
        String to = sms ? (!State.str(c.get("cell")).isEmpty() ? State.str(c.get("cell")) : State.str(c.get("phone"))) : State.str(u.get("email"));
        if (to.isEmpty()) return restError(400, "There is no phone number on file for this account.");
        Map<String, Object> last = lastOtp(st, r.param("email"));
        String code;
        if (resend && last != null && !Boolean.TRUE.equals(last.get("used"))
                && System.currentTimeMillis() - State.num(last.get("created")) < OTP_LIFETIME_MS) {
            code = State.str(last.get("code"));
        } else {
            code = String.format("%06d", RANDOM.nextInt(1000000));
        }
        st.list("otpCodes").add(Json.map("email", State.str(u.get("email")), "code", code, "via", sms ? "sms" : "email",
                "to", to, "created", System.currentTimeMillis(), "used", false));
        return restOk(Json.map("success", true));
    }

    private static Object validateOtp(BackendServer.Request r) {
        State st = BackendServer.state();
        Map<String, Object> u = st.userByEmail(r.param("email"));
        Map<String, Object> last = lastOtp(st, r.param("email"));
        // A wrong or stale code gets neither api_token nor resetKey, which the app reports itself.
        if (u == null || last == null || Boolean.TRUE.equals(last.get("used")) || !State.str(last.get("code")).equals(r.param("otpCode"))
                || System.currentTimeMillis() - State.num(last.get("created")) >= OTP_LIFETIME_MS) {
            return restOk(Json.map());
        }
        last.put("used", true);
        if (r.flag("resetPass")) {
            StringBuilder key = new StringBuilder();
            for (int i = 0; i < 16; i++) key.append(String.format("%02x", RANDOM.nextInt(256)));
            u.put("resetKey", key.toString());
            return restOk(Json.map("resetKey", key.toString()));
        }
        return restOk(Json.map("api_token", st.issueToken(State.num(u.get("id")))));
    }
}
