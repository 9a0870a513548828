package com.umeng.socialize.media;

import android.content.Context;

/**
 * Stand-in for the social SDK's shared image: the address of the image a
 * {@link com.umeng.socialize.ShareAction} shares.
 */
public class UMImage {
    private final String url;

    public UMImage(Context context, String url) {
        this.url = url;
    }
}
