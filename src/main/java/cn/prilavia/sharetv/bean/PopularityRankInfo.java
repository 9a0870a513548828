/*
 * Maps JSON from a popularity ranking into records of user identity, rank, popularity score and
 * follow state; parseList walks an array and hands each element to parseObject, collecting the
 * results in order.
 */
package cn.prilavia.sharetv.bean;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PopularityRankInfo implements Serializable {

    public int rankValue, popularityValue;
    public String userId ,name,avatar,gender,constellation;
    public boolean isFollowed;

    /**
     * Missing int keys read as 0, missing booleans as false and missing strings as empty, so a
     * record is built for any non-null object.
     */
    public static PopularityRankInfo parseObject(JSONObject json) {
        if (json == null)
            return null;
        PopularityRankInfo rankInfo = new PopularityRankInfo();
        rankInfo.rankValue = json.optInt("rankValue");
        rankInfo.popularityValue = json.optInt("popularityValue");
        rankInfo.userId = json.optString("userId");
        rankInfo.name = json.optString("name");
        rankInfo.avatar = json.optString("avatar");
        rankInfo.gender = json.optString("gender");
        rankInfo.isFollowed = json.optBoolean("isFollowed");
        rankInfo.constellation = json.optString("constellation");
        return rankInfo;
    }

    /**
     * A null array yields an empty list; an element that is not an object throws, which ends the
     * loop and keeps only the records parsed before it.
     */
    public static ArrayList<PopularityRankInfo> parseList(JSONArray json) {
        ArrayList<PopularityRankInfo> list = new ArrayList<>();
        if (json != null)
            try {
                int length = json.length();
                for (int i = 0; i < length; i++) {
                    JSONObject jsonObject = json.getJSONObject(i);
                    PopularityRankInfo info = PopularityRankInfo.parseObject(jsonObject);
                    if (info != null)
                        list.add(info);
                }
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        return list;
    }


}
