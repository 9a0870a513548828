package com.tencent;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the Tencent IM SDK class TIMManager, a client of the backend stand-in's IM part
 * over HTTP ({@code POST <sharetv.server>/im/<call>}, JSON). Requests run one at a time on a
 * background thread; their callbacks, like every incoming message, arrive later on the main
 * thread. After login a poller thread fetches the user's queued messages and hands them to the
 * listeners one message per call. Messages sent and received since login are kept in a local
 * cache for {@link #getConversationList()} and {@link TIMConversation#getMessage}.
 */
public class TIMManager {
    /** Runs one backend call; its value goes to the callback. */
    interface Work<T> {
        T run() throws Exception;
    }

    /** A failure the backend answered, with its code. */
    static class ImException extends Exception {
        final int code;

        ImException(int code, String desc) {
            super(desc);
            this.code = code;
        }
    }

    private static final int POLL_MS = 150;
    private static final TIMManager INSTANCE = new TIMManager();
    private static final ExecutorService REQUESTS = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "TIM-requests");
        t.setDaemon(true);
        return t;
    });

    private final List<TIMMessageListener> listeners = new ArrayList<TIMMessageListener>();
    private final Map<String, TIMConversation> conversations = new HashMap<String, TIMConversation>();
    /** Messages sent and received since login, oldest first. */
    private final List<TIMMessage> cache = new ArrayList<TIMMessage>();
    private volatile TIMConnListener connListener;
    private volatile String identifier;
    private volatile String session;
    private volatile Thread poller;

    public static TIMManager getInstance() {
        return INSTANCE;
    }

    /** Nothing to set up: every call reaches the backend at the server setting. */
    public void init(Context context) {
    }

    public void setConnectionListener(TIMConnListener listener) {
        connListener = listener;
    }

    /** Logs in with the user sig the backend issued for the user's identifier. */
    public void login(int sdkAppId, final TIMUser user, final String userSig, TIMCallBack cb) {
        submit(() -> {
            String id = user.getIdentifier();
            String s = request("login", new JSONObject().put("identifier", id).put("sig", userSig))
                    .getString("session");
            stopPoller();
            identifier = id;
            session = s;
            synchronized (cache) {
                cache.clear();
            }
            Thread t = new Thread(() -> poll(s, id), "TIM-poll-" + id);
            t.setDaemon(true);
            poller = t;
            t.start();
            report(true, 0, "");
            return null;
        }, cb);
    }

    public void logout(TIMCallBack cb) {
        submit(() -> {
            String s = session();
            stopPoller();
            identifier = null;
            session = null;
            synchronized (cache) {
                cache.clear();
            }
            return request("logout", new JSONObject().put("session", s));
        }, cb);
    }

    public void addMessageListener(TIMMessageListener listener) {
        synchronized (listeners) {
            listeners.add(listener);
        }
    }

    public void removeMessageListener(TIMMessageListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    /** The conversation with an identifier (C2C) or of a group; never null. */
    public TIMConversation getConversation(TIMConversationType type, String peer) {
        synchronized (conversations) {
            String key = type + ":" + peer;
            TIMConversation conversation = conversations.get(key);
            if (conversation == null) {
                conversation = new TIMConversation(type, peer);
                conversations.put(key, conversation);
            }
            return conversation;
        }
    }

    /** The C2C conversations with a message sent or received since login, newest first. */
    public List<TIMConversation> getConversationList() {
        List<TIMConversation> list = new ArrayList<TIMConversation>();
        synchronized (cache) {
            for (int i = cache.size() - 1; i >= 0; i--) {
                TIMConversation conversation = cache.get(i).conversation;
                if (conversation.getType() == TIMConversationType.C2C && !list.contains(conversation)) {
                    list.add(conversation);
                }
            }
        }
        return list;
    }

    /** Cached messages of a conversation, newest first, at most count, older than lastMsg if set. */
    List<TIMMessage> cached(TIMConversation conversation, int count, TIMMessage lastMsg) {
        List<TIMMessage> list = new ArrayList<TIMMessage>();
        synchronized (cache) {
            boolean older = lastMsg == null;
            for (int i = cache.size() - 1; i >= 0 && list.size() < count; i--) {
                TIMMessage msg = cache.get(i);
                if (!older) {
                    older = msg == lastMsg;
                } else if (msg.conversation == conversation) {
                    list.add(msg);
                }
            }
        }
        return list;
    }

    /** Caches a message sent or received by an identifier; false when it is no longer logged in. */
    boolean remember(String id, TIMMessage msg) {
        synchronized (cache) {
            if (id == null || !id.equals(identifier)) {
                return false;
            }
            cache.add(msg);
            return true;
        }
    }

    String identifier() {
        return identifier;
    }

    /** The session of the current login. */
    String session() throws ImException {
        String s = session;
        if (s == null) {
            throw new ImException(401, "not logged in");
        }
        return s;
    }

    private void stopPoller() {
        Thread t = poller;
        poller = null;
        if (t != null) {
            t.interrupt();
        }
    }

    /** The poller's loop: short polls until the login it belongs to ends. */
    private void poll(final String s, final String id) {
        boolean connected = true;
        while (poller == Thread.currentThread()) {
            try {
                JSONArray messages = request("poll", new JSONObject().put("session", s)).getJSONArray("messages");
                if (!connected) {
                    connected = true;
                    report(true, 0, "");
                }
                for (int i = 0; i < messages.length(); i++) {
                    final TIMMessage msg = received(messages.getJSONObject(i));
                    onMain(() -> deliver(id, msg));
                }
            } catch (Exception e) {
                if (poller != Thread.currentThread()) {
                    return;
                }
                if (connected) {
                    connected = false;
                    report(false, code(e), e instanceof ImException ? e.getMessage() : e.toString());
                }
                if (code(e) == 401) {
                    // the backend ended this session (the identifier logged in again)
                    return;
                }
            }
            try {
                Thread.sleep(POLL_MS);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    private TIMMessage received(JSONObject m) throws Exception {
        TIMMessage msg = new TIMMessage();
        JSONArray texts = m.getJSONArray("texts");
        for (int i = 0; i < texts.length(); i++) {
            TIMTextElem elem = new TIMTextElem();
            elem.setText(texts.getString(i));
            msg.addElement(elem);
        }
        String sender = m.getString("sender");
        TIMConversation conversation =
                getConversation(TIMConversationType.valueOf(m.getString("type")), m.getString("peer"));
        msg.sent(conversation, sender, sender.equals(identifier), m.getLong("time"));
        return msg;
    }

    /** On the main thread: caches the message and offers it to each listener until one takes it. */
    private void deliver(String id, TIMMessage msg) {
        if (!remember(id, msg)) {
            return;
        }
        List<TIMMessageListener> copy;
        synchronized (listeners) {
            copy = new ArrayList<TIMMessageListener>(listeners);
        }
        List<TIMMessage> one = Collections.singletonList(msg);
        for (TIMMessageListener listener : copy) {
            if (listener.onNewMessages(one)) {
                break;
            }
        }
    }

    private void report(final boolean connected, final int code, final String desc) {
        final TIMConnListener listener = connListener;
        if (listener != null) {
            onMain(() -> {
                if (connected) {
                    listener.onConnected();
                } else {
                    listener.onDisconnected(code, desc);
                }
            });
        }
    }

    /**
     * Runs work on the request thread (where login and logout also run, so calls keep their
     * order) and hands its outcome to cb on the main thread.
     */
    static <T> void submitValue(final Work<? extends T> work, final TIMValueCallBack<T> cb) {
        REQUESTS.execute(() -> {
            try {
                final T value = work.run();
                onMain(() -> cb.onSuccess(value));
            } catch (final Exception e) {
                onMain(() -> cb.onError(code(e), e instanceof ImException ? e.getMessage() : e.toString()));
            }
        });
    }

    /** As {@link #submitValue}, for a callback without a value. */
    static void submit(final Work<?> work, final TIMCallBack cb) {
        submitValue(work, new TIMValueCallBack<Object>() {
            @Override
            public void onError(int code, String desc) {
                cb.onError(code, desc);
            }

            @Override
            public void onSuccess(Object o) {
                cb.onSuccess();
            }
        });
    }

    static void onMain(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    private static int code(Exception e) {
        return e instanceof ImException ? ((ImException) e).code : -1;
    }

    /** Posts one call to the backend's IM part and answers its data, or throws its failure. */
    static JSONObject request(String call, JSONObject body) throws Exception {
        URL url = new URL(System.getProperty("sharetv.server", "http://203.0.113.1:3336") + "/im/" + call);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setRequestMethod("POST");
        conn.setDoOutput(true);
        conn.setConnectTimeout(5000);
        conn.setReadTimeout(10000);
        conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
        OutputStream out = conn.getOutputStream();
        try {
            out.write(body.toString().getBytes("UTF-8"));
        } finally {
            out.close();
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        InputStream in = conn.getInputStream();
        try {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                bytes.write(buf, 0, n);
            }
        } finally {
            in.close();
        }
        JSONObject answer = new JSONObject(new String(bytes.toByteArray(), "UTF-8"));
        int code = answer.optInt("code", -1);
        if (code != 0) {
            throw new ImException(code, answer.optString("msg"));
        }
        JSONObject data = answer.optJSONObject("data");
        return data == null ? new JSONObject() : data;
    }
}
