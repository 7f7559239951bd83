/*
 * Stand-in for the app's backend, which can't be had here (see README, "Stand-ins"): a small HTTP
 * server on a loopback port that answers the app's own calls as ../shared/api.md describes them.
 * Every reply is computed from the request and the server's own store (accounts, devices, mails).
 */
package stubs;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public final class Backend {
    private final HttpServer server;
    public final Store store;

    private Backend(HttpServer server, Store store) {
        this.server = server;
        this.store = store;
    }

    /** Starts the stand-in on a free loopback port, keeping its store in the given folder. */
    public static Backend start(File dataDir) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        Backend backend = new Backend(server, new Store(dataDir));
        server.createContext("/", backend::handle);
        server.start();
        return backend;
    }

    /** The base the app's one server setting takes, e.g. http://127.0.0.1:40123 */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if (FileStore.serve(store, exchange)) return;
            if (Forms.serveDownload(store, exchange)) return;
            if (path.endsWith("/Sync")) { Sync.serve(store, exchange); return; } // raw protobuf body, read before params()
            Map<String, String> params = params(exchange);
            String name = path.substring(path.lastIndexOf('/') + 1);
            JsonObject reply;
            switch (name) {
                case "CommandServlet":
                    reply = Commands.run(store, params.getOrDefault("cmd", ""), params);
                    break;
                case "updateFirebaseInfoAWS":
                    reply = Commands.updateFirebaseInfo(store, params);
                    break;
                case "acceptCoadminRequest": reply = Projects.acceptCoadmin(store, params); break;
                case "acceptReportUserRequest": reply = Projects.acceptReportUser(store, params); break;
                default:
                    send(exchange, 404, "text/plain", ("no such call: " + path).getBytes(StandardCharsets.UTF_8));
                    return;
            }
            send(exchange, 200, "application/json", new Gson().toJson(reply).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** Query string and, for a form body, its fields: values URL-decoded. */
    static Map<String, String> params(HttpExchange exchange) throws IOException {
        Map<String, String> params = new LinkedHashMap<>();
        decode(exchange.getRequestURI().getRawQuery(), params);
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            try (InputStream in = exchange.getRequestBody()) {
                decode(new String(in.readAllBytes(), StandardCharsets.UTF_8), params);
            }
        }
        return params;
    }

    private static void decode(String query, Map<String, String> into) {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            into.put(key, value);
        }
    }

    static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
