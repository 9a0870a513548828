/*
 * Parses feedback options from JSON into serializable pairs of an id and a description, with
 * parseList applying parseObject to every element of an array.
 */
package cn.prilavia.sharetv.bean;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FeedBackOption implements Serializable {
    public String optionDescription;
    public String optionId;
    /**
     * optionId is read as a string even if the JSON holds a number, since optString converts the
     * value; absent keys become empty strings.
     */
    public static FeedBackOption parseObject(JSONObject jsonObject) {

        FeedBackOption rankInfo = null;
        if (jsonObject != null) {
            rankInfo = new FeedBackOption();
            rankInfo.optionId = jsonObject.optString("optionId");
            rankInfo.optionDescription = jsonObject.optString("optionDescription");
        }

        return rankInfo;
    }

    /**
     * A null array yields an empty list; parsing halts at the first non-object element with the
     * earlier options kept.
     */
    public static ArrayList<FeedBackOption> parseList(JSONArray JsonArray) {
        ArrayList<FeedBackOption> li = new ArrayList<FeedBackOption>();
        if (JsonArray != null) {
            try {
                int c = JsonArray.length();
                FeedBackOption e = null;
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
