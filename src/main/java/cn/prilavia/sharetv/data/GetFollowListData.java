/*
 * Pages through follow entries for the user id stored in SPUtils, sending type and live with each
 * request and merging FollowerInfo items into the inherited list. Each response callback turns the
 * outcome into one state for the listener.
 */
package cn.prilavia.sharetv.data;

import cn.prilavia.sharetv.AppConfig;
import cn.prilavia.sharetv.bean.FollowerInfo;
import cn.prilavia.sharetv.interfaces.NetWorkErrorException;
import cn.prilavia.sharetv.interfaces.OnDataGetListener;
import cn.prilavia.sharetv.interfaces.ShareJsonHttpResponseHandler;
import cn.prilavia.sharetv.net.ShareNet;
import cn.prilavia.sharetv.utils.ResultStateGet;
import cn.prilavia.sharetv.utils.SPUtils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetFollowListData extends AbstractData {

	/**
	 * type is sent as a string and live as an int; neither has a setter, so both stay as
	 * constructed.
	 */
	int type;
	int live;

	public GetFollowListData(int type, int live) {
		super();
		this.type = type;
		this.live = live;
	}

	@Override
	protected void getServer(final OnDataGetListener listener, final boolean fresh) {
		// The user id is read from SPUtils on every request, so a changed stored id shows up on
		// the next page call; type + "" turns 2 into "2".
		ShareNet.getShareNet().getFollowList(pageSize, type + "",
				live, SPUtils.getStringValue(AppConfig.USERID),
				new ShareJsonHttpResponseHandler() {

					@Override
					public void hahasucc(JSONObject response, JSONArray data_l2,
							JSONArray data_l, int data_i, double data_d,
							boolean data_boo, String data_s) {
						List<FollowerInfo> list = FollowerInfo.parseList(response.optJSONArray("dataList"));
						// Updates the inherited field pageSize.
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

					@Override
					public void nonet(NetWorkErrorException e) {
						listener.currentState(2);
					}
				});
	}

	@Override
	protected void getsp(final OnDataGetListener listener, boolean fresh) {
		listener.currentState(2);
	}
}
