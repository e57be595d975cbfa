/*
 * Stand-in for the ad platform's server (not part of the SDK): a JDK HttpServer on 127.0.0.1
 * that serves the files under stubs/com/valretix/server/www (configs, creatives, templates;
 * "${SERVER}" in a .json file is answered as the server's address) and keeps every report (a request under /report, or any POST) so a test can read it.
 */
package com.valretix.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public final class AdPlatformServer {

    public static final String DEFAULT_ROOT = "stubs/com/valretix/server/www";
    /** In a served .json file, stands for this server's address (its port changes at each start). */
    public static final String SERVER_PLACEHOLDER = "${SERVER}";

    private static volatile AdPlatformServer sCurrent;

    private final HttpServer server;
    private final File root;
    private final List<Request> reports = new ArrayList<>();

    /** One request the server kept. */
    public static final class Request {
        public final String method;
        public final String path;
        public final String query;
        public final String body;

        Request(String method, String path, String query, String body) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.body = body;
        }

        @Override
        public String toString() {
            return method + " " + path + (query == null ? "" : "?" + query) + (body.isEmpty() ? "" : " " + body);
        }
    }

    private AdPlatformServer(File root) throws IOException {
        this.root = root;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts a server on a free port of 127.0.0.1, serving {@link #DEFAULT_ROOT}. */
    public static AdPlatformServer start() throws IOException {
        return start(new File(DEFAULT_ROOT));
    }

    public static AdPlatformServer start(File root) throws IOException {
        AdPlatformServer server = new AdPlatformServer(root);
        sCurrent = server;
        return server;
    }

    /** The address of the running server, e.g. http://127.0.0.1:40000 */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** A URL on the running server, for stand-ins that hand out creatives. */
    public static String url(String path) {
        AdPlatformServer current = sCurrent;
        return (current == null ? "http://localhost" : current.getBaseUrl()) + "/" + path;
    }

    public List<Request> getReports() {
        synchronized (reports) {
            return new ArrayList<>(reports);
        }
    }

    public void stop() {
        server.stop(0);
        if (sCurrent == this) {
            sCurrent = null;
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getRawQuery();
        byte[] body = readAll(exchange.getRequestBody());
        try {
            if ("POST".equals(method) || path.startsWith("/report")) {
                synchronized (reports) {
                    reports.add(new Request(method, path, query, new String(body, "UTF-8")));
                }
                send(exchange, 200, body, 0);
                return;
            }
            File file = resolve(path, query);
            if (file == null) {
                send(exchange, 404, ("not found: " + path).getBytes("UTF-8"), 0);
                return;
            }
            byte[] data = Files.readAllBytes(file.toPath());
            if (file.getName().endsWith(".json")) {
                data = new String(data, "UTF-8").replace(SERVER_PLACEHOLDER, getBaseUrl()).getBytes("UTF-8");
            }
            String range = exchange.getRequestHeaders().getFirst("Range");
            int from = 0;
            if (range != null && range.startsWith("bytes=")) {
                String start = range.substring(6, range.indexOf('-'));
                from = Math.min(Integer.parseInt(start), data.length);
                exchange.getResponseHeaders().add("Content-Range",
                        "bytes " + from + "-" + (data.length - 1) + "/" + data.length);
            }
            send(exchange, from > 0 ? 206 : 200, data, from);
        } finally {
            exchange.close();
        }
    }

    /** A path names a file under the root; a folder with a query names the file after the first query value. */
    private File resolve(String path, String query) {
        File file = new File(root, path);
        if (file.isDirectory() && query != null) {
            String first = query.split("&")[0];
            file = new File(file, first.substring(first.indexOf('=') + 1) + ".json");
        }
        return file.isFile() ? file : null;
    }

    private static void send(HttpExchange exchange, int code, byte[] data, int from) throws IOException {
        int length = data.length - from;
        exchange.sendResponseHeaders(code, length == 0 ? -1 : length);
        if (length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(data, from, length);
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
