/*
 * Stand-in for the app's backend (part of the backend stand-in, see BackendServer): the in-memory
 * state, seeded at start from the plain data file stubs/server/seed.json. The data stays in the
 * seed's JSON shape (maps and lists); the lookups below are what the endpoints share. A seed
 * string "@days:N" or "@days:N@HH:mm" becomes a date N days from now, in the app's ISO form
 * yyyy-MM-dd'T'HH:mm:ssZ, so seeded events stay upcoming.
 */
package backend;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.time.LocalTime;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class State {
    public static final DateTimeFormatter ISO = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssZ");

    /** The whole data set: users, organizations (with forms and events), tickets, auctions. */
    public final Map<String, Object> data;
    /** api_token -> account id, for the tokens handed out by logins and account creation. */
    public final Map<String, Long> tokens = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private long nextId;

    private State(Map<String, Object> data) {
        this.data = data;
        resolveDates(data);
        nextId = Math.max(maxId(data), 100000) + 1;
    }

    static State load() throws IOException {
        String prop = System.getProperty("backend.seed");
        Path file = Path.of(prop != null ? prop : "stubs/server/seed.json");
        String text;
        if (prop != null || Files.exists(file)) {
            text = Files.readString(file, StandardCharsets.UTF_8);
        } else {
            try (InputStream in = State.class.getResourceAsStream("/seed.json")) {
                if (in == null) throw new IOException("no seed: set -Dbackend.seed or run from the project root");
                text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        }
        return new State(Json.obj(Json.parse(text)));
    }

    public synchronized long newId() {
        return nextId++;
    }

    public List<Object> list(String key) {
        return Json.arr(data.computeIfAbsent(key, k -> new java.util.ArrayList<>()));
    }

    public Map<String, Object> user(long id) {
        for (Object u : list("users")) if (num(Json.obj(u).get("id")) == id) return Json.obj(u);
        return null;
    }

    public Map<String, Object> userByEmail(String email) {
        for (Object u : list("users")) {
            if (str(Json.obj(u).get("email")).equalsIgnoreCase(email.trim())) return Json.obj(u);
        }
        return null;
    }

    public synchronized String issueToken(long accountId) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < 20; i++) b.append(String.format("%02x", random.nextInt(256)));
        tokens.put(b.toString(), accountId);
        return b.toString();
    }

    /** The account id the token belongs to, or -1. */
    public long accountFor(String token) {
        Long id = tokens.get(token);
        return id == null ? -1 : id;
    }

    public Map<String, Object> organization(long id) {
        for (Object o : list("organizations")) if (num(Json.obj(o).get("id")) == id) return Json.obj(o);
        return null;
    }

    /** An event, looked up in every organization's events. */
    public Map<String, Object> event(long id) {
        for (Object o : list("organizations")) {
            for (Object e : Json.arr(Json.obj(o).get("events"))) {
                if (num(Json.obj(e).get("id")) == id) return Json.obj(e);
            }
        }
        return null;
    }

    public Map<String, Object> orgOfEvent(long eventId) {
        for (Object o : list("organizations")) {
            for (Object e : Json.arr(Json.obj(o).get("events"))) {
                if (num(Json.obj(e).get("id")) == eventId) return Json.obj(o);
            }
        }
        return null;
    }

    public static long num(Object v) {
        if (v instanceof Number) return ((Number) v).longValue();
        try {
            return Long.parseLong(((String) v).trim());
        } catch (RuntimeException e) {
            return -1;
        }
    }

    public static double dbl(Object v) {
        if (v instanceof Number) return ((Number) v).doubleValue();
        try {
            return Double.parseDouble(((String) v).trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    public static String str(Object v) {
        return v == null ? "" : String.valueOf(v);
    }

    public static ZonedDateTime date(Object iso) {
        try {
            return ZonedDateTime.parse(str(iso), ISO);
        } catch (Exception e) {
            return null;
        }
    }

    private static long maxId(Object v) {
        long max = 0;
        if (v instanceof Map) {
            for (Map.Entry<String, Object> e : Json.obj(v).entrySet()) {
                if (e.getKey().equals("id")) max = Math.max(max, num(e.getValue()));
                max = Math.max(max, maxId(e.getValue()));
            }
        } else if (v instanceof List) {
            for (Object o : Json.arr(v)) max = Math.max(max, maxId(o));
        }
        return max;
    }

    private static void resolveDates(Object v) {
        if (v instanceof Map) {
            for (Map.Entry<String, Object> e : Json.obj(v).entrySet()) {
                if (e.getValue() instanceof String && ((String) e.getValue()).startsWith("@days:")) {
                    String[] p = ((String) e.getValue()).substring(6).split("@");
                    ZonedDateTime d = ZonedDateTime.now(ZoneOffset.UTC).truncatedTo(ChronoUnit.HOURS)
                            .plusDays(Long.parseLong(p[0]));
                    if (p.length > 1) d = d.with(LocalTime.parse(p[1]));
                    e.setValue(d.format(ISO));
                } else {
                    resolveDates(e.getValue());
                }
            }
        } else if (v instanceof List) {
            for (Object o : Json.arr(v)) resolveDates(o);
        }
    }
}
