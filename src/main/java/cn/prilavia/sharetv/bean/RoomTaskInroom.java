/*
 * Parses room task entries, with id, title, content, reward amount and an integer status, from
 * JSON objects, and lists of them from arrays.
 */
package cn.prilavia.sharetv.bean;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RoomTaskInroom implements Serializable {

    public String taskId,title,content,rewardAmt;
    public int status;

    /**
     * status defaults to 0 when the key is missing, so an absent status cannot be told apart from
     * an explicit 0.
     */
    public static RoomTaskInroom parseObject(JSONObject json) {
        if (json == null)
            return null;
        RoomTaskInroom rankInfo = new RoomTaskInroom();

        rankInfo.status = json.optInt("status");
        rankInfo.rewardAmt = json.optString("rewardAmt");
        rankInfo.content = json.optString("content");
        rankInfo.title = json.optString("title");
        rankInfo.taskId = json.optString("taskId");

        return rankInfo;
    }

    /**
     * Iteration stops at the first element that is not a JSON object; the exception is printed and
     * the list parsed so far is returned.
     */
    public static ArrayList<RoomTaskInroom> parseList(JSONArray json) {
        ArrayList<RoomTaskInroom> list = new ArrayList<>();
        if (json != null)
            try {
                int length = json.length();
                for (int i = 0; i < length; i++) {
                    JSONObject jsonObject = json.getJSONObject(i);
                    RoomTaskInroom info = RoomTaskInroom.parseObject(jsonObject);
                    if (info != null)
                        list.add(info);
                }
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        return list;
    }


}
