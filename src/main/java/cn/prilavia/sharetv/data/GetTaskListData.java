/*
 * Loads task lists filtered by a channel id and four int options, sending all five with pageSize
 * to ShareNet.getTaskList and merging the TaskInfo results through haha. The setters let a caller
 * change filters on an existing loader; the listener gets 2 on network failure or offline, 3 on
 * server failure, and nothing from unno.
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

public class GetTaskListData extends AbstractData {

	String pchannelId;
	int pfma;
	int phot;
	int pnew;
	int pticket;

	/**
	 * Setters only store values and the next request picks them up, so call getdata after changing
	 * a filter to restart at page 1 and clear the old list instead of appending to it.
	 */
	public void setPchannelId(String pchannelId) {
		this.pchannelId = pchannelId;
	}

	public void setPfma(int pfma) {
		this.pfma = pfma;
	}

	public void setPhot(int phot) {
		this.phot = phot;
	}

	public void setPnew(int pnew) {
		this.pnew = pnew;
	}

	public void setPticket(int pticket) {
		this.pticket = pticket;
	}

	public GetTaskListData(String pchannelId, int pfma, int phot, int pnew,
			int pticket) {
		super();
		this.pchannelId = pchannelId;
		this.pfma = pfma;
		this.phot = phot;
		this.pnew = pnew;
		this.pticket = pticket;
	}

	@Override
	protected void getServer(final OnDataGetListener listener,
			final boolean fresh) {
		// All five filters are read when the request is built, so a setter called between pages
		// changes the filter partway through the list.
		ShareNet.getShareNet().getTaskList(pageSize, pchannelId, pfma, phot,
				pnew, pticket, new ShareJsonHttpResponseHandler() {

					@Override
					public void nonet(NetWorkErrorException e) {
						listener.currentState(2);
					}

					@Override
					public void hahasucc(JSONObject response, JSONArray data_l2,
							JSONArray data_l, int data_i, double data_d,
							boolean data_boo, String data_s) {
						List<TaskInfo> list = TaskInfo.parseList(response
								.optJSONArray("dataList"));
						// Advances the inherited pageSize field.
						haha(fresh, list);
						int state = ResultStateGet.get(list, data);
						listener.currentState(state);
					}

					@Override
					public void gaganosucc(String errorMsg, int errorCode) {
						listener.currentState(3);
					}

					@Override
					public void unno() {
					}
				});
	}

	@Override
	protected void getsp(final OnDataGetListener listener, boolean fresh) {
		listener.currentState(2);
	}
}
