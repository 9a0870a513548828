/*
 * Loads live rooms for one channel page by page, passing pageSize, channelId and sortWay to
 * ShareNet.getChannelLive and merging the parsed LiveRoomInfo items into the inherited data. The
 * error callbacks report 3; a network failure and the offline path report 2.
 */
package cn.prilavia.sharetv.data;

import cn.prilavia.sharetv.bean.LiveRoomInfo;
import cn.prilavia.sharetv.interfaces.NetWorkErrorException;
import cn.prilavia.sharetv.interfaces.OnDataGetListener;
import cn.prilavia.sharetv.interfaces.ShareJsonHttpResponseHandler;
import cn.prilavia.sharetv.net.ShareNet;
import cn.prilavia.sharetv.utils.ResultStateGet;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetChannelLiveData extends AbstractData {
	
	String channelId;
	String sortWay;

	/**
	 * A new sort affects only later requests; call getdata afterwards so paging restarts at 1 and
	 * the old list is replaced instead of mixing two orders.
	 */
	public void setSortWay(String sortWay) {
		this.sortWay = sortWay;
	}

	public GetChannelLiveData(String channelId, String sortWay) {
		super();
		this.channelId = channelId;
		this.sortWay = sortWay;
	}

	@Override
	protected void getServer(final OnDataGetListener listener,
			final boolean fresh) {
		// channelId stays fixed after construction, while sortWay is read each time a request is
		// sent.
		ShareNet.getShareNet().getChannelLive(pageSize,channelId, sortWay,
				new ShareJsonHttpResponseHandler() {

					@Override
					public void nonet(NetWorkErrorException e) {
						listener.currentState(2);
					}

					@Override
					public void hahasucc(JSONObject response, JSONArray data_l2,
							JSONArray data_l, int data_i, double data_d,
							boolean data_boo, String data_s) {
						List<LiveRoomInfo> list = LiveRoomInfo.parseList(response.optJSONArray("dataList"));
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
						listener.currentState(3);
					}
				});
	}

	@Override
	protected void getsp(final OnDataGetListener listener, boolean fresh) {
		listener.currentState(2);
	}
}
