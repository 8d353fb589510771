// Stand-in for the cloud server's stored data (accounts, homes with gateway, products, properties,
// scenes, lifestyles, rooms, energy and history entries, product types, push registrations). Loaded
// from stubs/server-data.json; every change a request makes is kept here in memory.
package com.cyreza.standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

public class Home {

    public static class Entry {
        public final int property;
        public final long time;
        public final String value;

        Entry(int property, long time, String value) {
            this.property = property;
            this.time = time;
            this.value = value;
        }
    }

    public static class EnergyEntry {
        public final int device, producttype, datatype;
        public final long time;
        public final double value;

        EnergyEntry(int device, int producttype, int datatype, long time, double value) {
            this.device = device;
            this.producttype = producttype;
            this.datatype = datatype;
            this.time = time;
            this.value = value;
        }
    }

    public static class Registration {
        public final String account, phoneId, name, messageProvider;

        Registration(String account, String phoneId, String name, String messageProvider) {
            this.account = account;
            this.phoneId = phoneId;
            this.name = name;
            this.messageProvider = messageProvider;
        }
    }

    /** One home: its gateway, products and the rest, as the feed gives them. */
    public static class House {
        public final int id;
        public JsonObject gateway;
        public final JsonArray rooms, devices, scenes, lifestyles, mainmeters;
        /** Products created through api/v1/products/ that the gateway has not yet included or removed. */
        public final Map<Integer, JsonObject> pending = new LinkedHashMap<>();
        public final List<Entry> history = new ArrayList<>();
        public final List<EnergyEntry> energy = new ArrayList<>();
        public final List<String> sceneRuns = new ArrayList<>();
        public String[] syncStates;
        public int syncIndex = -1;

        House(JsonObject o, long now) {
            id = o.get("home").getAsInt();
            gateway = o.get("gateway").isJsonNull() ? null : o.getAsJsonObject("gateway");
            rooms = o.getAsJsonArray("rooms");
            devices = o.getAsJsonArray("devices");
            scenes = o.getAsJsonArray("scenes");
            lifestyles = o.getAsJsonArray("lifestyles");
            JsonObject e = o.getAsJsonObject("energy");
            mainmeters = e.getAsJsonArray("mainmeters");
            for (JsonElement x : e.getAsJsonArray("entries")) {
                JsonObject en = x.getAsJsonObject();
                energy.add(new EnergyEntry(en.get("device").getAsInt(), en.get("producttype").getAsInt(),
                        en.get("datatype").getAsInt(), now - en.get("minutes_ago").getAsLong() * 60000L,
                        en.get("value").getAsDouble()));
            }
            for (JsonElement x : o.getAsJsonArray("history")) {
                JsonObject h = x.getAsJsonObject();
                history.add(new Entry(h.get("property").getAsInt(), now - h.get("minutes_ago").getAsLong() * 60000L,
                        h.get("value").getAsString()));
            }
        }

        public JsonObject device(int id) {
            for (JsonElement d : devices) if (d.getAsJsonObject().get("id").getAsInt() == id) return d.getAsJsonObject();
            return null;
        }

        public JsonObject deviceByNode(int node) {
            for (JsonElement d : devices) if (d.getAsJsonObject().get("nodeID").getAsInt() == node) return d.getAsJsonObject();
            return null;
        }

        public JsonObject property(int id) {
            for (JsonElement d : devices)
                for (JsonElement p : d.getAsJsonObject().getAsJsonArray("properties"))
                    if (p.getAsJsonObject().get("id").getAsInt() == id) return p.getAsJsonObject();
            return null;
        }

        public JsonObject deviceOf(JsonObject property) {
            for (JsonElement d : devices)
                if (d.getAsJsonObject().getAsJsonArray("properties").contains(property)) return d.getAsJsonObject();
            return null;
        }

        public JsonObject scene(String code) {
            for (JsonElement s : scenes) if (s.getAsJsonObject().get("code").getAsString().equals(code)) return s.getAsJsonObject();
            return null;
        }

        public boolean needsSync() {
            return !pending.isEmpty();
        }
    }

    public final JsonArray accounts;
    public final JsonArray producttypes;
    public final Map<Integer, House> houses = new LinkedHashMap<>();
    public final List<Registration> registrations = new ArrayList<>();
    /** Every property change: device, property; the gateway streams them. */
    Consumer<JsonObject[]> onChange = x -> {};
    /** The last control received, "device/property/value" with its source ("cloud" or "local"). */
    public String lastControl;

    public Home(Reader data) {
        long now = System.currentTimeMillis();
        JsonObject root = JsonParser.parseReader(data).getAsJsonObject();
        accounts = root.getAsJsonArray("accounts");
        producttypes = root.getAsJsonArray("producttypes");
        for (JsonElement h : root.getAsJsonArray("homes")) {
            House house = new House(h.getAsJsonObject(), now);
            houses.put(house.id, house);
        }
        for (House house : houses.values())
            for (JsonElement d : house.devices) fill(d.getAsJsonObject());
    }

    public static Home load(Path file) throws IOException {
        try (Reader r = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
            return new Home(r);
        }
    }

    /** The data file: -Dstandin.data, else stubs/server-data.json here or in a parent directory. */
    public static Path dataFile() {
        String p = System.getProperty("standin.data");
        if (p != null) return Path.of(p);
        for (Path dir = Path.of("").toAbsolutePath(); dir != null; dir = dir.getParent()) {
            Path f = dir.resolve("stubs/server-data.json");
            if (Files.exists(f)) return f;
        }
        throw new IllegalStateException("stubs/server-data.json not found; set -Dstandin.data");
    }

    private static void fill(JsonObject device) {
        if (!device.has("protocol")) device.addProperty("protocol", "zwave");
        for (JsonElement e : device.getAsJsonArray("properties")) {
            JsonObject p = e.getAsJsonObject();
            if (!p.has("wanted")) p.add("wanted", p.get("value"));
            for (String k : new String[]{"primary", "readOnly"}) if (!p.has(k)) p.addProperty(k, false);
            for (String k : new String[]{"channel", "cmdunit", "cmdclass"}) if (!p.has(k)) p.addProperty(k, 0);
        }
    }

    public synchronized JsonObject account(String username) {
        for (JsonElement a : accounts) if (a.getAsJsonObject().get("username").getAsString().equals(username)) return a.getAsJsonObject();
        return null;
    }

    public synchronized JsonObject account(String username, String password) {
        JsonObject a = account(username);
        return a != null && a.get("password").getAsString().equals(password) ? a : null;
    }

    public House house(JsonObject account) {
        return houses.get(account.get("home").getAsInt());
    }

    public synchronized JsonObject producttype(int id) {
        for (JsonElement t : producttypes) if (t.getAsJsonObject().get("producttype").getAsInt() == id) return t.getAsJsonObject();
        return null;
    }

    /** Sets a property's value (and wanted) and records a history entry; false when nothing matches. */
    public synchronized boolean setValue(House h, JsonObject device, JsonObject property, String value, String source) {
        if (device == null || property == null) return false;
        property.addProperty("value", value);
        property.addProperty("wanted", value);
        h.history.add(new Entry(property.get("id").getAsInt(), System.currentTimeMillis(), value));
        lastControl = source + ":" + device.get("id").getAsInt() + "/" + property.get("name").getAsString() + "/" + value;
        onChange.accept(new JsonObject[]{device, property});
        return true;
    }

    public synchronized JsonObject propertyByName(JsonObject device, String name) {
        for (JsonElement p : device.getAsJsonArray("properties"))
            if (p.getAsJsonObject().get("name").getAsString().equals(name)) return p.getAsJsonObject();
        return null;
    }

    public synchronized JsonObject propertyByAddress(JsonObject device, int cmdclass, int channel, int cmdunit) {
        for (JsonElement e : device.getAsJsonArray("properties")) {
            JsonObject p = e.getAsJsonObject();
            if (p.get("cmdclass").getAsInt() == cmdclass && p.get("channel").getAsInt() == channel && p.get("cmdunit").getAsInt() == cmdunit)
                return p;
        }
        return null;
    }

    /** Runs a scene: its actions set their properties; the run is kept. */
    public synchronized boolean runScene(House h, String code, String source) {
        JsonObject s = h.scene(code);
        if (s == null) return false;
        h.sceneRuns.add(code);
        if (s.has("actions"))
            for (JsonElement a : s.getAsJsonArray("actions")) {
                JsonObject p = h.property(a.getAsJsonObject().get("property").getAsInt());
                if (p != null) setValue(h, h.deviceOf(p), p, a.getAsJsonObject().get("value").getAsString(), source);
            }
        return true;
    }

    public synchronized boolean setLifestyle(House h, int id) {
        boolean found = false;
        for (JsonElement l : h.lifestyles) found |= l.getAsJsonObject().get("id").getAsInt() == id;
        if (!found) return false;
        for (JsonElement l : h.lifestyles) l.getAsJsonObject().addProperty("active", l.getAsJsonObject().get("id").getAsInt() == id);
        return true;
    }

    public synchronized JsonObject activeLifestyle(House h) {
        for (JsonElement l : h.lifestyles) if (l.getAsJsonObject().get("active").getAsBoolean()) return l.getAsJsonObject();
        return null;
    }

    private int nextId(boolean property) {
        int max = 0;
        for (House h : houses.values()) {
            for (JsonElement d : h.devices) {
                max = Math.max(max, d.getAsJsonObject().get("id").getAsInt());
                if (property)
                    for (JsonElement p : d.getAsJsonObject().getAsJsonArray("properties"))
                        max = Math.max(max, p.getAsJsonObject().get("id").getAsInt());
            }
            for (int id : h.pending.keySet()) max = Math.max(max, id);
        }
        return max + 1;
    }

    /** A product created for installing: kept apart until a gateway sync includes it. */
    public synchronized int createProduct(House h, int producttype, String name, int appearance) {
        JsonObject p = new JsonObject();
        int id = nextId(false);
        p.addProperty("product", id);
        p.addProperty("producttype", producttype);
        p.addProperty("name", name);
        p.addProperty("appearance", appearance);
        p.addProperty("state", "new");
        h.pending.put(id, p);
        return id;
    }

    /** The install page of a product was opened: the gateway includes it at the next sync. */
    public synchronized boolean markInstall(House h, int id) {
        JsonObject p = h.pending.get(id);
        if (p == null) return false;
        p.addProperty("state", "installing");
        return true;
    }

    /** The removal page of a product reached its final step: the gateway excludes it at the next sync. */
    public synchronized boolean markRemove(House h, int id) {
        JsonObject d = h.device(id);
        if (d == null) return h.pending.remove(id) != null;
        JsonObject p = new JsonObject();
        p.addProperty("product", id);
        p.addProperty("state", "removing");
        h.pending.put(id, p);
        return true;
    }

    public synchronized boolean rename(House h, int id, JsonObject body) {
        JsonObject target = h.device(id);
        JsonObject pending = h.pending.get(id);
        if (target == null && pending == null) return false;
        if (body.has("name")) {
            if (target != null) target.add("name", body.get("name"));
            if (pending != null) pending.add("name", body.get("name"));
        }
        if (body.has("appearance")) {
            if (target != null) target.add("image", body.get("appearance"));
            if (pending != null) pending.add("appearance", body.get("appearance"));
        }
        return true;
    }

    /** Gateway sync finished: pending products are included as devices, removals take effect. */
    synchronized void applySync(House h) {
        for (JsonObject p : new ArrayList<>(h.pending.values())) {
            int id = p.get("product").getAsInt();
            if (p.get("state").getAsString().equals("removing")) {
                JsonObject d = h.device(id);
                if (d != null) h.devices.remove(d);
                continue;
            }
            JsonObject d = new JsonObject();
            d.addProperty("id", id);
            d.add("name", p.get("name"));
            int node = 1;
            for (JsonElement x : h.devices) node = Math.max(node, x.getAsJsonObject().get("nodeID").getAsInt());
            d.addProperty("nodeID", node + 1);
            d.add("image", p.get("appearance"));
            d.add("type", p.get("producttype"));
            d.addProperty("status", 0);
            d.addProperty("room", h.rooms.size() > 0 ? h.rooms.get(0).getAsJsonObject().get("id").getAsInt() : 0);
            JsonArray props = new JsonArray();
            d.add("properties", props);
            h.devices.add(d);
            JsonObject type = producttype(p.get("producttype").getAsInt());
            if (type != null && type.has("properties"))
                for (JsonElement t : type.getAsJsonArray("properties")) {
                    JsonObject prop = t.getAsJsonObject().deepCopy();
                    prop.addProperty("id", nextId(true));
                    props.add(prop);
                }
            fill(d);
        }
        h.pending.clear();
    }

    public synchronized void register(String account, String phoneId, String name, String provider) {
        unregister(account, phoneId);
        registrations.add(new Registration(account, phoneId, name, provider));
    }

    public synchronized boolean unregister(String account, String phoneId) {
        return registrations.removeIf(r -> r.account.equals(account) && r.phoneId.equals(phoneId));
    }

    public synchronized List<Registration> registrations(String account) {
        List<Registration> out = new ArrayList<>();
        for (Registration r : registrations) if (r.account.equals(account)) out.add(r);
        return out;
    }

    static JsonElement orNull(JsonElement e) {
        return e == null ? JsonNull.INSTANCE : e;
    }
}
