// Stands in for the app's backend (selrovex_api_url, http://localhost:18923): the JSON API, covers,
// audio files, samples and EULA pages, worked out from the stored state in Store.
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.imageio.ImageIO;

/**
 * Serves the stub API over the JDK HttpServer on daemon threads, running route() for each request
 * while locked on the Store. Cover PNGs, WAV samples and EULA HTML need no key. Every other path
 * requires the X-Api-Authentication header. The version check, login, guest creation and
 * registration then work without a session, and the remaining paths resolve a user from a Bearer
 * token. Handlers return JSON or a Raw body. A thrown Fail becomes its status with an error_code,
 * error and error_text body, and any other RuntimeException becomes a 500.
 */
public final class StubServer {
    static final String API_KEY = "local-dev-api-key";
    private static final String GUEST = "guest@service.example:GUEST_PASSWORD";
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final SecureRandom RND = new SecureRandom();

    private final HttpServer http;
    private final ExecutorService pool;
    private final Store s;

    /** An error answer: status plus the {error_code, error, error_text} body the app parses. */
    private static final class Fail extends RuntimeException {
        final int status;
        final String code, error, text;
        String retryAfter;

        Fail(int status, String code, String error, String text) {
            super(code);
            this.status = status;
            this.code = code;
            this.error = error;
            this.text = text;
        }
    }

    /** A non-JSON answer. */
    private record Raw(String type, byte[] body) {}

    private StubServer(int port) throws IOException {
        System.setProperty("java.awt.headless", "true");
        s = new Store();
        http = HttpServer.create(new InetSocketAddress(port), 0);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        http.start();
    }

    public static StubServer start(int port) throws IOException { return new StubServer(port); }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18923;
        start(port);
        System.out.println("[stub-server] listening on port " + port);
        Thread.currentThread().join();
    }

    private void handle(HttpExchange ex) throws IOException {
        int status = 200;
        String type = "application/json; charset=utf-8";
        byte[] body;
        try {
            Object r;
            synchronized (s) {
                r = route(ex);
            }
            if (r instanceof Raw raw) {
                type = raw.type;
                body = raw.body;
            } else body = GSON.toJson((JsonElement) r).getBytes(StandardCharsets.UTF_8);
        } catch (Fail f) {
            status = f.status;
            JsonObject o = new JsonObject();
            o.addProperty("error_code", f.code);
            o.addProperty("error", f.error);
            o.addProperty("error_text", f.text);
            body = GSON.toJson(o).getBytes(StandardCharsets.UTF_8);
            if (f.retryAfter != null) ex.getResponseHeaders().set("Retry-After", f.retryAfter);
        } catch (RuntimeException e) {
            e.printStackTrace();
            status = 500;
            body = ("{\"error_code\":\"server_error\",\"error\":\"Server error\",\"error_text\":\"" + e + "\"}").getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream o = ex.getResponseBody()) {
            o.write(body);
        }
    }

    // ------------------------------------------------------------------ routing

    private Object route(HttpExchange ex) throws IOException {
        String m = ex.getRequestMethod(), p = ex.getRequestURI().getPath();
        Map<String, String> q = query(ex.getRequestURI().getRawQuery());
        byte[] raw = ex.getRequestBody().readAllBytes();
        JsonObject b = json(new String(raw, StandardCharsets.UTF_8));
        Matcher g;

        if ((g = match("/cover/([^/]+)", p)) != null) {
            if (!s.covers.contains(g.group(1))) throw notFound(p);
            return new Raw("image/png", png(g.group(1)));
        }
        if ((g = match("/sample/([^/]+)", p)) != null) {
            JsonObject smp = s.samples.get(g.group(1));
            if (smp == null) throw notFound(p);
            return new Raw("audio/wav", wav(smp.get("size").getAsInt()));
        }
        if ((g = match("/eula/([A-Za-z-]+)", p)) != null) {
            String html = "<!DOCTYPE html><html lang=\"" + g.group(1) + "\"><head><meta charset=\"utf-8\"><title>Terms of use</title></head>"
                    + "<body><h1>Terms of use</h1><p>These terms are a local stand-in (" + g.group(1) + ").</p>"
                    + "<p>Borrowed audiobooks play only while the borrow lasts; purchases do not expire.</p></body></html>";
            return new Raw("text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
        }
        if (!API_KEY.equals(ex.getRequestHeaders().getFirst("X-Api-Authentication")))
            throw new Fail(403, "invalid_api_key", "Forbidden", "Missing or wrong API key.");

        if (p.equals("/api/status/applications/version")) {
            JsonObject o = new JsonObject();
            o.add("android", s.data.get("app_version"));
            return o;
        }
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        if (m.equals("POST") && p.equals("/api/user/login")) return login(auth, ex.getRequestHeaders().getFirst("Authorization-Extra"));
        if (m.equals("POST") && p.equals("/api/user/guest/new")) {
            if (auth == null || !auth.startsWith("Bearer B") || !GUEST.equals(decode(auth.substring(8)))) throw unauthorized();
            return session(guest());
        }
        if (m.equals("POST") && p.equals("/api/user/register")) return register(b);

        Store.User u = user(auth);
        if (p.equals("/api/user/") || p.equals("/api/user")) {
            if (m.equals("DELETE")) {
                s.deleteUser(u);
                return ok();
            }
            return profile(u);
        }
        if (p.equals("/api/user/logout")) {
            s.sessions.remove(auth.substring(7));
            return ok();
        }
        if (p.equals("/user/privacy/accept_terms")) return ok();
        if (p.equals("/user/checkout_data")) return history(u);
        if (p.equals("/api/user/app_rating/prompt")) {
            u.rating = b;
            return ok();
        }
        if (p.equals("/api/user/content/languages")) return m.equals("POST") ? setLanguages(u, b) : languages(u);
        if (p.equals("/api/user/newsletter/toggle")) {
            boolean on = b.has("subscribed") && b.get("subscribed").getAsBoolean();
            String now = Store.gmt(System.currentTimeMillis());
            u.optIn = on ? now : null;
            u.optOut = on ? null : now;
            return ok();
        }
        if (p.equals("/api/user/send_trial_code")) return sendTrial(u, b);
        if (p.equals("/api/user/confirm_trial")) return confirmTrial(u, b);

        boolean unpub = "true".equals(q.get("unpublished"));
        if (p.equals("/api/item/new"))
            return books(u, page(sorted(u, unpub, x -> true, Comparator.comparing((JsonObject x) -> str(x, "first_published_at")).reversed()), q));
        if (p.equals("/api/item/top"))
            return books(u, page(sorted(u, false, x -> true, Comparator.comparingInt((JsonObject x) -> -popularity(x))), q));
        if (p.equals("/api/item/featured"))
            return books(u, page(sorted(u, false, x -> x.get("featured").getAsBoolean(), null), q));
        if (p.equals("/api/item/search")) {
            String term = q.getOrDefault("query", "").trim().toLowerCase();
            return books(u, sorted(u, unpub, x -> !term.isEmpty() && matches(x, term), null));
        }
        if ((g = match("/api/item/(\\d+)", p)) != null) {
            JsonObject bk = book(Integer.parseInt(g.group(1)), u);
            return bookJson(bk, u);
        }
        if ((g = match("/book/(\\d+)/price", p)) != null) return book(Integer.parseInt(g.group(1)), u).get("price");
        if ((g = match("/book/(\\d+)/related/category", p)) != null) {
            JsonObject bk = book(Integer.parseInt(g.group(1)), u);
            int cat = bk.get("category_id").getAsInt();
            return books(u, sorted(u, unpub, x -> x != bk && x.get("category_id").getAsInt() == cat, null));
        }
        if ((g = match("/api/categories/(\\d+)", p)) != null) return categories(u, Integer.parseInt(g.group(1)));
        if ((g = match("/api/categories/(\\d+)/items", p)) != null) {
            int cat = Integer.parseInt(g.group(1));
            category(cat);
            JsonObject o = new JsonObject();
            o.add("items", books(u, page(sorted(u, false, x -> s.under(x.get("category_id").getAsInt(), cat), null), q)));
            return o;
        }
        if (p.equals("/api/authors")) return authors(u, q);
        if ((g = match("/api/author/(\\d+)/books", p)) != null) return authorBooks(u, Integer.parseInt(g.group(1)), q);
        if (p.equals("/api/collections")) return collections(u, q);
        if ((g = match("/api/collection/(\\d+)/books", p)) != null) return collectionBooks(u, Integer.parseInt(g.group(1)), q);
        if (p.equals("/news")) {
            List<JsonObject> news = new ArrayList<>();
            s.data.getAsJsonArray("news").forEach(e -> news.add(e.getAsJsonObject()));
            news.sort(Comparator.comparing((JsonObject x) -> str(x, "created_at")).reversed());
            JsonArray a = new JsonArray();
            page(news, q).forEach(a::add);
            return a;
        }
        if (p.equals("/api/payment/braintree/token")) {
            String t = "{\"version\":2,\"authorizationFingerprint\":\"" + UUID.randomUUID() + "\",\"merchantId\":\"standin\",\"customerId\":\"" + u.id + "\"}";
            return new Raw("text/plain; charset=utf-8", Base64.getEncoder().encode(t.getBytes(StandardCharsets.UTF_8)));
        }
        if (p.equals("/api/item/checkout/braintree")) return borrow(u, b);
        if (p.equals("/api/item/purchase/braintree")) return purchase(u, b);
        if (p.equals("/api/libraries")) {
            JsonArray a = new JsonArray();
            s.libraries.values().forEach(l -> a.add(library(l)));
            return a;
        }
        if (p.equals("/api/user/cobiss/memberships") || p.equals("/api/item/checkout/cobiss/memberships")) {
            JsonArray a = new JsonArray();
            for (Store.Membership ms : s.memberships) if (ms.userId == u.id) a.add(membership(ms, u));
            return a;
        }
        if (p.equals("/api/user/cobiss/membership")) return m.equals("DELETE") ? removeMembership(u, b) : addMembership(u, b);
        if (p.equals("/api/item/checkout/cobiss")) return libraryCheckout(u, b);
        if (p.equals("/api/item/return")) return returnBook(u, b);
        if ((g = match("/file/([^/.]+)\\.m4a", p)) != null) {
            JsonObject f = s.audio.get(g.group(1));
            if (f == null) throw notFound(p);
            if (s.active(u, f.get("book_id").getAsInt()) == null)
                throw new Fail(403, "no_checkout", "Forbidden", "This book is not checked out to you.");
            return new Raw("audio/wav", wav(f.get("size").getAsInt()));
        }
        throw notFound(p);
    }

    // ------------------------------------------------------------------ accounts

    private JsonObject login(String auth, String extra) {
        Store.User u;
        if (auth != null && auth.startsWith("Basic ")) {
            String cred = decode(auth.substring(6));
            int colon = cred.indexOf(':');
            u = colon < 0 ? null : s.byEmail(cred.substring(0, colon));
            if (u == null || !cred.substring(colon + 1).equals(u.password))
                throw new Fail(401, "invalid_credentials", "Login failed", "Wrong email or password.");
        } else if (auth != null && auth.startsWith("Facebook ")) {
            if (!auth.substring(9).matches("standin-fb-token-\\S+") || extra == null || extra.isBlank())
                throw new Fail(401, "invalid_facebook_token", "Login failed", "Facebook login was not accepted.");
            u = s.byEmail(extra);
            if (u == null) u = s.newUser(extra, null, extra.substring(0, Math.max(0, extra.indexOf('@'))), 1);
        } else throw unauthorized();
        return session(u);
    }

    private Store.User guest() {
        Store.User u = s.newUser("guest@service.example", null, "Guest", 0);
        u.guest = true;
        u.trial = null;
        return u;
    }

    private JsonObject register(JsonObject b) {
        String email = str(b, "email"), pw = str(b, "password");
        if (email == null || !email.contains("@") || pw == null || pw.isEmpty())
            throw new Fail(400, "invalid_data", "Invalid data", "An email address and a password are required.");
        if (s.byEmail(email) != null) throw new Fail(400, "user_exists", "User exists", "An account with this email already exists.");
        String name = str(b, "name");
        return session(s.newUser(email, pw, name != null ? name : email.substring(0, email.indexOf('@')), 0));
    }

    private JsonObject session(Store.User u) {
        String token = "s" + UUID.randomUUID().toString().replace("-", "");
        long exp = System.currentTimeMillis() + 30 * Store.DAY;
        s.sessions.put(token, new Object[]{u.id, exp});
        JsonObject o = new JsonObject();
        o.addProperty("token", token);
        o.addProperty("expires_at", Store.local(exp));
        if (u.trial != null) o.add("trial_period", trial(u.trial));
        o.add("checked_out_book_ids", s.checkedOutIds(u));
        return o;
    }

    private Store.User user(String auth) {
        Object[] ss = auth != null && auth.startsWith("Bearer ") ? s.sessions.get(auth.substring(7)) : null;
        Store.User u = ss == null || (long) ss[1] < System.currentTimeMillis() ? null : s.users.get((int) ss[0]);
        if (u == null) throw unauthorized();
        return u;
    }

    private JsonObject profile(Store.User u) {
        JsonObject o = new JsonObject(), app = new JsonObject();
        o.addProperty("id", u.id);
        o.addProperty("email", u.email);
        o.addProperty("name", u.name);
        o.addProperty("social_type", u.socialType);
        o.addProperty("editor", u.editor);
        o.addProperty("terms_accepted", true);
        o.addProperty("opted_in_to_email_newsletters_at", u.optIn);
        o.addProperty("opted_out_of_email_newsletters_at", u.optOut);
        o.addProperty("is_guest", u.guest ? 1 : 0);
        app.addProperty("library_borrow_enabled", !u.guest);
        o.add("app", app);
        o.addProperty("ask_for_rating", !u.guest && u.rating == null && s.checkouts.stream().anyMatch(c -> c.userId == u.id));
        if (u.trial != null) o.add("trial_period", trial(u.trial));
        o.add("checked_out_book_ids", s.checkedOutIds(u));
        return o;
    }

    private JsonArray history(Store.User u) {
        JsonArray a = new JsonArray();
        long now = System.currentTimeMillis();
        for (int i = s.checkouts.size() - 1; i >= 0; i--) {
            Store.Checkout c = s.checkouts.get(i);
            if (c.userId != u.id) continue;
            JsonObject o = new JsonObject(), pay = new JsonObject();
            o.addProperty("id", c.id);
            o.addProperty("book_id", c.bookId);
            o.addProperty("user_id", c.userId);
            o.addProperty("user_cobiss_membership_id", c.membershipId);
            o.addProperty("product_title", str(s.books.get(c.bookId), "title"));
            o.addProperty("status", c.active(now) ? 1 : 0);
            o.addProperty("created_at", Store.gmt(c.createdAt));
            o.addProperty("expires_at", Store.gmt(c.expiresAt));
            pay.addProperty("amount", c.amount);
            pay.addProperty("currency_sign", "€");
            pay.addProperty("paymentMethod", c.method);
            o.add("payment", pay);
            a.add(o);
        }
        return a;
    }

    private JsonObject languages(Store.User u) {
        JsonArray a = new JsonArray();
        for (JsonElement e : s.data.getAsJsonArray("languages")) {
            JsonObject l = e.getAsJsonObject().deepCopy();
            int id = l.get("id").getAsInt();
            l.addProperty("books_count", s.books.values().stream().filter(x -> x.get("published").getAsBoolean() && x.get("language_id").getAsInt() == id).count());
            l.addProperty("is_selected", u.langs.isEmpty() || u.langs.contains(id));
            a.add(l);
        }
        JsonObject o = ok();
        o.add("languages", a);
        return o;
    }

    private JsonObject setLanguages(Store.User u, JsonObject b) {
        Set<Integer> known = new TreeSet<>(), ids = new TreeSet<>();
        s.data.getAsJsonArray("languages").forEach(e -> known.add(e.getAsJsonObject().get("id").getAsInt()));
        if (b.has("language_ids")) b.getAsJsonArray("language_ids").forEach(e -> ids.add(e.getAsInt()));
        if (ids.isEmpty() || !known.containsAll(ids))
            throw new Fail(400, "invalid_languages", "Invalid languages", "Choose at least one of the offered languages.");
        u.langs.clear();
        u.langs.addAll(ids);
        return ok();
    }

    // ------------------------------------------------------------------ trial

    private JsonObject trial(Store.Trial t) {
        JsonObject o = new JsonObject();
        o.addProperty("id", t.id);
        o.addProperty("status", t.status == 1 && t.expiresAt < System.currentTimeMillis() ? -1 : t.status);
        o.addProperty("created_at", Store.gmt(t.createdAt));
        o.addProperty("expires_at", t.status == 0 ? null : Store.gmt(t.expiresAt));
        o.addProperty("gsm", t.gsm);
        return o;
    }

    private JsonObject sendTrial(Store.User u, JsonObject b) {
        if (u.guest) throw new Fail(401, "login_required", "Login required", "Guests cannot start a trial.");
        Store.Trial t = u.trial;
        long now = System.currentTimeMillis();
        if (t != null && t.status != 0)
            throw new Fail(400, "already_activated", "Trial already used", "This account has already activated its trial period.");
        String cc = str(b, "calling_code"), gsm = str(b, "gsm");
        if (cc == null || gsm == null || !cc.matches("\\d{1,4}") || !gsm.matches("\\d{6,12}"))
            throw new Fail(400, "invalid_number", "Incorrect number", "The mobile number is not valid.");
        String full = cc + gsm;
        for (Store.User o : s.users.values())
            if (o != u && o.trial != null && o.trial.status != 0 && full.equals(o.trial.gsm))
                throw new Fail(400, "phone_number_already_used", "Number in use", "This number was already used for a trial.");
        if (t != null && now - t.lastSend < 60_000) {
            Fail f = new Fail(429, "too_many_requests", "Too many requests", "Wait before requesting another code.");
            f.retryAfter = String.valueOf((60_000 - (now - t.lastSend) + 999) / 1000);
            throw f;
        }
        if (t != null && t.sends >= 3) throw new Fail(400, "max_sms_reached", "Too many codes", "No more codes can be sent to this account.");
        if (t == null) {
            t = u.trial = new Store.Trial();
            t.id = s.id();
            t.createdAt = now;
        }
        t.gsm = full;
        t.code = String.format("%05d", RND.nextInt(100_000));
        t.codeAt = t.lastSend = now;
        t.sends++;
        t.attempts = 0;
        System.out.println("[stub-server] trial code for " + u.email + " (+" + full + "): " + t.code);
        return trial(t);
    }

    private JsonObject confirmTrial(Store.User u, JsonObject b) {
        Store.Trial t = u.trial;
        if (t == null || t.code == null) throw new Fail(401, "no_code", "No code", "Request a code first.");
        if (t.attempts >= 5) throw new Fail(429, "too_many_attempts", "Too many attempts", "Request a new code.");
        if (System.currentTimeMillis() - t.codeAt > 10 * 60_000) throw new Fail(401, "code_expired", "Code expired", "The code has expired. Request a new one.");
        if (!t.code.equals(str(b, "confirmation_code"))) {
            t.attempts++;
            throw new Fail(401, "invalid_code", "Wrong code", "The code you entered is not correct.");
        }
        t.status = 1;
        t.code = null;
        t.expiresAt = System.currentTimeMillis() + 30 * Store.DAY;
        return profile(u);
    }

    // ------------------------------------------------------------------ catalogue

    private boolean visible(Store.User u, JsonObject b, boolean unpub) {
        if (!b.get("published").getAsBoolean() && !(unpub && u.editor == 1)) return false;
        return u.langs.isEmpty() || u.langs.contains(b.get("language_id").getAsInt());
    }

    private List<JsonObject> sorted(Store.User u, boolean unpub, Predicate<JsonObject> f, Comparator<JsonObject> order) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject b : s.books.values()) if (visible(u, b, unpub) && f.test(b)) l.add(b);
        if (order != null) l.sort(order);
        return l;
    }

    private int popularity(JsonObject b) {
        int id = b.get("id").getAsInt();
        return b.get("popularity").getAsInt() + (int) s.checkouts.stream().filter(c -> c.bookId == id).count();
    }

    private static boolean matches(JsonObject b, String term) {
        if (str(b, "title").toLowerCase().contains(term)) return true;
        for (JsonElement a : b.getAsJsonArray("authors"))
            if (a.getAsJsonObject().get("name").getAsString().toLowerCase().contains(term)) return true;
        return false;
    }

    private static <T> List<T> page(List<T> l, Map<String, String> q) {
        int off = Math.min(l.size(), Math.max(0, Integer.parseInt(q.getOrDefault("offset", "0"))));
        int lim = Math.max(0, Integer.parseInt(q.getOrDefault("limit", "20")));
        return l.subList(off, Math.min(l.size(), off + lim));
    }

    private JsonObject book(int id, Store.User u) {
        JsonObject b = s.books.get(id);
        if (b == null || !b.get("published").getAsBoolean() && u.editor != 1) throw notFound("item " + id);
        return b;
    }

    private JsonObject bookJson(JsonObject b, Store.User u) {
        JsonObject o = b.deepCopy();
        for (String k : new String[]{"category_id", "language_id", "featured", "published", "library_copies", "popularity"}) o.remove(k);
        Store.Checkout c = s.active(u, b.get("id").getAsInt());
        if (c != null) o.add("book_checkout", checkout(c));
        return o;
    }

    private JsonArray books(Store.User u, List<JsonObject> l) {
        JsonArray a = new JsonArray();
        for (JsonObject b : l) a.add(bookJson(b, u));
        return a;
    }

    private JsonObject category(int id) {
        for (JsonElement e : s.data.getAsJsonArray("categories"))
            if (e.getAsJsonObject().get("id").getAsInt() == id) return e.getAsJsonObject();
        if (id == 0) return null;
        throw notFound("category " + id);
    }

    private JsonObject categories(Store.User u, int parent) {
        category(parent);
        JsonArray a = new JsonArray();
        for (JsonElement e : s.data.getAsJsonArray("categories")) {
            JsonObject c = e.getAsJsonObject();
            if (c.get("parent_id").getAsInt() != parent) continue;
            int id = c.get("id").getAsInt();
            JsonObject o = new JsonObject();
            o.addProperty("id", id);
            o.addProperty("title", str(c, "title"));
            o.addProperty("published_book_count", sorted(u, false, x -> s.under(x.get("category_id").getAsInt(), id), null).size());
            a.add(o);
        }
        JsonObject o = new JsonObject();
        o.add("categories", a);
        return o;
    }

    private List<JsonObject> authorBooks(Store.User u, int id) {
        return sorted(u, false, x -> {
            for (JsonElement a : x.getAsJsonArray("authors")) if (a.getAsJsonObject().get("id").getAsInt() == id) return true;
            return false;
        }, null);
    }

    private JsonObject author(Store.User u, JsonObject a) {
        JsonObject o = a.deepCopy();
        o.addProperty("book_count", authorBooks(u, a.get("id").getAsInt()).size());
        return o;
    }

    private JsonObject authors(Store.User u, Map<String, String> q) {
        List<JsonObject> l = new ArrayList<>();
        s.data.getAsJsonArray("authors").forEach(e -> l.add(e.getAsJsonObject()));
        l.sort(Comparator.comparing((JsonObject x) -> str(x, "name")));
        JsonArray a = new JsonArray();
        for (JsonObject x : page(l, q)) a.add(author(u, x));
        JsonObject o = ok();
        o.add("authors", a);
        return o;
    }

    private JsonObject authorBooks(Store.User u, int id, Map<String, String> q) {
        JsonObject a = null;
        for (JsonElement e : s.data.getAsJsonArray("authors")) if (e.getAsJsonObject().get("id").getAsInt() == id) a = e.getAsJsonObject();
        if (a == null) throw notFound("author " + id);
        List<JsonObject> l = authorBooks(u, id);
        JsonObject o = ok();
        o.addProperty("total_author_books_count", l.size());
        o.add("books", books(u, page(l, q)));
        o.add("author", author(u, a));
        return o;
    }

    private List<JsonObject> collection(Store.User u, JsonObject c) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement id : c.getAsJsonArray("book_ids")) {
            JsonObject b = s.books.get(id.getAsInt());
            if (visible(u, b, false)) l.add(b);
        }
        return l;
    }

    private JsonObject collections(Store.User u, Map<String, String> q) {
        List<JsonObject> l = new ArrayList<>();
        s.data.getAsJsonArray("collections").forEach(e -> l.add(e.getAsJsonObject()));
        JsonArray a = new JsonArray();
        for (JsonObject c : page(l, q)) {
            JsonObject o = new JsonObject();
            o.addProperty("id", c.get("id").getAsInt());
            o.addProperty("title", str(c, "title"));
            o.addProperty("book_count", collection(u, c).size());
            a.add(o);
        }
        JsonObject o = ok();
        o.add("collections", a);
        return o;
    }

    private JsonObject collectionBooks(Store.User u, int id, Map<String, String> q) {
        for (JsonElement e : s.data.getAsJsonArray("collections")) {
            if (e.getAsJsonObject().get("id").getAsInt() != id) continue;
            JsonObject o = ok();
            o.add("books", books(u, page(collection(u, e.getAsJsonObject()), q)));
            return o;
        }
        throw notFound("collection " + id);
    }

    // ------------------------------------------------------------------ checkouts

    private JsonObject checkout(Store.Checkout c) {
        JsonObject o = new JsonObject();
        o.addProperty("book_checkout_id", c.id);
        o.addProperty("id", c.id);
        o.addProperty("user_id", c.userId);
        o.addProperty("book_id", c.bookId);
        o.addProperty("book_price_id", c.priceId);
        o.addProperty("book_price_tier", c.tier);
        o.addProperty("user_cobiss_membership_id", c.membershipId);
        o.addProperty("error_code", 0);
        o.addProperty("status", c.active(System.currentTimeMillis()) ? 1 : 0);
        o.addProperty("created_at", Store.gmt(c.createdAt));
        o.addProperty("expires_at", Store.gmt(c.expiresAt));
        o.addProperty("is_active", c.active(System.currentTimeMillis()));
        o.addProperty("is_returnable", c.expiresAt != null);
        return o;
    }

    private static void member(Store.User u) {
        if (u.guest) throw new Fail(403, "guest_not_allowed", "Login required", "Create an account to borrow books.");
    }

    private static boolean hasNonce(JsonObject b) {
        String n = str(b, "nonce");
        return n != null && !n.isBlank() && !n.equals("/");
    }

    private JsonObject borrow(Store.User u, JsonObject b) {
        member(u);
        long priceId = num(b, "book_price_id");
        JsonObject bk = null;
        for (JsonObject x : s.books.values()) if (x.getAsJsonObject("price").get("id").getAsLong() == priceId) bk = x;
        if (bk == null) throw notFound("price " + priceId);
        book(bk.get("id").getAsInt(), u);
        int tier = (int) num(b, "tier");
        if (!bk.get("paid_borrow_enabled").getAsBoolean()) throw new Fail(400, "borrow_not_available", "Borrow not available", "This book cannot be borrowed.");
        if (tier < 1 || tier > 3) throw new Fail(400, "invalid_tier", "Invalid tier", "Choose one of the three borrow periods.");
        if (s.active(u, bk.get("id").getAsInt()) != null) throw new Fail(400, "already_checked_out", "Already borrowed", "You already have this book.");
        JsonObject price = bk.getAsJsonObject("price");
        double cost = price.get("discounted_price_" + tier).getAsDouble();
        double paid = b.has("final_price") ? b.get("final_price").getAsDouble() : -1;
        if (paid == 0 ? cost != 0 && u.editor != 1 : Math.abs(paid - cost) > 0.005)
            throw new Fail(400, "price_mismatch", "Price changed", "The price of this borrow is " + cost + " EUR.");
        if (paid > 0 && !hasNonce(b)) throw new Fail(400, "payment_required", "Payment failed", "No payment method was given.");
        Store.Checkout c = s.addCheckout(u, bk.get("id").getAsInt(), (int) priceId, tier, 0,
                price.get("period" + tier).getAsLong(), paid, paid > 0 ? str(b, "payment_method_type") : "free");
        return checkout(c);
    }

    private JsonObject purchase(Store.User u, JsonObject b) {
        member(u);
        JsonObject bk = book((int) num(b, "item_id"), u), price = bk.getAsJsonObject("price");
        if (price.get("id").getAsLong() != num(b, "book_price_id")) throw new Fail(400, "price_mismatch", "Price changed", "Reload the book and try again.");
        if (!bk.get("purchase_enabled").getAsBoolean()) throw new Fail(400, "purchase_not_available", "Purchase not available", "This book cannot be bought.");
        if (!hasNonce(b)) throw new Fail(400, "payment_required", "Payment failed", "No payment method was given.");
        int id = bk.get("id").getAsInt();
        Store.Checkout old = s.active(u, id);
        if (old != null && old.expiresAt == null) throw new Fail(400, "already_purchased", "Already bought", "You already own this book.");
        if (old != null) old.returned = true;
        Store.Checkout c = s.addCheckout(u, id, price.get("id").getAsInt(), 0, 0, null,
                price.get("purchase_price_discounted").getAsDouble(), str(b, "payment_method_type"));
        JsonObject o = ok();
        o.add("bookCheckout", checkout(c));
        return o;
    }

    // ------------------------------------------------------------------ libraries

    private static JsonObject library(JsonObject l) {
        JsonObject o = new JsonObject();
        for (String k : new String[]{"id", "name", "acronym_cobiss", "is_cobiss", "requires_member_authentication"}) o.add(k, l.get(k));
        return o;
    }

    private JsonObject membership(Store.Membership ms, Store.User u) {
        JsonObject o = new JsonObject();
        o.addProperty("id", ms.id);
        o.addProperty("membership_number", ms.number);
        o.add("library", library(s.libraries.get(ms.libraryId)));
        JsonArray items = new JsonArray();
        long now = System.currentTimeMillis();
        for (Store.Checkout c : s.checkouts)
            if (c.membershipId == ms.id && c.active(now)) items.add(bookJson(s.books.get(c.bookId), u));
        o.add("checked_out_items", items);
        return o;
    }

    private JsonObject addMembership(Store.User u, JsonObject b) {
        member(u);
        JsonObject lib = s.libraries.get((int) num(b, "library_id"));
        if (lib == null) throw new Fail(400, "invalid_library", "Unknown library", "Choose a library from the list.");
        String number = str(b, "membership_number"), pw = str(b, "password");
        JsonObject card = null;
        if (number != null && number.matches("\\d{6,7}"))
            for (JsonElement e : lib.getAsJsonArray("members")) if (number.equals(str(e.getAsJsonObject(), "number"))) card = e.getAsJsonObject();
        if (card == null) throw new Fail(400, "invalid_membership_number", "Invalid membership number", "The library does not know this number.");
        boolean needsPw = lib.get("requires_member_authentication").getAsBoolean();
        if (needsPw && (pw == null || pw.isEmpty()))
            throw new Fail(400, "missing_membership_authentication", "Password required", "This library needs your membership password.");
        for (Store.Membership ms : s.memberships)
            if (ms.libraryId == lib.get("id").getAsInt() && ms.number.equals(number))
                throw ms.userId == u.id ? new Fail(400, "library_membership_exists", "Already added", "You have already added this membership.")
                        : new Fail(400, "library_membership_in_use", "Membership in use", "Another account uses this membership.");
        if (needsPw && !pw.equals(str(card, "password")))
            throw new Fail(400, "membership_authentication_failed", "Wrong password", "The membership password is not correct.");
        if (card.has("expired") && card.get("expired").getAsBoolean())
            throw new Fail(400, "library_membership_expired", "Membership expired", "Renew your membership at the library.");
        Store.Membership ms = new Store.Membership();
        ms.id = s.id();
        ms.userId = u.id;
        ms.libraryId = lib.get("id").getAsInt();
        ms.number = number;
        s.memberships.add(ms);
        return membership(ms, u);
    }

    private Store.Membership ownMembership(Store.User u, long id) {
        for (Store.Membership ms : s.memberships) if (ms.id == id && ms.userId == u.id) return ms;
        return null;
    }

    private JsonObject removeMembership(Store.User u, JsonObject b) {
        Store.Membership ms = ownMembership(u, num(b, "membership_id"));
        if (ms == null) throw notFound("membership");
        s.memberships.remove(ms);
        for (Store.Checkout c : s.checkouts) if (c.membershipId == ms.id) c.returned = true;
        return ok();
    }

    private JsonObject libraryCheckout(Store.User u, JsonObject b) {
        member(u);
        Store.Membership ms = ownMembership(u, num(b, "library_membership_id"));
        JsonObject bk = s.books.get((int) num(b, "item_id"));
        if (ms == null || bk == null || !bk.get("published").getAsBoolean() || !bk.get("library_checkout_available").getAsBoolean())
            throw new Fail(400, "cobiss_checkout_denied", "Borrow denied", "The library cannot lend this book.");
        int id = bk.get("id").getAsInt();
        if (s.active(u, id) != null) throw new Fail(400, "already_checked_out", "Already borrowed", "You already have this book.");
        JsonObject lib = s.libraries.get(ms.libraryId);
        long now = System.currentTimeMillis(), day = now - now % Store.DAY;
        long lent = 0, mine = 0, today = 0;
        for (Store.Checkout c : s.checkouts) {
            if (c.membershipId == 0) continue;
            if (c.bookId == id && c.active(now)) lent++;
            if (c.membershipId == ms.id && c.active(now)) mine++;
            if (c.membershipId == ms.id && c.createdAt >= day) today++;
        }
        if (lent >= bk.get("library_copies").getAsInt())
            throw new Fail(400, "no_more_borrows_available", "No copies left", "All copies of this book are lent out.");
        if (mine >= lib.get("max_checkouts").getAsInt())
            throw new Fail(400, "max_library_checkouts_reached", "Limit reached", "Return a book before borrowing another.");
        if (today >= lib.get("max_daily_checkouts").getAsInt())
            throw new Fail(400, "max_daily_library_checkouts_reached", "Daily limit reached", "Try again tomorrow.");
        Store.Checkout c = s.addCheckout(u, id, bk.getAsJsonObject("price").get("id").getAsInt(), 0, ms.id,
                lib.get("loan_days").getAsLong(), 0, "library");
        JsonObject o = new JsonObject();
        o.add("checkout", checkout(c));
        o.add("library_membership", membership(ms, u));
        return o;
    }

    private JsonObject returnBook(Store.User u, JsonObject b) {
        long id = num(b, "checkout_id");
        for (Store.Checkout c : s.checkouts) {
            if (c.id != id || c.userId != u.id) continue;
            if (!c.active(System.currentTimeMillis()) || c.expiresAt == null)
                throw new Fail(400, "not_returnable", "Cannot return", "This checkout cannot be returned.");
            c.returned = true;
            return ok();
        }
        throw notFound("checkout " + id);
    }

    // ------------------------------------------------------------------ helpers

    private static JsonObject ok() {
        JsonObject o = new JsonObject();
        o.addProperty("success", true);
        return o;
    }

    private static Fail unauthorized() { return new Fail(401, "unauthorized", "Unauthorized", "Please log in again."); }

    private static Fail notFound(String what) { return new Fail(404, "not_found", "Not found", what + " was not found."); }

    private static Matcher match(String regex, String path) {
        Matcher m = Pattern.compile(regex).matcher(path);
        return m.matches() ? m : null;
    }

    private static String str(JsonObject o, String k) {
        return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : null;
    }

    private static long num(JsonObject o, String k) {
        try {
            return o.has(k) ? o.get(k).getAsLong() : 0;
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static String decode(String b64) {
        try {
            return new String(Base64.getDecoder().decode(b64.trim()), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return "";
        }
    }

    private static JsonObject json(String text) {
        try {
            JsonElement e = JsonParser.parseString(text);
            return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        } catch (RuntimeException e) {
            return new JsonObject(); // the login body is the bare word data
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw != null) for (String kv : raw.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) q.put(kv.substring(0, i), URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
        }
        return q;
    }

    /** PCM WAV, 8 kHz mono 16-bit, exactly size bytes: header plus a quiet 440 Hz tone. */
    static byte[] wav(int size) {
        ByteBuffer b = ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes()).putInt(size - 8).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(8000).putInt(16000).putShort((short) 2).putShort((short) 16).put("data".getBytes()).putInt(size - 44);
        for (int i = 0; i < (size - 44) / 2; i++) b.putShort((short) (3000 * Math.sin(2 * Math.PI * 440 * i / 8000)));
        return b.array();
    }

    /** A solid-colour square PNG whose colour follows the name. */
    static byte[] png(String name) throws IOException {
        BufferedImage im = new BufferedImage(160, 160, BufferedImage.TYPE_INT_RGB);
        int rgb = java.awt.Color.HSBtoRGB((name.hashCode() & 0xff) / 255f, 0.45f, 0.85f);
        for (int y = 0; y < 160; y++) for (int x = 0; x < 160; x++) im.setRGB(x, y, rgb);
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        ImageIO.write(im, "png", o);
        return o.toByteArray();
    }
}
