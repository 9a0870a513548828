/*
 * Maps JSON bank records into plain objects: parseList walks an array and hands each element to
 * parserObject, which copies the id and bankName keys.
 */
package cn.prilavia.sharetv.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BankInfo {
    public String id;
    public String bankName;
    /**
     * Returns null only when given null; a missing key leaves its field as an empty string, never
     * null.
     */
    public static BankInfo parserObject(JSONObject jsonObject) {

        BankInfo bankInfo = null;
        if (jsonObject != null) {
            bankInfo = new BankInfo();
            bankInfo.id = jsonObject.optString("id");
            bankInfo.bankName = jsonObject.optString("bankName");
        }

        return bankInfo;
    }

    /**
     * A null array yields an empty list; a non-object element aborts the loop, keeping the entries
     * parsed before it.
     */
    public static List<BankInfo> parseList(JSONArray JsonArray) {
        List<BankInfo> li = new ArrayList<BankInfo>();
        if (JsonArray != null) {
            try {
                int c = JsonArray.length();
                BankInfo e = null;
                for (int ix = 0; ix < c; ++ix) {
                    JSONObject JsonObj = JsonArray.getJSONObject(ix);
                    e = parserObject(JsonObj);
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
