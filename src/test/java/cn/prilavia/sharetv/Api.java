package cn.prilavia.sharetv;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

/** Another phone's user acting through the backend stand-in, as the app sends its requests. */
public class Api {
    public final String server;
    public String userId = "";
    public String ticket = "";
    public String phone;

    public Api(String server) {
        this.server = server;
    }

    /** Posts to ENDPOINT with key/value pairs (as "open" until logged in); answers the whole envelope. */
    public JSONObject call(String endpoint, Object... keyValues) throws Exception {
        JSONObject body = new JSONObject();
        for (int i = 0; i < keyValues.length; i += 2) {
            body.put((String) keyValues[i], keyValues[i + 1]);
        }
        return post("/share-web/" + (userId.isEmpty() ? "open/" : "confined/") + endpoint, body);
    }

    /** The data of a call that must succeed. */
    public JSONObject data(String endpoint, Object... keyValues) throws Exception {
        JSONObject answer = call(endpoint, keyValues);
        if (answer.optInt("code") != 0) {
            throw new AssertionError(endpoint + ": " + answer);
        }
        return answer.getJSONObject("data");
    }

    /** Posts a JSON body to a path of the backend with this user's headers. */
    public JSONObject post(String path, JSONObject body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json; charset=utf-8");
        c.setRequestProperty("deviceToken", "860000000000999");
        c.setRequestProperty("deviceType", "0");
        c.setRequestProperty("version", "1");
        c.setRequestProperty("userId", userId);
        c.setRequestProperty("ticket", ticket);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (InputStream in = c.getInputStream()) {
            in.transferTo(bytes);
        }
        return new JSONObject(bytes.toString(StandardCharsets.UTF_8));
    }
}
