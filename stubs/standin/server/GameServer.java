/*
 * Plain stand-in for the game's servers: not the project's code and not the real services. One HTTPS server on
 * 127.0.0.1:443 and one HTTP server on 127.0.0.1:80 answer every endpoint the code calls, whatever host the URL
 * names (the JVM maps those hosts to 127.0.0.1 with -Djdk.net.hosts.file and trusts this server's certificate with
 * -Djavax.net.ssl.trustStore; pom.xml makes both). The key store is read from -Dstandin.keystore (default
 * target/standin/server.p12, password "standin"). Bodies are computed from the request and the state kept in memory
 * (Endpoints: accounts, SMS codes, orders, received reports), in the envelope {"code","msg","data"}.
 *
 * Test API (static):
 *   start()                     starts both servers; idempotent. A start from another class loader (a Robolectric
 *                               sandbox after a plain test) takes the ports over; a port held by another JVM is
 *                               waited for up to 2 minutes.
 *   stop()                      stops both servers; the kept state stays.
 *   received(path)              List<Map<String,String>>: the fields (query + form or JSON body) of every request that
 *                               arrived at that URL path on any host, oldest first, e.g. received("/receive/login").
 *   await(path, count, millis)  received(path) after waiting up to millis for at least count of them.
 *   smsCode(phone)              the last code sendCode.php sent to that phone (as the player reads it), or null.
 *   markPaid(orderId)           marks a kept order paid (only tests call it); false if there is no such order.
 *                               Orders come from andriodPay.php (txid), h5_pay.php (out_trade_no) and the app order
 *                               URL (/androidSdk/pay/{alipay|wxpay|wxnativepay}.php, order id in the answer).
 */
package standin.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.InputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

public final class GameServer {

    /** System property holding {https, http, owner class}: shared by every class loader of this JVM. */
    private static final String RUNNING = "standin.server.running";
    private static final char[] PASSWORD = "standin".toCharArray();
    private static final Map<String, List<Map<String, String>>> RECEIVED = new HashMap<>();

    private GameServer() {
    }

    public static void start() {
        synchronized (System.getProperties()) {
            Object[] running = (Object[]) System.getProperties().get(RUNNING);
            if (running != null && running[2] == GameServer.class) {
                return;
            }
            if (running != null) {
                ((HttpServer) running[0]).stop(0);
                ((HttpServer) running[1]).stop(0);
            }
            try {
                KeyStore keyStore = KeyStore.getInstance("PKCS12");
                try (InputStream in = new FileInputStream(System.getProperty("standin.keystore", "target/standin/server.p12"))) {
                    keyStore.load(in, PASSWORD);
                }
                KeyManagerFactory keys = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
                keys.init(keyStore, PASSWORD);
                // the JVM's first TLS provider: under Robolectric that is Conscrypt, with which the JDK's own TLS can't start
                SSLContext tls = SSLContext.getInstance("TLS");
                tls.init(keys.getKeyManagers(), null, null);
                HttpsServer https = (HttpsServer) bind(443, true);
                https.setHttpsConfigurator(new HttpsConfigurator(tls));
                HttpServer http = bind(80, false);
                // started from a daemon thread, so that the servers' own threads do not keep the JVM alive
                Thread starter = new Thread(() -> {
                    https.start();
                    http.start();
                });
                starter.setDaemon(true);
                starter.start();
                starter.join();
                System.getProperties().put(RUNNING, new Object[]{https, http, GameServer.class});
            } catch (Exception e) {
                throw new IllegalStateException("game server stand-in: " + e, e);
            }
        }
    }

    public static void stop() {
        synchronized (System.getProperties()) {
            Object[] running = (Object[]) System.getProperties().remove(RUNNING);
            if (running != null) {
                ((HttpServer) running[0]).stop(0);
                ((HttpServer) running[1]).stop(0);
            }
        }
    }

    public static List<Map<String, String>> received(String path) {
        synchronized (RECEIVED) {
            List<Map<String, String>> list = RECEIVED.get(path);
            return list == null ? Collections.emptyList() : new ArrayList<>(list);
        }
    }

    public static List<Map<String, String>> await(String path, int count, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        synchronized (RECEIVED) {
            for (long left = millis; received(path).size() < count && left > 0; left = end - System.currentTimeMillis()) {
                RECEIVED.wait(left);
            }
        }
        return received(path);
    }

    public static String smsCode(String phone) {
        return Endpoints.smsCode(phone);
    }

    public static boolean markPaid(String orderId) {
        return Endpoints.markPaid(orderId);
    }

    private static HttpServer bind(int port, boolean secure) throws Exception {
        InetSocketAddress address = new InetSocketAddress(InetAddress.getLoopbackAddress(), port);
        for (int tries = 0; ; tries++) {
            try {
                HttpServer server = secure ? HttpsServer.create(address, 0) : HttpServer.create(address, 0);
                server.createContext("/", GameServer::handle);
                server.setExecutor(Executors.newCachedThreadPool(task -> {
                    Thread thread = new Thread(task, "standin-server");
                    thread.setDaemon(true);
                    return thread;
                }));
                return server;
            } catch (BindException busy) {
                if (tries == 240) {
                    throw busy;
                }
                if (tries == 0) {
                    System.out.println("[GameServer] port " + port + " is busy, waiting for it");
                }
                Thread.sleep(500);
            }
        }
    }

    private static void handle(HttpExchange exchange) {
        try {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> fields = new LinkedHashMap<>();
            putForm(exchange.getRequestURI().getRawQuery(), fields);
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
            if (body.startsWith("{")) {
                for (Map.Entry<String, JsonElement> e : JsonParser.parseString(body).getAsJsonObject().entrySet()) {
                    JsonElement v = e.getValue();
                    fields.put(e.getKey(), v.isJsonNull() ? null : v.isJsonPrimitive() ? v.getAsString() : v.toString());
                }
            } else {
                putForm(body, fields);
            }
            Endpoints.Answer answer = Endpoints.answer(path, fields, exchange.getRemoteAddress().getAddress().getHostAddress());
            synchronized (RECEIVED) {
                RECEIVED.computeIfAbsent(path, p -> new ArrayList<>()).add(Collections.unmodifiableMap(fields));
                RECEIVED.notifyAll();
            }
            byte[] out = answer.body.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", answer.type + "; charset=utf-8");
            if (answer.location != null) {
                exchange.getResponseHeaders().set("Location", answer.location);
            }
            exchange.sendResponseHeaders(answer.status, out.length == 0 ? -1 : out.length);
            exchange.getResponseBody().write(out);
        } catch (Throwable e) {
            e.printStackTrace();
            try {
                exchange.sendResponseHeaders(500, -1);
            } catch (Exception ignored) {
                // the answer had already begun
            }
        } finally {
            exchange.close();
        }
    }

    private static void putForm(String text, Map<String, String> fields) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            if (!key.isEmpty()) {
                fields.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }
    }
}
