/*
 * Pages through ChargeDetailItem records from ShareNet.chargeDetail, merging each page into the
 * inherited list via haha and then reporting a state to the listener. The unno and gaganosucc
 * callbacks report 3; a network error reports 2, as does the offline path.
 */
package cn.prilavia.sharetv.data;

import cn.prilavia.sharetv.bean.ChargeDetailItem;
import cn.prilavia.sharetv.interfaces.NetWorkErrorException;
import cn.prilavia.sharetv.interfaces.OnDataGetListener;
import cn.prilavia.sharetv.interfaces.ShareJsonHttpResponseHandler;
import cn.prilavia.sharetv.net.ShareNet;
import cn.prilavia.sharetv.utils.ResultStateGet;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChargeDetailData extends AbstractData {

	@Override
	protected void getServer(final OnDataGetListener listener, final boolean fresh) {
		ShareNet.getShareNet().chargeDetail(pageSize,
				new ShareJsonHttpResponseHandler() {
					@Override
					public void unno() {
						listener.currentState(3);
					}
					
					@Override
					public void nonet(NetWorkErrorException e) {
						listener.currentState(2);
					}
					
					@Override
					public void hahasucc(JSONObject response, JSONArray data_l2,
							JSONArray data_l, int data_i, double data_d,
							boolean data_boo, String data_s) {
						List<ChargeDetailItem> list = ChargeDetailItem.parseList(response.optJSONArray("dataList"));
						// Updates the inherited data and pageSize field.
						haha(fresh, list);
						// Computed after the merge, so it compares the page just received with the
						// full list including that page.
						int state = ResultStateGet.get(list, data);
						listener.currentState(state);
					}
					
					@Override
					public void gaganosucc(String errorMsg, int errorCode) {
						listener.currentState(3);
					}
				});
	}

	/**
	 * Offline fallback: ignores fresh, leaves data and pageSize unchanged, and only reports state
	 * 2.
	 */
	@Override
	protected void getsp(final OnDataGetListener listener, boolean fresh) {
		listener.currentState(2);
	}
}
