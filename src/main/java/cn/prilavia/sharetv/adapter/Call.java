/*
 * Base handler for requests that only need the reply's "data" object. onResponse reads the body as
 * a string, parses it with SPUtils.stringToJsonObject and hands the "data" field to the subclass's
 * chenggong. If parsing yields null, unno is called instead; the other callbacks do nothing.
 */
package cn.prilavia.sharetv.adapter;

import cn.prilavia.sharetv.interfaces.NetWorkErrorException;
import cn.prilavia.sharetv.interfaces.ShareJsonHttpResponseHandler;
import cn.prilavia.sharetv.utils.SPUtils;

import java.io.IOException;

import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public  abstract  class Call extends ShareJsonHttpResponseHandler {

    @Override
    public void onFailure(okhttp3.Call call, IOException e) {
        super.onFailure(call,e);
    }

    @Override
    public void onResponse(okhttp3.Call call, Response response) throws IOException {
        // A response body can be read only once, so its text is kept in result_String.
        String result_String = response.body().string();
        JSONObject result_jsonObject = SPUtils.stringToJsonObject(result_String);
        if (result_jsonObject !=null){
            String msg = result_jsonObject.optString("msg");
            int code =result_jsonObject.optInt("code");
            JSONObject data = result_jsonObject.optJSONObject("data");
            // chenggong receives null when the reply has no "data" object, and it is called
            // whatever the code field holds.
            chenggong(data);
        }else{
         unno();
        }
    }

    public abstract  void  chenggong(JSONObject  jsonObject);


    @Override
    public void gaganosucc(String errorMsg, int errorCode) {

    }

    @Override
    public void unno() {

    }

    @Override
    public void hahasucc(JSONObject data_o, JSONArray data_l2, JSONArray data_l, int data_i, double data_d, boolean data_boo, String data_s) {

    }

    @Override
    public void nonet(NetWorkErrorException e) {

    }
}
