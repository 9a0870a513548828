package com.tencent;

/**
 * Stand-in for the Tencent IM SDK interface TIMConnListener, a client of the backend stand-in's
 * IM part: told on the main thread when the connection to the backend is made or lost.
 */
public interface TIMConnListener {
    void onConnected();

    void onDisconnected(int code, String desc);

    void onWifiNeedAuth(String name);
}
