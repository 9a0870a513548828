package com.qiniu.android.storage;

import android.os.Handler;
import android.os.Looper;

import com.qiniu.android.http.ResponseInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Stand-in for the upload SDK's upload manager, whose real uploads go only to the storage
 * provider's own hosts. This one sends the file's bytes on a background thread to the upload
 * store of the app's server ({@code POST <sharetv.server>/qiniu/upload?key=..&token=..}), which
 * keeps them when it issued the token. The handler hears the store's answer on the main thread:
 * status 200 with {@code {"key":...}} when stored, the store's refusal status (401 for a token it
 * didn't issue), or -1 when the file couldn't be read or the store couldn't be reached.
 */
public class UploadManager {
    private static final int TIMEOUT_MILLIS = 15000;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public void put(final String filePath, final String key, final String token,
                    final UpCompletionHandler completionHandler, UploadOptions options) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                int status;
                JSONObject response = null;
                try {
                    byte[] bytes = read(filePath);
                    String server = System.getProperty("sharetv.server", "http://203.0.113.1:3336");
                    URL url = new URL(server + "/qiniu/upload?key=" + URLEncoder.encode(key, "UTF-8")
                            + "&token=" + URLEncoder.encode(token == null ? "" : token, "UTF-8"));
                    HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                    connection.setConnectTimeout(TIMEOUT_MILLIS);
                    connection.setReadTimeout(TIMEOUT_MILLIS);
                    connection.setRequestMethod("POST");
                    connection.setDoOutput(true);
                    connection.setFixedLengthStreamingMode(bytes.length);
                    connection.setRequestProperty("Content-Type", "application/octet-stream");
                    OutputStream out = connection.getOutputStream();
                    try {
                        out.write(bytes);
                    } finally {
                        out.close();
                    }
                    status = connection.getResponseCode();
                    if (status == 200) {
                        response = new JSONObject(new String(readAll(connection.getInputStream()), "UTF-8"));
                    }
                    connection.disconnect();
                } catch (IOException e) {
                    status = -1;
                } catch (JSONException e) {
                    status = -1;
                }
                final ResponseInfo info = new ResponseInfo(status);
                final JSONObject answer = response;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        completionHandler.complete(key, info, answer);
                    }
                });
            }
        }, "upload").start();
    }

    private static byte[] read(String filePath) throws IOException {
        return readAll(new FileInputStream(filePath));
    }

    /** Reads a stream to its end and closes it. */
    private static byte[] readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }
}
