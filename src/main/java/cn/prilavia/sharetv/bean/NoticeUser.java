/*
 * Parses users from JSON into serializable objects with id, name and avatar, and parseList gathers
 * them from an array in order.
 */
package cn.prilavia.sharetv.bean;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NoticeUser implements Serializable {
    public String userId;
    public String name;
    public String avatar;
    /**
     * Starts true and is not read from JSON, so every parsed user has it set to true until other
     * code changes it.
     */
    public boolean iskaiqi = true;

    /**
     * Returns null only for null input; missing keys leave empty strings.
     */
    public static NoticeUser parseObject(JSONObject jsonObject) {

        NoticeUser rankInfo = null;
        if (jsonObject != null) {
            rankInfo = new NoticeUser();
            rankInfo.userId = jsonObject.optString("userId");
            rankInfo.name = jsonObject.optString("name");
            rankInfo.avatar = jsonObject.optString("avatar");
        }

        return rankInfo;
    }

    /**
     * Never null; a non-object element ends parsing with the earlier users kept.
     */
    public static ArrayList<NoticeUser> parseList(JSONArray JsonArray) {
        ArrayList<NoticeUser> li = new ArrayList<NoticeUser>();
        if (JsonArray != null) {
            try {
                int c = JsonArray.length();
                NoticeUser e = null;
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
