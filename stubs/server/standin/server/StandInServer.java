// Stand-in for the app's backend: a small HTTP server on this machine (com.sun.net.httpserver) that
// serves the IWayApiMethods endpoints the app calls. Each area of the API is one module class that
// registers its routes; all of them share the Store. Test scope only.
package standin.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class StandInServer {
    /** The port the app's RestClient is pointed at (R.string.api_url and SplashActivity's setupPort). */
    public static final int PORT = 443;

    public interface Handler {
        Object handle(Request request) throws Exception;
    }

    private static final class Route {
        final String method;
        final Pattern pattern;
        final List<String> names = new ArrayList<>();
        final Handler handler;

        Route(String method, String path, Handler handler) {
            this.method = method;
            this.handler = handler;
            Matcher m = Pattern.compile("\\{(\\w+)\\}").matcher(path);
            StringBuilder regex = new StringBuilder();
            int last = 0;
            while (m.find()) {
                regex.append(Pattern.quote(path.substring(last, m.start()))).append("([^/]+)");
                names.add(m.group(1));
                last = m.end();
            }
            regex.append(Pattern.quote(path.substring(last)));
            pattern = Pattern.compile(regex.toString());
        }
    }

    private static StandInServer sRunning;
    /** The listening HttpServer, kept where every class loader of the JVM sees it. */
    private static final String GLOBAL = "standin.server.http";

    public final Store store = new Store();
    public final Gson gson = new GsonBuilder().serializeNulls().create();
    private final List<Route> routes = new ArrayList<>();
    private final HttpServer http;
    /** Requests being served now, and served so far (the test driver waits on these). */
    public final java.util.concurrent.atomic.AtomicInteger busy = new java.util.concurrent.atomic.AtomicInteger();
    public final java.util.concurrent.atomic.AtomicLong served = new java.util.concurrent.atomic.AtomicLong();

    private StandInServer(int port) throws IOException {
        LaunchApi.register(this);
        AccountApi.register(this);
        SettingApi.register(this);
        HomeApi.register(this);
        ContentApi.register(this);
        RecommendApi.register(this);
        SkinTestApi.register(this);
        DeviceApi.register(this);
        PushApi.register(this);
        // A sandbox of another Robolectric configuration has its own copy of this class: close its server.
        if (System.getProperties().get(GLOBAL) instanceof HttpServer)
            ((HttpServer) System.getProperties().get(GLOBAL)).stop(0);
        // The app names "localhost" (R.string.api_url); listen where that name resolves.
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("localhost"), port), 0);
        System.getProperties().put(GLOBAL, http);
        http.setExecutor(Executors.newFixedThreadPool(4));
        http.createContext("/", this::serve);
        http.start();
    }

    /** Starts the server once per JVM (class loader) and empties its store; later calls reuse it. */
    public static synchronized StandInServer start() {
        try {
            if (sRunning == null || System.getProperties().get(GLOBAL) != sRunning.http) {
                sRunning = new StandInServer(PORT);
            }
        } catch (IOException e) {
            throw new IllegalStateException("stand-in server cannot listen on port " + PORT, e);
        }
        sRunning.store.reset();
        return sRunning;
    }

    public void route(String method, String path, Handler handler) {
        routes.add(new Route(method, path, handler));
    }

    private void serve(HttpExchange exchange) throws IOException {
        busy.incrementAndGet();
        try {
            respond(exchange);
        } finally {
            served.incrementAndGet();
            busy.decrementAndGet();
        }
    }

    private void respond(HttpExchange exchange) throws IOException {
        int status = 200;
        Object reply;
        try {
            reply = dispatch(exchange);
            if (reply instanceof Reply) {
                status = ((Reply) reply).status;
                reply = ((Reply) reply).body;
            }
        } catch (Exception e) {
            status = 500;
            reply = Reply.message(e.toString(), -1);
        }
        byte[] bytes = (reply instanceof byte[]) ? (byte[]) reply
                : gson.toJson(reply).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type",
                reply instanceof byte[] ? "image/png" : "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private Object dispatch(HttpExchange exchange) throws Exception {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getRawPath();
        for (Route route : routes) {
            if (!route.method.equals(method)) continue;
            Matcher m = route.pattern.matcher(path);
            if (!m.matches()) continue;
            Request request = new Request(exchange, this);
            for (int i = 0; i < route.names.size(); i++) {
                request.pathVars.put(route.names.get(i),
                        java.net.URLDecoder.decode(m.group(i + 1), "UTF-8"));
            }
            return route.handler.handle(request);
        }
        return new Reply(404, Reply.message("no route " + method + " " + path, -1));
    }

    /** A reply with a status other than 200, or an error body. */
    public static final class Reply {
        public final int status;
        public final Object body;

        public Reply(int status, Object body) {
            this.status = status;
            this.body = body;
        }

        /** The {"message","code"} body that the app's error handling reads. */
        public static Map<String, Object> message(String message, Object code) {
            Map<String, Object> body = new java.util.LinkedHashMap<>();
            body.put("message", message);
            body.put("code", code);
            return body;
        }

        public static Reply error(int status, String message, Object code) {
            return new Reply(status, message(message, code));
        }
    }
}
