/*
 * Parses task records from JSON, each carrying the sender's identity, a title and content, reward
 * and ticket amounts, a channel name, a list of tags and several status fields. parseList applies
 * parseObject to every array element, and parseObject hands the nested tags array to
 * Tag.parseList, so each task is built, tags included, in one pass.
 */
package cn.prilavia.sharetv.bean;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HRoomTaskOutroom implements Serializable {

    public String rewardSource;
    public String sendUserId;
    public String sname;
    public String savatar;
    public String taskId;
    public String title;
    public String content;
    public String rewardAmt;
    public String ticketAmt;
    public String channelName;
    public ArrayList<Tag> tags;
    public String gender;
    public boolean isTrysee;
    public String status;
    public String oStatus;
    /**
     * Amounts and both status fields stay strings, and isTrysee defaults to false when absent.
     * optJSONArray returns null when tags is missing or not an array, and that value is passed on
     * to Tag.parseList as is.
     */
    public static HRoomTaskOutroom parseObject(JSONObject jsonObject) {

        HRoomTaskOutroom rankInfo = null;
        if (jsonObject != null) {
            rankInfo = new HRoomTaskOutroom();
            rankInfo.rewardSource = jsonObject.optString("rewardSource");
            rankInfo.sendUserId = jsonObject.optString("sendUserId");
            rankInfo.sname = jsonObject.optString("sname");
            rankInfo.savatar = jsonObject.optString("savatar");
            rankInfo.taskId = jsonObject.optString("taskId");
            rankInfo.title = jsonObject.optString("title");
            rankInfo.content = jsonObject.optString("content");
            rankInfo.rewardAmt = jsonObject.optString("rewardAmt");
            rankInfo.ticketAmt = jsonObject.optString("ticketAmt");
            rankInfo.channelName = jsonObject.optString("channelName");
            rankInfo.tags = Tag.parseList(jsonObject.optJSONArray("tags"));
            rankInfo.gender = jsonObject.optString("gender");

            rankInfo.isTrysee = jsonObject.optBoolean("isTrysee");
            rankInfo.status = jsonObject.optString("status");
            rankInfo.oStatus = jsonObject.optString("oStatus");
        }

        return rankInfo;
    }

    /**
     * A null array gives an empty list; a non-object element throws inside the loop and the tasks
     * parsed before it are returned.
     */
    public static ArrayList<HRoomTaskOutroom> parseList(JSONArray JsonArray) {
        ArrayList<HRoomTaskOutroom> li = new ArrayList<HRoomTaskOutroom>();
        if (JsonArray != null) {
            try {
                int c = JsonArray.length();
                HRoomTaskOutroom e = null;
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
