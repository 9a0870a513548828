/*
 * Each call builds a new short toast on AppContext.baseContext, which must be set beforehand.
 */
package cn.prilavia.sharetv.utils;

import android.widget.Toast;

import cn.prilavia.sharetv.AppContext;

/**
 * 短提示, 用应用的 Context, 调用方已在主线程
 */
public class ToastUtils {
    public static void toast(String msg) {
        Toast.makeText(AppContext.baseContext, msg, Toast.LENGTH_SHORT).show();
    }
}
