// Stand-in for the home gateway on the LAN (local mode), a device that cannot be had here. Plain HTTP
// on 127.0.0.1 (port 80 unless -Dstandin.gateway.port): GET /raw?request=<bnx xml> and the value
// stream GET /eventstream/jquery in the app's "<length>;<payload>;" framing. The home is chosen by the
// Host header (the feed's global.localip); values are those of the cloud stand-in's home.
package com.cyreza.standin.server;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

public class Gateway {

    /** One open /eventstream/jquery connection and the protocols subscribed on it. */
    public static class Stream {
        public final Home.House house;
        public final List<String> protocols = new CopyOnWriteArrayList<>();
        final LinkedBlockingQueue<String> frames = new LinkedBlockingQueue<>();
        volatile boolean closed;

        Stream(Home.House house) {
            this.house = house;
        }
    }

    private static final String END = "\u0000end";

    private final StandInServer server;
    private HttpServer http;
    /** Every raw command received, decoded ("host <bnx ...>"). */
    public final List<String> commands = new ArrayList<>();
    public final List<Stream> streams = new CopyOnWriteArrayList<>();

    Gateway(StandInServer server) {
        this.server = server;
        server.home.onChange = this::changed;
    }

    void start(InetAddress address, int port, ExecutorService executor) throws IOException {
        http = HttpServer.create(new InetSocketAddress(address, port), 50);
        http.createContext("/", ex -> {
            try {
                handle(ex);
            } catch (RuntimeException e) {
                e.printStackTrace();
                StandInServer.send(ex, 500, "text/plain", "Error");
            } finally {
                ex.close();
            }
        });
        http.setExecutor(executor);
        http.start();
    }

    void stop() {
        for (Stream s : streams) s.frames.offer(END);
        if (http != null) http.stop(0);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The feed's localip for a gateway host: the host, with ":port" when not on 80. */
    String address(String host) {
        return http == null || port() == 80 ? host : host + ":" + port();
    }

    /** Ends every open event stream (the app then leaves local mode). */
    public void closeStreams() {
        for (Stream s : streams) s.frames.offer(END);
    }

    private Home.House house(HttpExchange ex) {
        String host = ex.getRequestHeaders().getFirst("Host");
        host = host == null ? "" : host.replaceFirst(":\\d+$", "");
        for (Home.House h : server.home.houses.values())
            if (h.gateway != null && h.gateway.get("localip").getAsString().equals(host)) return h;
        return null;
    }

    private void handle(HttpExchange ex) throws IOException {
        Home.House h = house(ex);
        String path = ex.getRequestURI().getPath();
        if (h == null) {
            StandInServer.send(ex, 404, "text/plain", "Error");
            return;
        }
        if (path.equals("/eventstream/jquery")) {
            stream(ex, h);
        } else if (path.equals("/raw")) {
            Map<String, String> q = StandInServer.query(ex.getRequestURI().getRawQuery());
            String xml = q.getOrDefault("request", "");
            synchronized (commands) {
                commands.add(h.gateway.get("localip").getAsString() + " " + xml);
            }
            String answer;
            synchronized (server.home) {
                answer = raw(h, xml);
            }
            // A keep-alive deviceinfo answered Error is a 200: the app then opens the event stream.
            boolean failed = answer.equals("Error") && !xml.contains("<deviceinfo");
            StandInServer.send(ex, failed ? 400 : 200, "text/xml", answer);
        } else if (path.equals("/status/mygate/sn")) {
            StandInServer.send(ex, 200, "text/plain", h.gateway.get("serial").getAsString() + "\n");
        } else {
            StandInServer.send(ex, 404, "text/plain", "Error");
        }
    }

    private static String wrap(String inner) {
        return "<bnx v=\"2\">" + inner + "</bnx>";
    }

    /** Carries out one raw command; "Error" when it cannot. */
    private String raw(Home.House h, String xml) {
        Element root;
        try {
            Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(xml)));
            root = doc.getDocumentElement();
        } catch (Exception e) {
            return "Error";
        }
        Element cmd = first(root);
        if (!root.getTagName().equals("bnx") || cmd == null) return "Error";
        Element inner = first(cmd);
        Home home = server.home;
        switch (cmd.getTagName()) {
            case "device": {
                if (inner == null || !inner.getTagName().equals("set")) return "Error";
                JsonObject d = h.deviceByNode(Integer.parseInt(cmd.getAttribute("id")));
                if (d == null) return "Error";
                JsonObject p = home.propertyByAddress(d, Integer.parseInt(inner.getAttribute("datatype")),
                        Integer.parseInt(inner.getAttribute("channel")), Integer.parseInt(inner.getAttribute("param")));
                if (p == null || p.get("readOnly").getAsBoolean()) return "Error";
                String value;
                try {
                    value = ZWaveValue.decodeSet(inner.getAttribute("value"));
                } catch (IllegalArgumentException e) {
                    return "Error";
                }
                home.setValue(h, d, p, value, "local");
                return wrap("<device protocol=\"" + cmd.getAttribute("protocol") + "\" id=\"" + cmd.getAttribute("id")
                        + "\"><set result=\"ok\" /></device>");
            }
            case "lifestyles": {
                if (inner == null) return "Error";
                if (inner.getTagName().equals("activels"))
                    return home.setLifestyle(h, Integer.parseInt(inner.getAttribute("ls"))) ? wrap("<lifestyles><activels result=\"ok\" /></lifestyles>") : "Error";
                if (inner.getTagName().equals("runmacro"))
                    return home.runScene(h, inner.getAttribute("id"), "local") ? wrap("<lifestyles><runmacro result=\"ok\" /></lifestyles>") : "Error";
                return "Error";
            }
            case "zwave": {
                if (inner == null || !inner.getTagName().equals("deviceinfo")) return "Error";
                // Without an open, subscribed stream the gateway answers Error, and the app opens the stream.
                boolean subscribed = false;
                for (Stream s : streams) subscribed |= s.house == h && !s.closed && s.protocols.contains("zwave");
                if (!subscribed) return "Error";
                return wrap("<zwave><deviceinfo id=\"" + inner.getAttribute("id") + "\" serial=\""
                        + h.gateway.get("serial").getAsString() + "\" nodes=\"" + h.devices.size() + "\" /></zwave>");
            }
            case "controller": {
                if (inner == null || !inner.getTagName().equals("subscribe")) return "Error";
                String protocol = inner.hasAttribute("protocol") ? inner.getAttribute("protocol") : "all";
                for (Stream s : streams)
                    if (s.house == h && !s.closed && !s.protocols.contains(protocol)) {
                        s.protocols.add(protocol);
                        frame(s, wrap("<controller><subscription protocol=\"" + protocol + "\" /></controller>"));
                    }
                return wrap("<controller><subscribe protocol=\"" + protocol + "\" result=\"ok\" /></controller>");
            }
            default:
                return "Error";
        }
    }

    private static Element first(Element e) {
        for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling())
            if (n instanceof Element) return (Element) n;
        return null;
    }

    private static void frame(Stream s, String payload) {
        s.frames.offer(payload.length() + ";" + payload + ";");
    }

    /** A property changed (control, scene, gateway set): report it on the streams subscribed to its protocol. */
    private void changed(JsonObject[] dp) {
        JsonObject d = dp[0], p = dp[1];
        String protocol = d.get("protocol").getAsString();
        int datatype = p.get("cmdclass").getAsInt();
        String payload = wrap("<device protocol=\"" + protocol + "\" id=\"" + d.get("nodeID").getAsInt() + "\"><report channel=\""
                + p.get("channel").getAsInt() + "\" datatype=\"" + datatype + "\" param=\"" + p.get("cmdunit").getAsInt()
                + "\" value=\"" + ZWaveValue.encode(p.get("value").getAsString(), datatype) + "\" /></device>");
        for (Stream s : streams)
            if (!s.closed && s.house.devices.contains(d) && (s.protocols.contains(protocol) || s.protocols.contains("all")))
                frame(s, payload);
    }

    private void stream(HttpExchange ex, Home.House h) throws IOException {
        Stream s = new Stream(h);
        streams.add(s);
        ex.getResponseHeaders().set("Content-Type", "text/plain");
        ex.sendResponseHeaders(200, 0);
        // A blank first frame: the app answers it with its zwave and p1 subscriptions.
        frame(s, "     ");
        try (OutputStream os = ex.getResponseBody()) {
            while (true) {
                String f = s.frames.poll(30, TimeUnit.SECONDS);
                if (f == null) continue;
                if (f.equals(END)) break;
                os.write(f.getBytes(StandardCharsets.US_ASCII));
                os.flush();
            }
        } catch (InterruptedException | IOException e) {
            // the app closed the stream
        } finally {
            s.closed = true;
            streams.remove(s);
        }
    }
}
