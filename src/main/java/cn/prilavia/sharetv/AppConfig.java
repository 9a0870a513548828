/*
 * Holds the SharedPreferences key strings plus public static fields that screens write and read to
 * share state without passing it through intents. Every field is static, so a value lives for the
 * whole process and is seen by every page. Nothing in this class resets these fields.
 */
package cn.prilavia.sharetv;

import android.view.View;

import java.util.List;

/**
 * 全局配置: SharedPreferences 的键和页面之间共用的静态状态
 */
public class AppConfig {
    /** SharedPreferences 键 */
    public static final String USERID = "userId";
    /**
     * The constant is named TOKEN but the stored key is "ticket"; read and write through the
     * constant so both sides use the same key.
     */
    public static final String TOKEN = "ticket";
    public static final String TXUSERID = "txIdentifier";
    public static final String TXTOKEN = "txUserSig";
    public static final String TXAPPID = "txAppId";
    public static final String TXACCOUNTTYPE = "txAccountType";
    public static final String USER_INFO_JSON = "userInfoJson";

    /** 启动页的去向: "login" 或 "main" */
    public static String NAV;

    /** 微信支付的 app id */
    public static String appid;
    /** 私信双方的头像: 自己和对方 */
    public static String me;
    public static String other;

    /** 连送礼物的批次号 */
    public static String uuid;
    /** 礼物动画和连送的状态 */
    public static boolean dongtaihua;
    public static boolean iscan;
    public static boolean isone;
    public static boolean oneanim;
    public static boolean twoanim;
    public static boolean oneanimjinru;
    public static boolean onekaishi;
    public static boolean twokaishi;
    public static boolean onekaishijinru;
    public static List giftlist;
    public static View anniusong;

    /** 抢播: 主播接下想看后开播所用的房间 */
    public static String roomidqiangbo;
    public static String tuiliudizhiqiangbo;
    public static String txcidqiangbo;
    public static String groupidqiangbo;
    /** 主播当前直播间 */
    public static String zhibojiemianroomid;
}
