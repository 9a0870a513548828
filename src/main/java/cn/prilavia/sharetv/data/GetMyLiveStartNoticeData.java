/*
 * Loads notice users page by page for the user id in SPUtils through
 * ShareNet.getMyLiveStartNotice, merging NoticeUser items into the inherited list and then passing
 * a computed state to the listener. unno and gaganosucc report 3; a network failure and the
 * offline path report 2.
 */
package cn.prilavia.sharetv.data;

import cn.prilavia.sharetv.AppConfig;
import cn.prilavia.sharetv.bean.NoticeUser;
import cn.prilavia.sharetv.interfaces.NetWorkErrorException;
import cn.prilavia.sharetv.interfaces.OnDataGetListener;
import cn.prilavia.sharetv.interfaces.ShareJsonHttpResponseHandler;
import cn.prilavia.sharetv.net.ShareNet;
import cn.prilavia.sharetv.utils.ResultStateGet;
import cn.prilavia.sharetv.utils.SPUtils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetMyLiveStartNoticeData extends AbstractData {

	@Override
	protected void getServer(final OnDataGetListener listener, final boolean fresh) {
		// The user id is looked up in SPUtils each time a page is requested rather than kept in a
		// field.
		ShareNet.getShareNet().getMyLiveStartNotice(pageSize,
				SPUtils.getStringValue(AppConfig.USERID),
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
						List<NoticeUser> list = NoticeUser.parseList(response.optJSONArray("dataList"));
						// Advances the inherited pageSize field.
						haha(fresh, list);
						// Runs after haha, so the state reflects both this page and the merged
						// list.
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
