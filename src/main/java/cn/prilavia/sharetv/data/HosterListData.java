/*
 * Fetches a page of HRoomTaskOutroom records for a given hType and roomId and turns the reply into
 * a state for an OnDataGetListener. getServer passes the inherited pageSize and both fields to
 * hosterList. On success the dataList array is parsed, passed to haha with b, and measured by
 * ResultStateGet against the inherited data. The error and network callbacks send 3 and 2, and
 * getsp sends 2 without a request.
 */
package cn.prilavia.sharetv.data;

import cn.prilavia.sharetv.bean.HRoomTaskOutroom;
import cn.prilavia.sharetv.interfaces.NetWorkErrorException;
import cn.prilavia.sharetv.interfaces.OnDataGetListener;
import cn.prilavia.sharetv.interfaces.ShareJsonHttpResponseHandler;
import cn.prilavia.sharetv.net.ShareNet;
import cn.prilavia.sharetv.utils.ResultStateGet;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HosterListData extends AbstractData {
/**
 * Both values are read when getServer builds the request, and nothing here changes them after
 * construction.
 */
String hType, roomId;
    public HosterListData(String hType, String roomId) {
     this.hType = hType;
        this.roomId =roomId;
    }

    @Override
    protected void getServer(final OnDataGetListener listener , final boolean b) {
        ShareNet.getShareNet().hosterList(pageSize, hType, roomId, new ShareJsonHttpResponseHandler() {
            @Override
            public void gaganosucc(String errorMsg, int errorCode) {
                listener.currentState(3);
            }

            @Override
            public void unno() {
            }

            @Override
            public void hahasucc(JSONObject json, JSONArray data_l2, JSONArray data_l, int data_i, double data_d, boolean data_boo, String data_s) {
                // optJSONArray returns null when dataList is absent or not an array, so parseList
                // is then called with null.
                List<HRoomTaskOutroom> followerInfos = HRoomTaskOutroom.parseList(json.optJSONArray("dataList"));

                haha(b, followerInfos);
                // The state is computed after haha, so it reflects the inherited data as haha left
                // it, together with this page.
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
        // No network call is made and b is unused; this path always reports 2.
        listener.currentState(2);
    }
}
