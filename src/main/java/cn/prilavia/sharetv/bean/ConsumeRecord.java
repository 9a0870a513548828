/*
 * Models consumption records parsed from JSON: parseList walks the array and parseObject copies a
 * numeric type id plus date, amount, type name and gift details.
 */
package cn.prilavia.sharetv.bean;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConsumeRecord implements Serializable {

    public int typeId;
    public String dateStr;
    public String amt;
    public String typeName;
    public String giftUrl;
    public String giftCount;

    /**
     * Only typeId is numeric, defaulting to 0 when absent; amt and giftCount are kept as strings,
     * so any arithmetic on them needs parsing by the caller, and missing values arrive as empty
     * strings.
     */
    public static ConsumeRecord parseObject(JSONObject jsonObject) {

        ConsumeRecord rankInfo = null;
        if (jsonObject != null) {
            rankInfo = new ConsumeRecord();
            rankInfo.typeId = jsonObject.optInt("typeId");
            rankInfo.dateStr = jsonObject.optString("dateStr");
            rankInfo.amt = jsonObject.optString("amt");
            rankInfo.typeName = jsonObject.optString("typeName");
            rankInfo.giftUrl = jsonObject.optString("giftUrl");
            rankInfo.giftCount = jsonObject.optString("giftCount");
        }

        return rankInfo;
    }

    /**
     * Never null; the first element that is not a JSON object ends parsing, and the entries before
     * it stay in the list.
     */
    public static ArrayList<ConsumeRecord> parseList(JSONArray JsonArray) {
        ArrayList<ConsumeRecord> li = new ArrayList<ConsumeRecord>();
        if (JsonArray != null) {
            try {
                int c = JsonArray.length();
                ConsumeRecord e = null;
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
