package stub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the app's backend (the real one cannot be had here). One small program on the JDK's
 * HTTP server: it keeps its state in memory and its catalogue in catalogue/*.json beside it, and
 * answers every call with the envelope the app reads: {status, status_code, message, object}.
 * It also stands in for the SMS gateway: an OTP it issues is printed on its console.
 *
 * Start: java -cp <classes and gson> stub.StubServer [port] [catalogue folder]
 */
public class StubServer {

    /** One call: method, path without leading slashes, query and body parameters, the caller. */
    public static class Call {
        public final String method;
        public final String path;
        public final Map<String, String> query;
        public final JsonObject body;
        public final User user;

        Call(String method, String path, Map<String, String> query, JsonObject body, User user) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.body = body;
            this.user = user;
        }

        /** A parameter from the body, else from the query; "" when absent. */
        public String param(String name) {
            JsonElement value = body.get(name);
            if (value != null && !value.isJsonNull()) {
                return value.isJsonPrimitive() ? value.getAsString() : value.toString();
            }
            return query.getOrDefault(name, "");
        }
    }

    /** Thrown by a user call made without a known bearer token: answered with HTTP 401. */
    static class Unauthorized extends RuntimeException {
    }

    public interface Handler {
        Object handle(Call call);
    }

    public static class User {
        public final int id;
        public String mobile;
        public String name;
        public String email;
        public String gender;
        public String facebookId;
        public String referCode;
        /** The install source the app sent when it registered. */
        public String installSource;
        public final String referenceId;

        User(int id, String mobile, String referenceId) {
            this.id = id;
            this.mobile = mobile;
            this.referenceId = referenceId;
        }
    }

    /** An OTP sent to one mobile: it expires, and counts wrong tries and sends. */
    static class Otp {
        final String code;
        final long expiresAt;
        int wrongTries;

        Otp(String code, long expiresAt) {
            this.code = code;
            this.expiresAt = expiresAt;
        }
    }

    static final long OTP_LIFETIME_MS = 10 * 60 * 1000;
    static final int MAX_OTP_SENDS = 5;
    static final int MAX_WRONG_TRIES = 3;

    final Gson gson = new Gson();
    final JsonObject catalogue;
    final Map<String, Handler> routes = new HashMap<>();
    final Map<Integer, User> users = new ConcurrentHashMap<>();
    final Map<String, String> tokens = new ConcurrentHashMap<>();
    /** The booking checkout calls, with the service orders placed. */
    public final BookingCalls bookings;
    /** The app's own tracker calls, with the events and locations received. */
    public final TrackingCalls tracking;
    /** The appointment calls, which also move the orders placed through their states. */
    public final AppointmentCalls appointments;
    /** The address calls, with the addresses each user saved. */
    final AddressCalls addresses;
    final Map<String, Otp> otps = new ConcurrentHashMap<>();
    final Map<String, Integer> otpSends = new ConcurrentHashMap<>();
    final SecureRandom random = new SecureRandom();
    private HttpServer server;
    private int nextUserId = 1;

    public StubServer(JsonObject catalogue) {
        this.catalogue = catalogue;
        new AccountCalls(this).register();
        tracking = new TrackingCalls(this).register();
        bookings = new BookingCalls(this);
        bookings.register();
        addresses = new AddressCalls(this);
        addresses.register();
        new ServiceCalls(this).register();
        new ProductCalls(this).register();
        new RewardCalls(this).register();
        HomeCalls home = new HomeCalls(this);
        home.register();
        appointments = new AppointmentCalls(this, home).register();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        StubServer stub = new StubServer(loadCatalogue(Paths.get(args.length > 1 ? args[1] : "stubs/server/catalogue")));
        stub.start(port);
        System.out.println("Stub backend listening on http://localhost:" + stub.port() + "/api/");
    }

    /** Loads the catalogue that ships beside this file (used by tests started in-process). */
    public static StubServer withDefaultCatalogue() throws IOException {
        return new StubServer(loadCatalogue(Paths.get("stubs/server/catalogue")));
    }

    /** Every *.json file of the folder, its top-level keys merged into one catalogue. */
    static JsonObject loadCatalogue(Path folder) throws IOException {
        JsonObject catalogue = new JsonObject();
        try (java.util.stream.Stream<Path> files = Files.list(folder)) {
            for (Path file : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".json")).sorted()::iterator) {
                JsonParser.parseString(Files.readString(file)).getAsJsonObject().entrySet()
                        .forEach(entry -> catalogue.add(entry.getKey(), entry.getValue()));
            }
        }
        return catalogue;
    }

    public void start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", this::serve);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** Serves the path with the handler; returns the one it had (a test may swap its own in). */
    public Handler route(String path, Handler handler) {
        return routes.put(path, handler);
    }

    private void serve(HttpExchange exchange) throws IOException {
        // The app's base URL is <host>/api/ and its paths start with or without a slash, so
        // "/api//userapi/login" and "/api/footer/banners" both name a route.
        String target = exchange.getRequestURI().toString();
        int queryStart = target.indexOf('?');
        String path = (queryStart < 0 ? target : target.substring(0, queryStart)).replaceAll("/+", "/")
                .replaceAll("^/(api/)?|/$", "");
        Map<String, String> query = parseForm(queryStart < 0 ? null : target.substring(queryStart + 1));
        String text = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
        JsonObject body = parseBody(text);
        User user = userOf(exchange.getRequestHeaders().getFirst("Authorization"));

        int status = 200;
        String reply;
        try {
            Handler handler = routes.get(path);
            // A path that ends in an id (e.g. userapi/12) is served by its prefix route "userapi/*".
            if (handler == null && path.contains("/")) {
                handler = routes.get(path.substring(0, path.lastIndexOf('/')) + "/*");
            }
            if (handler == null) {
                status = 404;
                reply = gson.toJson(envelope("failure", 404, "No such call: " + path, null));
            } else {
                Object result = handler.handle(new Call(exchange.getRequestMethod(), path, query, body, user));
                reply = result instanceof String ? (String) result : gson.toJson(result);
            }
        } catch (Unauthorized e) {
            status = 401;
            reply = gson.toJson(envelope("failure", 401, "Unauthorized", null));
        }
        System.out.println(exchange.getRequestMethod() + " /" + path + " -> " + status);
        byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", reply.startsWith("<") ? "text/html" : "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The envelope every reply uses. */
    public static Map<String, Object> envelope(String status, Object statusCode, String message, Object object) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("status", status);
        reply.put("status_code", statusCode);
        reply.put("message", message);
        reply.put("object", object);
        return reply;
    }

    static Map<String, Object> success(String message, Object object) {
        return envelope("success", 200, message, object);
    }

    static Map<String, Object> failure(int statusCode, String message) {
        return envelope("failure", statusCode, message, null);
    }

    /** Whether the JSON array holds the value, compared as text. */
    static boolean contains(JsonArray values, String value) {
        for (JsonElement element : values) {
            if (element.getAsString().equals(value)) {
                return true;
            }
        }
        return false;
    }

    /** The object of the JSON array whose key holds the value, compared as text; null when none. */
    static JsonObject find(JsonArray objects, String key, String value) {
        for (JsonElement element : objects) {
            JsonElement field = element.getAsJsonObject().get(key);
            if (field != null && field.getAsString().equals(value)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    /** The signed-in user of a user call; a missing or unknown token answers 401. */
    static User requireUser(Call call) {
        if (call.user == null) {
            throw new Unauthorized();
        }
        return call.user;
    }

    private User userOf(String authorization) {
        if (authorization == null || !authorization.startsWith("Bearer ")) {
            return null;
        }
        String userId = tokens.get(authorization.substring(7).trim());
        return userId == null ? null : users.get(Integer.parseInt(userId));
    }

    synchronized User newUser(String mobile) {
        User user = new User(nextUserId++, mobile, "YM" + (1000 + random.nextInt(9000)));
        users.put(user.id, user);
        return user;
    }

    public User userByMobile(String mobile) {
        for (User user : users.values()) {
            if (user.mobile.equals(mobile)) {
                return user;
            }
        }
        return null;
    }

    /**
     * Sends a new OTP to the mobile (printed here in place of the SMS gateway). Returns false once
     * the mobile has had MAX_OTP_SENDS codes without verifying one.
     */
    boolean sendOtp(String mobile) {
        int sends = otpSends.merge(mobile, 1, Integer::sum);
        if (sends > MAX_OTP_SENDS) {
            return false;
        }
        String code = String.format("%04d", random.nextInt(10000));
        otps.put(mobile, new Otp(code, System.currentTimeMillis() + OTP_LIFETIME_MS));
        System.out.println("SMS to " + mobile + ": " + code + " is your OTP");
        return true;
    }

    /** The OTP last sent to a mobile, as the SMS would show it; null when none is pending. */
    public String pendingOtp(String mobile) {
        Otp otp = otps.get(mobile);
        return otp == null ? null : otp.code;
    }

    String newToken(User user) {
        byte[] bytes = new byte[24];
        random.nextBytes(bytes);
        StringBuilder token = new StringBuilder();
        for (byte b : bytes) {
            token.append(String.format("%02x", b));
        }
        tokens.put(token.toString(), String.valueOf(user.id));
        return token.toString();
    }

    private JsonObject parseBody(String text) {
        if (text.isBlank()) {
            return new JsonObject();
        }
        try {
            return JsonParser.parseString(text).getAsJsonObject();
        } catch (RuntimeException notJson) {
            JsonObject form = new JsonObject();
            parseForm(text).forEach(form::addProperty);
            return form;
        }
    }

    private static Map<String, String> parseForm(String text) {
        Map<String, String> values = new HashMap<>();
        if (text == null || text.isEmpty()) {
            return values;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                values.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            } catch (IllegalArgumentException | java.io.UnsupportedEncodingException raw) {
                values.put(key, value);
            }
        }
        return values;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }
}
