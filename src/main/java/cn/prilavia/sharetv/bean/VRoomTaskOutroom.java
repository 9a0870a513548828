/*
 * Holds one task record built from a server JSON object. parseObject copies each value by key into
 * the public fields, and parseList turns a JSON array into a list by running parseObject on each
 * element; the fields have no getters or setters.
 */
package cn.prilavia.sharetv.bean;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VRoomTaskOutroom implements Serializable {

	public String taskId;
	public String title;// 视频标题
	public String content;// 任务内容
	public String rewardAmt;// 奖励金额
	public String ticketAmt;// 申请看房费用
	public String channelName;
	public String personId;
	public String pname;
	public String pavatar;// 达人头像
	public ArrayList<Tag> tags;
	public String gender;
	public boolean isTrysee;// 免费看房标签
	
	public String status;//pending - 待审核, accepted - 已接受 rejected - 已拒绝

	public String eStatus;//进入直播间的状态 1-直播中转发，0-预约的状态
	public String oStatus;// 未看，已看的显示
	
	/**
	 * Returns null only for a null object. Any other object yields a filled item, because the opt
	 * getters fall back to defaults instead of throwing, so a missing isTrysee becomes false.
	 */
	public static VRoomTaskOutroom parseObject(JSONObject json) {
		if (json == null)
			return null;
		VRoomTaskOutroom item = new VRoomTaskOutroom();
		item.taskId = json.optString("taskId");
		item.title = json.optString("title");
		item.content = json.optString("content");
		item.rewardAmt = json.optString("rewardAmt");
		item.ticketAmt = json.optString("ticketAmt");
		item.channelName = json.optString("channelName");
		item.personId = json.optString("personId");
		item.pname = json.optString("pname");
		item.pavatar = json.optString("pavatar");
		item.tags = Tag.parseList(json.optJSONArray("tags"));
		item.gender = json.optString("gender");
		item.isTrysee = json.optBoolean("isTrysee");
		
		item.status = json.optString("status");
		item.eStatus = json.optString("eStatus");
		item.oStatus = json.optString("oStatus");
		
		return item;
	}

	/**
	 * Never returns null. If an element is not a JSON object, getJSONObject throws and the loop
	 * ends, so for elements [obj, 5, obj] only the first item is kept.
	 */
	public static ArrayList<VRoomTaskOutroom> parseList(JSONArray array) {
		ArrayList<VRoomTaskOutroom> list = new ArrayList<VRoomTaskOutroom>();
		if (array == null)
			return list;
		try {
			final int N = array.length();
			for (int i = 0; i < N; i++) {
				JSONObject json = array.getJSONObject(i);
				VRoomTaskOutroom item = parseObject(json);
				if (item != null)
					list.add(item);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}
}
