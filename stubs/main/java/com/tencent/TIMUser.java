package com.tencent;

/**
 * Stand-in for the Tencent IM SDK class TIMUser, a client of the backend stand-in's IM part: the
 * account that logs in. The backend knows accounts by identifier alone.
 */
public class TIMUser {
    private String identifier;

    public void setAccountType(String accountType) {
    }

    public void setAppIdAt3rd(String appIdAt3rd) {
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    String getIdentifier() {
        return identifier;
    }
}
