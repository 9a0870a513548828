/*
 * OkHttp callback that turns each JSON reply into one of four abstract outcomes: hahasucc for
 * success, gaganosucc for an error message with a code, unno for a body that is not a JSON object,
 * and nonet, which BaseNet calls when there is no connection. onResponse reads the body as a
 * string, parses it through SPUtils and branches on the integer code field. A transport failure
 * reaches gaganosucc with code 0. These callbacks run on OkHttp's background thread, so subclasses
 * post UI work to the main thread themselves.
 */
package cn.prilavia.sharetv.interfaces;

import cn.prilavia.sharetv.utils.SPUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class ShareJsonHttpResponseHandler implements Callback {
    @Override
    public void onFailure(Call call, IOException e) {
        gaganosucc("你的网络真不给力~", 0);
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        // The whole body is read into one string, and an OkHttp response body can be consumed only
        // once.
        String result_String = response.body().string();
        JSONObject result_jsonObject = SPUtils.stringToJsonObject(result_String);
        if (result_jsonObject != null) {
            String msg = result_jsonObject.optString("msg");
            // A missing or non-numeric code reads as 0 through optInt, so such a reply takes the
            // success branch.
            int result = result_jsonObject.optInt("code");
            if (result == 0) {
                // The same data field is handed over in every typed form at once, and the subclass
                // picks the form its endpoint returns; absent forms arrive as null, 0, NaN, false
                // or an empty string.
                hahasucc(result_jsonObject.optJSONObject("data"),
                        result_jsonObject.optJSONArray("list"),
                        result_jsonObject.optJSONArray("data"),
                        result_jsonObject.optInt("data"),
                        result_jsonObject.optDouble("data"),
                        result_jsonObject.optBoolean("data"),
                        result_jsonObject.optString("data"));
            } else if (result == 200011) {
                // Code 200011 also counts as success, but data_o is always null here.
                hahasucc(null,
                        result_jsonObject.optJSONArray("list"),
                        result_jsonObject.optJSONArray("data"),
                        result_jsonObject.optInt("data"),
                        result_jsonObject.optDouble("data"),
                        result_jsonObject.optBoolean("data"),
                        result_jsonObject.optString("data")
                );
            } else if (result == 401) {
                // The server's msg comes before the fixed permission text.
                gaganosucc(msg + "你还没有权限吆~", result);
            } else if (result == 200020) {
                gaganosucc("余额不足", result);
            } else if (result == 200050) {
                // 此状态码不回调
            } else {
                // Any other non-zero code passes the server's msg through unchanged; code 200050
                // gets no callback at all.
                gaganosucc(msg, result);
            }
        } else {
            // A body that does not parse as a JSON object goes to unno with no message or code.
            unno();
        }
    }


    /**
     * Called by BaseNet.asyncPost instead of sending the request when the device reports no
     * connection.
     */
    public abstract void nonet(NetWorkErrorException e);

    public abstract void gaganosucc(String errorMsg, int errorCode);

    public abstract void hahasucc(JSONObject data_o, JSONArray data_l2, JSONArray data_l,
                                  int data_i, double data_d, boolean data_boo, String data_s);

    public abstract void unno();
}
