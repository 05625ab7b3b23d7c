// Stand-in for the app's backend, which can't be had: serves every path of api.ApiService under /api/ from memory,
// seeded from stubs/backend/data.json, with placeholder media from stubs/backend/media and uploads in a temp folder.
// Used in-process by the tests (start(0)) and standalone by the run command (main). Folder: -Dbackend.dir.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParser;
import com.google.gson.ToNumberPolicy;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

public class BackendServer {

    private static final String KEYS = "YOUR_API_KEY/YOUR_API_SECRET/";
    private static final int PAGE = 10;
    private static final int POINTS_PER_USD = 1000;
    private static final List<String> REACTIONS = List.of("like", "love", "woow", "haha", "sad", "angry");
    private static final String[] ITEM = {"id", "title", "description", "kind", "type", "extension", "thumbnail",
            "original", "color", "font", "userid", "user", "userimage", "downloads", "views", "tags", "review",
            "comment", "comments", "created", "like", "love", "woow", "haha", "sad", "angry"};

    private interface Handler {
        Object handle(Req r) throws IOException;
    }

    private record Route(String method, String[] pattern, Handler handler) {
    }

    private record Upload(String filename, byte[] data) {
    }

    /** One request: path parameters and form/multipart fields by name, and the uploaded files in order. */
    private static class Req {
        final Map<String, String> p = new HashMap<>();
        final List<Upload> files = new ArrayList<>();

        String s(String name) {
            return p.getOrDefault(name, "");
        }

        long n(String name) {
            return num(p.get(name));
        }
    }

    /** Ends a request with this HTTP status and a BaseResponse carrying the message. */
    private static class Http extends RuntimeException {
        final int status;

        Http(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    private final Gson gson = new Gson();
    private final Path dir = Paths.get(System.getProperty("backend.dir", "stubs/backend"));
    private final Path uploads = Files.createTempDirectory("backend-uploads");
    private final Map<String, List<Map<String, Object>>> tables;
    private final List<Route> routes = new ArrayList<>();
    private final Random random = new Random();
    private int uploaded;
    private HttpServer http;

    private BackendServer() throws IOException {
        tables = new GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create().fromJson(
                Files.readString(dir.resolve("data.json")),
                new TypeToken<Map<String, List<Map<String, Object>>>>() { }.getType());
        routes();
    }

    /** Starts a server on 127.0.0.1 (port 0: a free one). */
    public static BackendServer start(int port) throws IOException {
        BackendServer b = new BackendServer();
        b.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        b.http.createContext("/", b::handle);
        b.http.start();
        return b;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/api/";
    }

    public void stop() {
        http.stop(0);
        File[] files = uploads.toFile().listFiles();
        for (File f : files == null ? new File[0] : files) f.delete();
        uploads.toFile().delete();
    }

    /** The live rows of a table (config, languages, categories, users, follows, statuses, comments, transactions,
     *  withdrawals, reports, supports, devices, installs), for tests to read or seed. */
    public synchronized List<Map<String, Object>> table(String name) {
        return t(name);
    }

    public static void main(String[] args) throws IOException {
        System.out.println(start(args.length > 0 ? Integer.parseInt(args[0]) : 8080).baseUrl());
    }

    private void routes() {
        on("GET", "version/check/v2/{code}/{user}", r -> Map.of("code", 200, "message", "", "values",
                pick(t("config"), "key", "value")));
        on("GET", "language/all", r -> pick(t("languages"), "id", "language", "image"));
        on("GET", "category/all", r -> pick(t("categories"), "id", "title", "image"));
        on("GET", "first/{language}", r -> Map.of(
                "featured", pick(where("categories", c -> is(c, "featured")), "id", "title", "image"),
                "categories", pick(t("categories"), "id", "title", "image"),
                "slider", statuses(r, true, s -> true),
                "exclusive", pick(where("categories", c -> is(c, "exclusive")), "id", "title", "image")));

        on("GET", "status/all/{page}/{order}/{language}", r -> statuses(r, false, s -> true));
        on("GET", "status/fullscreen/{page}/{order}/{language}", r -> statuses(r, true, s -> true));
        for (boolean full : new boolean[] {false, true}) {
            String k = full ? "fullscreen" : "status";
            on("GET", k + "/by/user/{page}/{order}/{language}/{user}", r -> statuses(r, full, s -> owner(s) == r.n("user")));
            on("GET", k + "/by/me/{page}/{user}", r -> statuses(r, full, s -> owner(s) == r.n("user")));
            on("GET", k + "/by/category/{page}/{order}/{language}/{category}", r -> statuses(r, full,
                    s -> ((List<?>) s.get("categories")).stream().anyMatch(c -> num(c) == r.n("category"))));
            on("GET", k + "/by/follow/{page}/{language}/{user}",
                    r -> statuses(r, full, s -> followings(r.n("user")).contains(owner(s))));
            on("GET", k + "/by/query/{order}/{language}/{page}/{query}",
                    r -> statuses(r, full, s -> str(s.get("title")).toLowerCase().contains(r.s("query").toLowerCase())));
            on("GET", k + "/by/random/{language}", r -> {
                List<Map<String, Object>> l = new ArrayList<>(where("statuses", s -> is(s, "fullscreen") == full && language(s, r)));
                Collections.shuffle(l, random);
                return l.stream().limit(PAGE).map(this::item).toList();
            });
        }

        on("POST", "video/{op}/{reaction}", r -> {
            Map<String, Object> s = find("statuses", r.n("id"));
            String k = r.s("reaction");
            if (!REACTIONS.contains(k) || !List.of("add", "delete").contains(r.s("op"))) throw new Http(404, "Not found");
            s.put(k, Math.max(0, num(s.get(k)) + (r.s("op").equals("add") ? 1 : -1)));
            return s.get(k);
        });
        // the app sends the SHA-256 hex of "" + (id + 55463938) in place of the id
        on("POST", "status/add/view", r -> {
            Map<String, Object> s = first("statuses", x -> sha256("" + (num(x.get("id")) + 55463938)).equalsIgnoreCase(r.s("id")));
            if (s == null) throw new Http(404, "Not found");
            return count(r, s, "views");
        });
        on("POST", "status/add/share", r -> count(r, find("statuses", r.n("id")), "downloads"));
        on("POST", "status/delete", r -> {
            long user = num(auth(r, "user").get("id"));
            return t("statuses").removeIf(s -> num(s.get("id")) == r.n("id") && owner(s) == user)
                    ? base(200, "Status deleted") : base(500, "Status not found");
        });
        for (String kind : List.of("image", "video", "youtube", "gif", "quote")) {
            on("POST", kind + "/upload", r -> upload(r, kind));
        }

        on("GET", "comment/list/{id}",
                r -> where("comments", c -> num(c.get("status")) == r.n("id")).stream().map(this::comment).toList());
        on("POST", "comment/add", r -> {
            find("users", r.n("user"));
            find("statuses", r.n("id"));
            if (r.s("comment").isBlank()) return base(500, "Empty comment");
            Map<String, Object> c = comment(row("comments", "status", r.n("id"), "userid", r.n("user"),
                    "content", r.s("comment")));
            return base(200, "Comment added", "id", c.get("id"), "user", c.get("user"), "image", c.get("image"),
                    "content", c.get("content"), "created", c.get("created"));
        });
        on("POST", "report/add", r -> {
            row("reports", "status", r.n("status"), "message", r.s("message"));
            return base(200, "Report sent");
        });
        on("POST", "support/add", r -> {
            row("supports", "email", r.s("email"), "name", r.s("name"), "message", r.s("message"));
            return base(200, "Message sent");
        });
        on("GET", "device/{tkn}", r -> once("devices", "token", r.s("tkn")));
        on("GET", "install/add/{id}", r -> once("installs", "device", r.s("id")));

        on("POST", "user/register", r -> {
            if (r.s("username").isEmpty()) return base(500, "Username required");
            Map<String, Object> u = first("users", x -> r.s("username").equals(x.get("username")));
            if (u == null) {
                u = row("users", "name", r.s("name"), "username", r.s("username"), "password", r.s("password"),
                        "type", r.s("type"), "image", r.s("image").isEmpty() ? "media/gray.png" : r.s("image"),
                        "token", UUID.randomUUID().toString().replace("-", ""),
                        "code", Integer.toString(random.nextInt(1 << 30), 36).toUpperCase(Locale.ROOT),
                        "email", "", "facebook", "", "youtube", "", "instagram", "");
            } else if (!r.s("password").equals(u.get("password"))) {
                return base(500, "Wrong password");
            }
            return base(200, "Welcome", "id", u.get("id"), "name", u.get("name"), "image", url(u.get("image")),
                    "token", u.get("token"));
        });
        on("GET", "user/get/{user}/{me}", r -> {
            Map<String, Object> u = find("users", r.n("user"));
            long id = r.n("user");
            return base(200, "", "id", id, "name", u.get("name"), "image", url(u.get("image")), "type", u.get("type"),
                    "email", u.get("email"), "facebook", u.get("facebook"), "youtube", u.get("youtube"),
                    "instagram", u.get("instagram"), "followers", followers(id).size(), "followings", followings(id).size(),
                    "statuses", where("statuses", s -> owner(s) == id).size(), "follow", followers(id).contains(r.n("me")));
        });
        on("POST", "user/edit", r -> {
            Map<String, Object> u = auth(r, "user");
            for (String k : List.of("email", "facebook", "youtube", "instagram")) if (r.p.containsKey(k)) u.put(k, r.s(k));
            if (!r.s("name").isBlank()) u.put("name", r.s("name"));
            if (!r.files.isEmpty()) u.put("image", save(r.files.get(0)));
            return base(200, "Profile updated", "name", u.get("name"), "url", url(u.get("image")));
        });
        on("POST", "user/code", r -> {
            Map<String, Object> u = auth(r, "user");
            Map<String, Object> o = first("users", x -> x != u && str(x.get("code")).equalsIgnoreCase(r.s("code")));
            if (o == null || u.containsKey("referrer")) return base(500, o == null ? "Invalid code" : "Code already used");
            u.put("referrer", o.get("id"));
            credit(num(o.get("id")), "Invitation: " + u.get("name"), 100);
            return base(200, "Code saved");
        });
        on("POST", "user/token", r -> {
            auth(r, "user").put("token_f", r.s("token_f"));
            return base(200, "Token saved");
        });
        on("GET", "user/search/{query}", r -> users(where("users", u -> str(u.get("name")).toLowerCase()
                .contains(r.s("query").toLowerCase())).stream().map(u -> num(u.get("id"))).toList()));
        on("GET", "user/follow/{user}/{follower}/{key}", r -> {
            long me = num(auth(r, "follower").get("id")), id = num(find("users", r.n("user")).get("id"));
            boolean now = !t("follows").removeIf(f -> num(f.get("user")) == id && num(f.get("follower")) == me);
            if (now) row("follows", "user", id, "follower", me);
            return base(200, now ? "Followed" : "Unfollowed", "follow", now, "followers", followers(id).size());
        });
        on("GET", "user/followers/{user}", r -> users(followers(r.n("user"))));
        on("GET", "user/followings/{user}", r -> users(followings(r.n("user"))));
        // the most followed users, a "top" list for the given user: everyone else, most followers first
        on("GET", "user/followingstop/{user}", r -> {
            List<Long> ids = where("users", u -> num(u.get("id")) != r.n("user")).stream().map(u -> num(u.get("id")))
                    .sorted(Comparator.comparingInt((Long id) -> followers(id).size()).reversed()).limit(PAGE).toList();
            return users(ids);
        });

        on("GET", "earning/by/user/{user}/{key}", r -> {
            Map<String, Object> u = auth(r, "user");
            long earned = mine("transactions", r.n("user")).stream().mapToLong(x -> Math.max(0, num(x.get("points")))).sum();
            return base(200, "", "earning", usd(earned), "points", points(r.n("user")), "equals", usd(points(r.n("user"))),
                    "code", u.get("code"));
        });
        on("GET", "transaction/by/user/{user}/{key}", r -> {
            auth(r, "user");
            return pick(mine("transactions", r.n("user")), "id", "label", "points", "created");
        });
        on("GET", "withdrawals/by/user/{user}/{key}", r -> {
            auth(r, "user");
            return pick(mine("withdrawals", r.n("user")), "id", "amount", "method", "account", "state", "created");
        });
        on("POST", "request/withdrawal", r -> {
            long user = num(auth(r, "user").get("id")), points = points(user);
            if (points <= 0) return base(500, "Not enough points");
            row("withdrawals", "userid", user, "amount", usd(points), "method", r.s("method"), "account", r.s("account"),
                    "state", "pending", "points", points);
            credit(user, "Withdrawal", -points);
            return base(200, "Withdrawal requested", "amount", usd(points));
        });
    }

    // ---- HTTP ----

    private void on(String method, String pattern, Handler handler) {
        routes.add(new Route(method, pattern.split("/"), handler));
    }

    private void handle(HttpExchange x) throws IOException {
        int status = 200;
        Object out;
        try {
            String path = x.getRequestURI().getRawPath();
            if (path.startsWith("/api/media/") && x.getRequestMethod().equals("GET")) {
                media(x, path.substring(11));
                return;
            }
            if (!path.startsWith("/api/") || !path.endsWith("/" + KEYS) || path.length() <= 6 + KEYS.length()) throw new Http(404, "Not found");
            synchronized (this) {
                out = route(x, path.substring(5, path.length() - KEYS.length() - 1).split("/", -1));
            }
        } catch (Http e) {
            status = e.status;
            out = base(e.status, e.getMessage());
        } catch (RuntimeException e) {
            status = 500;
            out = base(500, String.valueOf(e));
        }
        try {
            send(x, status, "application/json; charset=utf-8", gson.toJson(out).getBytes(StandardCharsets.UTF_8));
        } finally {
            x.close();
        }
    }

    private Object route(HttpExchange x, String[] segments) throws IOException {
        for (Route route : routes) {
            if (route.pattern.length != segments.length || !route.method.equals(x.getRequestMethod())) continue;
            Req r = new Req();
            boolean match = true;
            for (int i = 0; i < segments.length && match; i++) {
                String p = route.pattern[i], v = URLDecoder.decode(segments[i].replace("+", "%2B"), StandardCharsets.UTF_8);
                if (p.startsWith("{")) r.p.put(p.substring(1, p.length() - 1), v);
                else match = p.equals(v);
            }
            if (!match) continue;
            body(x, r);
            return route.handler.handle(r);
        }
        throw new Http(404, "Not found");
    }

    /** Reads form-url-encoded fields, or multipart/form-data parts (files, and fields plain or JSON-quoted). */
    private static void body(HttpExchange x, Req r) throws IOException {
        byte[] b = x.getRequestBody().readAllBytes();
        String type = String.valueOf(x.getRequestHeaders().getFirst("Content-Type"));
        if (type.startsWith("application/x-www-form-urlencoded")) {
            for (String kv : new String(b, StandardCharsets.UTF_8).split("&")) {
                int i = kv.indexOf('=');
                if (!kv.isEmpty()) r.p.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), StandardCharsets.UTF_8),
                        i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
            }
        }
        Matcher boundary = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
        if (!type.startsWith("multipart/form-data") || !boundary.find()) return;
        byte[] sep = ("\r\n--" + boundary.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        byte[] all = new byte[b.length + 2];
        all[0] = '\r';
        all[1] = '\n';
        System.arraycopy(b, 0, all, 2, b.length);
        for (int at = indexOf(all, sep, 0); at >= 0; ) {
            int start = at + sep.length, next = indexOf(all, sep, start), head = indexOf(all, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (next < 0 || head < 0 || head > next) break;
            String headers = new String(all, start, head - start, StandardCharsets.UTF_8);
            byte[] data = Arrays.copyOfRange(all, head + 4, next);
            String name = attribute(headers, "name"), file = attribute(headers, "filename");
            if (file != null) r.files.add(new Upload(file, data));
            else if (name != null) r.p.put(name, unquote(new String(data, StandardCharsets.UTF_8)));
            at = next;
        }
    }

    private static String attribute(String headers, String name) {
        Matcher m = Pattern.compile("\\b" + name + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? m.group(1) : null;
    }

    private static String unquote(String v) {
        if (v.length() < 2 || !v.startsWith("\"") || !v.endsWith("\"")) return v;
        try {
            return JsonParser.parseString(v).getAsString();
        } catch (RuntimeException e) {
            return v.substring(1, v.length() - 1);
        }
    }

    private static int indexOf(byte[] b, byte[] what, int from) {
        outer:
        for (int i = from; i <= b.length - what.length; i++) {
            for (int j = 0; j < what.length; j++) if (b[i + j] != what[j]) continue outer;
            return i;
        }
        return -1;
    }

    private void media(HttpExchange x, String name) throws IOException {
        Path f = uploads.resolve(name);
        if (!Files.isRegularFile(f)) f = dir.resolve("media").resolve(name);
        if (name.contains("/") || name.contains("..") || !Files.isRegularFile(f)) throw new Http(404, "Not found");
        try {
            send(x, 200, mime(extension(name)), Files.readAllBytes(f));
        } finally {
            x.close();
        }
    }

    private static void send(HttpExchange x, int status, String type, byte[] body) throws IOException {
        x.getResponseHeaders().set("Content-Type", type);
        x.sendResponseHeaders(status, body.length);
        x.getResponseBody().write(body);
    }

    // ---- state ----

    private List<Map<String, Object>> t(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    private List<Map<String, Object>> where(String table, Predicate<Map<String, Object>> test) {
        return t(table).stream().filter(test).collect(Collectors.toList());
    }

    private Map<String, Object> first(String table, Predicate<Map<String, Object>> test) {
        return t(table).stream().filter(test).findFirst().orElse(null);
    }

    /** The row with this id, or a 404 answer. */
    private Map<String, Object> find(String table, long id) {
        Map<String, Object> row = first(table, x -> num(x.get("id")) == id);
        if (row == null) throw new Http(404, "Not found");
        return row;
    }

    /** The user rows of a user/key request, or a 401 answer (the token is refused). */
    private Map<String, Object> auth(Req r, String userField) {
        Map<String, Object> u = first("users", x -> num(x.get("id")) == r.n(userField));
        if (u == null || r.s("key").isEmpty() || !r.s("key").equals(u.get("token"))) throw new Http(401, "Token refused");
        return u;
    }

    private Map<String, Object> row(String table, Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", t(table).stream().mapToLong(x -> num(x.get("id"))).max().orElse(0) + 1);
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        m.put("created", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
        t(table).add(m);
        return m;
    }

    private Object once(String table, String field, String value) {
        if (where(table, x -> value.equals(x.get(field))).isEmpty()) row(table, field, value);
        return base(200, "Saved");
    }

    /** Statuses (fullscreen or not) of the request's language passing the test, in its order, one page of them. */
    private List<Map<String, Object>> statuses(Req r, boolean fullscreen, Predicate<Map<String, Object>> test) {
        String order = r.p.getOrDefault("order", "created");
        Comparator<Map<String, Object>> c = Comparator.comparing((Map<String, Object> s) -> str(s.get("created")))
                .thenComparingLong(s -> num(s.get("id")));
        if (!order.equals("created")) c = Comparator.comparingLong((Map<String, Object> s) -> num(s.get(order))).thenComparing(c);
        List<Map<String, Object>> l = where("statuses", s -> is(s, "fullscreen") == fullscreen && language(s, r) && test.test(s));
        l.sort(c.reversed());
        int from = (int) r.n("page") * PAGE;
        return from < 0 || from >= l.size() ? List.of() : l.subList(from, Math.min(l.size(), from + PAGE)).stream().map(this::item).toList();
    }

    /** Language "0" or none means all; otherwise one id or several, comma-separated. */
    private static boolean language(Map<String, Object> s, Req r) {
        String l = r.s("language");
        return l.isEmpty() || l.equals("0") || Arrays.asList(l.split(",")).contains(String.valueOf(num(s.get("language"))));
    }

    /** Counts a view or share; the user whose id and token came with it earns a point. */
    private Object count(Req r, Map<String, Object> s, String field) {
        s.put(field, num(s.get(field)) + 1);
        Map<String, Object> u = first("users", x -> num(x.get("id")) == r.n("user"));
        if (u != null && r.s("key").equals(u.get("token"))) {
            credit(r.n("user"), (field.equals("views") ? "View: " : "Share: ") + s.get("title"), 1);
        }
        return s.get(field);
    }

    private Object upload(Req r, String kind) throws IOException {
        long user = num(auth(r, "id").get("id"));
        boolean quote = kind.equals("quote"), youtube = kind.equals("youtube");
        // a YouTube link may come without an image
        if (!quote && !youtube && r.files.isEmpty()) return base(500, "File required");
        String file = r.files.isEmpty() ? null : save(r.files.get(0)), extension = file == null ? "" : extension(file);
        // the image that the upload sent: a video's second part, else the first; none gives none
        String thumbnail = kind.equals("video") ? (r.files.size() > 1 ? save(r.files.get(1)) : null) : file;
        List<Long> categories = Arrays.stream(r.s("categories").split("\\D+")).filter(x -> !x.isEmpty()).map(Long::parseLong).toList();
        Map<String, Object> s = row("statuses", "title", quote ? r.s("quote") : r.s("title"), "description", r.s("description"),
                "kind", kind, "type", quote ? "text/plain" : youtube ? "video/youtube" : mime(extension), "extension", youtube ? "mp4" : extension,
                "thumbnail", thumbnail, "original", youtube ? r.s("link") : file,
                "color", quote ? r.s("color") : null, "font", quote ? r.s("font") : null,
                "userid", user, "downloads", 0L, "views", 0L, "tags", kind, "review", false, "comment", true,
                "fullscreen", kind.equals("video") && r.s("type").matches("(?i)fullscreen|portrait|true|1"),
                "language", r.n("language"), "categories", categories);
        for (String k : REACTIONS) s.put(k, 0L);
        return base(200, "Status uploaded", "id", s.get("id"));
    }

    private String save(Upload f) throws IOException {
        String name = "upload" + (++uploaded) + "-" + f.filename().replaceAll("[^A-Za-z0-9._-]", "_");
        Files.write(uploads.resolve(name), f.data());
        return "media/" + name;
    }

    private Map<String, Object> item(Map<String, Object> s) {
        Map<String, Object> m = pick(s, ITEM);
        Map<String, Object> u = where("users", x -> num(x.get("id")) == owner(s)).stream().findFirst().orElse(Map.of());
        m.put("user", u.get("name"));
        m.put("userimage", url(u.get("image")));
        m.put("comments", where("comments", c -> num(c.get("status")) == num(s.get("id"))).size());
        return m;
    }

    private Map<String, Object> comment(Map<String, Object> c) {
        Map<String, Object> m = pick(c, "id", "content", "created");
        Map<String, Object> u = where("users", x -> num(x.get("id")) == num(c.get("userid"))).stream().findFirst().orElse(Map.of());
        m.put("user", u.get("name"));
        m.put("image", url(u.get("image")));
        return m;
    }

    private List<Map<String, Object>> users(Collection<Long> ids) {
        return ids.stream().map(id -> pick(find("users", id), "id", "name", "image")).toList();
    }

    private Set<Long> followers(long user) {
        return where("follows", f -> num(f.get("user")) == user).stream().map(f -> num(f.get("follower"))).collect(Collectors.toSet());
    }

    private Set<Long> followings(long user) {
        return where("follows", f -> num(f.get("follower")) == user).stream().map(f -> num(f.get("user"))).collect(Collectors.toSet());
    }

    /** A user's rows of a table, newest first. */
    private List<Map<String, Object>> mine(String table, long user) {
        List<Map<String, Object>> l = where(table, x -> num(x.get("userid")) == user);
        l.sort(Comparator.comparingLong((Map<String, Object> x) -> num(x.get("id"))).reversed());
        return l;
    }

    private long points(long user) {
        return mine("transactions", user).stream().mapToLong(x -> num(x.get("points"))).sum();
    }

    private void credit(long user, String label, long points) {
        row("transactions", "userid", user, "label", label, "points", points);
    }

    // ---- answers ----

    private static Map<String, Object> base(int code, String message, Object... kv) {
        List<Map<String, String>> values = new ArrayList<>();
        for (int i = 0; i < kv.length; i += 2) values.add(Map.of("key", (String) kv[i], "value", str(kv[i + 1])));
        return Map.of("code", code, "message", message, "values", values);
    }

    /** The named fields of a row; "media/..." values become addresses on this server. */
    private Map<String, Object> pick(Map<String, Object> row, String... keys) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (String k : keys) m.put(k, url(row.get(k)));
        return m;
    }

    private List<Map<String, Object>> pick(List<Map<String, Object>> rows, String... keys) {
        return rows.stream().map(x -> pick(x, keys)).toList();
    }

    private Object url(Object v) {
        return v instanceof String s && s.startsWith("media/") ? baseUrl() + s : v;
    }

    private static String usd(long points) {
        return String.format(Locale.US, "%.2f USD", points / (double) POINTS_PER_USD);
    }

    private static String sha256(String s) {
        try {
            return HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String extension(String name) {
        int i = name.lastIndexOf('.');
        return i < 0 ? "" : name.substring(i + 1).toLowerCase(Locale.ROOT);
    }

    private static String mime(String extension) {
        return switch (extension) {
            case "png" -> "image/png";
            case "jpg", "jpeg" -> "image/jpeg";
            case "gif" -> "image/gif";
            case "webp" -> "image/webp";
            case "mp4" -> "video/mp4";
            default -> "application/octet-stream";
        };
    }

    private static long owner(Map<String, Object> s) {
        return num(s.get("userid"));
    }

    private static boolean is(Map<String, Object> row, String key) {
        return Boolean.TRUE.equals(row.get(key));
    }

    private static String str(Object o) {
        return o == null ? "" : String.valueOf(o);
    }

    private static long num(Object o) {
        if (o instanceof Number n) return n.longValue();
        try {
            return Long.parseLong(str(o).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
