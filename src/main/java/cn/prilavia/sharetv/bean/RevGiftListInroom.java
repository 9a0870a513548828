/*
 * Converts JSON describing gifts received in a room into records of sender, gift, icon, count and
 * send date, with parseList producing one record per array element.
 */
package cn.prilavia.sharetv.bean;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RevGiftListInroom implements Serializable {

    /**
     * count and sendDate are stored as the strings optString returns, so callers must convert them
     * before any arithmetic or date comparison.
     */
    public String avatar, giftId,iconUrl,userId,name,count,sendDate;

    public static RevGiftListInroom parseObject(JSONObject json) {
        if (json == null)
            return null;
        RevGiftListInroom rankInfo = new RevGiftListInroom();
        rankInfo.userId = json.optString("userId");
        rankInfo.name = json.optString("name");
        rankInfo.avatar = json.optString("avatar");
        rankInfo.giftId = json.optString("giftId");
        rankInfo.iconUrl = json.optString("iconUrl");
        rankInfo.sendDate = json.optString("sendDate");
        rankInfo.count = json.optString("count");
        return rankInfo;
    }

    /**
     * Returns a new list on each call, never null; the caught JSONException is only printed, so
     * callers cannot tell a partial list from a complete one.
     */
    public static ArrayList<RevGiftListInroom> parseList(JSONArray json) {
        ArrayList<RevGiftListInroom> list = new ArrayList<>();
        if (json != null)
            try {
                int length = json.length();
                for (int i = 0; i < length; i++) {
                    JSONObject jsonObject = json.getJSONObject(i);
                    RevGiftListInroom info = RevGiftListInroom.parseObject(jsonObject);
                    if (info != null)
                        list.add(info);
                }
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        return list;
    }


}
