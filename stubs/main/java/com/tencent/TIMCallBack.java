package com.tencent;

/**
 * Stand-in for the Tencent IM SDK interface TIMCallBack, a client of the backend stand-in's IM
 * part: the outcome of a call without a value, delivered later on the main thread.
 */
public interface TIMCallBack {
    void onError(int code, String desc);

    void onSuccess();
}
