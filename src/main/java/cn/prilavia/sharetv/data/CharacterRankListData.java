/*
 * Loads one page of rank entries per call through ShareNet.characterRankList and merges the parsed
 * dataList into the paging state of AbstractData. Each callback path sends the listener a numeric
 * state; the offline path reports 2 without making any request.
 */
package cn.prilavia.sharetv.data;

import cn.prilavia.sharetv.bean.CharacterRankInfo;
import cn.prilavia.sharetv.interfaces.NetWorkErrorException;
import cn.prilavia.sharetv.interfaces.OnDataGetListener;
import cn.prilavia.sharetv.interfaces.ShareJsonHttpResponseHandler;
import cn.prilavia.sharetv.net.ShareNet;
import cn.prilavia.sharetv.utils.ResultStateGet;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CharacterRankListData extends AbstractData {
	

	@Override
	protected void getServer(final OnDataGetListener listener, final boolean fresh) {
		// pageSize is read when the request is sent, so the reset to 1 in getdata applies to the
		// first call.
		ShareNet.getShareNet().characterRankList(pageSize,
				new ShareJsonHttpResponseHandler() {
					@Override
					public void unno() {
					}
					
					@Override
					public void nonet(NetWorkErrorException e) {
						listener.currentState(2);
					}
					
					@Override
					public void hahasucc(JSONObject response, JSONArray data_l2,
							JSONArray data_l, int data_i, double data_d,
							boolean data_boo, String data_s) {
						List<CharacterRankInfo> list = CharacterRankInfo.parseList(response.optJSONArray("dataList"));
						// haha advances the field pageSize in AbstractData.
						haha(fresh, list);
						// The state is computed after haha, so ResultStateGet sees both the new
						// page and the merged data.
						int state = ResultStateGet.get(list, data);
						listener.currentState(state);
					}
					
					@Override
					public void gaganosucc(String errorMsg, int errorCode) {
						listener.currentState(3);
					}
				});
	}

	@Override
	protected void getsp(final OnDataGetListener listener, boolean fresh) {
		listener.currentState(2);
	}
}
