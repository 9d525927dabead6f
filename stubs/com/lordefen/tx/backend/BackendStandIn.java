// Stand-in for the app's backend (one server behind every http(s)://*.example URL; not available here).
// A JDK HttpServer on 127.0.0.1 reached as the JVM's HTTP(S) proxy: answers Bus/distribute from stubs/backend-data.json
// (or 202 for a user logged in elsewhere, see loginElsewhere),
// stores uploads under their key, serves stored files and small PNGs, and tunnels CONNECT (https) with a self-signed key.
package com.lordefen.tx.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.lordefen.tx.utils.RC4Utils;
import com.lordefen.tx.utils.RSAUtils;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

/**
 * Runs a local HTTP proxy that answers the app's backend calls from a JSON data file. A front
 * ServerSocket reads the first line of each connection. Plain requests are piped byte for byte
 * into an internal HttpServer. CONNECT requests get a 200 reply, are wrapped in server-side TLS
 * with the self-signed keystore, and are then piped the same way. handle() sends Bus/distribute
 * batches to distribute(), stores uploads under their key, and serves stored bytes or generated
 * PNGs. Every apiname asked for is kept in calls, which tests read through requests().
 */
public class BackendStandIn {
    public static final String TRUST_PASSWORD = "standin";
    /** Hosts the app calls with https://: the self-signed key names them. */
    private static final String[] TLS_HOSTS = {"api.example", "api.shop.example", "api.service.example", "service.example",
            "shop-api.example", "shopapi.example", "app.example", "orders.example", "server.example", "app-server.example",
            "api.app-host.example", "api-server.example", "chat-api.example"};

    /** One apiname the app asked for, with the url it was sent to (http: or https:) and its decoded param (JSON text). */
    public static class Call {
        public final String url;
        public final String apiname;
        public final String param;

        Call(String url, String apiname, String param) {
            this.url = url;
            this.apiname = apiname;
            this.param = param;
        }

        @Override
        public String toString() {
            return apiname + " " + param;
        }
    }

    private final JSONObject data;
    private final Map<String, JSONObject> answers = new ConcurrentHashMap<>();
    private final List<Call> calls = new CopyOnWriteArrayList<>();
    private final Map<String, byte[]> stored = new ConcurrentHashMap<>();
    /** Local ports of the inner connections that carry a CONNECT (https) tunnel. */
    private final Set<Integer> tunnelled = ConcurrentHashMap.newKeySet();
    private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "backend-stand-in");
        t.setDaemon(true);
        return t;
    });
    private HttpServer server;
    private ServerSocket front;
    private SSLContext ssl;
    private volatile String loggedInElsewhere;

    private BackendStandIn(JSONObject data) {
        this.data = data;
    }

    public static BackendStandIn start() throws IOException {
        return start(new File(System.getProperty("backend.data", "stubs/backend-data.json")));
    }

    public static BackendStandIn start(File dataFile) throws IOException {
        String text = new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8);
        BackendStandIn b = new BackendStandIn(JSON.parseObject(text, Feature.OrderedField));
        trustStore(); // made before any client reads javax.net.ssl.trustStore
        InetAddress loopback = InetAddress.getLoopbackAddress();
        b.server = HttpServer.create(new InetSocketAddress(loopback, 0), 0);
        b.server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                b.handle(exchange);
            }
        });
        b.server.setExecutor(b.pool);
        b.server.start();
        b.front = new ServerSocket(0, 50, loopback);
        b.pool.execute(b::accept);
        return b;
    }

    /** The proxy port: http.proxyPort and https.proxyPort (host 127.0.0.1). */
    public int port() {
        return front.getLocalPort();
    }

    public void stop() {
        try {
            front.close();
        } catch (IOException ignored) {
        }
        server.stop(0);
        pool.shutdownNow();
    }

    /** Answers every request signed by this u_id with 202, as the backend does once the user logs in on another device;
     * null ends it. */
    public void loginElsewhere(String uId) {
        loggedInElsewhere = uId;
    }

    /** Gives one apiname another entry (the data file's shape) until it is called again with null, for a test. */
    public void answer(String apiname, String entryJson) {
        if (entryJson == null) {
            answers.remove(apiname);
        } else {
            answers.put(apiname, JSON.parseObject(entryJson, Feature.OrderedField));
        }
    }

    public List<Call> requests() {
        return Collections.unmodifiableList(calls);
    }

    public byte[] stored(String key) {
        return stored.get(key);
    }

    /** PKCS12 file with the self-signed key for the https hosts (javax.net.ssl.trustStore, password TRUST_PASSWORD). */
    public static File trustStore() throws IOException {
        File f = new File(System.getProperty("backend.keystore", "target/backend-standin.p12")).getAbsoluteFile();
        if (f.exists()) {
            return f;
        }
        f.getParentFile().mkdirs();
        StringBuilder san = new StringBuilder("SAN=");
        for (String h : TLS_HOSTS) {
            san.append(san.length() > 4 ? ",dns:" : "dns:").append(h);
        }
        String keytool = new File(System.getProperty("java.home"), "bin/keytool").getPath();
        Process p = new ProcessBuilder(keytool, "-genkeypair", "-alias", "backend", "-keyalg", "RSA", "-keysize", "2048",
                "-validity", "3650", "-dname", "CN=" + TLS_HOSTS[0], "-ext", san.toString(), "-storetype", "PKCS12",
                "-keystore", f.getPath(), "-storepass", TRUST_PASSWORD, "-keypass", TRUST_PASSWORD)
                .redirectErrorStream(true).start();
        String out = new String(readAll(p.getInputStream()), StandardCharsets.UTF_8);
        try {
            if (p.waitFor() != 0) {
                throw new IOException("keytool failed: " + out);
            }
        } catch (InterruptedException e) {
            throw new IOException(e);
        }
        return f;
    }

    // ---- front door: plain requests and CONNECT tunnels both end at the HttpServer ----

    private void accept() {
        while (!front.isClosed()) {
            final Socket s;
            try {
                s = front.accept();
            } catch (IOException e) {
                return;
            }
            pool.execute(() -> serve(s));
        }
    }

    private void serve(Socket s) {
        try {
            InputStream in = s.getInputStream();
            String line = readLine(in);
            if (line.startsWith("CONNECT ")) {
                while (!readLine(in).isEmpty()) {
                    // skip the CONNECT headers
                }
                OutputStream out = s.getOutputStream();
                out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                out.flush();
                // The TLS socket is layered on the already-open proxy connection with autoClose
                // true, so closing it also closes the client socket. Its handshake starts on the
                // first read inside relay.
                SSLSocket tls = (SSLSocket) ssl().getSocketFactory().createSocket(s, null, s.getPort(), true);
                tls.setUseClientMode(false);
                relay(tls, tls.getInputStream(), new byte[0]);
            } else {
                relay(s, in, (line + "\r\n").getBytes(StandardCharsets.ISO_8859_1));
            }
        } catch (Exception e) {
            close(s);
        }
    }

    private void relay(Socket outer, InputStream in, byte[] head) throws IOException {
        final Socket inner = new Socket(InetAddress.getLoopbackAddress(), server.getAddress().getPort());
        if (outer instanceof SSLSocket) {
            tunnelled.add(inner.getLocalPort());
        }
        final OutputStream innerOut = inner.getOutputStream();
        innerOut.write(head);
        final InputStream innerIn = inner.getInputStream();
        final OutputStream outerOut = outer.getOutputStream();
        pool.execute(() -> copy(innerIn, outerOut, inner, outer));
        copy(in, innerOut, inner, outer);
        tunnelled.remove(inner.getLocalPort());
    }

    private static void copy(InputStream in, OutputStream out, Socket a, Socket b) {
        try {
            byte[] buf = new byte[16384];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
                out.flush();
            }
        } catch (IOException ignored) {
        }
        close(a);
        close(b);
    }

    private synchronized SSLContext ssl() throws Exception {
        if (ssl == null) {
            KeyStore ks = KeyStore.getInstance("PKCS12");
            try (FileInputStream in = new FileInputStream(trustStore())) {
                ks.load(in, TRUST_PASSWORD.toCharArray());
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, TRUST_PASSWORD.toCharArray());
            ssl = SSLContext.getInstance("TLS");
            ssl.init(kmf.getKeyManagers(), null, null);
        }
        return ssl;
    }

    // ---- the HTTP side ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String host = ex.getRequestURI().getHost() != null ? ex.getRequestURI().getHost()
                    : ex.getRequestHeaders().getFirst("Host");
            Map<String, String> query = parseForm(ex.getRequestURI().getRawQuery());
            byte[] body = readAll(ex.getRequestBody());
            Map<String, String> form = new LinkedHashMap<>(query);
            Map<String, byte[]> files = new LinkedHashMap<>();
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("multipart/")) {
                parseMultipart(body, type.substring(type.indexOf("boundary=") + 9), form, files);
            } else if (body.length > 0 && (type == null || type.startsWith("application/x-www-form-urlencoded"))) {
                form.putAll(parseForm(new String(body, StandardCharsets.ISO_8859_1)));
            }
            if (path.endsWith("/Bus/distribute")) {
                String scheme = tunnelled.contains(ex.getRemoteAddress().getPort()) ? "https://" : "http://";
                send(ex, 200, "application/json;charset=utf-8", distribute(scheme + host + path, form));
            } else if (query.containsKey("key") && !"GET".equals(ex.getRequestMethod())) {
                stored.put(query.get("key"), body);
                send(ex, 200, "application/json", keyAnswer(query.get("key")));
            } else if (form.containsKey("key") && !files.isEmpty()) {
                stored.put(form.get("key"), files.values().iterator().next());
                send(ex, 200, "application/json", keyAnswer(form.get("key")));
            } else if ("GET".equals(ex.getRequestMethod())) {
                String key = path.substring(1);
                byte[] bytes = stored.get(key);
                if (bytes != null) {
                    send(ex, 200, "application/octet-stream", bytes);
                } else if (key.matches("(?i).*\\.(png|jpe?g|gif|webp|bmp)")) {
                    send(ex, 200, "image/png", png(key));
                } else {
                    send(ex, 404, "text/plain", "not here".getBytes(StandardCharsets.UTF_8));
                }
            } else {
                send(ex, 404, "text/plain", "not here".getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private byte[] distribute(String url, Map<String, String> form) {
        // param arrives RC4-encrypted and URL-encoded. After decrypting and decoding it must be a
        // JSON array of {apiname, param} objects, and each one gets a {apiname, result} entry in
        // the same order.
        String json = RSAUtils.toURLDecoded(RC4Utils.decry_RC4(form.get("param")));
        JSONArray asked = (JSONArray) JSON.parse(json, Feature.OrderedField);
        JSONArray answers = new JSONArray();
        for (Object o : asked) {
            JSONObject a = (JSONObject) o;
            String name = a.getString("apiname");
            Object param = a.get("param");
            calls.add(new Call(url, name, param == null ? null : JSON.toJSONString(param)));
            JSONObject cb = new JSONObject(true);
            cb.put("apiname", name);
            cb.put("result", answer(name, param));
            answers.add(cb);
        }
        String sign = form.get("sign");
        // The whole batch gets code 202 only when loginElsewhere has set a u_id and the request's
        // sign decrypts to JSON with that same u_id. The per-apiname results are built and logged
        // either way.
        boolean gone = loggedInElsewhere != null && sign != null
                && loggedInElsewhere.equals(JSON.parseObject(RSAUtils.toURLDecoded(RC4Utils.decry_RC4(sign))).getString("u_id"));
        JSONObject base = new JSONObject(true);
        base.put("code", gone ? 202 : 200); // 202: the session of the signing user is held by another device
        base.put("msg", gone ? "账号在其他设备登录" : "ok");
        base.put("data", answers.toJSONString());
        return base.toJSONString().getBytes(StandardCharsets.UTF_8);
    }

    /** The result for one apiname: a test's entry, its entry in the data file ("apiname?param=value" before "apiname"),
     * or a bare success for writes and unknown names.
     * Entry: {code?, msg?, data, by?: param name whose value picks data[value], rc4?: true | [field, ...]}. */
    private JSONObject answer(String name, Object param) {
        JSONObject entry = answers.get(name);
        if (entry == null && param instanceof JSONObject) {
            for (Map.Entry<String, Object> p : ((JSONObject) param).entrySet()) {
                // An entry a test set with answer() comes first. After that, the first param field
                // whose "apiname?key=value" entry exists wins, in the param's own field order:
                // param {"type":2,"page":1} tries "name?type=2" before "name?page=1". The exact
                // name comes next, then a case-insensitive match.
                entry = entry != null ? entry : data.getJSONObject(name + "?" + p.getKey() + "=" + p.getValue());
            }
        }
        entry = entry != null ? entry : data.getJSONObject(name);
        for (String k : data.keySet()) {
            if (entry == null && k.equalsIgnoreCase(name)) {
                entry = data.getJSONObject(k);
            }
        }
        JSONObject r = new JSONObject(true);
        r.put("code", entry != null && entry.containsKey("code") ? entry.getIntValue("code") : 200);
        r.put("msg", entry != null && entry.containsKey("msg") ? entry.getString("msg") : "ok");
        Object d = entry == null ? null : entry.get("data");
        if (entry != null && entry.containsKey("by")) { // data keyed by one param's value, "*" for any other
            String v = param instanceof JSONObject ? ((JSONObject) param).getString(entry.getString("by")) : null;
            d = ((JSONObject) d).containsKey(v) ? ((JSONObject) d).get(v) : ((JSONObject) d).get("*");
        }
        // Any page above 1 gets an empty array, so paging through a list ends after the sample
        // data.
        if (d instanceof JSONArray && param instanceof JSONObject && ((JSONObject) param).getIntValue("page") > 1) {
            d = new JSONArray(); // one page of sample data only
        }
        Object rc4 = entry == null ? null : entry.get("rc4");
        if (rc4 instanceof JSONArray && d instanceof JSONObject) {
            d = ((JSONObject) d).clone(); // the named fields travel encrypted inside plain data
            for (Object field : (JSONArray) rc4) {
                ((JSONObject) d).put((String) field, rc4(((JSONObject) d).get(field)));
            }
        }
        if (d != null) {
            r.put("data", Boolean.TRUE.equals(rc4) ? rc4(d) : text(d));
        }
        return r;
    }

    private static String text(Object d) {
        return d instanceof String ? (String) d : JSON.toJSONString(d);
    }

    /** Encrypted as the callers read it: RSAUtils.toURLDecoded(RC4Utils.decry_RC4(s)), or (BaseActivity) decry_RC4 alone,
     * so the JSON is not URL-encoded first; the data file keeps '%' and '+' out of these entries. */
    private static String rc4(Object d) {
        return RC4Utils.encry_RC4_string(text(d));
    }

    private static byte[] keyAnswer(String key) {
        JSONObject o = new JSONObject(true);
        o.put("key", key);
        return o.toJSONString().getBytes(StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> parseForm(String s) throws IOException {
        Map<String, String> m = new LinkedHashMap<>();
        if (s == null || s.isEmpty()) {
            return m;
        }
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            m.put(URLDecoder.decode(k, "UTF-8"), i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
        }
        return m;
    }

    private static void parseMultipart(byte[] body, String boundary, Map<String, String> form, Map<String, byte[]> files) {
        String all = new String(body, StandardCharsets.ISO_8859_1);
        String sep = "--" + boundary.replace("\"", "");
        for (String part : all.split(java.util.regex.Pattern.quote(sep))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String head = part.substring(0, split);
            String value = part.substring(split + 4, Math.max(split + 4, part.length() - 2));
            java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(head);
            if (!name.find()) {
                continue;
            }
            if (head.contains("filename=")) {
                files.put(name.group(1), value.getBytes(StandardCharsets.ISO_8859_1));
            } else {
                form.put(name.group(1), new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }

    /** A 48x48 PNG of one colour taken from the name, so different images look different. */
    static byte[] png(String name) throws IOException {
        int size = 48;
        // ORing 0x40 into each byte keeps every colour channel at 64 or more, and the same name
        // always gives the same colour.
        int rgb = name.hashCode() | 0x404040;
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < size; y++) {
            raw.write(0);
            for (int x = 0; x < size; x++) {
                raw.write(rgb >> 16);
                raw.write(rgb >> 8);
                raw.write(rgb);
            }
        }
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        try (DeflaterOutputStream d = new DeflaterOutputStream(z)) {
            d.write(raw.toByteArray());
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(png, "IHDR", new byte[]{0, 0, 0, (byte) size, 0, 0, 0, (byte) size, 8, 2, 0, 0, 0});
        chunk(png, "IDAT", z.toByteArray());
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] body) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.ISO_8859_1);
        writeInt(out, body.length);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(body);
        out.write(t);
        out.write(body);
        writeInt(out, (int) crc.getValue());
    }

    private static void writeInt(ByteArrayOutputStream out, int v) {
        out.write(v >>> 24);
        out.write(v >>> 16);
        out.write(v >>> 8);
        out.write(v);
    }

    private static String readLine(InputStream in) throws IOException {
        StringBuilder sb = new StringBuilder();
        int c;
        while ((c = in.read()) >= 0 && c != '\n') {
            if (c != '\r') {
                sb.append((char) c);
            }
        }
        if (c < 0 && sb.length() == 0) {
            throw new IOException("closed");
        }
        return sb.toString();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[16384];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void close(Socket s) {
        try {
            s.close();
        } catch (IOException ignored) {
        }
    }
}
