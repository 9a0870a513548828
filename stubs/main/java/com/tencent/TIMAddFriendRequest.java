package com.tencent;

/**
 * Stand-in for the Tencent IM SDK class TIMAddFriendRequest, a client of the backend stand-in's IM
 * part: one friend to add, with the remark the backend keeps for it.
 */
public class TIMAddFriendRequest {
    private String identifier;
    private String remark;

    public void setAddrSource(String addrSource) {
    }

    public void setAddWording(String addWording) {
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    String getIdentifier() {
        return identifier;
    }

    String getRemark() {
        return remark;
    }
}
