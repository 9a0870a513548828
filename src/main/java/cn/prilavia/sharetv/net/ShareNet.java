/*
 * Turns each server operation into one method. The method packs its arguments into a body map and,
 * in most cases, a header map holding the signed-in user's id and ticket read from SPUtils. It
 * then hands both maps, an operation name, a mode string of "open" or "confined" and the caller's
 * handler to the inherited asyncPost. Callers reach the methods through one lazily created
 * instance from getShareNet. No method waits for or inspects a reply; results come back only
 * through the ShareJsonHttpResponseHandler passed in. Paged lists send the page "p" and a fixed
 * "size" of "20" as strings, while other numbers and flags go in boxed form.
 */
package cn.prilavia.sharetv.net;

import android.content.Context;

import cn.prilavia.sharetv.AppConfig;
import cn.prilavia.sharetv.AppContext;
import cn.prilavia.sharetv.bean.Tag;
import cn.prilavia.sharetv.interfaces.ShareJsonHttpResponseHandler;
import cn.prilavia.sharetv.utils.SPUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps no per-request state; every method builds new maps on each call, so two requests never
 * share or overwrite each other's maps.
 */
public class ShareNet extends BaseNet {

    /**
     * The single cached instance. It is null until the first getShareNet call and is reused by
     * every later call.
     */
    private static ShareNet shareNet = null;

    /**
     * Private, so within this code an instance can only be obtained through getShareNet.
     */
    private ShareNet(Context mContext) {
        super(mContext);
    }

    /**
     * The instance is built from AppContext.baseContext on the first call and that same object is
     * returned afterwards. The context given to BaseNet is therefore whatever baseContext held at
     * that first call; later changes to baseContext do not reach it.
     */
    public static ShareNet getShareNet() {
        // The null check makes creation lazy: no network object exists until some caller first
        // asks for one.
        if (shareNet == null) {
            shareNet = new ShareNet(AppContext.baseContext);
        }
        return shareNet;

    }

    public void getExample(String paramOne, String paramTwo, ShareJsonHttpResponseHandler handler) {
        // Uses raw HashMap types, so any key or value type compiles here. The header map carries
        // the caller's own values instead of the stored id and ticket that most other methods
        // send.
        HashMap headerMap = new HashMap();
        headerMap.put("paramOne", paramOne);
        HashMap map = new HashMap();
        headerMap.put("paramTwo", paramTwo);
        asyncPost("example", "confined", map, headerMap, handler);
    }

    // 获取验证码
    public void verifyCode(String phone, String type, ShareJsonHttpResponseHandler handler) {
        // One of three methods in this class, with phoneRegister and phoneLogin, that pass null
        // instead of a header map, so no stored userId or ticket goes with the request.
        Map<String, Object> map = new HashMap<>();
        map.put("phone", phone);
        map.put("type", type);
        asyncPost("verifyCode", "open", map, null, handler);
    }

    // 用户注册
    public void phoneRegister(String phone, String psw, String code, String platformId, String name, String gender, String avatar, String extendCode, String isReadAndAccept, String sourceType, int type, ShareJsonHttpResponseHandler handler) {
        // Builds eleven body fields. All are Strings except type, which is autoboxed to Integer,
        // so the body mixes value types and leaves their encoding to asyncPost.
        Map<String, Object> map = new HashMap<>();
        map.put("phone", phone);
        map.put("psw", psw);
        map.put("code", code);
        map.put("platformId", platformId);
        map.put("name", name);
        map.put("gender", gender);
        map.put("avatar", avatar);
        map.put("extendCode", extendCode);
        map.put("isReadAndAccept", isReadAndAccept);
        map.put("type", type);
        /**
         * 来源
         */
        map.put("sourceType", sourceType);
        // HashMap does not keep insertion order, so putting sourceType last has no effect on the
        // order of fields in the request.
        asyncPost("phoneRegister", "open", map, null, handler);
    }

    // 个人主页
    public void getUserData(String userId, String ticket, ShareJsonHttpResponseHandler handler) {
        // Unlike most methods here, the credentials come from the arguments rather than SPUtils,
        // so a caller can send an id/ticket pair other than the stored one. The same userId is
        // also used as targetUserId, so the profile asked for is the header user's own.
        Map<String, Object> headOne = new HashMap<>();
        headOne.put("userId", userId);
        headOne.put("ticket", ticket);

        Map<String, Object> map = new HashMap<>();
        map.put("targetUserId", userId);
        // Uses the same getUserData operation as getOtherUserData; the two differ only in where
        // the header values come from and which id is the target.
        asyncPost("getUserData", "confined", map, headOne, handler);
    }

    // 他人个人主页
    public void getOtherUserData(String targetUserId, ShareJsonHttpResponseHandler handler) {

        Map<String, Object> headOne = new HashMap<>();
        // SPUtils is read at call time, so the header holds whatever id and token are stored at
        // that moment. The value stored under AppConfig.TOKEN goes out under the key "ticket". A
        // later change to storage does not alter a request that has already been built.
        headOne.put("userId", SPUtils.getStringValue(AppConfig.USERID));
        headOne.put("ticket", SPUtils.getStringValue(AppConfig.TOKEN));

        Map<String, Object> map = new HashMap<>();
        map.put("targetUserId", targetUserId);
        asyncPost("getUserData", "confined", map, headOne, handler);
    }

    // 获取系统标签
    public void getSystemTags(ShareJsonHttpResponseHandler handler) {
        Map<String, Object> headOne = new HashMap<>();
        headOne.put("userId", SPUtils.getStringValue(AppConfig.USERID));
        headOne.put("ticket", SPUtils.getStringValue(AppConfig.TOKEN));

        // Passes a null body, so the operation name and the credential headers are the whole
        // request content.
        asyncPost("getSystemTags", "confined", null, headOne, handler);
    }

    // 获取七牛配置
    public void getQiniuConf(ShareJsonHttpResponseHandler handler) {
        Map<String, Object> headOne = new HashMap<>();
        headOne.put("userId", SPUtils.getStringValue(AppConfig.USERID));
        headOne.put("ticket", SPUtils.getStringValue(AppConfig.TOKEN));

        // Same shape as getSystemTags: stored credentials in the header and no body at all.
        asyncPost("getQiniuConf", "confined", null, headOne, handler);
    }

    //修改个人信息
    public void editMyInfo(String name, String value, ShareJsonHttpResponseHandler handler) {
        Map<String, Object> headOne = new HashMap<>();
        headOne.put("userId", SPUtils.getStringValue(AppConfig.USERID));
        headOne.put("ticket", SPUtils.getStringValue(AppConfig.TOKEN));

        Map<String, Object> map = new HashMap<>();
        // The body holds exactly one entry whose key is the caller's name. For example,
        // editMyInfo("gender", "1", h) sends {gender=1}. A null name is accepted by HashMap and
        // would become a null key.
        map.put(name, value);
        asyncPost("editMyInfo", "confined", map, headOne, handler);
    }

    // 获取说说列表
    public void generalContent(int gcType, String taskId, String userId, ShareJsonHttpResponseHandler handler) {
        Map<String, Object> headOne = new HashMap<>();
        headOne.put("userId", SPUtils.getStringValue(AppConfig.USERID));
        headOne.put("ticket", SPUtils.getStringValue(AppConfig.TOKEN));

        Map<String, Object> map = new HashMap<>();
        // gcType is boxed to Integer. The body's userId is the argument and is separate from the
        // header's userId, which comes from storage; because they live in different maps, neither
        // overwrites the other. The call uses open mode even though it carries credentials.
        map.put("gcType", gcType);
        map.put("taskId", taskId);
        map.put("userId", userId);
        asyncPost("generalContent", "open", map, headOne, handler);
    }

    //修改个人地区信息
    public void editMyLocationInfo(String provName, String provId, String cityName, String cityId, String areaName, String areaId, ShareJsonHttpResponseHandler handler) {
        Map<String, Object> headOne = new HashMap<>();
        headOne.put("userId", SPUtils.getStringValue(AppConfig.USERID));
        headOne.put("ticket", SPUtils.getStringValue(AppConfig.TOKEN));

        Map<String, Object> map = new HashMap<>();
        // Sends all six location fields in a single body, so one request updates province, city
        // and area together instead of six single-field editMyInfo calls.
        map.put("provName", provName);
        map.put("provId", provId);
        map.put("cityName", cityName);
        map.put("cityId", cityId);
        map.put("areaName", areaName);
        map.put("areaId", areaId);
        // Posts to the same editMyInfo operation as editMyInfo itself; only the body contents tell
        // the two apart.
        asyncPost("editMyInfo", "confined", map, headOne, handler);
    }

    // 获取我的钱包信息
    public void getMyWalletInfo(ShareJsonHttpResponseHandler handler) {
        Map<String, Object> headOne = new HashMap<>();
        headOne.put("userId", SPUtils.getStringValue(AppConfig.USERID));
        headOne.put("ticket", SPUtils.getStringValue(AppConfig.TOKEN));

        // No body, so which wallet is meant comes only from the header user.
        asyncPost("getMyWalletInfo", "confined", null, headOne, handler);
    }

    public void getCashAccAmts(ShareJsonHttpResponseHandler handler) {
        Map<String, Object> headOne = new HashMap<>();
        headOne.put("userId", SPUtils.getStringValue(AppConfig.USERID));
        headOne.put("ticket", SPUtils.getStringValue(AppConfig.TOKEN));
        // Same shape as getMyWalletInfo: credential headers with a null body under a different
        // operation name.
        asyncPost("getCashAccAmts", "confined", null, headOne, handler);
    }

    // 获取我提现记录
    public void withdrawRecords(int p, ShareJsonHttpResponseHandler handler) {
        Map<String, Object> headOne = new HashMap<>();
        headOne.put("userId", SPUtils.getStringValue(AppConfig.USERID));
        headOne.put("ticket", SPUtils.getStringValue(AppConfig.TOKEN));

        Map<String, Object> map = new HashMap<>();
        // p + "" turns the page int into its decimal string, for example 3 becomes "3". size is
        // fixed at "20", so callers cannot change the page length and move through pages only by
        // changing p.
        map.put("p", p + "");
        map.put("size", "20");
        asyncPost("withdrawRecords", "confined", map, headOne, handler);
    }

    //获取自己选中的标签
    public void getSettedTags(String ownerId, ShareJsonHttpResponseHandler handler) {
        Map<String, Object> headOne = new HashMap<>();
        headOne.put("userId", SPUtils.getStringValue(AppConfig.USERID));
        headOne.put("ticket", SPUtils.getStringValue(AppConfig.TOKEN));

        Map<String, Object> map = new HashMap<>();
        // ownerId picks whose tags are read, so the same call serves the signed-in user and other
        // users.
        map.put("ownerId", ownerId);
        asyncPost("getSettedTags", "confined", map, headOne, handler);
    }

    //设置个人标签
    public void setMyTags(List<Tag> tagArray, ShareJsonHttpResponseHandler handler) {
        Map<String, Object> headOne = new HashMap<>();
        headOne.put("userId", SPUtils.getStringValue(AppConfig.USERID));
        headOne.put("ticket", SPUtils.getStringValue(AppConfig.TOKEN));


        Map<String, Object> map = new HashMap<>();
        // The List object itself is stored in the map rather than a string form; how each Tag is
        // written out is up to asyncPost.
        map.put("tagArray", tagArray);
        asyncPost("setMyTags", "confined", map, headOne, handler);
    }

    // 手机登录
    public void phoneLogin(String phone, String psw, ShareJsonHttpResponseHandler handler) {
        Map<String, Object> map = new HashMap<>();
        map.put("phone", phone);
        map.put("psw", psw);
        // Sends only phone and psw, with null headers, so no earlier stored credentials go along.
        asyncPost("phoneLogin", "open", map, null, handler);
    }

    // 获取轮播信息
    public void getDiscoverBanner(String bType, ShareJsonHttpResponseHandler handler) {
        Map<String, Object> headOne = new HashMap<>();
        headOne.put("userId", SPUtils.getStringValue(AppConfig.USERID));
        headOne.put("ticket", SPUtils.getStringValue(AppConfig.TOKEN));

        Map<String, Object> map = new HashMap<>();
        // bType is forwarded unchanged, so one method serves every banner type the caller names.
        map.put("bType", bType);
        asyncPost("getDiscoverBanner", "confined", map, headOne, handler);
    }

    //关注列表
    public void getFollowList(int p, String type, int live, String personId, ShareJsonHttpResponseHandler handler) {
        Map<String, Object> headOne = new HashMap<>();
        headOne.put("userId", SPUtils.getStringValue(AppConfig.USERID));
        headOne.put("ticket", SPUtils.getStringValue(AppConfig.TOKEN));

        Map<String, Object> map = new HashMap<>();
        map.put("type", type);
        // live is boxed to Integer while p and size are strings, so this body mixes numeric and
        // text values.
        map.put("live", live);
        map.put("personId", personId);
        map.put("p", p + "");
        map.put("size", "20");
        asyncPost("getFollowList", "confined", map, headOne, handler);
    }

    // 关注与取消关注
    public void editFollowingStatus(String targetId, int action, ShareJsonHttpResponseHandler handler) {
        Map<String, Object> headOne = new HashMap<>();
        headOne.put("userId", SPUtils.getStringValue(AppConfig.USERID));
        headOne.put("ticket", SPUtils.getStringValue(AppConfig.TOKEN));

        Map<String, Object> map = new HashMap<>();
        map.put("targetId", targetId);
        // action is converted to a string, for example 1 becomes "1", unlike live in
        // getFollowList, which stays an Integer.
        map.put("action", action + "");
        asyncPost("editFollowingStatus", "confined", map, headOne, handler);
    }

    // 贡献榜
    public void getUserCharmRank(int p, String targetUserId, ShareJsonHttpResponseHandler handler) {
        Map<String, Object> headOne = new HashMap<>();
        headOne.put("userId", SPUtils.getStringValue(AppConfig.USERID));
        headOne.put("ticket", SPUtils.getStringValue(AppConfig.TOKEN));

        Map<String, Object> map = new HashMap<>();
        map.put("targetUserId", targetUserId);
        // targetUserId chooses whose ranking is listed; paging follows the same p plus fixed size
        // "20" rule as the other lists.
        map.put("p", p + "");
        map.put("size", "20");
        asyncPost("getUserCharmRank", "confined", map, headOne, handler);
    }

    public void getHottestTasks(int p, ShareJsonHttpResponseHandler handler) {
        Map<String, Object> headOne = new HashMap<>();
        headOne.put("userId", SPUtils.getStringValue(AppConfig.USERID));
        headOne.put("ticket", SPUtils.getStringValue(AppConfig.TOKEN));

        Map<String, Object> map = new HashMap<>();
        map.put("p", p + "");
        map.put("size", "20");
        // Uses open mode while still attaching the stored credentials.
        asyncPost("getHottestTasks", "open", map, headOne, handler);
    }

    public void getHotestLive(int p, ShareJsonHttpResponseHandler handler) {
        Map<String, Object> headOne = new HashMap<>();
        headOne.put("userId", SPUtils.getStringValue(AppConfig.USERID));
        headOne.put("ticket", SPUtils.getStringValue(AppConfig.TOKEN));

        Map<String, Object> map = new HashMap<>();
        map.put("p", p + "");
        map.put("size", "20");
        // The operation string matches the method's own spelling, getHotestLive, exactly; keep the
        // two in step when renaming.
        asyncPost("getHotestLive", "open", map, headOne, handler);
    }

    public void wantAndCancelTask(String taskId, boolean isWant, ShareJsonHttpResponseHandler handler) {
        Map<String, Object> headOne = new HashMap<>();
        headOne.put("userId", SPUtils.getStringValue(AppConfig.USERID));
        headOne.put("ticket", SPUtils.getStringValue(AppConfig.TOKEN));

        Map<String, Object> map = new HashMap<>();
        map.put("taskId", taskId);
        // isWant is boxed to Boolean; one operation covers both directions, chosen by this flag.
        map.put("isWant", isWant);
        asyncPost("wantAndCancelTask", "confined", map, headOne, handler);
    }

    public void cancelTask(String taskId, ShareJsonHttpResponseHandler handler) {
        Map<String, Object> headOne = new HashMap<>();
        headOne.put("userId", SPUtils.getStringValue(AppConfig.USERID));
        headOne.put("ticket", SPUtils.getStringValue(AppConfig.TOKEN));

        Map<String, Object> map = new HashMap<>();
        map.put("taskId", taskId);
        // Sends only the task id; the acting user comes from the header.
        asyncPost("cancelTask", "confined", map, headOne, handler);
    }

    public void notShowTask(String taskId, String which, ShareJsonHttpResponseHandler handler) {
        Map<String, Object> headOne = new HashMap<>();
        headOne.put("userId", SPUtils.getStringValue(AppConfig.USERID));
        headOne.put("ticket", SPUtils.getStringValue(AppConfig.TOKEN));

        Map<String, Object> map = new HashMap<>();
        map.put("taskId", taskId);
        // which is passed through unchecked, so its allowed values are whatever the server
        // accepts.
        map.put("which", which);
        asyncPost("notShowTask", "confined", map, headOne, handler);
    }

    public void richRankList(int p, ShareJsonHttpResponseHandler handler) {
        Map<String, Object> headOne = new HashMap<>();
        headOne.put("userId", SPUtils.getStringValue(AppConfig.USERID));
        headOne.put("ticket", SPUtils.getStringValue(AppConfig.TOKEN));

        Map<String, Object> map = new HashMap<>();
        map.put("p", p + "");
        map.put("size", "20");
        // Same paging body as the other rank lists, sent under the richRankList operation.
        asyncPost("richRankList", "confined", map, headOne, handler);
    }

    public void characterRankList(int p, ShareJsonHttpResponseHandler handler) {
        Map<String, Object> headOne = new HashMap<>();
        headOne.put("userId", SPUtils.getStringValue(AppConfig.USERID));
        headOne.put("ticket", SPUtils.getStringValue(AppConfig.TOKEN));

        Map<String, Object> map = new HashMap<>();
        map.put("p", p + "");
        map.put("size", "20");
        // Mirrors richRankList, with only the operation name changed.
        asyncPost("characterRankList", "confined", map, headOne, handler);
    }

    public void getCharacterTags(ShareJsonHttpResponseHandler handler) {
        Map<String, Object> headOne = new HashMap<>();
        headOne.put("userId", SPUtils.getStringValue(AppConfig.USERID));
        headOne.put("ticket", SPUtils.getStringValue(AppConfig.TOKEN));
        // No body; the tag set is requested by operation name and header user alone.
        asyncPost("getCharacterTags", "confined", null, headOne, handler);
    }

    // 明星榜
    public void powerRankList(int p, ShareJsonHttpResponseHandler handler) {
        Map<String, Object> headOne = new HashMap<>();
        headOne.put("userId", SPUtils.getStringValue(AppConfig.USERID));
        headOne.put("ticket", SPUtils.getStringValue(AppConfig.TOKEN));

        Map<String, Object> map = new HashMap<>();
        map.put("p", p + "");
        map.put("size", "20");
        // The method is named powerRankList but posts the starRankList operation, so look for
        // starRankList when tracing this call on the server.
        asyncPost("starRankList", "confined", map, headOne, handler);
    }

    // 人气榜
    public void popularityRankList(int p, String time, ShareJsonHttpResponseHandler handler) {
        Map<String, Object> headOne = new HashMap<>();
        headOne.put("userId", SPUtils.getStringValue(AppConfig.USERID));
        headOne.put("ticket", SPUtils.getStringValue(AppConfig.TOKEN));

        Map<String, Object> map = new HashMap<>();
        map.put("p", p + "");
        map.put("size", "20");
        // Posts the popularRankList operation, whose name differs from the method name
        // popularityRankList.
        asyncPost("popularRankList", "confined", map, headOne, handler);
    }

    public void getTaskList(int p, String channelId, int fma, int hot, int pnew, int pticket, ShareJsonHttpResponseHandler handler) {
        Map<String, Object> headOne = new HashMap<>();
        headOne.put("userId", SPUtils.getStringValue(AppConfig.USERID));
        headOne.put("ticket", SPUtils.getStringValue(AppConfig.TOKEN));
        Map<String, Object> map = new HashMap<>();
        map.put("p", p + "");
        map.put("size", "20");
        // Three arguments are renamed on the wire: channelId becomes pchannelId, fma becomes pfma
        // and hot becomes phot. pnew and pticket keep their names. The int filters go as boxed
        // Integers next to the string paging fields.
        map.put("pchannelId", channelId);
        map.put("pfma", fma);
        map.put("phot", hot);
        map.put("pnew", pnew);
        map.put("pticket", pticket);
        // The operation is getWantTaskList, sent in open mode with credentials attached.
        asyncPost("getWantTaskList", "open", map, headOne, handler);
    }

    public void homeChannels(ShareJsonHttpResponseHandler handler) {
        Map<String, Object> headOne = new HashMap<>();
        headOne.put("userId", SPUtils.getStringValue(AppConfig.USERID));
        headOne.put("ticket", SPUtils.getStringValue(AppConfig.TOKEN));
        // Open mode with no body; only the credential headers go with the request.
        asyncPost("homeChannels", "open", null, headOne, handler);
    }

    //获取房间列表
    public void getChannelLive(int p, String channelId, String sortWay, ShareJsonHttpResponseHandler handler) {
        Map<String, Object> headOne = new HashMap<>();
        headOne.put("userId", SPUtils.getStringValue(AppConfig.USERID));
        headOne.put("ticket", SPUtils.getStringValue(AppConfig.TOKEN));

        Map<String, Object> map = new HashMap<>();
        map.put("p", p + "");
        map.put("size", "20");
        map.put("channelId", channelId);
        // sortWay is forwarded as given, so the order of results depends on what the caller
        // passes.
        map.put("sortWay", sortWay);
        asyncPost("getChannelLive", "open", map, headOne, handler);
    }

    //静态任务进房间后马上抢
    public void nowGrabTaskOutroom(String taskId, ShareJsonHttpResponseHandler handler) {
        Map<String, Object> headOne = new HashMap<>();
        headOne.put("userId", SPUtils.getStringValue(AppConfig.USERID));
        headOne.put("ticket", SPUtils.getStringValue(AppConfig.TOKEN));

        Map<String, Object> map = new HashMap<>();
        // Sends only the task id; the grab is made for the header user.
        map.put("taskId", taskId);
        asyncPost("nowGrabTaskOutroom", "confined", map, headOne, handler);
    }

    //当前正在执行的房间内任务
    public void activeTaskInroom(String taskId, ShareJsonHttpResponseHandler handler) {
        Map<String, Object> headOne = new HashMap<>();
        headOne.put("userId", SPUtils.getStringValue(AppConfig.USERID));
        headOne.put("ticket", SPUtils.getStringValue(AppConfig.TOKEN));
        Map<String, Object> map = new HashMap<>();
        map.put("taskId", taskId);
        // Same one-field body as nowGrabTaskOutroom, sent under a different operation.
        asyncPost("activeTaskInroom", "confined", map, headOne, handler);
    }

    //房间内任务操作
    public void inroomOpr(String taskId, String which, String rewardSource, ShareJsonHttpResponseHandler handler) {
        Map<String, Object> headOne = new HashMap<>();
        headOne.put("userId", SPUtils.getStringValue(AppConfig.USERID));
        headOne.put("ticket", SPUtils.getStringValue(AppConfig.TOKEN));

        Map<String, Object> map = new HashMap<>();
        map.put("taskId", taskId);
        map.put("which", which);
        // which and rewardSource are forwarded unchecked, so one operation serves several in-room
        // actions depending on these strings.
        map.put("rewardSource", rewardSource);
        asyncPost("inroomOpr", "confined", map, headOne, handler);
    }

    // 创建房间
    public void startLiveShow(String channelId, String channelName, String title, String ann,
                              double ticketPrice, String taskId, boolean secret, String secretNumber,
                              ArrayList<Tag> tags, boolean isTrySee, String minRewardAmt,
                              boolean isAgreeProtocol, String source, String outputRate, ShareJsonHttpResponseHandler hander) {
        Map<String, Object> headOne = new HashMap<>();
        headOne.put("userId", SPUtils.getStringValue(AppConfig.USERID));
        headOne.put("ticket", SPUtils.getStringValue(AppConfig.TOKEN));

        Map<String, Object> map = new HashMap<>();
        // Builds fourteen body fields. ticketPrice is boxed to Double; secret, isTrySee and
        // isAgreeProtocol to Boolean; tags is the list object itself; minRewardAmt and outputRate
        // stay Strings. roomSet sends minRewardAmt as a double instead.
        map.put("channelId", channelId);
        map.put("channelName", channelName);
        map.put("title", title);
        map.put("ann", ann);
        map.put("ticketPrice", ticketPrice);
        map.put("taskId", taskId);
        map.put("secret", secret);
        map.put("secretNumber", secretNumber);
        map.put("tags", tags);
        map.put("isTrySee", isTrySee);
        map.put("minRewardAmt", minRewardAmt);
        map.put("isAgreeProtocol", isAgreeProtocol);
        map.put("source", source);
        map.put("outputRate", outputRate);


        // The handler parameter, spelled hander here, is passed straight through.
        asyncPost("startLiveShow", "confined", map, headOne, hander);
    }

    // 开播提醒列表
    public void getMyLiveStartNotice(int p, String personId, ShareJsonHttpResponseHandler hander) {
        Map<String, Object> headOne = new HashMap<>();
        headOne.put("userId", SPUtils.getStringValue(AppConfig.USERID));
        headOne.put("ticket", SPUtils.getStringValue(AppConfig.TOKEN));
        Map<String, Object> map = new HashMap<>();
        map.put("p", p + "");
        map.put("size", "20");
        // personId picks whose notice list is read, paged like the other lists.
        map.put("personId", personId);
        asyncPost("getMyLiveStartNotice", "confined", map, headOne, hander);
    }

    //充值记录
    public void chargeDetail(int p, ShareJsonHttpResponseHandler hander) {
        Map<String, Object> headOne = new HashMap<>();
        headOne.put("userId", SPUtils.getStringValue(AppConfig.USERID));
        headOne.put("ticket", SPUtils.getStringValue(AppConfig.TOKEN));

        Map<String, Object> map = new HashMap<>();
        map.put("p", p + "");
        map.put("size", "20");
        // Standard paged body of p plus size "20" under the chargeDetail operation.
        asyncPost("chargeDetail", "confined", map, headOne, hander);
    }

    //消费记录
    public void getMyConsumeRecord(int p, ShareJsonHttpResponseHandler hander) {
        Map<String, Object> headOne = new HashMap<>();
        headOne.put("userId", SPUtils.getStringValue(AppConfig.USERID));
        headOne.put("ticket", SPUtils.getStringValue(AppConfig.TOKEN));

        Map<String, Object> map = new HashMap<>();
        map.put("p", p + "");
        map.put("size", "20");
        // Same paged body as chargeDetail, under getMyConsumeRecord.
        asyncPost("getMyConsumeRecord", "confined", map, headOne, hander);
    }

    //修改主播开播提醒状态
    public void changeLiveStartStatus(String targetUserId, boolean status, ShareJsonHttpResponseHandler hander) {
        Map<String, Object> headOne = new HashMap<>();
        headOne.put("userId", SPUtils.getStringValue(AppConfig.USERID));
        headOne.put("ticket", SPUtils.getStringValue(AppConfig.TOKEN));

        Map<String, Object> map = new HashMap<>();
        map.put("targetUserId", targetUserId);
        // status is boxed to Boolean, so the same call switches notices on or off for
        // targetUserId.
        map.put("status", status);
        asyncPost("changeLiveStartStatus", "confined", map, headOne, hander);
    }

    //停止直播
    public void stopLiveShow(String roomId, ShareJsonHttpResponseHandler handler) {
        Map<String, Object> headOne = new HashMap<>();
        headOne.put("userId", SPUtils.getStringValue(AppConfig.USERID));
        headOne.put("ticket", SPUtils.getStringValue(AppConfig.TOKEN));

        Map<String, Object> map = new HashMap<>();
        // Sends only roomId; the acting user comes from the header.
        map.put("roomId", roomId);
        asyncPost("stopLiveShow", "confined", map, headOne, handler);
    }

    //当前房间是否有未完成的任务
    public void hasNotCompleteTaskInroom(String roomId, ShareJsonHttpResponseHandler hander) {
        Map<String, Object> headOne = new HashMap<>();
        headOne.put("userId", SPUtils.getStringValue(AppConfig.USERID));
        headOne.put("ticket", SPUtils.getStringValue(AppConfig.TOKEN));

        Map<String, Object> map = new HashMap<>();
        map.put("roomId", roomId);
        // Same one-field body as stopLiveShow; it only queries and changes nothing in the request
        // itself.
        asyncPost("hasNotCompleteTaskInroom", "confined", map, headOne, hander);
    }

    //进入房间
    public void enterChannel(String roomId, String taskId, String secretNumber, boolean isBuyTicket, ShareJsonHttpResponseHandler hander) {
        Map<String, Object> headOne = new HashMap<>();
        headOne.put("userId", SPUtils.getStringValue(AppConfig.USERID));
        headOne.put("ticket", SPUtils.getStringValue(AppConfig.TOKEN));

        Map<String, Object> map = new HashMap<>();
        map.put("roomId", roomId);
        map.put("taskId", taskId);
        map.put("secretNumber", secretNumber);
        // isBuyTicket is boxed to Boolean. HashMap accepts null values, so a null taskId or
        // secretNumber still creates its key.
        map.put("isBuyTicket", isBuyTicket);
        asyncPost("enterChannel", "confined", map, headOne, hander);
    }

    //试看取消
    public void tryseeCancel(String roomId, String taskId, ShareJsonHttpResponseHandler hander) {
        Map<String, Object> headOne = new HashMap<>();
        headOne.put("userId", SPUtils.getStringValue(AppConfig.USERID));
        headOne.put("ticket", SPUtils.getStringValue(AppConfig.TOKEN));

        Map<String, Object> map = new HashMap<>();
        map.put("roomId", roomId);
        map.put("taskId", taskId);
        // tryseeCancel and tryseeConfirm send identical roomId plus taskId bodies; only the
        // operation name separates cancel from confirm.
        asyncPost("tryseeCancel", "confined", map, headOne, hander);
    }

    //试看确认
    public void tryseeConfirm(String roomId, String taskId, ShareJsonHttpResponseHandler hander) {
        Map<String, Object> headOne = new HashMap<>();
        headOne.put("userId", SPUtils.getStringValue(AppConfig.USERID));
        headOne.put("ticket", SPUtils.getStringValue(AppConfig.TOKEN));

        Map<String, Object> map = new HashMap<>();
        map.put("roomId", roomId);
        map.put("taskId", taskId);
        // Same body as tryseeCancel under the tryseeConfirm operation.
        asyncPost("tryseeConfirm", "confined", map, headOne, hander);
    }

    //退出房间
    public void exitChannel(String roomId, boolean isShut, ShareJsonHttpResponseHandler hander) {
        Map<String, Object> headOne = new HashMap<>();
        headOne.put("userId", SPUtils.getStringValue(AppConfig.USERID));
        headOne.put("ticket", SPUtils.getStringValue(AppConfig.TOKEN));

        Map<String, Object> map = new HashMap<>();
        map.put("roomId", roomId);
        // isShut is boxed to Boolean and sent together with roomId.
        map.put("isShut", isShut);
        asyncPost("exitChannel", "confined", map, headOne, hander);
    }

    //绑定银行卡
    public void bindingBankCard(String name, String card, String idNo, String bankId, String bankName, String branch, String bankIconUrl, boolean isAgreeProtocol, ShareJsonHttpResponseHandler hander) {
        Map<String, Object> headOne = new HashMap<>();
        headOne.put("userId", SPUtils.getStringValue(AppConfig.USERID));
        headOne.put("ticket", SPUtils.getStringValue(AppConfig.TOKEN));

        Map<String, Object> map = new HashMap<>();
        // Builds eight body fields. All are Strings except isAgreeProtocol, which is boxed to
        // Boolean.
        map.put("name", name);
        map.put("card", card);
        map.put("idNo", idNo);
        map.put("bankId", bankId);
        map.put("bankName", bankName);
        map.put("branch", branch);
        map.put("bankIconUrl", bankIconUrl);
        map.put("isAgreeProtocol", isAgreeProtocol);
        asyncPost("bindingBankCard", "confined", map, headOne, hander);
    }

    //提取我的绑卡
    public void myBankCard(ShareJsonHttpResponseHandler hander) {
        Map<String, Object> headOne = new HashMap<>();
        headOne.put("userId", SPUtils.getStringValue(AppConfig.USERID));
        headOne.put("ticket", SPUtils.getStringValue(AppConfig.TOKEN));

        // No card id is sent, so the request is identified only by the header user.
        asyncPost("myBankCard", "confined", null, headOne, hander);
    }

    //解绑银行卡
    public void removeBankCard(ShareJsonHttpResponseHandler hander) {
        Map<String, Object> headOne = new HashMap<>();
        headOne.put("userId", SPUtils.getStringValue(AppConfig.USERID));
        headOne.put("ticket", SPUtils.getStringValue(AppConfig.TOKEN));
        // Like myBankCard, it carries no card id; the header user alone picks the card to remove.
        asyncPost("removeBankCard", "confined", null, headOne, hander);
    }

    //提取意见反馈选项列表
    public void getOpinion(ShareJsonHttpResponseHandler hander) {
        Map<String, Object> headOne = new HashMap<>();
        headOne.put("userId", SPUtils.getStringValue(AppConfig.USERID));
        headOne.put("ticket", SPUtils.getStringValue(AppConfig.TOKEN));
        // No body; the option list is requested by operation name alone.
        asyncPost("getOpinion", "confined", null, headOne, hander);
    }

    //意见反馈
    public void feedback(String optionId, String content, ShareJsonHttpResponseHandler hander) {
        Map<String, Object> headOne = new HashMap<>();
        headOne.put("userId", SPUtils.getStringValue(AppConfig.USERID));
        headOne.put("ticket", SPUtils.getStringValue(AppConfig.TOKEN));

        Map<String, Object> map = new HashMap<>();
        // optionId and content are forwarded as given, with no length or null check here.
        map.put("optionId", optionId);
        map.put("content", content);
        asyncPost("feedback", "confined", map, headOne, hander);
    }

    //礼物列表
    public void proGifts(ShareJsonHttpResponseHandler hander) {
        Map<String, Object> headOne = new HashMap<>();
        headOne.put("userId", SPUtils.getStringValue(AppConfig.USERID));
        headOne.put("ticket", SPUtils.getStringValue(AppConfig.TOKEN));
        // Same null-body shape as getOpinion, under the proGifts operation.
        asyncPost("proGifts", "confined", null, headOne, hander);
    }

    //搜索主播
    public void searchHostList(int p, String keyWord, String sortWay, ShareJsonHttpResponseHandler hander) {
        Map<String, Object> headOne = new HashMap<>();
        headOne.put("userId", SPUtils.getStringValue(AppConfig.USERID));
        headOne.put("ticket", SPUtils.getStringValue(AppConfig.TOKEN));

        Map<String, Object> map = new HashMap<>();
        // The keyword travels under the body key keyWrod, so renaming the parameter leaves the key
        // on the wire unchanged.
        map.put("keyWrod", keyWord);
        map.put("sortWay", sortWay);
        map.put("p", p + "");
        map.put("size", "20");
        asyncPost("searchHostList", "open", map, headOne, hander);
    }

    //搜索直播间
    public void searchLiveRoomList(int p, String title, String sortWay, ShareJsonHttpResponseHandler hander) {

        Map<String, Object> headOne = new HashMap<>();
        headOne.put("userId", SPUtils.getStringValue(AppConfig.USERID));
        headOne.put("ticket", SPUtils.getStringValue(AppConfig.TOKEN));

        Map<String, Object> map = new HashMap<>();
        // Search text goes under the key title; it is paged and sorted like searchHostList and
        // also uses open mode.
        map.put("title", title);
        map.put("sortWay", sortWay);
        map.put("p", p + "");
        map.put("size", "20");
        asyncPost("searchLiveRoomList", "open", map, headOne, hander);
    }

    // 再次创建任务
    public void reCreateTaskOutroom(String taskId, String tipAmt, ShareJsonHttpResponseHandler hander) {
        Map<String, Object> headOne = new HashMap<>();
        headOne.put("userId", SPUtils.getStringValue(AppConfig.USERID));
        headOne.put("ticket", SPUtils.getStringValue(AppConfig.TOKEN));

        Map<String, Object> map = new HashMap<>();
        map.put("taskId", taskId);
        // tipAmt is passed as a String, so its formatting is whatever the caller supplies.
        map.put("tipAmt", tipAmt);
        asyncPost("reCreateTaskOutroom", "confined", map, headOne, hander);
    }

    //发起退款申请
    public void reqRefund(String taskId, String memo, ArrayList<String> imgUrls, ShareJsonHttpResponseHandler hander) {
        Map<String, Object> headOne = new HashMap<>();
        headOne.put("userId", SPUtils.getStringValue(AppConfig.USERID));
        headOne.put("ticket", SPUtils.getStringValue(AppConfig.TOKEN));

        Map<String, Object> map = new HashMap<>();
        map.put("taskId", taskId);
        map.put("memo", memo);
        // The URL list object is stored in the map as is, like tags elsewhere.
        map.put("imgUrls", imgUrls);

        asyncPost("reqRefund", "confined", map, headOne, hander);
    }

    //创建任务
    public void createTaskOutroom(String title, String content, String rewardAmt, String ticketAmt, String channelId, String personId, ArrayList<Tag> tags, String gender, String which, boolean isTrysee, ShareJsonHttpResponseHandler hander) {
        Map<String, Object> headOne = new HashMap<>();
        headOne.put("userId", SPUtils.getStringValue(AppConfig.USERID));
        headOne.put("ticket", SPUtils.getStringValue(AppConfig.TOKEN));
        Map<String, Object> map = new HashMap<>();
        // Builds ten body entries, ending with the fixed isTrysee flag below.
        map.put("title", title);
        map.put("content", content);
        map.put("rewardAmt", rewardAmt);
        map.put("ticketAmt", ticketAmt);
        map.put("channelId", channelId);
        map.put("personId", personId);
        map.put("tags", tags);
        map.put("gender", gender);
        map.put("which", which);
        // 总是按可试看提交，参数 isTrysee 不参与
        map.put("isTrysee", true);
        asyncPost("createTaskOutroom", "confined", map, headOne, hander);
    }

    //观众列表
    public void viewerList(int p, String vType, ShareJsonHttpResponseHandler hander) {
        Map<String, Object> headOne = new HashMap<>();
        headOne.put("userId", SPUtils.getStringValue(AppConfig.USERID));
        headOne.put("ticket", SPUtils.getStringValue(AppConfig.TOKEN));

        Map<String, Object> map = new HashMap<>();
        // vType picks which viewer list is returned, paged with size "20".
        map.put("vType", vType);
        map.put("p", p + "");
        map.put("size", "20");
        asyncPost("viewerList", "confined", map, headOne, hander);
    }

    //主播列表
    public void hosterList(int p, String hType, String roomId, ShareJsonHttpResponseHandler hander) {
        Map<String, Object> headOne = new HashMap<>();
        headOne.put("userId", SPUtils.getStringValue(AppConfig.USERID));
        headOne.put("ticket", SPUtils.getStringValue(AppConfig.TOKEN));

        Map<String, Object> map = new HashMap<>();
        // hType and roomId are sent together with the usual paging fields.
        map.put("hType", hType);
        map.put("roomId", roomId);
        map.put("p", p + "");
        map.put("size", "20");
        asyncPost("hosterList", "confined", map, headOne, hander);
    }


    // 提现
    public void withdrawCash(String amount, String dealPwd, ShareJsonHttpResponseHandler handler) {
        Map<String, Object> headOne = new HashMap<>();
        headOne.put("userId", SPUtils.getStringValue(AppConfig.USERID));
        headOne.put("ticket", SPUtils.getStringValue(AppConfig.TOKEN));

        Map<String, Object> map = new HashMap<>();
        // amount and dealPwd are forwarded as strings with no local check.
        map.put("amount", amount);
        map.put("dealPwd", dealPwd);
        asyncPost("withdrawCash", "confined", map, headOne, handler);
    }

    // 重置登录密码
    public void resetPsw(String phone, String code, String psw, ShareJsonHttpResponseHandler handler) {
        // Sends the stored credentials even though the reset itself is keyed by phone and code in
        // the body, and uses open mode.
        Map<String, Object> headOne = new HashMap<>();
        headOne.put("userId", SPUtils.getStringValue(AppConfig.USERID));
        headOne.put("ticket", SPUtils.getStringValue(AppConfig.TOKEN));
        Map<String, Object> map = new HashMap<>();
        map.put("phone", phone);
        map.put("code", code);
        map.put("psw", psw);
        asyncPost("resetPsw", "open", map, headOne, handler);
    }

    //判断是否是初次修改交易密码
    public void isFirstModifyDealPwd(ShareJsonHttpResponseHandler handler) {
        Map<String, Object> headOne = new HashMap<>();
        headOne.put("userId", SPUtils.getStringValue(AppConfig.USERID));
        headOne.put("ticket", SPUtils.getStringValue(AppConfig.TOKEN));
        // No body; the answer depends only on the header user.
        asyncPost("isFirstModifyDealPwd", "confined", null, headOne, handler);
    }

    //通过旧交易密码重置交易密码
    public void resetDealPsw(String passPwd, String psw, ShareJsonHttpResponseHandler handler) {
        Map<String, Object> headOne = new HashMap<>();
        headOne.put("userId", SPUtils.getStringValue(AppConfig.USERID));
        headOne.put("ticket", SPUtils.getStringValue(AppConfig.TOKEN));

        Map<String, Object> map = new HashMap<>();
        // passPwd holds the current trade password and psw the new one, both sent in the same
        // body.
        map.put("passPwd", passPwd);
        map.put("psw", psw);
        asyncPost("resetDealPsw", "confined", map, headOne, handler);
    }

    //重置交易密码
    public void modifyDealPsw(String phone, String code, String psw, ShareJsonHttpResponseHandler handler) {
        Map<String, Object> headOne = new HashMap<>();
        headOne.put("userId", SPUtils.getStringValue(AppConfig.USERID));
        headOne.put("ticket", SPUtils.getStringValue(AppConfig.TOKEN));

        Map<String, Object> map = new HashMap<>();
        // Same three keys as resetPsw but in confined mode and under a different operation.
        map.put("phone", phone);
        map.put("code", code);
        map.put("psw", psw);
        asyncPost("modifyDealPsw", "confined", map, headOne, handler);
    }

    //支付金额列表
    public void payAmtList(ShareJsonHttpResponseHandler handler) {
        Map<String, Object> headOne = new HashMap<>();
        headOne.put("userId", SPUtils.getStringValue(AppConfig.USERID));
        headOne.put("ticket", SPUtils.getStringValue(AppConfig.TOKEN));
        // Null body; the amount list is requested by operation name alone.
        asyncPost("payAmtList", "confined", null, headOne, handler);
    }

    // 获取银行列表
    public void bankList(ShareJsonHttpResponseHandler handler) {
        Map<String, Object> headOne = new HashMap<>();
        headOne.put("userId", SPUtils.getStringValue(AppConfig.USERID));
        headOne.put("ticket", SPUtils.getStringValue(AppConfig.TOKEN));
        // Same shape as payAmtList, under bankList.
        asyncPost("bankList", "confined", null, headOne, handler);
    }

    //获取房间设置信息
    public void getRoomSet(String roomId, ShareJsonHttpResponseHandler handler) {
        Map<String, Object> headOne = new HashMap<>();
        headOne.put("userId", SPUtils.getStringValue(AppConfig.USERID));
        headOne.put("ticket", SPUtils.getStringValue(AppConfig.TOKEN));

        Map<String, Object> map = new HashMap<>();
        // Reads settings for a single room, chosen by roomId.
        map.put("roomId", roomId);
        asyncPost("getRoomSet", "confined", map, headOne, handler);
    }

    // 设置房间基本信息
    public void roomSet(String roomId, double ticketPrice, double minRewardAmt, boolean isTrySee, boolean isAcceptTask, boolean isShowDialog, boolean secret, String secretNumber, ShareJsonHttpResponseHandler handler) {
        Map<String, Object> headOne = new HashMap<>();
        headOne.put("userId", SPUtils.getStringValue(AppConfig.USERID));
        headOne.put("ticket", SPUtils.getStringValue(AppConfig.TOKEN));

        Map<String, Object> map = new HashMap<>();
        // Builds eight body fields. ticketPrice and minRewardAmt are boxed to Double; isTrySee,
        // isAcceptTask, isShowDialog and secret to Boolean; roomId and secretNumber stay Strings.
        map.put("roomId", roomId);
        map.put("ticketPrice", ticketPrice);
        map.put("minRewardAmt", minRewardAmt);
        map.put("isTrySee", isTrySee);
        map.put("isAcceptTask", isAcceptTask);
        map.put("isShowDialog", isShowDialog);
        map.put("secret", secret);
        map.put("secretNumber", secretNumber);
        asyncPost("roomSet", "confined", map, headOne, handler);
    }

    // 获取邀请信息
    public void getInviteInfo(ShareJsonHttpResponseHandler handler) {
        Map<String, Object> headOne = new HashMap<>();
        headOne.put("userId", SPUtils.getStringValue(AppConfig.USERID));
        headOne.put("ticket", SPUtils.getStringValue(AppConfig.TOKEN));
        // Credentials only, with no body.
        asyncPost("getInviteInfo", "confined", null, headOne, handler);
    }

    // IM个人信息
    public void getSimpleUserData(String targetUserId, String txId, ShareJsonHttpResponseHandler handler) {
        Map<String, Object> headOne = new HashMap<>();
        headOne.put("userId", SPUtils.getStringValue(AppConfig.USERID));
        headOne.put("ticket", SPUtils.getStringValue(AppConfig.TOKEN));

        Map<String, Object> map = new HashMap<>();
        // The targetUserId argument goes out under the key targetId, unlike getUserData, which
        // uses targetUserId.
        map.put("targetId", targetUserId);
        map.put("txId", txId);
        asyncPost("getSimpleUserData", "confined", map, headOne, handler);
    }

    //禁言
    public void onfin(String personId, String reason, ShareJsonHttpResponseHandler handler) {
        Map<String, Object> headOne = new HashMap<>();
        headOne.put("userId", SPUtils.getStringValue(AppConfig.USERID));
        headOne.put("ticket", SPUtils.getStringValue(AppConfig.TOKEN));

        Map<String, Object> map = new HashMap<>();
        // personId and reason are forwarded as given, and the acting user comes from the header.
        map.put("personId", personId);
        map.put("reason", reason);
        asyncPost("onfin", "confined", map, headOne, handler);
    }

    //创建房间内的任务
    public void createTaskInroom(String roomId, String title, String content, String rewardAmt, ShareJsonHttpResponseHandler handler) {
        Map<String, Object> headOne = new HashMap<>();
        headOne.put("userId", SPUtils.getStringValue(AppConfig.USERID));
        headOne.put("ticket", SPUtils.getStringValue(AppConfig.TOKEN));

        Map<String, Object> map = new HashMap<>();
        // rewardAmt stays a String, just as in createTaskOutroom.
        map.put("roomId", roomId);
        map.put("title", title);
        map.put("content", content);
        map.put("rewardAmt", rewardAmt);
        asyncPost("createTaskInroom", "confined", map, headOne, handler);
    }

    //房间内任务列表
    public void taskListInroom(String roomId, ShareJsonHttpResponseHandler handler) {
        Map<String, Object> headOne = new HashMap<>();
        headOne.put("userId", SPUtils.getStringValue(AppConfig.USERID));
        headOne.put("ticket", SPUtils.getStringValue(AppConfig.TOKEN));

        Map<String, Object> map = new HashMap<>();
        map.put("roomId", roomId);
        // Always asks for page "1" with size "20"; this method has no parameter for later pages.
        map.put("p", "1");
        map.put("size", "20");
        asyncPost("taskListInroom", "confined", map, headOne, handler);
    }

    //支付宝支付
    public void alipay(String amount, ShareJsonHttpResponseHandler handler) {
        Map<String, Object> headOne = new HashMap<>();
        headOne.put("userId", SPUtils.getStringValue(AppConfig.USERID));
        headOne.put("ticket", SPUtils.getStringValue(AppConfig.TOKEN));
        Map<String, Object> map = new HashMap<>();
        // amount is a String forwarded unchanged.
        map.put("amount", amount);
        asyncPost("alipay", "confined", map, headOne, handler);
    }

    //微信支付
    public void wechatpay(String amount, ShareJsonHttpResponseHandler handler) {
        Map<String, Object> headOne = new HashMap<>();
        headOne.put("userId", SPUtils.getStringValue(AppConfig.USERID));
        headOne.put("ticket", SPUtils.getStringValue(AppConfig.TOKEN));
        Map<String, Object> map = new HashMap<>();
        // Same body as alipay; only the operation name differs.
        map.put("amount", amount);
        asyncPost("wechatpay", "confined", map, headOne, handler);
    }

    // 第三方登陆
    public void platformLogin(String type, String platformId, ShareJsonHttpResponseHandler handler) {
        Map<String, Object> headOne = new HashMap<>();
        headOne.put("userId", SPUtils.getStringValue(AppConfig.USERID));
        headOne.put("ticket", SPUtils.getStringValue(AppConfig.TOKEN));

        Map<String, Object> map = new HashMap<>();
        // Open mode, yet the stored credentials are still attached to the header.
        map.put("type", type);
        map.put("platformId", platformId);
        asyncPost("platformLogin", "open", map, headOne, handler);
    }

    //登出
    public void logout(ShareJsonHttpResponseHandler handler) {
        Map<String, Object> headOne = new HashMap<>();
        headOne.put("userId", SPUtils.getStringValue(AppConfig.USERID));
        headOne.put("ticket", SPUtils.getStringValue(AppConfig.TOKEN));
        // This method only sends the request; it does not clear the id or token held in SPUtils.
        asyncPost("logout", "confined", null, headOne, handler);
    }

    //送礼物
    public void sendGift(String giftId, String roomId, int count, String groupId, boolean conHit, ShareJsonHttpResponseHandler handler) {
        Map<String, Object> headOne = new HashMap<>();
        headOne.put("userId", SPUtils.getStringValue(AppConfig.USERID));
        headOne.put("ticket", SPUtils.getStringValue(AppConfig.TOKEN));

        Map<String, Object> map = new HashMap<>();
        map.put("giftId", giftId);
        map.put("roomId", roomId);
        // count is boxed to Integer and conHit to Boolean, next to the String ids.
        map.put("count", count);
        map.put("groupId", groupId);
        map.put("conHit", conHit);
        asyncPost("sendGift", "confined", map, headOne, handler);
    }

    // 房间内礼物记录
    public void getRevGiftListInroom(String roomId, ShareJsonHttpResponseHandler handler) {
        Map<String, Object> headOne = new HashMap<>();
        headOne.put("userId", SPUtils.getStringValue(AppConfig.USERID));
        headOne.put("ticket", SPUtils.getStringValue(AppConfig.TOKEN));

        Map<String, Object> map = new HashMap<>();
        // Scoped to a single room through roomId.
        map.put("roomId", roomId);
        asyncPost("getRevGiftListInroom", "confined", map, headOne, handler);
    }

    // 接收的礼物记录
    public void getRevGiftList(ShareJsonHttpResponseHandler handler) {
        Map<String, Object> headOne = new HashMap<>();
        headOne.put("userId", SPUtils.getStringValue(AppConfig.USERID));
        headOne.put("ticket", SPUtils.getStringValue(AppConfig.TOKEN));

        // Unlike getRevGiftListInroom, it sends no room id, so the request is scoped only by the
        // header user.
        asyncPost("getRevGiftList", "confined", null, headOne, handler);
    }

    public void forbid(String groupId, String userId, ShareJsonHttpResponseHandler handler) {
        Map<String, Object> headOne = new HashMap<>();
        headOne.put("userId", SPUtils.getStringValue(AppConfig.USERID));
        headOne.put("ticket", SPUtils.getStringValue(AppConfig.TOKEN));

        Map<String, Object> map = new HashMap<>();
        // The body's userId is the user being acted on, while the header's userId is the caller
        // from storage; they sit in separate maps, so one never overwrites the other.
        map.put("groupId", groupId);
        map.put("userId", userId);
        asyncPost("forbid", "confined", map, headOne, handler);
    }

    //校验手机号
    public void checkPhone(String phone, ShareJsonHttpResponseHandler handler) {
        Map<String, Object> headOne = new HashMap<>();
        headOne.put("userId", SPUtils.getStringValue(AppConfig.USERID));
        headOne.put("ticket", SPUtils.getStringValue(AppConfig.TOKEN));

        Map<String, Object> map = new HashMap<>();
        // Open mode with stored credentials attached; only the phone goes in the body.
        map.put("phone", phone);
        asyncPost("checkPhone", "open", map, headOne, handler);
    }

}
