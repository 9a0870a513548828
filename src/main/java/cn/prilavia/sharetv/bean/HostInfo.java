/*
 * Builds host entries from JSON with viewer count, profile, room id, title and living and secret
 * flags; parseList maps each array element through parseObject into a list that keeps source
 * order.
 */
package cn.prilavia.sharetv.bean;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HostInfo implements Serializable{
    public int viewerCount;
    public String name;
    public String avatar;
    public String userId;
    public String coverUrl;
    public String roomId;
    public String title;
    public boolean living;
    public boolean secret;

    /**
     * viewerCount is read as an int and defaults to 0, and the living and secret flags default to
     * false, so a missing flag looks the same as an explicit false. Returns null only for a null
     * argument.
     */
    public static HostInfo parseObject(JSONObject jsonObject) {

        HostInfo rankInfo = null;
        if (jsonObject != null) {
            rankInfo = new HostInfo();
            rankInfo.viewerCount = jsonObject.optInt("viewerCount");
            rankInfo.name = jsonObject.optString("name");
            rankInfo.avatar = jsonObject.optString("avatar");
            rankInfo.userId = jsonObject.optString("userId");
            rankInfo.coverUrl = jsonObject.optString("coverUrl");
            rankInfo.roomId = jsonObject.optString("roomId");
            rankInfo.title = jsonObject.optString("title");
            rankInfo.living = jsonObject.optBoolean("living");
            rankInfo.secret = jsonObject.optBoolean("secret");
        }

        return rankInfo;
    }

    /**
     * An empty list comes back for null input; the first non-object element stops parsing, keeping
     * the hosts before it.
     */
    public static ArrayList<HostInfo> parseList(JSONArray JsonArray) {
        ArrayList<HostInfo> li = new ArrayList<HostInfo>();
        if (JsonArray != null) {
            try {
                int c = JsonArray.length();
                HostInfo e = null;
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
