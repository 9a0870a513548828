/*
 * Reads tags, each an index with an id and a name, from JSON; TaskInfo and Theme call parseList to
 * fill their tag collections.
 */
package cn.prilavia.sharetv.bean;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Tag implements Serializable {

    public int tagIndex;
    public String tagId,tagName;

    /**
     * tagIndex becomes 0 when absent, the same as an explicit index of 0.
     */
    public static Tag parseObject(JSONObject json) {
        if (json == null)
            return null;
        Tag rankInfo = new Tag();

        rankInfo.tagIndex = json.optInt("tagIndex");
        rankInfo.tagId = json.optString("tagId");
        rankInfo.tagName = json.optString("tagName");

        return rankInfo;
    }

    /**
     * Keeps the array order; a null array, as optJSONArray gives for a missing key, returns an
     * empty list.
     */
    public static ArrayList<Tag> parseList(JSONArray json) {
        ArrayList<Tag> list = new ArrayList<>();
        if (json != null)
            try {
                int length = json.length();
                for (int i = 0; i < length; i++) {
                    JSONObject jsonObject = json.getJSONObject(i);
                    Tag info = Tag.parseObject(jsonObject);
                    if (info != null)
                        list.add(info);
                }
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        return list;
    }


}
