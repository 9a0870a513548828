package com.tencent;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Tencent IM SDK class TIMGroupManager, a client of the backend stand-in's IM
 * part: joins and leaves the backend's groups and reads their member counts.
 */
public class TIMGroupManager {
    private static final TIMGroupManager INSTANCE = new TIMGroupManager();

    public static TIMGroupManager getInstance() {
        return INSTANCE;
    }

    public void applyJoinGroup(final String groupId, String reason, TIMCallBack cb) {
        TIMManager.submit(() -> TIMManager.request("join", new JSONObject()
                .put("session", TIMManager.getInstance().session()).put("groupId", groupId)), cb);
    }

    /** Leaves a group; a null or unknown id answers onError. */
    public void quitGroup(final String groupId, TIMCallBack cb) {
        TIMManager.submit(() -> TIMManager.request("quit", new JSONObject()
                .put("session", TIMManager.getInstance().session()).put("groupId", groupId)), cb);
    }

    /** Answers one info per requested group, with its member count. */
    public void getGroupDetailInfo(List<String> groupIds, TIMValueCallBack<List<TIMGroupDetailInfo>> cb) {
        final JSONArray ids = new JSONArray(groupIds);
        TIMManager.submitValue(() -> {
            JSONArray groups = TIMManager.request("groups", new JSONObject().put("groupIds", ids))
                    .getJSONArray("groups");
            List<TIMGroupDetailInfo> list = new ArrayList<TIMGroupDetailInfo>();
            for (int i = 0; i < groups.length(); i++) {
                JSONObject g = groups.getJSONObject(i);
                list.add(new TIMGroupDetailInfo(g.getString("groupId"), g.getString("name"), g.getString("owner"),
                        g.getLong("createTime"), g.getLong("lastInfoTime"), g.getLong("lastMsgTime"),
                        g.getLong("memberNum")));
            }
            return list;
        }, cb);
    }
}
