package com.tencent;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

/**
 * Stand-in for the Tencent IM SDK class TIMConversation, a client of the backend stand-in's IM
 * part: a one-to-one or group conversation. It sends text messages through the backend and reads
 * the messages the client cached since login.
 */
public class TIMConversation {
    private final TIMConversationType type;
    private final String peer;

    TIMConversation(TIMConversationType type, String peer) {
        this.type = type;
        this.peer = peer;
    }

    /** The other identifier (C2C) or the group id (Group). */
    public String getPeer() {
        return peer;
    }

    public TIMConversationType getType() {
        return type;
    }

    /** Sends the message's text elements; a group message is not echoed back to its sender. */
    public void sendMessage(final TIMMessage msg, TIMValueCallBack<TIMMessage> cb) {
        final TIMManager im = TIMManager.getInstance();
        TIMManager.submitValue(() -> {
            JSONArray texts = new JSONArray();
            for (TIMElem elem : msg.elements()) {
                if (elem instanceof TIMTextElem) {
                    texts.put(((TIMTextElem) elem).getText());
                }
            }
            String id = im.identifier();
            JSONObject data = TIMManager.request("send", new JSONObject().put("session", im.session())
                    .put("type", type.name()).put("peer", peer).put("texts", texts));
            msg.sent(this, id, true, data.getLong("time"));
            im.remember(id, msg);
            return msg;
        }, cb);
    }

    /**
     * Answers the cached messages of this conversation, newest first, at most count, older than
     * lastMsg when it is not null.
     */
    public void getMessage(int count, TIMMessage lastMsg, final TIMValueCallBack<List<TIMMessage>> cb) {
        final List<TIMMessage> list = TIMManager.getInstance().cached(this, count, lastMsg);
        TIMManager.onMain(() -> cb.onSuccess(list));
    }
}
