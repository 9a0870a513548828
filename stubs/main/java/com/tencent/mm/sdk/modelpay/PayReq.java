package com.tencent.mm.sdk.modelpay;

/**
 * Stand-in for the WeChat SDK's payment request: the order fields the app fills in before
 * handing it to {@link com.tencent.mm.sdk.openapi.IWXAPI#sendReq}.
 */
public class PayReq {
    public String appId;
    public String partnerId;
    public String prepayId;
    public String packageValue;
    public String nonceStr;
    public String timeStamp;
    public String sign;
}
