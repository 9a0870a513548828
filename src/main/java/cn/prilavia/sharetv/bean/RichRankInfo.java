/*
 * Builds spending-rank entries from JSON, holding user identity, rank position, an integer spend
 * value and follow state; parseList maps an array element by element through parseObject.
 */
package cn.prilavia.sharetv.bean;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RichRankInfo implements Serializable {

    public String userId,name,avatar,gender;
    public int useMoneyValue;
	public int rankValue;
    public boolean isFollowed;

    /**
     * optInt also converts numeric strings, so a value like "120" becomes 120, while an absent or
     * non-numeric value falls back to 0.
     */
    public static RichRankInfo parseObject(JSONObject json) {
        if (json == null)
            return null;
        RichRankInfo rankInfo = new RichRankInfo();
        rankInfo.rankValue = json.optInt("rankValue");
        rankInfo.isFollowed = json.optBoolean("isFollowed");
        rankInfo.useMoneyValue = json.optInt("useMoneyValue");
        rankInfo.userId = json.optString("userId");
        rankInfo.name = json.optString("name");
        rankInfo.avatar = json.optString("avatar");
        rankInfo.gender = json.optString("gender");
        return rankInfo;
    }

    /**
     * A null array gives an empty list rather than null, so callers can iterate the result
     * directly.
     */
    public static ArrayList<RichRankInfo> parseList(JSONArray json) {
        ArrayList<RichRankInfo> list = new ArrayList<>();
        if (json != null)
            try {
                int length = json.length();
                for (int i = 0; i < length; i++) {
                    JSONObject jsonObject = json.getJSONObject(i);
                    RichRankInfo info = RichRankInfo.parseObject(jsonObject);
                    if (info != null)
                        list.add(info);
                }
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        return list;
    }


}
