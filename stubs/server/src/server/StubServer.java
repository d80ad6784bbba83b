package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Executors;

/**
 * Stand-in for the app's own servers, which can't be had here: a JDK HttpServer on 127.0.0.1,
 * started in-process by the tests and the launcher. Each part of the app registers the endpoints
 * its jobs call (the *Routes classes beside this one); answers are computed from the request and
 * the data files in stubs/server/data. start() sets the system property "bradevik.api.base",
 * which is where ApiUrls and the SDK configuration point.
 */
public final class StubServer {
    public static final String BASE_PROPERTY = "bradevik.api.base";

    /** An endpoint: the request in, the answer out. */
    public interface Handler {
        Response handle(Request request) throws Exception;
    }

    public static final class Request {
        public final String method;
        public final String path;
        public final Map<String, String> query;
        public final Map<String, String> headers;
        public final String body;

        Request(String method, String path, Map<String, String> query, Map<String, String> headers, String body) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.headers = headers;
            this.body = body;
        }

        public String param(String name) {
            return query.get(name);
        }

        /** The form fields of an application/x-www-form-urlencoded body. */
        public Map<String, String> form() {
            return parseQuery(body);
        }
    }

    public static final class Response {
        public final int status;
        public final String contentType;
        public final String body;

        public Response(int status, String contentType, String body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        public static Response json(String body) {
            return new Response(200, "application/json; charset=utf-8", body);
        }

        public static Response error(int status, String message) {
            return new Response(status, "application/json; charset=utf-8",
                    "{\"status\":\"error\",\"message\":\"" + message.replace("\"", "'") + "\"}");
        }

        /** An image: its bytes travel one per char (ISO-8859-1) and go out unchanged. */
        public static Response image(String contentType, byte[] bytes) {
            return new Response(200, contentType, new String(bytes, StandardCharsets.ISO_8859_1));
        }
    }

    private static StubServer running;
    private final HttpServer http;
    /** Longest matching path prefix wins. */
    private final Map<String, Handler> routes = new TreeMap<>((a, b) -> b.length() != a.length() ? b.length() - a.length() : a.compareTo(b));

    private StubServer(HttpServer http) {
        this.http = http;
    }

    /** Starts the server once per JVM (port from -Dbradevik.port, else any free one) and returns its base URL. */
    public static synchronized String start() {
        if (running == null) {
            try {
                int port = Integer.getInteger("bradevik.port", 0);
                HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
                StubServer server = new StubServer(http);
                http.createContext("/", server::serve);
                http.setExecutor(Executors.newCachedThreadPool(r -> {
                    Thread t = new Thread(r, "stub-server");
                    t.setDaemon(true);
                    return t;
                }));
                StartRoutes.register(server);
                HomeRoutes.register(server);
                AccountRoutes.register(server);
                TrainRoutes.register(server);
                PaymentRoutes.register(server);
                BusRoutes.register(server);
                FoodRoutes.register(server);
                SdkRoutes.register(server);
                SdkUiRoutes.register(server);
                OnpageRoutes.register(server);
                FeatureRoutes.register(server);
                NikiRoutes.register(server);
                PluginRoutes.register(server);
                HotelRoutes.register(server);
                http.start();
                running = server;
                System.setProperty(BASE_PROPERTY, "http://127.0.0.1:" + http.getAddress().getPort());
            } catch (IOException e) {
                throw new IllegalStateException("stub server did not start", e);
            }
        }
        return System.getProperty(BASE_PROPERTY);
    }

    /** Forgets the IRCTC verifications made so far: the tests start each from the data's account status. */
    public static void forgetVerifications() {
        TrainRoutes.VERIFIED.clear();
    }

    /** Registers the handler for every path that starts with the prefix. */
    public void route(String pathPrefix, Handler handler) {
        routes.put(pathPrefix, handler);
    }

    /** A data file from stubs/server/data (copied to the test class path under server-data/). */
    public static String data(String name) {
        try (InputStream in = StubServer.class.getResourceAsStream("/server-data/" + name)) {
            if (in == null) {
                throw new IllegalArgumentException("no data file " + name);
            }
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    static Map<String, String> parseQuery(String raw) {
        Map<String, String> out = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) {
            return out;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            out.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return out;
    }

    private void serve(HttpExchange exchange) throws IOException {
        Response response;
        try {
            String path = exchange.getRequestURI().getPath().replaceAll("/{2,}", "/");
            Map<String, String> headers = new LinkedHashMap<>();
            exchange.getRequestHeaders().forEach((k, v) -> headers.put(k.toLowerCase(), v.isEmpty() ? "" : v.get(0)));
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            exchange.getRequestBody().transferTo(body);
            Request request = new Request(exchange.getRequestMethod(), path,
                    parseQuery(exchange.getRequestURI().getRawQuery()), headers, body.toString(StandardCharsets.UTF_8));
            Handler handler = null;
            for (Map.Entry<String, Handler> route : routes.entrySet()) {
                if (path.startsWith(route.getKey())) {
                    handler = route.getValue();
                    break;
                }
            }
            response = handler == null ? Response.error(404, "no endpoint " + path) : handler.handle(request);
        } catch (Exception e) {
            response = Response.error(500, String.valueOf(e.getMessage()));
        }
        byte[] bytes = response.body.getBytes(response.contentType.startsWith("image/") ? StandardCharsets.ISO_8859_1 : StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", response.contentType);
        exchange.sendResponseHeaders(response.status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
