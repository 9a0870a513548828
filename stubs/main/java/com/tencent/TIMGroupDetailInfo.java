package com.tencent;

/**
 * Stand-in for the Tencent IM SDK class TIMGroupDetailInfo, a client of the backend stand-in's IM
 * part: a group as the backend describes it (times in seconds).
 */
public class TIMGroupDetailInfo {
    private final String groupId;
    private final String groupName;
    private final String groupOwner;
    private final long createTime;
    private final long lastInfoTime;
    private final long lastMsgTime;
    private final long memberNum;

    TIMGroupDetailInfo(String groupId, String groupName, String groupOwner, long createTime,
            long lastInfoTime, long lastMsgTime, long memberNum) {
        this.groupId = groupId;
        this.groupName = groupName;
        this.groupOwner = groupOwner;
        this.createTime = createTime;
        this.lastInfoTime = lastInfoTime;
        this.lastMsgTime = lastMsgTime;
        this.memberNum = memberNum;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getGroupOwner() {
        return groupOwner;
    }

    public long getCreateTime() {
        return createTime;
    }

    public long getLastInfoTime() {
        return lastInfoTime;
    }

    public long getLastMsgTime() {
        return lastMsgTime;
    }

    public long getMemberNum() {
        return memberNum;
    }
}
