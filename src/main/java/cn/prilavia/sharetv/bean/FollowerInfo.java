/*
 * Converts follower records from JSON into objects carrying identity, profile text, cover, viewer
 * count and follow and live status; parseList runs parseObject over each array element and
 * collects the results in order.
 */
package cn.prilavia.sharetv.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FollowerInfo {
    public String userId;
    /**
     * Filled from the JSON key avatar.
     */
    public String avtar;
    public String coverUrl;
    public String viewerCount;
    public String name;
    public String signLine;
    public String gender;
    public boolean isFollowed;
    public String live;

    /**
     * viewerCount and live are kept as strings, so a numeric or boolean value is stored in its
     * text form, e.g. 12 becomes "12"; isFollowed falls back to false when missing.
     */
    public static FollowerInfo parseObject(JSONObject jsonObject) {

        FollowerInfo rankInfo = null;
        if (jsonObject != null) {
            rankInfo = new FollowerInfo();
            rankInfo.userId = jsonObject.optString("userId");
            rankInfo.avtar = jsonObject.optString("avatar");
            rankInfo.coverUrl = jsonObject.optString("coverUrl");
            rankInfo.viewerCount = jsonObject.optString("viewerCount");
            rankInfo.name = jsonObject.optString("name");
            rankInfo.signLine = jsonObject.optString("signLine");
            rankInfo.gender = jsonObject.optString("gender");
            rankInfo.isFollowed = jsonObject.optBoolean("isFollowed");
            rankInfo.live = jsonObject.optString("live");
        }

        return rankInfo;
    }

    /**
     * Null input gives an empty list; a non-object element ends the loop and the list parsed so
     * far is returned.
     */
    public static List<FollowerInfo> parseList(JSONArray JsonArray) {
        List<FollowerInfo> li = new ArrayList<FollowerInfo>();
        if (JsonArray != null) {
            try {
                int c = JsonArray.length();
                FollowerInfo e = null;
                for (int ix = 0; ix < c; ++ix) {
                    JSONObject JsonObj = JsonArray.getJSONObject(ix);
                    e = parseObject(JsonObj);
                    if (e != null) {
                        li.add(e);
                    }
                }

            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }
        return li;

    }
}
