/*
 * Turns JSON rank entries into serializable records holding rank, charm, follow state and user
 * identity; parseList feeds each array element to parseObject and collects the results in order.
 */
package cn.prilavia.sharetv.bean;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CharacterRankInfo implements Serializable {
    public int rankValue;
    public boolean isFollowed;
    public int charmValue;
    public String userId;
    public String name;
    public String avatar;

    /**
     * Missing numeric keys read as 0 and a missing isFollowed as false, so an absent rank cannot
     * be told apart from rank 0; missing strings become empty.
     */
    public static CharacterRankInfo parseObject(JSONObject jsonObject) {

        CharacterRankInfo rankInfo = null;
        if (jsonObject != null) {
            rankInfo = new CharacterRankInfo();
            rankInfo.rankValue = jsonObject.optInt("rankValue");
            rankInfo.isFollowed = jsonObject.optBoolean("isFollowed");
            rankInfo.charmValue = jsonObject.optInt("charmValue");
            rankInfo.userId = jsonObject.optString("userId");
            rankInfo.name = jsonObject.optString("name");
            rankInfo.avatar = jsonObject.optString("avatar");
        }

        return rankInfo;
    }

    /**
     * Input order is kept; a null array gives an empty list, and a JSONException from a non-object
     * element stops parsing with the earlier items retained.
     */
    public static ArrayList<CharacterRankInfo> parseList(JSONArray JsonArray) {
        ArrayList<CharacterRankInfo> li = new ArrayList<CharacterRankInfo>();
        if (JsonArray != null) {
            try {
                int c = JsonArray.length();
                CharacterRankInfo e = null;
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
