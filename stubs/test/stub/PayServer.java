// Stand-in for the game's pay server and download host: a loopback HTTP server that the JVM's
// http.proxyHost/http.proxyPort settings route the code's plain-http requests to, URLs unchanged.
// Answers are computed from each request; a request without a product or order number gets
// retcode and retmsg.
package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.Callable;

import org.json.JSONException;
import org.json.JSONObject;

public class PayServer {
    /** The query of the last pay request, for tests to read. */
    public static volatile Map<String, String> lastQuery;
    private static HttpServer server;

    public static synchronized void start() throws IOException {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/payapp/servlet/XLJWXPayDRLWServlet", ex -> answer(ex, () -> wxPrepay(query(ex))));
            server.createContext("/payapp/servlet/AliPayServlet", ex -> answer(ex, () -> aliOrder(query(ex))));
            server.createContext("/web/cpsapk/", PayServer::download);
            server.start();
        }
        // Each Robolectric sandbox has its own server; the proxy points at the one now starting.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }

    private static Map<String, String> query(HttpExchange ex) {
        Map<String, String> q = new HashMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            q.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        lastQuery = q;
        return q;
    }

    private static JSONObject wxPrepay(Map<String, String> q) throws JSONException {
        String order = q.getOrDefault("out_trade_no", "");
        if (!q.getOrDefault("amount", "").matches("[1-9][0-9]*") || q.getOrDefault("propDesc", "").isEmpty()
                || !order.matches("[0-9]+")) {
            return error("product or order missing");
        }
        Map<String, String> fields = new TreeMap<>();
        fields.put("appid", "wx" + q.get("channelid"));
        fields.put("partnerid", "1" + q.get("channel"));
        fields.put("prepayid", "wx" + order);
        fields.put("noncestr", UUID.randomUUID().toString().replace("-", ""));
        fields.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        fields.put("package", "Sign=WXPay");
        JSONObject json = new JSONObject(fields);
        return json.put("sign", sign(fields));
    }

    private static JSONObject aliOrder(Map<String, String> q) throws JSONException {
        Map<String, String> fields = new TreeMap<>();
        fields.put("product", q.getOrDefault("product", ""));
        fields.put("out_trade_no", q.getOrDefault("out_trade_no", ""));
        if (!fields.get("product").matches("pr[0-9]+") || !fields.get("out_trade_no").matches("[0-9]+")) {
            return error("product or order missing");
        }
        StringBuilder info = new StringBuilder();
        fields.forEach((k, v) -> info.append(k).append('=').append(v).append('&'));
        return new JSONObject().put("orderInfo", info.append("sign=").append(sign(fields)));
    }

    private static JSONObject error(String msg) throws JSONException {
        return new JSONObject().put("retcode", -1).put("retmsg", msg);
    }

    /** MD5 over the fields sorted by name, as k=v&k=v. */
    private static String sign(Map<String, String> sorted) {
        StringBuilder s = new StringBuilder();
        sorted.forEach((k, v) -> s.append(s.length() == 0 ? "" : "&").append(k).append('=').append(v));
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.toString().getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02X", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static void answer(HttpExchange ex, Callable<JSONObject> json) throws IOException {
        byte[] body;
        try {
            body = json.call().toString().getBytes(StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new IOException(e);
        }
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** Serves the game's apk for channel 815 (generated bytes, with their length); 404 otherwise. */
    private static void download(HttpExchange ex) throws IOException {
        if (!ex.getRequestURI().getPath().equals("/web/cpsapk/815.apk")) {
            ex.sendResponseHeaders(404, -1);
            ex.close();
            return;
        }
        byte[] apk = new byte[64 * 1024];
        for (int i = 0; i < apk.length; i++) {
            apk[i] = (byte) i;
        }
        ex.sendResponseHeaders(200, apk.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(apk);
        }
    }
}
