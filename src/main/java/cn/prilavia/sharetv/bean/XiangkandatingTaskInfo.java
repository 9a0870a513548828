/*
 * Maps a JSON object into a task summary with channel, title, date, two decimal amounts, a view
 * count and tags; parseList applies parseObject to each array element. Unlike the other records
 * here, this class is not Serializable.
 */
package cn.prilavia.sharetv.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class XiangkandatingTaskInfo {

	public String channelName;// 频道名称
	public String liveTitle;// 任务标题
	public String channelImageUrl;// 频道头像
	public String taskId;
	public String taskDate;// 到达时间
	public double rewardsCount;// 颠颠币数量
	public double ticketPrice;// 消费颠颠币数量
	public int taskViewCount;// 任务浏览次数
	public List<Tag> tags;// 标签

	public static XiangkandatingTaskInfo parseObject(JSONObject json) {
		if (json == null)
			return null;
		XiangkandatingTaskInfo info = new XiangkandatingTaskInfo();
		info.channelImageUrl = json.optString("channelImageUrl");
		info.taskId = json.optString("taskId");
		info.channelName = json.optString("channelName");
		info.liveTitle = json.optString("liveTitle");
		info.taskDate = json.optString("taskDate");
		// optDouble yields NaN when the key is missing or not numeric, so rewardsCount and
		// ticketPrice can be NaN rather than 0; check with Double.isNaN before arithmetic or
		// display.
		info.rewardsCount = json.optDouble("rewardsCount");
		info.ticketPrice = json.optDouble("ticketPrice");
		// optInt gives 0 for a missing count and truncates a decimal, so 12.9 becomes 12.
		info.taskViewCount = json.optInt("taskViewCount");
		info.tags = Tag.parseList(json.optJSONArray("tags"));
		return info;
	}

	/**
	 * Returns the List interface rather than ArrayList; a non-object element ends parsing early,
	 * keeping the items read so far.
	 */
	public static List<XiangkandatingTaskInfo> parseList(JSONArray array) {
		List<XiangkandatingTaskInfo> list = new ArrayList<XiangkandatingTaskInfo>();
		if (array == null)
			return list;
		try {
			final int N = array.length();
			for (int i = 0; i < N; i++) {
				JSONObject json = array.getJSONObject(i);
				XiangkandatingTaskInfo item = parseObject(json);
				if (item != null)
					list.add(item);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}
}
