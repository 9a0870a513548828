/*
 * Turns live room entries from JSON into objects holding the host profile, viewer count, cover,
 * room and group ids, the rtmpPullAddr string and a secret flag; parseList runs parseObject over
 * each array element.
 */
package cn.prilavia.sharetv.bean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LiveRoomInfo {
    public int viewerCount;
    public String name;
    public String avatar;
    public String userId;
    public String coverUrl;
    public String roomId;
    public String rtmpPullAddr;
    public boolean secret;
    public String groupId;

    /**
     * rtmpPullAddr is copied as an unchecked string and is empty when the key is missing;
     * viewerCount defaults to 0 and secret to false.
     */
    public static LiveRoomInfo parseObject(JSONObject jsonObject) {

        LiveRoomInfo rankInfo = null;
        if (jsonObject != null) {
            rankInfo = new LiveRoomInfo();
            rankInfo.viewerCount = jsonObject.optInt("viewerCount");
            rankInfo.name = jsonObject.optString("name");
            rankInfo.avatar = jsonObject.optString("avatar");
            rankInfo.userId = jsonObject.optString("userId");
            rankInfo.coverUrl = jsonObject.optString("coverUrl");
            rankInfo.roomId = jsonObject.optString("roomId");
            rankInfo.rtmpPullAddr = jsonObject.optString("rtmpPullAddr");
            rankInfo.groupId = jsonObject.optString("groupId");
            rankInfo.secret = jsonObject.optBoolean("secret");
        }

        return rankInfo;
    }

    /**
     * Null input yields an empty list; if an element is not a JSON object the loop stops and the
     * rooms already parsed are returned.
     */
    public static ArrayList<LiveRoomInfo> parseList(JSONArray JsonArray) {
        ArrayList<LiveRoomInfo> li = new ArrayList<LiveRoomInfo>();
        if (JsonArray != null) {
            try {
                int c = JsonArray.length();
                LiveRoomInfo e = null;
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
