/*
 * Requests a page of powerRankInfo records from powerRankList, sending only the inherited
 * pageSize, and reports the outcome to an OnDataGetListener. On success dataList is parsed and
 * given to haha with b. ResultStateGet then maps the page and the inherited data to a state. The
 * error callback reports 3, a network exception reports 2, and getsp skips the server and reports
 * 2.
 */
package cn.prilavia.sharetv.data;

import cn.prilavia.sharetv.bean.powerRankInfo;
import cn.prilavia.sharetv.interfaces.NetWorkErrorException;
import cn.prilavia.sharetv.interfaces.OnDataGetListener;
import cn.prilavia.sharetv.interfaces.ShareJsonHttpResponseHandler;
import cn.prilavia.sharetv.net.ShareNet;
import cn.prilavia.sharetv.utils.ResultStateGet;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The class has no fields of its own, so every instance sends the same request parameters apart
 * from the inherited pageSize.
 */
public class PowerRankListData extends AbstractData {

    @Override
    protected void getServer(final OnDataGetListener listener , final boolean b) {
        ShareNet.getShareNet().powerRankList(pageSize,  new ShareJsonHttpResponseHandler() {
            @Override
            public void gaganosucc(String errorMsg, int errorCode) {
                // errorMsg and errorCode go unused; the listener receives state 3 alone.
                listener.currentState(3);
            }

            @Override
            public void unno() {
            }

            @Override
            public void hahasucc(JSONObject json, JSONArray data_l2, JSONArray data_l, int data_i, double data_d, boolean data_boo, String data_s) {
                // If dataList is missing or not an array, optJSONArray returns null, and that null
                // is what parseList receives.
                List<powerRankInfo> followerInfos = powerRankInfo.parseList(json.optJSONArray("dataList"));

                // haha is called first so that the state lookup below works on data as haha
                // updated it.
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
        // b is unused and no request is made; the listener receives 2.
        listener.currentState(2);
    }
}
