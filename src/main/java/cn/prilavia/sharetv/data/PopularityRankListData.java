/*
 * Pulls one page of PopularityRankInfo entries for a time value from popularityRankList and
 * reports an int state to an OnDataGetListener. A successful reply is parsed from dataList and
 * passed with b to the inherited haha. ResultStateGet then combines it with the inherited data to
 * pick the state. The error callback sends 3 and a NetWorkErrorException sends 2, while getsp
 * makes no request and sends 2.
 */
package cn.prilavia.sharetv.data;

import cn.prilavia.sharetv.bean.PopularityRankInfo;
import cn.prilavia.sharetv.interfaces.NetWorkErrorException;
import cn.prilavia.sharetv.interfaces.OnDataGetListener;
import cn.prilavia.sharetv.interfaces.ShareJsonHttpResponseHandler;
import cn.prilavia.sharetv.net.ShareNet;
import cn.prilavia.sharetv.utils.ResultStateGet;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PopularityRankListData extends AbstractData {
    /**
     * Passed unchanged as the time argument of each popularityRankList request from this instance.
     */
    String time;

    public PopularityRankListData(String time) {
        this.time = time;
    }

    @Override
    protected void getServer(final OnDataGetListener listener, final boolean b) {
        ShareNet.getShareNet().popularityRankList(pageSize, time, new ShareJsonHttpResponseHandler() {
            @Override
            public void gaganosucc(String errorMsg, int errorCode) {
                // errorMsg and errorCode are dropped; the listener only learns state 3.
                listener.currentState(3);
            }

            @Override
            public void unno() {
            }

            @Override
            public void hahasucc(JSONObject json, JSONArray data_l2, JSONArray data_l, int data_i, double data_d, boolean data_boo, String data_s) {
                List<PopularityRankInfo> followerInfos = PopularityRankInfo.parseList(json.optJSONArray("dataList"));

                // This comes before ResultStateGet.get, which therefore sees data after haha has
                // applied this page with the flag b.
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
        // This is the same value the nonet callback sends, so the listener cannot tell the two
        // paths apart by state alone.
        listener.currentState(2);
    }
}
