/*
 * Searches for HostInfo entries by keyWrod and sortWay through searchHostList and reports the
 * outcome to an OnDataGetListener as an int state. The request carries the inherited pageSize and
 * both fields. A successful reply has its dataList parsed and passed with b to the inherited haha.
 * ResultStateGet then turns it into a state together with the inherited data. The error callback
 * reports 3, a NetWorkErrorException reports 2, and getsp reports 2 without any request.
 */
package cn.prilavia.sharetv.data;

import cn.prilavia.sharetv.bean.HostInfo;
import cn.prilavia.sharetv.interfaces.NetWorkErrorException;
import cn.prilavia.sharetv.interfaces.OnDataGetListener;
import cn.prilavia.sharetv.interfaces.ShareJsonHttpResponseHandler;
import cn.prilavia.sharetv.net.ShareNet;
import cn.prilavia.sharetv.utils.ResultStateGet;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchHostListData extends AbstractData {
    /**
     * These are fixed at construction, and no setter exists here, so a new search term or sort
     * order needs a new instance.
     */
    String keyWrod, sortWay;

    public SearchHostListData(String keyWrod, String sortWay) {
        this.keyWrod = keyWrod;
        this.sortWay = sortWay;
    }

    @Override
    protected void getServer(final OnDataGetListener listener , final boolean b) {
        ShareNet.getShareNet().searchHostList(pageSize, keyWrod, sortWay, new ShareJsonHttpResponseHandler() {
            @Override
            public void gaganosucc(String errorMsg, int errorCode) {
                // errorMsg and errorCode are discarded; the listener gets state 3 only.
                listener.currentState(3);
            }

            @Override
            public void unno() {
            }

            @Override
            public void hahasucc(JSONObject json, JSONArray data_l2, JSONArray data_l, int data_i, double data_d, boolean data_boo, String data_s) {
                // A reply lacking a dataList array makes optJSONArray return null, which is passed
                // straight to parseList.
                List<HostInfo> followerInfos = HostInfo.parseList(json.optJSONArray("dataList"));

                haha(b, followerInfos);
                // haha has already run, so this state comes from the inherited data after haha and
                // from the page just parsed.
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
        // Reports the same 2 as nonet, with b unused.
        listener.currentState(2);
    }
}
