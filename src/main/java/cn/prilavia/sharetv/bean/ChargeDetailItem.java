/*
 * Parses charge history rows from JSON: parseList maps each array element through parseObject into
 * an amount, a date string and a type name.
 */
package cn.prilavia.sharetv.bean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChargeDetailItem {
    public double amount;
    public String date;
    public String typeName;

    /**
     * optDouble leaves amount as NaN when the key is absent or not numeric, so a missing amount
     * shows up as NaN rather than 0; the date stays the raw string from the JSON.
     */
    public static ChargeDetailItem parseObject(JSONObject jsonObject) {

        ChargeDetailItem rankInfo = null;
        if (jsonObject != null) {
            rankInfo = new ChargeDetailItem();
            rankInfo.amount = jsonObject.optDouble("amount");
            rankInfo.date = jsonObject.optString("date");
            rankInfo.typeName = jsonObject.optString("typeName");
        }

        return rankInfo;
    }

    /**
     * Returns an empty list for null input; parsing stops at the first non-object element, keeping
     * what came before.
     */
    public static ArrayList<ChargeDetailItem> parseList(JSONArray JsonArray) {
        ArrayList<ChargeDetailItem> li = new ArrayList<ChargeDetailItem>();
        if (JsonArray != null) {
            try {
                int c = JsonArray.length();
                ChargeDetailItem e = null;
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
