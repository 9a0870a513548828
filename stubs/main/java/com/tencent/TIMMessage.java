package com.tencent;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Tencent IM SDK class TIMMessage, a client of the backend stand-in's IM part: a
 * message of text elements, with its sender and time (seconds) once sent or received.
 */
public class TIMMessage {
    private final List<TIMElem> elems = new ArrayList<TIMElem>();
    private String sender = "";
    private boolean self;
    private long timestamp;
    /** The conversation it was sent or received in; null until then. */
    TIMConversation conversation;

    /** Adds an element; answers 0 (done). */
    public int addElement(TIMElem elem) {
        elems.add(elem);
        return 0;
    }

    public int getElementCount() {
        return elems.size();
    }

    public TIMElem getElement(int i) {
        return elems.get(i);
    }

    public String getSender() {
        return sender;
    }

    /** True when the logged-in user sent it. */
    public boolean isSelf() {
        return self;
    }

    /** When the backend took it, in seconds. */
    public long timestamp() {
        return timestamp;
    }

    /** The conversation it was sent or received in. */
    public TIMConversation getConversation() {
        return conversation;
    }

    List<TIMElem> elements() {
        return elems;
    }

    void sent(TIMConversation conversation, String sender, boolean self, long timestamp) {
        this.conversation = conversation;
        this.sender = sender;
        this.self = self;
        this.timestamp = timestamp;
    }
}
