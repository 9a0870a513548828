/*
 * Fetches a page of VRoomTaskOutroom entries for a vType through viewerList and reports an int
 * state to an OnDataGetListener. On success the handler parses dataList and calls the inherited
 * haha with b and the list. It then asks ResultStateGet for a state from the list and the
 * inherited data. The error callback reports 3, a network exception reports 2, and getsp reports 2
 * and makes no request.
 */
package cn.prilavia.sharetv.data;

import cn.prilavia.sharetv.bean.VRoomTaskOutroom;
import cn.prilavia.sharetv.interfaces.NetWorkErrorException;
import cn.prilavia.sharetv.interfaces.OnDataGetListener;
import cn.prilavia.sharetv.interfaces.ShareJsonHttpResponseHandler;
import cn.prilavia.sharetv.net.ShareNet;
import cn.prilavia.sharetv.utils.ResultStateGet;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ViewerListData extends AbstractData {
    /**
     * Sent with the inherited pageSize on each viewerList call, and set only by the constructor.
     */
    String vType;

    public ViewerListData(String vType) {
        this.vType = vType;
    }

    @Override
    protected void getServer(final OnDataGetListener listener , final boolean b) {
        ShareNet.getShareNet().viewerList(pageSize, vType, new ShareJsonHttpResponseHandler() {
            @Override
            public void gaganosucc(String errorMsg, int errorCode) {
                // errorMsg and errorCode are dropped; the listener sees state 3 alone.
                listener.currentState(3);
            }

            @Override
            public void unno() {
            }

            @Override
            public void hahasucc(JSONObject json, JSONArray data_l2, JSONArray data_l, int data_i, double data_d, boolean data_boo, String data_s) {
                List<VRoomTaskOutroom> followerInfos = VRoomTaskOutroom.parseList(json.optJSONArray("dataList"));

                // This must come before the state lookup, which reads the inherited data after
                // haha has run.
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
        // b is unused, and the listener receives 2, the same value nonet sends.
        listener.currentState(2);
    }
}
