/*
 * Reads users of a charm ranking out of JSON; parseList sends each array element to parseObject
 * and gathers the objects into a list in source order.
 */
package cn.prilavia.sharetv.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CharmUser {
    public String userId;
    public String avatar;
    public String name;
    public String gender;
    public int levelCount;
    public int rankValue;
    public double charm;

    /**
     * levelCount and rankValue default to 0 and charm to NaN when absent; gender is kept as a raw
     * string, empty when missing. Returns null only for a null argument.
     */
    public static CharmUser parseObject(JSONObject jsonObject) {

        CharmUser rankInfo = null;
        if (jsonObject != null) {
            rankInfo = new CharmUser();
            rankInfo.userId = jsonObject.optString("userId");
            rankInfo.avatar = jsonObject.optString("avatar");
            rankInfo.name = jsonObject.optString("name");
            rankInfo.gender = jsonObject.optString("gender");
            rankInfo.levelCount = jsonObject.optInt("levelCount");
            rankInfo.rankValue = jsonObject.optInt("rankValue");
            rankInfo.charm = jsonObject.optDouble("charm");

        }

        return rankInfo;
    }

    /**
     * A null array gives an empty list; a JSONException from a non-object element is printed and
     * ends the loop early.
     */
    public static List<CharmUser> parseList(JSONArray JsonArray) {
        List<CharmUser> li = new ArrayList<CharmUser>();
        if (JsonArray != null) {
            try {
                int c = JsonArray.length();
                CharmUser e = null;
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
