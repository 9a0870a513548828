/*
 * Holds four string values (date, amount, card, status) read from a JSON object as given;
 * parseObject fills one record and parseList builds a list from a JSON array.
 */
package cn.prilavia.sharetv.bean;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WithDrawRecord implements Serializable {

	public String date;
	public String amount;
	public String card;
	public String status;// pending(申请), done（完成）, reject（拒绝

	
	/**
	 * Null in gives null out; missing keys fall back to optString defaults instead of raising
	 * errors.
	 */
	public static WithDrawRecord parseObject(JSONObject json) {
		if (json == null)
			return null;
		WithDrawRecord item = new WithDrawRecord();
		item.date = json.optString("date");
		item.amount = json.optString("amount");
		item.card = json.optString("card");
		item.status = json.optString("status");
		return item;
	}

	/**
	 * A null array gives an empty list; a parse error stops the loop and returns the records read
	 * so far.
	 */
	public static ArrayList<WithDrawRecord> parseList(JSONArray array) {
		ArrayList<WithDrawRecord> list = new ArrayList<WithDrawRecord>();
		if (array == null)
			return list;
		try {
			final int N = array.length();
			for (int i = 0; i < N; i++) {
				JSONObject json = array.getJSONObject(i);
				WithDrawRecord item = parseObject(json);
				if (item != null)
					list.add(item);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}
}
