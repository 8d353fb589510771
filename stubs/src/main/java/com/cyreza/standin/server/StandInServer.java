// Stand-in for the app's cloud server (login, app/data feed, controls, scenes, lifestyles, history,
// energy, install and remove, notifications, widgets, sync) and,
// through Gateway, for the home gateway on the LAN. The server commands other machines and the gateway
// is a device, so neither can be had here. HTTPS on 127.0.0.1:443 for every cloud host name, plain HTTP
// on 127.0.0.1:80 for the gateway; host names resolve here through stubs/hosts (-Djdk.net.hosts.file)
// and the certificate is trusted through stubs/standin-truststore.p12 (-Djavax.net.ssl.trustStore).
package com.cyreza.standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StandInServer {

    public static final String PASSWORD = "changeit";
    static final String[] SYNC_STATES = {"accepted", "sending", "verifying", "programming", "success"};

    public final Home home;
    public final Gateway gateway;
    /** Every cloud request served, as "METHOD path?query". */
    public final List<String> requests = new ArrayList<>();
    /** When set, every cloud request gets 503 and server_status.json says active. */
    public volatile boolean maintenance;
    /** Idle time after which a session is refused with 302/401 (-Dstandin.session.minutes, default 60). */
    public volatile long sessionTimeoutMillis = Long.getLong("standin.session.minutes", 60) * 60000L;

    private final Map<String, Object[]> sessions = new ConcurrentHashMap<>(); // id -> {account, lastUse}
    private final Set<String> csrfTokens = ConcurrentHashMap.newKeySet();
    private final SecureRandom random = new SecureRandom();
    private HttpsServer https;
    private ExecutorService executor;

    private StandInServer(Home home) {
        this.home = home;
        this.gateway = new Gateway(this);
    }

    /** Starts with the data file and ports from the run: -Dstandin.https.port (443), -Dstandin.gateway.port (80). */
    public static StandInServer start() throws IOException {
        return start(Home.load(Home.dataFile()), Integer.getInteger("standin.https.port", 443),
                Integer.getInteger("standin.gateway.port", 80));
    }

    public static StandInServer start(Home home, int httpsPort, int gatewayPort) throws IOException {
        StandInServer s = new StandInServer(home);
        s.executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "standin-server");
            t.setDaemon(true);
            return t;
        });
        InetAddress loopback = InetAddress.getLoopbackAddress();
        // One stand-in per machine at a time: another run on this machine holds the ports, so wait for them.
        for (long end = System.currentTimeMillis() + 300000; s.https == null; ) {
            try {
                s.https = HttpsServer.create(new InetSocketAddress(loopback, httpsPort), 50);
                s.gateway.start(loopback, gatewayPort, s.executor);
            } catch (java.net.BindException e) {
                if (s.https != null) s.https.stop(0);
                s.https = null;
                if (System.currentTimeMillis() > end) throw e;
                try { Thread.sleep(200); } catch (InterruptedException ie) { throw e; }
            }
        }
        s.https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
        s.https.createContext("/", ex -> {
            try {
                s.cloud(ex);
            } catch (RuntimeException e) {
                e.printStackTrace();
                send(ex, 500, "text/plain", "Server error");
            } finally {
                ex.close();
            }
        });
        s.https.setExecutor(s.executor);
        s.https.start();
        return s;
    }

    public void stop() {
        gateway.stop();
        https.stop(0);
        executor.shutdownNow();
    }

    /** Ends every session: the next session request gets 302 (or 401 on api/v1) and the app logs in again. */
    public void expireSessions() {
        sessions.clear();
    }

    public static void main(String[] args) throws Exception {
        StandInServer s = start();
        System.out.println("Stand-in server: https on 127.0.0.1:" + s.https.getAddress().getPort()
                + ", gateway on 127.0.0.1:" + s.gateway.port());
        Thread.currentThread().join();
    }

    static Path stubsFile(String property, String name) {
        String p = System.getProperty(property);
        if (p != null) return Path.of(p);
        for (Path dir = Path.of("").toAbsolutePath(); dir != null; dir = dir.getParent()) {
            Path f = dir.resolve("stubs").resolve(name);
            if (Files.exists(f)) return f;
        }
        throw new IllegalStateException("stubs/" + name + " not found; set -D" + property);
    }

    private static SSLContext sslContext() throws IOException {
        try (InputStream in = Files.newInputStream(stubsFile("standin.keystore", "standin-keystore.p12"))) {
            KeyStore ks = KeyStore.getInstance("PKCS12");
            ks.load(in, PASSWORD.toCharArray());
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, PASSWORD.toCharArray());
            SSLContext ctx = SSLContext.getInstance("TLS");
            ctx.init(kmf.getKeyManagers(), null, null);
            return ctx;
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException(e);
        }
    }

    // ---------------------------------------------------------------- helpers

    static void send(HttpExchange ex, int status, String type, String body) throws IOException {
        send(ex, status, type, body.getBytes(StandardCharsets.UTF_8));
    }

    static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        if (type != null) ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    static void json(HttpExchange ex, int status, JsonElement body) throws IOException {
        send(ex, status, "application/json", body.toString());
    }

    static Map<String, String> query(String raw) {
        Map<String, String> q = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return q;
        for (String pair : raw.split("&")) {
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            String v = i < 0 ? "" : pair.substring(i + 1);
            q.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return q;
    }

    static String body(HttpExchange ex) throws IOException {
        try (InputStream in = ex.getRequestBody()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    static Map<String, String> cookies(HttpExchange ex) {
        Map<String, String> c = new LinkedHashMap<>();
        for (String h : ex.getRequestHeaders().getOrDefault("Cookie", List.of()))
            for (String part : h.split(";")) {
                int i = part.indexOf('=');
                if (i > 0) c.put(part.substring(0, i).trim(), part.substring(i + 1).trim());
            }
        return c;
    }

    private String token() {
        byte[] b = new byte[16];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    /** The account of the request: Basic credentials ("Basic" or the app's "Basic:"), else the session cookie. */
    private JsonObject authenticate(HttpExchange ex) {
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        if (auth != null) {
            String b64 = auth.replaceFirst("^Basic:?\\s*", "");
            try {
                String up = new String(Base64.getDecoder().decode(b64.trim()), StandardCharsets.UTF_8);
                int i = up.indexOf(':');
                return i < 0 ? null : home.account(up.substring(0, i), up.substring(i + 1));
            } catch (IllegalArgumentException e) {
                return null;
            }
        }
        String sid = cookies(ex).get("sessionid");
        Object[] s = sid == null ? null : sessions.get(sid);
        if (s == null) return null;
        long now = System.currentTimeMillis();
        if (now - (Long) s[1] > sessionTimeoutMillis) {
            sessions.remove(sid);
            return null;
        }
        s[1] = now;
        return (JsonObject) s[0];
    }

    // ---------------------------------------------------------------- cloud

    private void cloud(HttpExchange ex) throws IOException {
        String method = ex.getRequestMethod();
        String host = ex.getRequestHeaders().getFirst("Host");
        host = host == null ? "server.example" : host.replaceFirst(":443$", "");
        String full = ex.getRequestURI().getPath();
        String raw = ex.getRequestURI().getRawQuery();
        synchronized (requests) {
            requests.add(method + " " + host + full + (raw == null ? "" : "?" + raw));
        }
        String prefix = full.startsWith("/login/") ? "/login/" : "/";
        String path = full.substring(prefix.length());
        String base = "https://" + host + prefix;
        Map<String, String> q = query(raw);

        if (path.equals("server_status.json")) {
            JsonObject o = new JsonObject();
            o.addProperty("active", maintenance);
            o.addProperty("message", maintenance ? "Maintenance in progress" : "");
            json(ex, 200, o);
            return;
        }
        if (maintenance || maintenanceHosts.contains(host)) {
            send(ex, 503, "text/html", "<html><body>Maintenance</body></html>");
            return;
        }
        if (path.equals("accounts/app/login/")) {
            login(ex, method);
            return;
        }
        if (path.startsWith("app/product/types/image/")) {
            image(ex, path);
            return;
        }
        JsonObject account = authenticate(ex);
        if (account == null) {
            if (path.startsWith("api/")) {
                send(ex, 401, "application/json", "{\"detail\": \"Authentication credentials were not provided.\"}");
            } else {
                ex.getResponseHeaders().set("Location", prefix + "accounts/login/?next=" + full);
                send(ex, 302, "text/html", "");
            }
            return;
        }
        Home.House h = home.house(account);
        String[] seg = path.split("/");
        synchronized (home) {
            if (path.equals("app/data/")) {
                json(ex, 200, feed(account, h));
            } else if (path.equals("app/data/devices/")) {
                JsonObject o = new JsonObject();
                JsonArray devices = new JsonArray();
                for (JsonElement d : h.devices)
                    if (!q.containsKey("device_pk") || d.getAsJsonObject().get("id").getAsString().equals(q.get("device_pk")))
                        devices.add(device(d.getAsJsonObject()));
                o.add("devices", devices);
                json(ex, 200, o);
            } else if (path.startsWith("lifestyle/set/") && seg.length == 3) {
                if (home.setLifestyle(h, Integer.parseInt(seg[2]))) send(ex, 200, "application/json", "true");
                else send(ex, 404, "application/json", "false");
            } else if (path.startsWith("rule/macro/") && seg.length == 3) {
                if (home.runScene(h, seg[2], "cloud")) send(ex, 200, "application/json", "true");
                else send(ex, 404, "application/json", "false");
            } else if (path.startsWith("peripheral/send/") && seg.length == 5) {
                JsonObject d = h.device(Integer.parseInt(seg[2]));
                JsonObject p = d == null ? null : home.propertyByName(d, seg[3]);
                if (p != null && !p.get("readOnly").getAsBoolean() && home.setValue(h, d, p, seg[4], "cloud"))
                    send(ex, 200, "application/json", "true");
                else send(ex, 404, "application/json", "false");
            } else if (path.startsWith("app/notifications/")) {
                notifications(ex, account, path.substring("app/notifications/".length()));
            } else if (path.startsWith("app/energy/graphs/")) {
                energyPage(ex, h, path.substring("app/energy/graphs/".length()), q);
            } else if (path.startsWith("install/app/product/") && seg.length == 4) {
                int id = Integer.parseInt(seg[3]);
                if (home.markInstall(h, id)) send(ex, 200, "text/html", installPage(id, false, q.get("step")));
                else send(ex, 404, "text/html", "<html><body>Unknown product</body></html>");
            } else if (path.startsWith("install/app/deinstall/product/") && seg.length == 5) {
                int id = Integer.parseInt(seg[4]);
                // Marked for removal only once the page reaches its final step; a wizard cancelled before leaves it.
                boolean known = "success".equals(q.get("step")) ? home.markRemove(h, id) : h.device(id) != null || h.pending.containsKey(id);
                if (known) send(ex, 200, "text/html", installPage(id, true, q.get("step")));
                else send(ex, 404, "text/html", "<html><body>Unknown product</body></html>");
            } else if (path.equals("install/select/existing/") || path.equals("work/products/view/map/")) {
                send(ex, 200, "text/html", "<html><body><h1>" + (path.startsWith("install") ? "Add a gateway" : "Map of products")
                        + "</h1><p>" + h.devices.size() + " products</p></body></html>");
            } else if (path.startsWith("api/v1/")) {
                api(ex, method, account, h, path.substring("api/v1/".length()), q, base);
            } else {
                send(ex, 404, "text/html", "<html><body>Not found</body></html>");
            }
        }
    }

    private void login(HttpExchange ex, String method) throws IOException {
        Map<String, String> c = cookies(ex);
        if (method.equals("GET")) {
            String csrf = c.containsKey("csrftoken") && csrfTokens.contains(c.get("csrftoken")) ? c.get("csrftoken") : token();
            csrfTokens.add(csrf);
            ex.getResponseHeaders().add("Set-Cookie", "csrftoken=" + csrf + "; Path=/");
            // A logged-in check (session cookie sent) gets anything but "Please login".
            boolean in = c.containsKey("sessionid") && authenticate(ex) != null;
            send(ex, 200, "application/json", in ? "\"Logged in\"" : "\"Please login\"");
            return;
        }
        if (!method.equals("POST")) {
            send(ex, 405, "text/plain", "");
            return;
        }
        Map<String, String> form = query(body(ex));
        String csrf = form.get("csrfmiddlewaretoken");
        if (csrf == null || !csrf.equals(c.get("csrftoken")) || !csrfTokens.contains(csrf)) {
            send(ex, 403, "text/html", "<html><body>CSRF verification failed</body></html>");
            return;
        }
        JsonObject account = home.account(form.getOrDefault("username", ""), form.getOrDefault("password", ""));
        if (account == null) {
            send(ex, 200, "application/json", "{\"success\": false}");
            return;
        }
        String sid = token();
        sessions.put(sid, new Object[]{account, System.currentTimeMillis()});
        ex.getResponseHeaders().add("Set-Cookie", "sessionid=" + sid + "; Path=/; HttpOnly");
        send(ex, 200, "application/json", "{\"success\": true, \"next\": \"" + form.getOrDefault("next", "/") + "\"}");
    }

    private JsonObject feed(JsonObject account, Home.House h) {
        JsonObject o = new JsonObject();
        JsonObject user = new JsonObject();
        user.add("firstname", account.get("firstname"));
        user.add("lastname", account.get("lastname"));
        user.add("user_id", account.get("account"));
        o.add("user", user);
        JsonObject global = new JsonObject();
        if (h.gateway != null) {
            global.addProperty("localip", gateway.address(h.gateway.get("localip").getAsString()));
            global.add("externalip", h.gateway.get("externalip"));
            global.add("serial", h.gateway.get("serial"));
        } else {
            global.addProperty("localip", "");
            global.addProperty("externalip", "");
            global.addProperty("serial", "");
        }
        global.addProperty("needs_sync", h.needsSync());
        o.add("global", global);
        JsonObject energy = new JsonObject();
        energy.add("mainmeters", h.mainmeters);
        o.add("energy", energy);
        JsonArray devices = new JsonArray();
        for (JsonElement d : h.devices) devices.add(device(d.getAsJsonObject()));
        o.add("devices", devices);
        o.add("lifestyles", h.lifestyles);
        JsonArray groups = new JsonArray();
        for (JsonElement s : h.scenes) {
            JsonObject g = new JsonObject();
            g.add("id", s.getAsJsonObject().get("scene"));
            g.add("name", s.getAsJsonObject().get("name"));
            g.add("on", s.getAsJsonObject().get("code"));
            groups.add(g);
        }
        o.add("groups", groups);
        o.add("rooms", h.rooms);
        return o;
    }

    private static JsonObject device(JsonObject d) {
        JsonObject o = d.deepCopy();
        o.remove("protocol");
        return o;
    }

    private void image(HttpExchange ex, String path) throws IOException {
        String[] seg = path.split("/");
        int id;
        try {
            id = Integer.parseInt(seg[seg.length - 1]);
        } catch (NumberFormatException e) {
            send(ex, 404, "text/plain", "");
            return;
        }
        if (home.producttype(id) == null) {
            send(ex, 404, "text/plain", "");
            return;
        }
        // A plain placeholder: a square of one colour per image id.
        BufferedImage img = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((id * 37 % 360) / 360f, 0.5f, 0.85f);
        for (int y = 0; y < 48; y++) for (int x = 0; x < 48; x++) img.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        send(ex, 200, "image/png", out.toByteArray());
    }

    private void notifications(HttpExchange ex, JsonObject account, String what) throws IOException {
        if (!ex.getRequestMethod().equals("POST")) {
            send(ex, 405, "text/plain", "");
            return;
        }
        Map<String, String> form = query(body(ex));
        String user = account.get("username").getAsString();
        String phone = form.get("phone_id");
        JsonObject o = new JsonObject();
        if (phone == null || phone.isEmpty()) {
            o.addProperty("result", "error");
            json(ex, 400, o);
            return;
        }
        switch (what) {
            case "register/":
                home.register(user, phone, form.getOrDefault("name", ""), form.getOrDefault("message_provider", "0"));
                o.addProperty("result", "registered");
                break;
            case "unregister/":
                o.addProperty("result", home.unregister(user, phone) ? "unregistered" : "unknown");
                break;
            case "update/":
                String next = form.get("new_phone_id");
                if (next == null || next.isEmpty()) {
                    o.addProperty("result", "error");
                    json(ex, 400, o);
                    return;
                }
                home.unregister(user, phone);
                home.register(user, next, form.getOrDefault("name", ""), form.getOrDefault("message_provider", "0"));
                o.addProperty("result", "updated");
                break;
            default:
                send(ex, 404, "text/plain", "");
                return;
        }
        json(ex, 200, o);
    }

    // ---------------------------------------------------------------- api/v1

    private void api(HttpExchange ex, String method, JsonObject account, Home.House h, String path,
                     Map<String, String> q, String base) throws IOException {
        String[] seg = path.split("/");
        boolean list = "list".equals(ex.getRequestHeaders().getFirst("accept-format"));
        switch (seg[0]) {
            case "accounts": {
                JsonArray a = new JsonArray();
                JsonObject me = new JsonObject();
                me.add("account", account.get("account"));
                me.add("username", account.get("username"));
                me.add("addons", account.get("addons"));
                a.add(me);
                wrapped(ex, list, "accounts", a);
                return;
            }
            case "producttypes": {
                Set<String> ids = q.containsKey("producttype_id") ? new HashSet<>(List.of(q.get("producttype_id").split(","))) : null;
                JsonArray a = new JsonArray();
                for (JsonElement e : home.producttypes) {
                    JsonObject t = e.getAsJsonObject();
                    if (ids != null && !ids.contains(t.get("producttype").getAsString())) continue;
                    JsonObject o = new JsonObject();
                    for (String k : new String[]{"producttype", "name", "manufacturer", "addable", "appearance"}) o.add(k, t.get(k));
                    o.addProperty("image", base + "app/product/types/image/" + t.get("producttype").getAsInt() + "/");
                    a.add(o);
                }
                wrapped(ex, list, "producttypes", a);
                return;
            }
            case "products":
                products(ex, method, account, h, seg, q, list);
                return;
            case "scenes": {
                if (seg.length == 2 && method.equals("PUT")) {
                    JsonObject body = JsonParser.parseString(body(ex)).getAsJsonObject();
                    for (JsonElement s : h.scenes)
                        if (s.getAsJsonObject().get("scene").getAsString().equals(seg[1])) {
                            if (body.has("name")) s.getAsJsonObject().add("name", body.get("name"));
                            json(ex, 200, scene(s.getAsJsonObject()));
                            return;
                        }
                    json(ex, 404, new JsonObject());
                    return;
                }
                JsonArray a = new JsonArray();
                for (JsonElement s : h.scenes)
                    if (!q.containsKey("code") || s.getAsJsonObject().get("code").getAsString().equals(q.get("code")))
                        a.add(scene(s.getAsJsonObject()));
                wrapped(ex, list, "scenes", a);
                return;
            }
            case "lifestyles": {
                JsonArray a = new JsonArray();
                for (JsonElement l : h.lifestyles)
                    if (!"true".equals(q.get("active")) || l.getAsJsonObject().get("active").getAsBoolean()) a.add(l);
                wrapped(ex, list, "lifestyles", a);
                return;
            }
            case "synchronize":
                synchronize(ex, method, h);
                return;
            case "properties":
                if (seg.length == 5 && seg[2].equals("historyentries")) {
                    history(ex, h, Set.of(seg[1]), seg[3], seg[4]);
                    return;
                }
                break;
            case "historyentries":
                if (seg.length == 3) {
                    history(ex, h, new HashSet<>(List.of(q.getOrDefault("property_id", "").split(","))), seg[1], seg[2]);
                    return;
                }
                break;
            case "energyentries":
                if (seg.length == 4) {
                    energyEntries(ex, h, seg[1], seg[2], seg[3], q);
                    return;
                }
                break;
        }
        json(ex, 404, new JsonObject());
    }

    private static void wrapped(HttpExchange ex, boolean list, String name, JsonArray a) throws IOException {
        if (list) {
            json(ex, 200, a);
            return;
        }
        JsonObject o = new JsonObject();
        o.add(name, a);
        json(ex, 200, o);
    }

    private static JsonObject scene(JsonObject s) {
        JsonObject o = new JsonObject();
        o.add("scene", s.get("scene"));
        o.add("name", s.get("name"));
        o.add("code", s.get("code"));
        return o;
    }

    private void products(HttpExchange ex, String method, JsonObject account, Home.House h, String[] seg,
                          Map<String, String> q, boolean list) throws IOException {
        if (seg.length == 1 && method.equals("POST")) {
            JsonObject b = JsonParser.parseString(body(ex)).getAsJsonObject();
            if (!b.has("producttype") || home.producttype(b.get("producttype").getAsInt()) == null
                    || (b.has("account") && b.get("account").getAsInt() != account.get("account").getAsInt())) {
                json(ex, 400, new JsonObject());
                return;
            }
            int type = b.get("producttype").getAsInt();
            int id = home.createProduct(h, type, b.has("name") ? b.get("name").getAsString() : home.producttype(type).get("name").getAsString(),
                    b.has("appearance") ? b.get("appearance").getAsInt() : type);
            JsonObject o = new JsonObject();
            o.addProperty("product", id);
            json(ex, 201, o);
            return;
        }
        if (seg.length == 1) {
            JsonArray a = new JsonArray();
            if ("true".equals(q.get("installable"))) {
                for (JsonObject p : h.pending.values())
                    if (!p.get("state").getAsString().equals("removing")) {
                        JsonObject o = new JsonObject();
                        for (String k : new String[]{"product", "appearance", "producttype", "name"}) o.add(k, p.get(k));
                        a.add(o);
                    }
            } else {
                for (JsonElement e : h.devices) {
                    JsonObject d = e.getAsJsonObject(), o = new JsonObject();
                    o.add("product", d.get("id"));
                    o.add("appearance", d.get("image"));
                    o.add("producttype", d.get("type"));
                    o.add("name", d.get("name"));
                    a.add(o);
                }
            }
            wrapped(ex, list, "products", a);
            return;
        }
        int id = Integer.parseInt(seg[1]);
        if (seg.length == 2 && method.equals("PUT")) {
            JsonObject b = JsonParser.parseString(body(ex)).getAsJsonObject();
            if (!home.rename(h, id, b)) {
                json(ex, 404, new JsonObject());
                return;
            }
            JsonObject o = new JsonObject();
            o.addProperty("product", id);
            JsonObject d = h.device(id);
            o.add("name", d != null ? d.get("name") : h.pending.get(id).get("name"));
            o.add("appearance", d != null ? d.get("image") : h.pending.get(id).get("appearance"));
            json(ex, 200, o);
            return;
        }
        if (seg.length == 3 && seg[2].equals("settings")) {
            JsonObject d = h.device(id);
            JsonObject type = d == null ? null : home.producttype(d.get("type").getAsInt());
            if (d == null) {
                json(ex, 404, new JsonObject());
                return;
            }
            JsonObject o = new JsonObject();
            o.add("settings", type != null && type.has("settings") ? type.get("settings") : new JsonArray());
            json(ex, 200, o);
            return;
        }
        json(ex, 404, new JsonObject());
    }

    /** POST starts a sync (202); each GET gives the current state and moves on; at success the pending products are applied. */
    private void synchronize(HttpExchange ex, String method, Home.House h) throws IOException {
        if (method.equals("POST")) {
            if (h.gateway == null) {
                json(ex, 400, new JsonObject());
                return;
            }
            h.syncStates = SYNC_STATES;
            h.syncIndex = 0;
            JsonObject o = new JsonObject();
            o.addProperty("status", h.syncStates[0]);
            json(ex, 202, o);
            return;
        }
        String status = h.syncIndex < 0 ? "uninitialized" : h.syncStates[h.syncIndex];
        if (h.syncIndex >= 0 && h.syncIndex < h.syncStates.length - 1) {
            h.syncIndex++;
            if (h.syncStates[h.syncIndex].equals("success")) home.applySync(h);
        }
        JsonObject o = new JsonObject(), e = new JsonObject();
        e.addProperty("status", status);
        JsonArray a = new JsonArray();
        a.add(e);
        o.add("synchronize", a);
        json(ex, 200, o);
    }

    // ---------------------------------------------------------------- history and energy

    static long parseDate(String s) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.ROOT);
        try {
            return f.parse(s.replace(' ', '+')).getTime();
        } catch (ParseException e) {
            throw new IllegalArgumentException(s);
        }
    }

    static String utc(long t) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.ROOT);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date(t));
    }

    private void history(HttpExchange ex, Home.House h, Set<String> ids, String from, String to) throws IOException {
        long start, end;
        try {
            start = parseDate(from);
            end = parseDate(to);
        } catch (IllegalArgumentException e) {
            json(ex, 400, new JsonObject());
            return;
        }
        for (String id : ids) {
            if (!id.matches("\\d+") || h.property(Integer.parseInt(id)) == null) {
                json(ex, 404, new JsonObject());
                return;
            }
        }
        if (start >= end) {
            send(ex, 416, "application/json", "{\"detail\": \"Requested range not satisfiable\"}");
            return;
        }
        JsonArray a = new JsonArray();
        List<Home.Entry> entries = new ArrayList<>(h.history);
        entries.sort((x, y) -> Long.compare(x.time, y.time));
        for (Home.Entry e : entries)
            if (ids.contains(String.valueOf(e.property)) && e.time >= start && e.time < end) {
                JsonObject o = new JsonObject();
                o.addProperty("timestamp", utc(e.time));
                o.addProperty("value", e.value);
                o.addProperty("property", e.property);
                a.add(o);
            }
        JsonObject o = new JsonObject();
        o.add("historyentries", a);
        json(ex, 200, o);
    }

    /** Entries of the range summed per bucket (minute, day or year, in this JVM's zone), oldest first. */
    private static TreeMap<Long, Double> buckets(Home.House h, long start, long end, int calendarField,
                                                 java.util.function.Predicate<Home.EnergyEntry> match) {
        TreeMap<Long, Double> b = new TreeMap<>();
        for (Home.EnergyEntry e : h.energy) {
            if (e.time < start || e.time >= end || !match.test(e)) continue;
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(e.time);
            c.set(Calendar.SECOND, 0);
            c.set(Calendar.MILLISECOND, 0);
            if (calendarField != Calendar.MINUTE) {
                c.set(Calendar.MINUTE, 0);
                c.set(Calendar.HOUR_OF_DAY, 0);
            }
            if (calendarField == Calendar.YEAR) c.set(Calendar.DAY_OF_YEAR, 1);
            b.merge(c.getTimeInMillis(), e.value, Double::sum);
        }
        return b;
    }

    private void energyEntries(HttpExchange ex, Home.House h, String range, String from, String to, Map<String, String> q) throws IOException {
        int field = range.equals("minute") ? Calendar.MINUTE : range.equals("day") ? Calendar.DAY_OF_MONTH
                : range.equals("year") ? Calendar.YEAR : -1;
        long start, end;
        try {
            start = parseDate(from);
            end = parseDate(to);
        } catch (IllegalArgumentException e) {
            json(ex, 400, new JsonObject());
            return;
        }
        if (field < 0) {
            json(ex, 404, new JsonObject());
            return;
        }
        int type = Integer.parseInt(q.getOrDefault("producttype_id", "0"));
        int data = Integer.parseInt(q.getOrDefault("datatype_id", "0"));
        TreeMap<Long, Double> b = buckets(h, start, end, field,
                e -> (type == 0 || e.producttype == type) && (data == 0 || e.datatype == data));
        JsonArray a = new JsonArray();
        for (Map.Entry<Long, Double> e : b.entrySet()) {
            JsonObject o = new JsonObject();
            o.addProperty("timestamp", utc(e.getKey()));
            o.add("value", new JsonPrimitive(Math.round(e.getValue() * 1000) / 1000.0));
            a.add(o);
        }
        JsonObject o = new JsonObject();
        o.add("energyentries", a);
        json(ex, 200, o);
    }

    /** HTML graph page of energy/graphs/<type>/full/ computed from the entries; 500 when the range holds none. */
    private void energyPage(HttpExchange ex, Home.House h, String rest, Map<String, String> q) throws IOException {
        if (!rest.endsWith("full/")) {
            send(ex, 404, "text/html", "");
            return;
        }
        String type = rest.substring(0, rest.length() - "full/".length());
        if (type.endsWith("/")) type = type.substring(0, type.length() - 1);
        String range = q.getOrDefault("range", "day");
        Calendar start = Calendar.getInstance();
        String sd = q.get("startdate");
        if (sd != null && sd.length() >= 8) {
            start.set(Integer.parseInt(sd.substring(0, 4)), Integer.parseInt(sd.substring(4, 6)) - 1, Integer.parseInt(sd.substring(6, 8)));
        }
        start.set(Calendar.HOUR_OF_DAY, 0);
        start.set(Calendar.MINUTE, 0);
        start.set(Calendar.SECOND, 0);
        start.set(Calendar.MILLISECOND, 0);
        start.getTimeInMillis(); // the fields follow the date set, so the week below is that date's week
        Calendar end = (Calendar) start.clone();
        switch (range) {
            case "week":
                start.set(Calendar.DAY_OF_WEEK, start.getFirstDayOfWeek());
                end = (Calendar) start.clone();
                end.add(Calendar.DAY_OF_MONTH, 7);
                break;
            case "month":
                start.set(Calendar.DAY_OF_MONTH, 1);
                end = (Calendar) start.clone();
                end.add(Calendar.MONTH, 1);
                break;
            case "year":
                start.set(Calendar.DAY_OF_YEAR, 1);
                end = (Calendar) start.clone();
                end.add(Calendar.YEAR, 1);
                break;
            case "sevendays":
            case "thirtydays":
                end.add(Calendar.DAY_OF_MONTH, 1);
                start.add(Calendar.DAY_OF_MONTH, range.equals("sevendays") ? -6 : -29);
                break;
            default:
                end.add(Calendar.DAY_OF_MONTH, 1);
        }
        java.util.function.Predicate<Home.EnergyEntry> match;
        switch (type) {
            case "electricity": match = e -> e.producttype == 73 && e.datatype == 39; break;
            case "gas": match = e -> e.datatype == 52; break;
            case "water": match = e -> e.datatype == 53; break;
            case "heat": match = e -> e.datatype == 47; break;
            case "overview": match = e -> true; break;
            default:
                if (type.startsWith("product/")) {
                    String id = type.substring("product/".length());
                    match = e -> String.valueOf(e.device).equals(id);
                } else {
                    send(ex, 404, "text/html", "<html><body>Unknown graph</body></html>");
                    return;
                }
        }
        int field = range.equals("day") ? Calendar.MINUTE : range.equals("year") ? Calendar.YEAR : Calendar.DAY_OF_MONTH;
        TreeMap<Long, Double> b = buckets(h, start.getTimeInMillis(), end.getTimeInMillis(), field, match);
        if (b.isEmpty()) {
            send(ex, 500, "text/html", "<html><body>No data</body></html>");
            return;
        }
        SimpleDateFormat f = new SimpleDateFormat(field == Calendar.MINUTE ? "HH:mm" : field == Calendar.YEAR ? "yyyy" : "yyyy-MM-dd", Locale.ROOT);
        StringBuilder rows = new StringBuilder();
        double total = 0;
        for (Map.Entry<Long, Double> e : b.entrySet()) {
            total += e.getValue();
            rows.append("<tr><td>").append(f.format(new Date(e.getKey()))).append("</td><td>")
                    .append(String.format(Locale.ROOT, "%.3f", e.getValue())).append("</td></tr>");
        }
        String bg = q.getOrDefault("bgcolor", "ffffff").replaceAll("[^0-9a-fA-F#]", "");
        String page = "<html><head><meta charset=\"utf-8\"><script>function hideinfo(){var i=document.getElementById('info');"
                + "if(i)i.style.display='none';}</script></head><body style=\"background:#" + bg.replace("#", "") + "\">"
                + "<div id=\"info\">" + type + " " + range + "</div><table id=\"graph\">" + rows + "</table>"
                + "<p id=\"total\">" + String.format(Locale.ROOT, "%.3f", total) + "</p></body></html>";
        send(ex, 200, "text/html", page);
    }

    // ---------------------------------------------------------------- install pages

    /**
     * Install (or removal) page for the app's WebView: it reports its state through
     * window.JSInterface.changeInstallState(status, buttonText, enabled); activateButton(status) moves on.
     */
    private static String installPage(int id, boolean remove, String step) {
        String state = step == null ? "prep" : step;
        String next = state.equals("prep") ? "continue" : "success";
        String text = remove ? "Remove product " + id : "Install product " + id;
        return "<html><head><meta charset=\"utf-8\"><script>"
                + "function report(s,b,e){if(window.JSInterface)window.JSInterface.changeInstallState(s,b,e);}"
                + "function activateButton(s){if(s=='success')return;location.search='?step=" + next + "';}"
                + "</script></head><body onload=\"report('" + state + "','" + (state.equals("success") ? "Done" : "Next") + "',true)\">"
                + "<h1>" + text + "</h1><p id=\"state\">" + state + "</p></body></html>";
    }

    /** Host names in maintenance on their own (e.g. "vendor.example", the accounts API): their requests get 503. */
    public final Set<String> maintenanceHosts = ConcurrentHashMap.newKeySet();
}
