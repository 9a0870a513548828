/*
 * Holds banner entries built from JSON: parseList converts each array element with parseObject
 * into an image URL, a video URL and a redirect URL.
 */
package cn.prilavia.sharetv.bean;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DiscoverBanner implements Serializable {
    public String bannerImageUrl;
    public String bannerVideoUrl;
    public String redirectUrl;

    /**
     * Any of the three URLs may be an empty string when its key is missing, so a banner without a
     * video has bannerVideoUrl equal to "" rather than null.
     */
    public static DiscoverBanner parseObject(JSONObject jsonObject) {

        DiscoverBanner rankInfo = null;
        if (jsonObject != null) {
            rankInfo = new DiscoverBanner();
            rankInfo.bannerImageUrl = jsonObject.optString("bannerImageUrl");
            rankInfo.bannerVideoUrl = jsonObject.optString("bannerVideoUrl");
            rankInfo.redirectUrl = jsonObject.optString("redirectUrl");
        }

        return rankInfo;
    }

    /**
     * Returns an empty list for null input; a non-object element throws inside the loop, which is
     * caught, leaving the partial list.
     */
    public static ArrayList<DiscoverBanner> parseList(JSONArray JsonArray) {
        ArrayList<DiscoverBanner> li = new ArrayList<DiscoverBanner>();
        if (JsonArray != null) {
            try {
                int c = JsonArray.length();
                DiscoverBanner e = null;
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
