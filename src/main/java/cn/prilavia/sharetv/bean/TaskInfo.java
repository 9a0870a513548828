/*
 * Parses task entries from JSON, with channel, sender, schedule, ticket and share amounts,
 * reservation state and attached tags. parseObject passes the tags array to Tag.parseList, so each
 * task gets its own list of tags, and parseList applies parseObject to every array element. Unlike
 * most beans here, TaskInfo is not Serializable.
 */
package cn.prilavia.sharetv.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TaskInfo{
	public String taskId,channelUrl,taskTitle,taskContent,taskBeginDate,shareAmt;

	public String channelName,location;
	public String sname,savatar,gender;
	public String sendUserId,ticketAmt,expectTicketIncome;

	/**
	 * Never null after parseObject: a missing or non-array tags key yields an empty list.
	 */
	public ArrayList<Tag> tags;
	public boolean reservationed;

	public int reservationCount;

    public static TaskInfo parseObject(JSONObject json) {
		if (json == null)
			return null;
		TaskInfo rankInfo = new TaskInfo();
        rankInfo.location = json.optString("location");
        rankInfo.channelName = json.optString("channelName");
        rankInfo.sendUserId = json.optString("sendUserId");
        rankInfo.sname = json.optString("sname");
        rankInfo.savatar = json.optString("savatar");
        rankInfo.gender = json.optString("gender");
        rankInfo.reservationCount = json.optInt("reservationCount");
        rankInfo.taskId = json.optString("taskId");
        rankInfo.channelUrl = json.optString("channelUrl");
        rankInfo.taskTitle = json.optString("taskTitle");
        rankInfo.taskContent = json.optString("taskContent");
        rankInfo.taskBeginDate = json.optString("taskBeginDate");
        rankInfo.shareAmt = json.optString("shareAmt");
        rankInfo.ticketAmt = json.optString("ticketAmt");

        rankInfo.expectTicketIncome = json.optString("expectTicketIncome");
        rankInfo.reservationed = json.optBoolean("reservationed");
        // For example, tags [{"tagId":"a"}] gives one Tag with tagId a, an empty tagName and
        // tagIndex 0.
        rankInfo.tags = Tag.parseList(json.optJSONArray("tags"));
        return rankInfo;
	}

	/**
	 * Returns the List interface rather than ArrayList; an element that is not an object ends the
	 * loop, and the earlier tasks are kept.
	 */
	public static List<TaskInfo> parseList(JSONArray json) {
		List<TaskInfo> list = new ArrayList<>();
		if (json != null)
			try {
				int length = json.length();
				for (int i = 0; i < length; i++) {
					JSONObject jsonObject = json.getJSONObject(i);
					TaskInfo info = TaskInfo.parseObject(jsonObject);
					if (info != null)
						list.add(info);
				}
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		return list;
	}


}
