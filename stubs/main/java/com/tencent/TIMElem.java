package com.tencent;

/**
 * Stand-in for the Tencent IM SDK class TIMElem, a client of the backend stand-in's IM part: one
 * element of a message.
 */
public abstract class TIMElem {
    public abstract TIMElemType getType();
}
