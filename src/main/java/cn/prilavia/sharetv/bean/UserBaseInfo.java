/*
 * Builds a compact user profile from a single JSON object, covering identity, level, location,
 * signature line, follow counts and follow state; it offers no array parser.
 */
package cn.prilavia.sharetv.bean;

import java.io.Serializable;

import org.json.JSONObject;

public class UserBaseInfo implements Serializable {

	public String txIdentifier,userId,name,avatar,gender,location;
	public String sigLine,levelUrl,levelName,uno;

	/**
	 * level is read as an int, separately from the levelName and levelUrl strings.
	 */
	public int followingCount, followerCount,level;

	public boolean isFollowed;

	/**
	 * Returns null for null input; otherwise every field is set, with missing strings empty,
	 * counts and level 0, and isFollowed false.
	 */
	public static UserBaseInfo parseObject(JSONObject json) {
        if (json == null)
            return null;
		UserBaseInfo userInfo = new UserBaseInfo();
        userInfo.txIdentifier = json.optString("txIdentifier");
        userInfo.userId = json.optString("userId");
        userInfo.name = json.optString("name");
        userInfo.avatar = json.optString("avatar");
        userInfo.levelName = json.optString("levelName");
        userInfo.uno = json.optString("uno");
        userInfo.levelUrl = json.optString("levelUrl");
        userInfo.gender = json.optString("gender");
        userInfo.location = json.optString("location");
        userInfo.sigLine = json.optString("sigLine");
        userInfo.followingCount = json.optInt("followingCount");
        userInfo.followerCount = json.optInt("followerCount");
        userInfo.level = json.optInt("level");
        userInfo.isFollowed = json.optBoolean("isFollowed");
        return userInfo;
	}
}
