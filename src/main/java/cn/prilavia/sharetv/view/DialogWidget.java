/*
 * Wraps a caller-built view in a title-less Dialog; the feature is requested before
 * setContentView, which Android requires.
 */
package cn.prilavia.sharetv.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;

/**
 * 显示给定内容的对话框
 */
public class DialogWidget extends Dialog {

    public DialogWidget(Activity context, View view) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(view);
    }
}
