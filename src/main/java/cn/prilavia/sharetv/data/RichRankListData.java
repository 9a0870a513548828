/*
 * Loads a page of RichRankInfo entries via richRankList and reports an int state to an
 * OnDataGetListener. On success the handler parses dataList and feeds the list and b to the
 * inherited haha. ResultStateGet then derives the state from that list and the inherited data. The
 * error-message callback reports 3, the network-exception callback reports 2, and getsp never
 * contacts the server and reports 2.
 */
package cn.prilavia.sharetv.data;

import cn.prilavia.sharetv.bean.RichRankInfo;
import cn.prilavia.sharetv.interfaces.NetWorkErrorException;
import cn.prilavia.sharetv.interfaces.OnDataGetListener;
import cn.prilavia.sharetv.interfaces.ShareJsonHttpResponseHandler;
import cn.prilavia.sharetv.net.ShareNet;
import cn.prilavia.sharetv.utils.ResultStateGet;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RichRankListData extends AbstractData {

    @Override
    protected void getServer(final OnDataGetListener listener , final boolean b) {
        ShareNet.getShareNet().richRankList(pageSize,  new ShareJsonHttpResponseHandler() {
            @Override
            public void gaganosucc(String errorMsg, int errorCode) {
                // errorMsg and errorCode are not passed on; the listener sees only 3.
                listener.currentState(3);
            }

            @Override
            public void unno() {
            }

            @Override
            public void hahasucc(JSONObject json, JSONArray data_l2, JSONArray data_l, int data_i, double data_d, boolean data_boo, String data_s) {
                // A reply without a dataList array makes optJSONArray return null, and parseList
                // is called with that null.
                List<RichRankInfo> followerInfos = RichRankInfo.parseList(json.optJSONArray("dataList"));

                haha(b, followerInfos);
                // The state is computed after haha, so the inherited data it reads already
                // reflects this page.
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
        // The flag b is ignored here, and 2 is sent immediately.
        listener.currentState(2);
    }
}
