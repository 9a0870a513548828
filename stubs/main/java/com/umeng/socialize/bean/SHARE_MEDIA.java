package com.umeng.socialize.bean;

/**
 * Stand-in for the social SDK's platform list: the platforms the app signs in with or shares to.
 * The name of each is also the key of its account setting on the device (see
 * {@link com.umeng.socialize.UMShareAPI}).
 */
public enum SHARE_MEDIA {
    QQ,
    QZONE,
    SINA,
    WEIXIN,
    WEIXIN_FAVORITE
}
