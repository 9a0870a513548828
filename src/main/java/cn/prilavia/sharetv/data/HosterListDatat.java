/*
 * Requests a page of HRoomTaskOutroom items through hosterList, keyed by hType and roomId, and
 * reports the result to an OnDataGetListener as an int. The response handler parses dataList and
 * passes it with b to the inherited haha. It then asks ResultStateGet for the state, using the
 * page and the inherited data. The failure callbacks report 3 (error message and code) or 2
 * (network exception), and getsp reports 2 only.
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

public class HosterListDatat extends AbstractData {
/**
 * Set once by the constructor and sent, with the inherited pageSize, on each getServer call.
 */
String hType, roomId;
    public HosterListDatat(String hType, String roomId) {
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
                List<HRoomTaskOutroom> followerInfos = HRoomTaskOutroom.parseList(json.optJSONArray("dataList"));

                // This must run before the state lookup, which reads the inherited data
                // afterwards.
                haha(b, followerInfos);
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
        // Skips the server entirely, ignores b and reports 2.
        listener.currentState(2);
    }
}
