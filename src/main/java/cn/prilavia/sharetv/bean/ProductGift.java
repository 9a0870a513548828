/*
 * Reads gift product entries, with id, name, amount, icon address and a combo flag, from JSON
 * objects or arrays into serializable records.
 */
package cn.prilavia.sharetv.bean;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductGift implements Serializable {

    public boolean isCombo;
    public String id,name,amt,iconUrl;


    /**
     * The amount is kept as a string, and isCombo is false whenever its key is absent.
     */
    public static ProductGift parseObject(JSONObject json) {
        if (json == null)
            return null;
        ProductGift rankInfo = new ProductGift();

        rankInfo.isCombo = json.optBoolean("isCombo");
        rankInfo.id = json.optString("id");
        rankInfo.name = json.optString("name");
        rankInfo.amt = json.optString("amt");
        rankInfo.iconUrl = json.optString("iconUrl");

        return rankInfo;
    }

    /**
     * For example, an array of three objects gives three gifts, but if the second element is a
     * string, getJSONObject throws and the result holds only the first.
     */
    public static ArrayList<ProductGift> parseList(JSONArray json) {
        ArrayList<ProductGift> list = new ArrayList<>();
        if (json != null)
            try {
                int length = json.length();
                for (int i = 0; i < length; i++) {
                    JSONObject jsonObject = json.getJSONObject(i);
                    ProductGift info = ProductGift.parseObject(jsonObject);
                    if (info != null)
                        list.add(info);
                }
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        return list;
    }


}
