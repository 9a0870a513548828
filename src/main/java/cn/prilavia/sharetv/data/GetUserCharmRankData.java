/*
 * Loads one page of CharmUser entries for a single target user from the server and reports the
 * outcome to an OnDataGetListener as an int state. getServer sends the inherited pageSize with
 * targetUserId. On success the handler parses dataList, hands it to the inherited haha with the
 * flag b, and derives the state through ResultStateGet. The error callback reports 3 and the
 * network callback reports 2, and getsp reports 2 at once.
 */
package cn.prilavia.sharetv.data;

import cn.prilavia.sharetv.bean.CharmUser;
import cn.prilavia.sharetv.interfaces.NetWorkErrorException;
import cn.prilavia.sharetv.interfaces.OnDataGetListener;
import cn.prilavia.sharetv.interfaces.ShareJsonHttpResponseHandler;
import cn.prilavia.sharetv.net.ShareNet;
import cn.prilavia.sharetv.utils.ResultStateGet;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetUserCharmRankData extends AbstractData {
    /**
     * getServer reads this when it builds the request, so each call from this instance sends the
     * id given to the constructor.
     */
    String targetUserId;

    public GetUserCharmRankData(String targetUserId) {
        this.targetUserId = targetUserId;
    }

    @Override
    protected void getServer(final OnDataGetListener listener , final boolean b) {
        ShareNet.getShareNet().getUserCharmRank(pageSize, targetUserId, new ShareJsonHttpResponseHandler() {
            @Override
            public void gaganosucc(String errorMsg, int errorCode) {
                listener.currentState(3);
            }

            @Override
            public void unno() {
            }

            @Override
            public void hahasucc(JSONObject json, JSONArray data_l2, JSONArray data_l, int data_i, double data_d, boolean data_boo, String data_s) {
                List<CharmUser> followerInfos = CharmUser.parseList(json.optJSONArray("dataList"));

                // haha runs before ResultStateGet.get, so the state comes from the parsed page and
                // from the inherited data as it stands after haha has used b.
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
        // This makes no request and ignores b. The listener gets 2, the same value nonet sends.
        listener.currentState(2);
    }
}
