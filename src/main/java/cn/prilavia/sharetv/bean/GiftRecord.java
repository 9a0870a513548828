/*
 * Turns gift entries from JSON into serializable records of name, count, id and image URL;
 * parseList feeds every array element to parseObject.
 */
package cn.prilavia.sharetv.bean;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GiftRecord implements Serializable {
    public String giftName;
    public String giftCount;
    public String giftId;
    public String giftUrl;
    /**
     * All four fields are strings, including giftCount, so a count of 5 in the JSON is stored as
     * "5" and a missing one as an empty string.
     */
    public static GiftRecord parseObject(JSONObject jsonObject) {

        GiftRecord rankInfo = null;
        if (jsonObject != null) {
            rankInfo = new GiftRecord();
            rankInfo.giftName = jsonObject.optString("giftName");
            rankInfo.giftCount = jsonObject.optString("giftCount");
            rankInfo.giftId = jsonObject.optString("giftId");
            rankInfo.giftUrl = jsonObject.optString("giftUrl");
        }

        return rankInfo;
    }

    /**
     * Never returns null; a JSONException on a non-object element is printed and the partial list
     * is returned.
     */
    public static ArrayList<GiftRecord> parseList(JSONArray JsonArray) {
        ArrayList<GiftRecord> li = new ArrayList<GiftRecord>();
        if (JsonArray != null) {
            try {
                int c = JsonArray.length();
                GiftRecord e = null;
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
