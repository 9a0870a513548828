package cn.prilavia.sharetv.utils;

import android.os.Build;

/**
 * 硬件编码支持
 */
public class HWSupportList {
    /**
     * 硬件视频编码要用 Surface 输入的 MediaCodec, Android 4.3 (API 18) 起才有
     */
    public static boolean isHWVideoEncodeSupport() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2;
    }
}
