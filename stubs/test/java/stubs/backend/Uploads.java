package stubs.backend;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * The upload store of the backend stand-in (test scope): the server side of the app's upload
 * stand-in (com.qiniu.android.storage.UploadManager). {@code POST /qiniu/upload?key=K&token=T}
 * with the file's bytes as the body stores them in {@code backend.uploads} under K when T is a
 * token the backend issued ({@code backend.uploadTokens}, filled by getQiniuConf) and answers
 * 200 {@code {"key":K}}; any other token is refused with 401.
 */
final class Uploads {
    static final String PATH = "/qiniu/upload";

    private Uploads() {
    }

    /** Adds the upload path to the backend's server. */
    static void register(Backend backend) {
        backend.route(PATH, ex -> serve(backend, ex));
    }

    private static void serve(Backend backend, HttpExchange ex) throws IOException {
        Map<String, String> query = query(ex.getRequestURI().getRawQuery());
        String key = query.getOrDefault("key", "");
        String token = query.getOrDefault("token", "");
        byte[] bytes = ex.getRequestBody().readAllBytes();
        int status;
        String answer;
        synchronized (backend) {
            if (backend.uploadTokens.contains(token)) {
                backend.uploads.put(key, bytes);
                status = 200;
                answer = "{\"key\":" + JSONObject.quote(key) + "}";
            } else {
                status = 401;
                answer = "{\"error\":\"bad token\"}";
            }
        }
        byte[] body = answer.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> query = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    query.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                            URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return query;
    }
}
