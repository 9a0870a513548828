package com.tencent;

import java.util.List;

/**
 * Stand-in for the Tencent IM SDK interface TIMMessageListener, a client of the backend stand-in's
 * IM part: gets each incoming message (one per call) on the main thread; returning true stops
 * the message from reaching the listeners after it.
 */
public interface TIMMessageListener {
    boolean onNewMessages(List<TIMMessage> msgs);
}
