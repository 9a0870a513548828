/*
 * Groups tags under a category name: each JSON object supplies tagCategoryName and a tagList
 * array, which Tag.parseList turns into Tag records.
 */
package cn.prilavia.sharetv.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Theme implements Serializable {

    public String tagCategoryName;
    public List<Tag> tagList;

    public static Theme parseObject(JSONObject json) {
        if (json == null)
            return null;
        Theme rankInfo = new Theme();

        rankInfo.tagCategoryName = json.optString("tagCategoryName");
        // A missing tagList key leaves an empty list, not null, so callers may iterate it without
        // checks.
        rankInfo.tagList = Tag.parseList(json.optJSONArray("tagList"));
        return rankInfo;
    }

    /**
     * Each theme in the returned list is built independently; an element that is not an object
     * stops parsing there.
     */
    public static List<Theme> parseList(JSONArray json) {
        List<Theme> list = new ArrayList<>();
        if (json != null)
            try {
                int length = json.length();
                for (int i = 0; i < length; i++) {
                    JSONObject jsonObject = json.getJSONObject(i);
                    Theme info = Theme.parseObject(jsonObject);
                    if (info != null)
                        list.add(info);
                }
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        return list;
    }


}
