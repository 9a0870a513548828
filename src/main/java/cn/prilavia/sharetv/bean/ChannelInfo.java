/*
 * Builds channel entries from JSON: parseList iterates an array and delegates each element to
 * parseObject, which reads channelId, channelName and channelIconUrl into public fields.
 */
package cn.prilavia.sharetv.bean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChannelInfo {
    public String channelId;
    public String ChannelName;
    public String ChannelIconUrl;

    /**
     * The JSON keys are lower camel case while two of the fields start with a capital letter;
     * missing keys give empty strings, and only a null argument returns null.
     */
    public static ChannelInfo parseObject(JSONObject jsonObject) {

        ChannelInfo rankInfo = null;
        if (jsonObject != null) {
            rankInfo = new ChannelInfo();
            rankInfo.ChannelName = jsonObject.optString("channelName");
            rankInfo.ChannelIconUrl = jsonObject.optString("channelIconUrl");
            rankInfo.channelId = jsonObject.optString("channelId");
        }

        return rankInfo;
    }

    /**
     * Never returns null; if getJSONObject throws on an element, the exception is printed and the
     * partial list is returned.
     */
    public static ArrayList<ChannelInfo> parseList(JSONArray JsonArray) {
        ArrayList<ChannelInfo> li = new ArrayList<ChannelInfo>();
        if (JsonArray != null) {
            try {
                int c = JsonArray.length();
                ChannelInfo e = null;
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
