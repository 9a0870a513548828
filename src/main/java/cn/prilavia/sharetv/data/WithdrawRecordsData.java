/*
 * Loads a page of WithDrawRecord entries from withdrawRecords, sending only the inherited
 * pageSize, and reports an int state to an OnDataGetListener. The success handler accepts a null
 * json and substitutes an empty list. Because of that, haha and ResultStateGet still run and the
 * listener still gets a state on that path. The error and network callbacks report 3 and 2, and
 * getsp reports 2.
 */
package cn.prilavia.sharetv.data;

import cn.prilavia.sharetv.bean.WithDrawRecord;
import cn.prilavia.sharetv.interfaces.NetWorkErrorException;
import cn.prilavia.sharetv.interfaces.OnDataGetListener;
import cn.prilavia.sharetv.interfaces.ShareJsonHttpResponseHandler;
import cn.prilavia.sharetv.net.ShareNet;
import cn.prilavia.sharetv.utils.ResultStateGet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class WithdrawRecordsData extends AbstractData {
    @Override
    protected void getServer(final OnDataGetListener listener , final boolean b) {
        ShareNet.getShareNet().withdrawRecords(pageSize, new ShareJsonHttpResponseHandler() {
            @Override
            public void gaganosucc(String errorMsg, int errorCode) {
                // errorMsg and errorCode are not forwarded; the listener sees only 3.
                listener.currentState(3);
            }

            @Override
            public void unno() {
            }

            @Override
            public void hahasucc(JSONObject json, JSONArray data_l2, JSONArray data_l, int data_i, double data_d, boolean data_boo, String data_s) {
                // Starts as null, but one of the two branches below always replaces it before use.
                List<WithDrawRecord> followerInfos = null;
                // With json null, the optJSONArray call would throw a NullPointerException, so
                // this branch avoids it. A json that is present but lacks dataList still passes
                // null to parseList.
                if (json != null) {
                    followerInfos = WithDrawRecord.parseList(json.optJSONArray("dataList"));
                } else {
                    // This gives an empty page: haha still runs with b, and ResultStateGet then
                    // decides the state from an empty list and the inherited data.
                    followerInfos = new ArrayList<>();
                }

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
        // No request is made and b is unused; the listener gets 2.
        listener.currentState(2);
    }
}
