/*
 * Two static helpers: screen width from the application context, and focusing an EditText before
 * asking the input method to show.
 */
package cn.prilavia.sharetv.utils;

import android.app.Activity;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import cn.prilavia.sharetv.AppContext;

/**
 * 屏幕和软键盘
 */
public class SystemUtils {
    /**
     * 屏幕宽度 (px)
     */
    public static int screenWidth() {
        // Needs AppContext.baseContext to be set already.
        return AppContext.baseContext.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * 让输入框获得焦点并弹出软键盘
     */
    public static void openKeybord(EditText editText, Activity activity) {
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_IMPLICIT is a soft request that the system may ignore.
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }
}
