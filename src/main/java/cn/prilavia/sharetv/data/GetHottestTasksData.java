/*
 * Fetches hottest tasks one page at a time via ShareNet.getHottestTasks and merges the TaskInfo
 * results through haha. A network error or the offline path gives state 2, a server failure gives
 * 3, and unno sends no state.
 */
package cn.prilavia.sharetv.data;

import cn.prilavia.sharetv.bean.TaskInfo;
import cn.prilavia.sharetv.interfaces.NetWorkErrorException;
import cn.prilavia.sharetv.interfaces.OnDataGetListener;
import cn.prilavia.sharetv.interfaces.ShareJsonHttpResponseHandler;
import cn.prilavia.sharetv.net.ShareNet;
import cn.prilavia.sharetv.utils.ResultStateGet;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetHottestTasksData extends AbstractData {

	@Override
	protected void getServer(final OnDataGetListener listener, final boolean fresh) {
		// Takes no filter arguments; only pageSize changes between calls, starting at 1 after
		// getdata and rising by one per page received.
		ShareNet.getShareNet().getHottestTasks(pageSize,
				new ShareJsonHttpResponseHandler() {

					@Override
					public void hahasucc(JSONObject response, JSONArray data_l2,
							JSONArray data_l, int data_i, double data_d,
							boolean data_boo, String data_s) {
						List<TaskInfo> list = TaskInfo.parseList(response.optJSONArray("dataList"));
						// Advances the inherited pageSize field.
						haha(fresh, list);
						int state = ResultStateGet.get(list, data);
						listener.currentState(state);
					}

					@Override
					public void unno() {
					}

					@Override
					public void nonet(NetWorkErrorException e) {
						listener.currentState(2);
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
