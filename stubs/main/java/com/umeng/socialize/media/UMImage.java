package com.umeng.socialize.media;

import android.content.Context;

/**
 * Stand-in for the social SDK's shared image, given to a {@link com.umeng.socialize.ShareAction};
 * no platform receives it.
 */
public class UMImage {

    public UMImage(Context context, String url) {
    }
}
