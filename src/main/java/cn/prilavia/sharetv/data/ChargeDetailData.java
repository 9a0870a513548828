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

/**
 * Paged charge detail list loaded only from the server.
 */
public class ChargeDetailData extends AbstractData {

	@Override
	protected void getServer(final OnDataGetListener listener, final boolean fresh) {
		ShareNet.getShareNet().chargeDetail(pageSize,
				new ShareJsonHttpResponseHandler() {
					@Override
					public void unno() {
						// Reports state 3, as gaganosucc does.
						listener.currentState(3);
					}
					
					@Override
					public void nonet(NetWorkErrorException e) {
						listener.currentState(2);
					}
					
					@Override
					public void hahasucc(JSONObject response, JSONArray Array,
							JSONArray logArray, int pageSize, double pageCount,
							boolean more, String msg) {
						List<ChargeDetailItem> list = ChargeDetailItem.parseList(response.optJSONArray("dataList"));
						// Updates the inherited data and pageSize field. This callback's pageSize
						// parameter shadows the field and is ignored.
						haha(fresh, list);
						// Must follow haha, because the state is computed against data that
						// already includes this page.
						int state = ResultStateGet.get(list, data);
						listener.currentState(state);
					}
					
					@Override
					public void gaganosucc(String str, int resultCode) {
						listener.currentState(3);
					}
				});
	}

	@Override
	protected void getsp(final OnDataGetListener listener, boolean fresh) {
		listener.currentState(2);
	}
}
