package com.tencent;

/**
 * Stand-in for the Tencent IM SDK class TIMFriendResult, a client of the backend stand-in's IM
 * part: the backend's answer for one identifier of a friend or black list change (status 0: done,
 * 1: nothing to do).
 */
public class TIMFriendResult {
    private final String identifier;
    private final int status;

    TIMFriendResult(String identifier, int status) {
        this.identifier = identifier;
        this.status = status;
    }

    public String getIdentifer() {
        return identifier;
    }

    public int getStatus() {
        return status;
    }
}
