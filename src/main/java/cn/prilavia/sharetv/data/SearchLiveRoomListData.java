/*
 * Searches LiveRoomInfo entries by title and sortWay through searchLiveRoomList and reports an int
 * state to an OnDataGetListener. getServer reads both fields and the inherited pageSize when it
 * builds the request. On success dataList is parsed and passed with b to haha, and ResultStateGet
 * derives the state from it and the inherited data. The error and network callbacks report 3 and
 * 2, and getsp reports 2 without a request.
 */
package cn.prilavia.sharetv.data;

import cn.prilavia.sharetv.bean.LiveRoomInfo;
import cn.prilavia.sharetv.interfaces.NetWorkErrorException;
import cn.prilavia.sharetv.interfaces.OnDataGetListener;
import cn.prilavia.sharetv.interfaces.ShareJsonHttpResponseHandler;
import cn.prilavia.sharetv.net.ShareNet;
import cn.prilavia.sharetv.utils.ResultStateGet;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchLiveRoomListData extends AbstractData {
    String title;
    /**
     * This is the only field with a setter, and getServer reads it on each call, so a change
     * applies to the next request.
     */
    String sortWay;

    /**
     * Setting the value does not start a request; only a later getServer call sends the new sort
     * order.
     */
    public void setSortWay(String sortWay) {
        this.sortWay = sortWay;
    }

    public SearchLiveRoomListData(String title, String sortWay) {
        this.title = title;
        this.sortWay = sortWay;
    }

    @Override
    protected void getServer(final OnDataGetListener listener , final boolean b) {
        ShareNet.getShareNet().searchLiveRoomList(pageSize, title, sortWay, new ShareJsonHttpResponseHandler() {
            @Override
            public void gaganosucc(String errorMsg, int errorCode) {
                listener.currentState(3);
            }

            @Override
            public void unno() {
            }

            @Override
            public void hahasucc(JSONObject json, JSONArray data_l2, JSONArray data_l, int data_i, double data_d, boolean data_boo, String data_s) {
                List<LiveRoomInfo> followerInfos = LiveRoomInfo.parseList(json.optJSONArray("dataList"));

                haha(b, followerInfos);
                // This follows haha, so the inherited data it reads already includes haha's
                // handling of this page.
                int state = ResultStateGet.get(followerInfos, data);
                listener.currentState(state);
            }

            @Override
            public void nonet(NetWorkErrorException e) {
                listener.currentState(2);
            }
        });
    }

    @Override
    protected void getsp(final OnDataGetListener listener , final boolean b) {
        // Ignores b and sends 2 directly, without contacting the server.
        listener.currentState(2);
    }
}
