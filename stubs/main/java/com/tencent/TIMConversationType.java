package com.tencent;

/**
 * Stand-in for the Tencent IM SDK enum TIMConversationType, a client of the backend stand-in's IM
 * part: a one-to-one conversation or a group's.
 */
public enum TIMConversationType {
    C2C,
    Group
}
