package com.tencent;

/**
 * Stand-in for the Tencent IM SDK enum TIMElemType, a client of the backend stand-in's IM part:
 * the kind of a message element. The backend carries text elements only, so Image never arrives.
 */
public enum TIMElemType {
    Text,
    Image
}
