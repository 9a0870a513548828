/*
 * Turns JSON objects into payment-amount records holding three amount strings, either one at a
 * time or from an array through parseList, which calls parseObject for each element.
 */
package cn.prilavia.sharetv.bean;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PayAmtMsg implements Serializable {

	public String fAmt,presentAmt,amt;

	/**
	 * Returns null only for a null object; a missing key becomes an empty string rather than null.
	 */
	public static PayAmtMsg parseObject(JSONObject json) {
		if (json == null)
			return null;
		PayAmtMsg rankInfo = new PayAmtMsg();
		rankInfo.fAmt = json.optString("fAmt");
		rankInfo.presentAmt = json.optString("presentAmt");
		rankInfo.amt = json.optString("amt");
		return rankInfo;
	}

	public static ArrayList<PayAmtMsg> parseList(JSONArray json) {
		ArrayList<PayAmtMsg> list = new ArrayList<>();
		if (json != null)
			try {
				int length = json.length();
				for (int i = 0; i < length; i++) {
					JSONObject jsonObject = json.getJSONObject(i);
					PayAmtMsg info = PayAmtMsg.parseObject(jsonObject);
					if (info != null)
						list.add(info);
				}
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		return list;
	}


}
