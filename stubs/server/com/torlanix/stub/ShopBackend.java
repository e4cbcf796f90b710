package com.torlanix.stub;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.Provider;
import java.security.Security;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * A working replacement of the shop's backend for local runs: an HTTPS server on 127.0.0.1, state seeded from
 * shop-data.json; {@link #start()} points the app's hosts at it. -Dtorlanix.backend.log=true logs each exchange.
 */
public class ShopBackend {
    private static final String PASSWORD = "changeit";

    /** Params include a route's {name} parts and GraphQL variables; header names are lower case. */
    public static class Request {
        public final String method;
        public final String path;
        public final Map<String, String> params = new LinkedHashMap<>();
        public final Map<String, String> headers = new LinkedHashMap<>();
        public final Map<String, String> cookies = new LinkedHashMap<>();
        public JsonObject body = new JsonObject();

        Request(String method, String path) {
            this.method = method;
            this.path = path;
        }

        public String param(String name) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (entry.getKey().equalsIgnoreCase(name)) {
                    return entry.getValue();
                }
            }
            return null;
        }

        public int intParam(String name) {
            String value = param(name);
            if (value == null) {
                throw refuse(400, "Missing parameter " + name);
            }
            try {
                return Integer.parseInt(value);
            } catch (NumberFormatException e) {
                throw refuse(400, "Parameter " + name + " is not a number: " + value);
            }
        }

        /** Refused with 400 when missing or empty. */
        public String requiredParam(String name) {
            String value = param(name);
            if (value == null || value.isEmpty()) {
                throw refuse(400, "Missing parameter " + name);
            }
            return value;
        }

        public String header(String name) {
            return headers.get(name.toLowerCase());
        }
    }

    public static class Answer {
        public final int status;
        public final JsonElement json;
        public final Map<String, String> setCookies = new LinkedHashMap<>();
        public byte[] bytes;
        public String contentType = "application/json; charset=utf-8";

        public Answer(int status, JsonElement json) {
            this.status = status;
            this.json = json;
        }

        public static Answer ok(Object value) {
            return new Answer(200, GSON.toJsonTree(value));
        }

        public static Answer bytes(String contentType, byte[] bytes) {
            Answer answer = new Answer(200, null);
            answer.contentType = contentType;
            answer.bytes = bytes;
            return answer;
        }
    }

    /** Thrown by a handler, answered with its {@link #answer} (a GraphQL error on /pythia). */
    public static class Refused extends RuntimeException {
        public final Answer answer;

        public Refused(Answer answer, String message) {
            super(message);
            this.answer = answer;
        }
    }

    /** Answers {"error": message}. */
    public static Refused refuse(int status, String message) {
        JsonObject error = new JsonObject();
        error.addProperty("error", message);
        return new Refused(new Answer(status, error), message);
    }

    public interface Handler {
        Answer handle(Request request);
    }

    static final Gson GSON = new Gson();

    /** The shop's state, seeded from shop-data.json. */
    public final JsonObject data;
    private final Map<String, Handler> routes = new LinkedHashMap<>();
    private final Map<String[], Handler> templates = new LinkedHashMap<>();
    private final Map<String, Handler> operations = new LinkedHashMap<>();
    private HttpsServer server;

    public ShopBackend() throws IOException {
        try (InputStream in = new FileInputStream(new File(baseDir(), "stubs/server/shop-data.json"))) {
            data = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        ShopApi.register(this);
    }

    public static ShopBackend start() throws Exception {
        ShopBackend backend = new ShopBackend();
        backend.listen();
        return backend;
    }

    /** Any method, path without query in any case; a segment {name} matches one segment into params. */
    public void route(String path, Handler handler) {
        if (path.contains("{")) {
            templates.put(path.split("/"), handler);
        } else {
            routes.put(path.toLowerCase(), handler);
        }
    }

    /** On both GraphQL endpoints. */
    public void operation(String name, Handler handler) {
        operations.put(name, handler);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void listen() throws Exception {
        File keystore = new File(baseDir(), "target/stub/keystore.p12");
        if (!keystore.exists()) {
            makeKeystore(keystore);
        }
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keystore)) {
            store.load(in, PASSWORD.toCharArray());
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(store, PASSWORD.toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keys.getKeyManagers(), null, null);
        prepareJsse(ssl);

        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", this::exchange);
        server.start();

        System.setProperty("javax.net.ssl.trustStore", keystore.getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", PASSWORD);
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        System.setProperty("torlanix.backend.host", "127.0.0.1:" + port());
    }

    /** Robolectric puts Conscrypt first, which refuses binary curves and breaks handshakes: set aside once. */
    private static synchronized void prepareJsse(SSLContext ssl) {
        Provider[] providers = Security.getProviders();
        List<Integer> positions = new ArrayList<>();
        for (int i = 0; i < providers.length; i++) {
            if (providers[i].getName().startsWith("Conscrypt")) {
                positions.add(i);
                Security.removeProvider(providers[i].getName());
            }
        }
        try {
            ssl.createSSLEngine();
        } finally {
            for (int position : positions) {
                Security.insertProviderAt(providers[position], position + 1);
            }
        }
    }

    private static void makeKeystore(File keystore) throws IOException, InterruptedException {
        keystore.getParentFile().mkdirs();
        String keytool = new File(System.getProperty("java.home"), "bin/keytool").getPath();
        Process process = new ProcessBuilder(keytool, "-genkeypair", "-alias", "stub", "-keyalg", "RSA", "-keysize", "2048",
                "-validity", "3650", "-dname", "CN=127.0.0.1", "-ext", "san=ip:127.0.0.1,dns:localhost",
                "-storetype", "PKCS12", "-keystore", keystore.getPath(), "-storepass", PASSWORD, "-keypass", PASSWORD)
                .inheritIO().start();
        if (process.waitFor() != 0) {
            throw new IOException("keytool failed");
        }
    }

    private static File baseDir() {
        File dir = new File("").getAbsoluteFile();
        while (dir != null && !new File(dir, "stubs/server/shop-data.json").exists()) {
            dir = dir.getParentFile();
        }
        return dir == null ? new File("").getAbsoluteFile() : dir;
    }

    private void exchange(HttpExchange exchange) throws IOException {
        Answer answer;
        try {
            answer = answer(read(exchange));
        } catch (Refused e) {
            answer = e.answer;
        } catch (RuntimeException e) {
            JsonObject error = new JsonObject();
            error.addProperty("error", String.valueOf(e));
            answer = new Answer(400, error);
        }
        byte[] bytes = answer.bytes != null ? answer.bytes : GSON.toJson(answer.json).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", answer.contentType);
        exchange.getResponseHeaders().add("x-shop-id", data.get("shopId").getAsString());
        for (Map.Entry<String, String> cookie : answer.setCookies.entrySet()) {
            exchange.getResponseHeaders().add("Set-Cookie", cookie.getKey() + "=" + cookie.getValue() + "; Path=/");
        }
        if (Boolean.getBoolean("torlanix.backend.log")) {
            System.out.println("backend: " + exchange.getRequestMethod() + " " + exchange.getRequestURI() + " -> " + answer.status
                    + " " + (answer.bytes != null ? answer.contentType : GSON.toJson(answer.json)));
        }
        exchange.sendResponseHeaders(answer.status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Request read(HttpExchange exchange) throws IOException {
        Request request = new Request(exchange.getRequestMethod(), exchange.getRequestURI().getPath());
        parseForm(exchange.getRequestURI().getRawQuery(), request.params);
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (Map.Entry<String, List<String>> header : exchange.getRequestHeaders().entrySet()) {
            request.headers.put(header.getKey().toLowerCase(), header.getValue().get(0));
        }
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parseForm(body, request.params);
        } else if (!body.isEmpty() && body.trim().startsWith("{")) {
            request.body = JsonParser.parseString(body).getAsJsonObject();
        }
        List<String> cookieHeaders = exchange.getRequestHeaders().get("Cookie");
        if (cookieHeaders != null) {
            for (String header : cookieHeaders) {
                for (String pair : header.split(";")) {
                    String[] parts = pair.trim().split("=", 2);
                    if (parts.length == 2) {
                        request.cookies.put(parts[0], parts[1]);
                    }
                }
            }
        }
        return request;
    }

    private static void parseForm(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            String[] parts = pair.split("=", 2);
            into.put(URLDecoder.decode(parts[0], StandardCharsets.UTF_8),
                    parts.length == 2 ? URLDecoder.decode(parts[1], StandardCharsets.UTF_8) : "");
        }
    }

    Answer answer(Request request) {
        if (request.path.startsWith("/pythia")) {
            String name = request.param("operationName");
            if (name == null && request.body.has("operationName")) {
                name = request.body.get("operationName").getAsString();
            }
            JsonObject variables = request.body.has("variables") ? request.body.getAsJsonObject("variables")
                    : request.param("variables") != null ? JsonParser.parseString(request.param("variables")).getAsJsonObject()
                    : new JsonObject();
            for (Map.Entry<String, JsonElement> variable : variables.entrySet()) {
                request.params.put(variable.getKey(), variable.getValue().isJsonNull() ? null : variable.getValue().getAsString());
            }
            Handler handler = operations.get(name);
            if (handler == null) {
                return graphQlError("Unknown operation " + name);
            }
            JsonObject wrapped = new JsonObject();
            try {
                wrapped.add("data", handler.handle(request).json);
            } catch (Refused e) {
                return graphQlError(e.getMessage());
            }
            return new Answer(200, wrapped);
        }
        Handler handler = routes.get(request.path.toLowerCase());
        if (handler == null) {
            handler = matchTemplate(request);
        }
        if (handler == null) {
            JsonObject error = new JsonObject();
            error.addProperty("error", "No such endpoint " + request.path);
            return new Answer(404, error);
        }
        return handler.handle(request);
    }

    private Handler matchTemplate(Request request) {
        String[] segments = request.path.split("/");
        for (Map.Entry<String[], Handler> template : templates.entrySet()) {
            String[] pattern = template.getKey();
            if (pattern.length != segments.length) {
                continue;
            }
            Map<String, String> matched = new LinkedHashMap<>();
            for (int i = 0; i < pattern.length && matched != null; i++) {
                if (pattern[i].startsWith("{") && pattern[i].endsWith("}")) {
                    matched.put(pattern[i].substring(1, pattern[i].length() - 1), URLDecoder.decode(segments[i], StandardCharsets.UTF_8));
                } else if (!pattern[i].equalsIgnoreCase(segments[i])) {
                    matched = null;
                }
            }
            if (matched != null) {
                request.params.putAll(matched);
                return template.getValue();
            }
        }
        return null;
    }

    private static Answer graphQlError(String message) {
        JsonObject error = new JsonObject();
        error.addProperty("message", message);
        JsonObject wrapped = new JsonObject();
        wrapped.add("errors", GSON.toJsonTree(List.of(error)));
        return new Answer(200, wrapped);
    }
}
