/*
 * Sends each friend, black list and profile call as JSON through TIMManager's single request
 * thread to the IM part of the server named by the sharetv.server property, unlike the Tencent IM
 * SDK, whose calls go to Tencent's own IM service.
 */
package com.tencent;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Tencent IM SDK class TIMFriendshipManager, a client of the backend stand-in's
 * IM part: the logged-in user's friends, black list, nickname and face URL, kept on the backend.
 */
public class TIMFriendshipManager {
    private static final TIMFriendshipManager INSTANCE = new TIMFriendshipManager();

    public static TIMFriendshipManager getInstance() {
        return INSTANCE;
    }

    public void addFriend(List<TIMAddFriendRequest> requests, TIMValueCallBack<List<TIMFriendResult>> cb) {
        final List<TIMAddFriendRequest> copy = new ArrayList<TIMAddFriendRequest>(requests);
        TIMManager.submitValue(() -> {
            JSONArray friends = new JSONArray();
            for (TIMAddFriendRequest request : copy) {
                friends.put(new JSONObject().put("identifier", request.getIdentifier())
                        .put("remark", request.getRemark()));
            }
            return results(TIMManager.request("addFriends", new JSONObject()
                    .put("session", TIMManager.getInstance().session()).put("friends", friends)));
        }, cb);
    }

    public void addBlackList(List<String> identifiers, TIMValueCallBack<List<TIMFriendResult>> cb) {
        change("addBlack", identifiers, cb);
    }

    public void delBlackList(List<String> identifiers, TIMValueCallBack<List<TIMFriendResult>> cb) {
        change("delBlack", identifiers, cb);
    }

    public void getBlackList(TIMValueCallBack<List<String>> cb) {
        identifiers("blackList", cb);
    }

    /** The identifiers of the user's friends. */
    public void getFriendList(TIMValueCallBack<List<String>> cb) {
        identifiers("friendList", cb);
    }

    private void identifiers(final String call, TIMValueCallBack<List<String>> cb) {
        TIMManager.submitValue(() -> {
            JSONArray ids = TIMManager.request(call, new JSONObject()
                    .put("session", TIMManager.getInstance().session())).getJSONArray("identifiers");
            List<String> list = new ArrayList<String>();
            for (int i = 0; i < ids.length(); i++) {
                list.add(ids.getString(i));
            }
            return list;
        }, cb);
    }

    public void setNickName(final String nick, TIMCallBack cb) {
        TIMManager.submit(() -> TIMManager.request("profile", new JSONObject()
                .put("session", TIMManager.getInstance().session()).put("nick", nick)), cb);
    }

    public void setFaceUrl(final String url, TIMCallBack cb) {
        TIMManager.submit(() -> TIMManager.request("profile", new JSONObject()
                .put("session", TIMManager.getInstance().session()).put("face", url)), cb);
    }

    private void change(final String call, List<String> identifiers, TIMValueCallBack<List<TIMFriendResult>> cb) {
        final JSONArray ids = new JSONArray(identifiers);
        TIMManager.submitValue(() -> results(TIMManager.request(call, new JSONObject()
                .put("session", TIMManager.getInstance().session()).put("identifiers", ids))), cb);
    }

    private static List<TIMFriendResult> results(JSONObject data) throws Exception {
        JSONArray results = data.getJSONArray("results");
        List<TIMFriendResult> list = new ArrayList<TIMFriendResult>();
        for (int i = 0; i < results.length(); i++) {
            JSONObject r = results.getJSONObject(i);
            list.add(new TIMFriendResult(r.getString("identifier"), r.getInt("status")));
        }
        return list;
    }
}
