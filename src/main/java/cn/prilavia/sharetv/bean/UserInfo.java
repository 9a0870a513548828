/*
 * Builds a full user profile from a single JSON object: account, contact, location ids and names,
 * birth data, counters and follow flags. parseUserInfo fills only the scalar fields, so
 * achievement, medal and riches are never set by it and stay null after parsing. The class is not
 * Serializable, unlike UserBaseInfo.
 */
package cn.prilavia.sharetv.bean;

import org.json.JSONObject;

public class UserInfo{

	/**
	 * age, sharecurrencyCount and cashAccountCount are strings, so numeric values arrive as text
	 * and must be converted before arithmetic.
	 */
	public String userId,phone,name,gender,avatar,sigLine,expandCode,liveCoverUrl,provId,provName,cityId,
			cityName,areaId,areaName,birth,age,constellation,txIdentifier,txUserSig,hobby,
			sharecurrencyCount,cashAccountCount;

	public int followingCount, followerCount,level;
	public boolean isFollowed,isRemained;
	public Achievement achievement;
	public Medal medal;
	public RichesInfo riches;

	/**
	 * Returns null for null input; missing keys give empty strings, 0 for the counts and level,
	 * and false for both flags.
	 */
	public static UserInfo parseUserInfo(JSONObject json) {
        if (json == null)
            return null;
		UserInfo userInfo = new UserInfo();
        userInfo.isFollowed = json.optBoolean("isFollowed");
        // isRemained follows the same rule as isFollowed: an absent key means false.
        userInfo.isRemained = json.optBoolean("isRemained");
        userInfo.userId = json.optString("userId");
        userInfo.phone = json.optString("phone");
        userInfo.name = json.optString("name");
        userInfo.gender = json.optString("gender");
        userInfo.avatar = json.optString("avatar");
        userInfo.sigLine = json.optString("sigLine");
        userInfo.expandCode = json.optString("expandCode");
        userInfo.liveCoverUrl = json.optString("liveCoverUrl");
        userInfo.provId = json.optString("provId");
        userInfo.provName = json.optString("provName");
        userInfo.cityId = json.optString("cityId");
        userInfo.cityName = json.optString("cityName");
        userInfo.areaId = json.optString("areaId");
        userInfo.areaName = json.optString("areaName");
        userInfo.birth = json.optString("birth");
        userInfo.age = json.optString("age");
        userInfo.constellation = json.optString("constellation");
        userInfo.hobby = json.optString("hobby");
        userInfo.sharecurrencyCount = json.optString("sharecurrencyCount");
        userInfo.cashAccountCount = json.optString("cashAccountCount");
        userInfo.txIdentifier = json.optString("txIdentifier");
        userInfo.txUserSig = json.optString("txUserSig");
        userInfo.followingCount = json.optInt("followingCount");
        userInfo.followerCount = json.optInt("followerCount");
        userInfo.level = json.optInt("level");
        return userInfo;
	}
}
