/*
 * Builds ranking entries from JSON: parseObject reads one user's follow flag, rank value, follower
 * count and profile strings, and parseList collects those entries from an array in array order.
 */
package cn.prilavia.sharetv.bean;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class powerRankInfo implements Serializable {

	public boolean isFollowed;
	public int rankValue;
	public int followerCnt;
	public String userId;
	public String name;
	public String avatar;
	public String gender;
	
	public static powerRankInfo parseObject(JSONObject json) {
		if (json == null)
			return null;
		powerRankInfo info = new powerRankInfo();
		// Missing flags and counts become false and 0, so an absent value looks the same as an
		// explicit false or zero.
		info.isFollowed = json.optBoolean("isFollowed");
		info.rankValue = json.optInt("rankValue");
		info.followerCnt = json.optInt("followerCnt");
		info.userId = json.optString("userId");
		info.name = json.optString("name");
		info.avatar = json.optString("avatar");
		info.gender = json.optString("gender");
		return info;
	}

	/**
	 * Stops at the first element that is not an object and returns what was parsed up to that
	 * point.
	 */
	public static ArrayList<powerRankInfo> parseList(JSONArray array) {
		ArrayList<powerRankInfo> list = new ArrayList<powerRankInfo>();
		if (array == null)
			return list;
		try {
			final int N = array.length();
			for (int i = 0; i < N; i++) {
				JSONObject json = array.getJSONObject(i);
				powerRankInfo item = parseObject(json);
				if (item != null)
					list.add(item);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}
}
