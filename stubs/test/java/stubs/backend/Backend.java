package stubs.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the app's backend (test scope): an in-memory HTTP server on 127.0.0.1 that answers
 * {@code POST /share-web/{open|confined}/{endpoint}} with the envelope
 * {@code {"code":0,"msg":"","data":{...}}}. Each area of the app registers its endpoints with
 * {@link #on}; the IM part and the upload store add their own paths with {@link #route}.
 * All state lives in memory and every request is handled under this object's lock.
 * Run on its own: {@code Backend [port]} (default 3336).
 */
public class Backend {
    /** One endpoint: answers the {@code data} object (null: {@code {}}) or throws a {@link Fail}. */
    public interface Endpoint {
        Object handle(Call call) throws Fail, JSONException;
    }

    /** A non-zero answer code with its user-facing message. */
    public static class Fail extends Exception {
        public final int code;

        public Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** One request: its endpoint, body and headers, and the user its ticket proves (or null). */
    public static class Call {
        public final String endpoint;
        public final JSONObject body;
        public final Map<String, String> headers;
        /** The user whose userId and ticket headers match, null when they don't. */
        public final String userId;

        Call(String endpoint, JSONObject body, Map<String, String> headers, String userId) {
            this.endpoint = endpoint;
            this.body = body;
            this.headers = headers;
            this.userId = userId;
        }

        /** A body string ("" when absent). */
        public String str(String key) {
            return body.optString(key, "");
        }

        /** The 1-based page asked for ({@code p}), and its size ({@code size}, default 20). */
        public int page() {
            return Math.max(1, body.optInt("p", 1));
        }

        public int size() {
            return Math.max(1, body.optInt("size", 20));
        }
    }

    private final HttpServer server;
    private final Map<String, Endpoint> endpoints = new HashMap<>();
    /** userId -> the ticket of its latest login. */
    public final Map<String, String> tickets = new HashMap<>();
    /** IM identifier -> the user sig the backend issued for it. */
    public final Map<String, String> imSigs = new HashMap<>();
    /** Upload tokens the backend issued (getQiniuConf), and the stored uploads by key. */
    public final java.util.Set<String> uploadTokens = new java.util.HashSet<>();
    public final Map<String, byte[]> uploads = new HashMap<>();
    public final Im im = new Im(this);

    public Backend(int port) throws IOException {
        // Answers without waiting on Nagle's algorithm (about 45 ms a request otherwise).
        System.setProperty("sun.net.httpserver.nodelay", "true");
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend");
            t.setDaemon(true);
            return t;
        }));
        route("/share-web/", this::serve);
        im.register();
        Uploads.register(this);
        Store store = new Store(this);
        new Accounts(this, store).register();
        new People(this, store).register();
        new Rooms(this, store).register();
        new Gifts(this, store).register();
        new Tasks(this, store).register();
        new Money(this, store).register();
    }

    /** Starts a backend on the given port (0: any free port). */
    public static Backend start(int port) throws IOException {
        Backend backend = new Backend(port);
        backend.server.start();
        return backend;
    }

    public void stop() {
        server.stop(0);
    }

    /** The address the app's {@code sharetv.server} setting takes. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void on(String endpoint, Endpoint handler) {
        endpoints.put(endpoint, handler);
    }

    public void route(String path, HttpHandler handler) {
        server.createContext(path, handler);
    }

    private void serve(HttpExchange ex) throws IOException {
        String[] parts = ex.getRequestURI().getPath().split("/");
        String mode = parts.length > 2 ? parts[2] : "";
        String name = parts.length > 3 ? parts[3] : "";
        JSONObject answer = new JSONObject();
        try {
            String text = text(ex.getRequestBody());
            JSONObject body = new JSONObject(text.trim().isEmpty() ? "{}" : text);
            Map<String, String> headers = new HashMap<>();
            for (String h : ex.getRequestHeaders().keySet()) {
                headers.put(h.toLowerCase(), ex.getRequestHeaders().getFirst(h));
            }
            synchronized (this) {
                String userId = headers.get("userid");
                String ticket = headers.get("ticket");
                if (userId == null || ticket == null || ticket.isEmpty() || !ticket.equals(tickets.get(userId))) {
                    userId = null;
                }
                Endpoint endpoint = endpoints.get(name);
                if (endpoint == null) {
                    throw new Fail(404, "没有这个接口: " + name);
                }
                if ("confined".equals(mode) && userId == null) {
                    throw new Fail(401, "请重新登录");
                }
                Object data = endpoint.handle(new Call(name, body, headers, userId));
                answer.put("code", 0).put("msg", "").put("data", data == null ? new JSONObject() : data);
            }
        } catch (Fail f) {
            put(answer, f.code, f.getMessage());
        } catch (JSONException e) {
            put(answer, 400, "请求格式错误");
        } catch (RuntimeException e) {
            e.printStackTrace();
            put(answer, 500, "服务器错误");
        }
        reply(ex, answer.toString());
    }

    private static void put(JSONObject answer, int code, String msg) {
        try {
            answer.put("code", code).put("msg", msg);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Reads a request body as UTF-8 text. */
    public static String text(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    /** Answers 200 with a JSON text. */
    public static void reply(HttpExchange ex, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        Backend backend = start(args.length > 0 ? Integer.parseInt(args[0]) : 3336);
        System.out.println("Backend stand-in on " + backend.url());
    }
}
