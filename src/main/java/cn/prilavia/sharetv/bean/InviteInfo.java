/*
 * Reads a barcode image URL and an extend code from a single JSON object, returning null for null
 * input and empty strings for missing keys.
 */
package cn.prilavia.sharetv.bean;

import java.io.Serializable;

import org.json.JSONObject;

public class InviteInfo implements Serializable {
    public String barcodeImageUrl;
    public String extendCode;

    public static InviteInfo parseObject(JSONObject jsonObject) {

        InviteInfo rankInfo = null;
        if (jsonObject != null) {
            rankInfo = new InviteInfo();
            rankInfo.barcodeImageUrl = jsonObject.optString("barcodeImageUrl");
            rankInfo.extendCode = jsonObject.optString("extendCode");

        }

        return rankInfo;
    }
}
