/*
 * Forwards each layout size change to the single registered OnChangeListener; with no listener
 * set, changes pass silently.
 */
package cn.prilavia.sharetv.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import cn.prilavia.sharetv.interfaces.OnChangeListener;

/**
 * 尺寸变化时回调 (w, h, oldw, oldh), 用来判断软键盘的弹出和收起
 */
public class ChangeRelativeLayout extends RelativeLayout {
    private OnChangeListener listener;

    public ChangeRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnChangeListener(OnChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (listener != null) {
            // The listener gets both new and old sizes; on the first layout oldw and oldh are 0,
            // so comparing h with oldh then means nothing.
            listener.change(w, h, oldw, oldh);
        }
    }
}
