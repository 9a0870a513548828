package com.tencent;

/**
 * Stand-in for the Tencent IM SDK interface TIMValueCallBack, a client of the backend stand-in's
 * IM part: the outcome of a call with a value, delivered later on the main thread.
 */
public interface TIMValueCallBack<T> {
    void onError(int code, String desc);

    void onSuccess(T t);
}
