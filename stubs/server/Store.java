// Stands in for the app's backend (selrovex_api_url): the server's state, seeded from catalogue.json
// (books, categories, authors, collections, libraries, news, accounts) and changed by requests.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * Holds the whole in-memory state behind the stub server. It parses catalogue.json from the
 * classpath, or from the stubs folder when that resource is missing. It then swaps each book's
 * author and reader ids for the full objects and indexes audio files by name without extension,
 * samples by filename and cover names. Seeded users get a confirmed trial with 29 days left. One
 * counter numbers users, checkouts, memberships and later trials alike. StubServer reads and
 * changes all of this while locked on the Store.
 */
final class Store {
    static final long DAY = 86_400_000L;
    private static final DateTimeFormatter FMT = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    static final class User {
        int id, socialType, editor;
        String email, password, name, optIn, optOut;
        boolean guest;
        final Set<Integer> langs = new TreeSet<>(); // empty: every content language
        JsonObject rating;                         // last rating prompt answers
        Trial trial;
    }

    static final class Trial {
        int id, status, sends, attempts;
        long createdAt, expiresAt, codeAt, lastSend;
        String gsm, code;
    }

    static final class Checkout {
        int id, userId, bookId, priceId, tier, membershipId;
        long createdAt;
        Long expiresAt; // null: purchase, never expires
        boolean returned;
        double amount;
        String method;

        boolean active(long now) { return !returned && (expiresAt == null || expiresAt > now); }
    }

    static final class Membership { int id, userId, libraryId; String number; }

    final JsonObject data;
    final Map<Integer, JsonObject> books = new LinkedHashMap<>(), libraries = new LinkedHashMap<>();
    final Map<Integer, Integer> categoryParent = new HashMap<>();
    final Map<String, JsonObject> audio = new HashMap<>(), samples = new HashMap<>();
    final Set<String> covers = new TreeSet<>();
    final Map<Integer, User> users = new LinkedHashMap<>();
    final Map<String, Object[]> sessions = new HashMap<>(); // token -> {user id, expiry millis}
    final List<Checkout> checkouts = new ArrayList<>();
    final List<Membership> memberships = new ArrayList<>();
    private int nextId = 1;

    Store() throws IOException {
        InputStream in = Store.class.getResourceAsStream("/server/catalogue.json");
        if (in == null) in = new FileInputStream("stubs/server/catalogue.json");
        try (Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(r).getAsJsonObject();
        }
        Map<Integer, JsonObject> authors = byId("authors"), readers = byId("readers");
        for (JsonElement e : data.getAsJsonArray("categories")) {
            JsonObject c = e.getAsJsonObject();
            categoryParent.put(c.get("id").getAsInt(), c.get("parent_id").getAsInt());
        }
        for (JsonElement e : data.getAsJsonArray("books")) {
            JsonObject b = e.getAsJsonObject();
            b.add("authors", expand(b.getAsJsonArray("authors"), authors));
            b.add("readers", expand(b.getAsJsonArray("readers"), readers));
            for (JsonElement f : b.getAsJsonArray("audiofiles")) {
                String name = f.getAsJsonObject().get("filename").getAsString();
                audio.put(name.substring(0, name.indexOf('.')), f.getAsJsonObject());
            }
            samples.put(b.getAsJsonObject("sample").get("filename").getAsString(), b.getAsJsonObject("sample"));
            covers.add(b.get("cover").getAsString());
            books.put(b.get("id").getAsInt(), b);
        }
        for (JsonElement e : data.getAsJsonArray("news")) {
            covers.add(e.getAsJsonObject().get("cover_small").getAsString());
            covers.add(e.getAsJsonObject().get("cover_big").getAsString());
        }
        libraries.putAll(byId("libraries"));
        for (JsonElement e : data.getAsJsonArray("users")) {
            JsonObject o = e.getAsJsonObject();
            User u = newUser(o.get("email").getAsString(), o.get("password").getAsString(), o.get("name").getAsString(), 0);
            u.editor = o.get("editor").getAsInt();
            u.trial.status = 1; // the seeded accounts have confirmed their trial: 29 days left
            u.trial.expiresAt = u.trial.createdAt + 29 * DAY;
        }
    }

    private Map<Integer, JsonObject> byId(String key) {
        Map<Integer, JsonObject> m = new LinkedHashMap<>();
        for (JsonElement e : data.getAsJsonArray(key)) m.put(e.getAsJsonObject().get("id").getAsInt(), e.getAsJsonObject());
        return m;
    }

    private static JsonArray expand(JsonArray ids, Map<Integer, JsonObject> m) {
        JsonArray a = new JsonArray();
        for (JsonElement id : ids) a.add(m.get(id.getAsInt()));
        return a;
    }

    int id() { return nextId++; }

    User newUser(String email, String password, String name, int socialType) {
        User u = new User();
        u.id = id();
        u.email = email;
        u.password = password;
        u.name = name;
        u.socialType = socialType;
        u.trial = new Trial(); // every account starts with a trial to confirm by SMS (status 0)
        u.trial.id = u.id;
        u.trial.createdAt = System.currentTimeMillis();
        users.put(u.id, u);
        return u;
    }

    User byEmail(String email) {
        for (User u : users.values()) if (!u.guest && u.email.equalsIgnoreCase(email)) return u;
        return null;
    }

    void deleteUser(User u) {
        users.remove(u.id);
        sessions.values().removeIf(s -> (int) s[0] == u.id);
        memberships.removeIf(m -> m.userId == u.id);
        checkouts.removeIf(c -> c.userId == u.id);
    }

    /** The caller's checkout of a book that is still running, or null. */
    Checkout active(User u, int bookId) {
        long now = System.currentTimeMillis();
        for (int i = checkouts.size() - 1; i >= 0; i--) {
            Checkout c = checkouts.get(i);
            if (c.userId == u.id && c.bookId == bookId && c.active(now)) return c;
        }
        return null;
    }

    Checkout addCheckout(User u, int bookId, int priceId, int tier, int membershipId, Long days, double amount, String method) {
        Checkout c = new Checkout();
        c.id = id();
        c.userId = u.id;
        c.bookId = bookId;
        c.priceId = priceId;
        c.tier = tier;
        c.membershipId = membershipId;
        c.createdAt = System.currentTimeMillis();
        c.expiresAt = days == null ? null : c.createdAt + days * DAY;
        c.amount = amount;
        c.method = method;
        checkouts.add(c);
        return c;
    }

    JsonArray checkedOutIds(User u) {
        Set<Integer> ids = new TreeSet<>();
        long now = System.currentTimeMillis();
        for (Checkout c : checkouts) if (c.userId == u.id && c.active(now)) ids.add(c.bookId);
        JsonArray a = new JsonArray();
        ids.forEach(a::add);
        return a;
    }

    /** True when category c is root or lies under it. */
    boolean under(int c, int root) {
        for (Integer x = c; x != null && x != 0; x = categoryParent.get(x)) if (x == root) return true;
        return root == 0;
    }

    static String gmt(Long millis) {
        return millis == null ? null : FMT.format(Instant.ofEpochMilli(millis).atZone(ZoneOffset.UTC));
    }

    static String local(long millis) { return FMT.format(Instant.ofEpochMilli(millis).atZone(ZoneId.systemDefault())); }
}
