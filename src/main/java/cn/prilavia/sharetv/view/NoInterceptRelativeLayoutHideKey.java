/*
 * Layout that lets every touch pass to its children and, when a touch reaches the layout itself,
 * hides the soft keyboard through whichever live-room activity was registered.
 */
package cn.prilavia.sharetv.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import cn.prilavia.sharetv.activity.KanZhiBoJieMianActivity;
import cn.prilavia.sharetv.activity.ZhiBoJieMianActivity;

public class NoInterceptRelativeLayoutHideKey extends RelativeLayout {
    public NoInterceptRelativeLayoutHideKey(Context context) {
        super(context);
    }

    public NoInterceptRelativeLayoutHideKey(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoInterceptRelativeLayoutHideKey(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    ZhiBoJieMianActivity zhiBoJieMianActivity;
    KanZhiBoJieMianActivity kanZhiBoJieMianActivity;

    /**
     * Type 1 stores a ZhiBoJieMianActivity and type 2 a KanZhiBoJieMianActivity; other values
     * store nothing, and a mismatched activity throws ClassCastException.
     */
    public void setCurrentActivity(Activity zhiBoJieMianActivity, int type) {
        if (type == 1) {
            this.zhiBoJieMianActivity = (ZhiBoJieMianActivity) zhiBoJieMianActivity;
        }
        if (type == 2) {
            this.kanZhiBoJieMianActivity = (KanZhiBoJieMianActivity) zhiBoJieMianActivity;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Runs only for touches no child consumed; setCurrentActivity must have been called first,
        // since with neither field set the else branch dereferences null.
        if (zhiBoJieMianActivity != null) {
            zhiBoJieMianActivity.hideSoftKeyboard(zhiBoJieMianActivity);
        } else {
            kanZhiBoJieMianActivity.hideSoftKeyboard(kanZhiBoJieMianActivity);
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Never intercepts, so children receive the whole gesture, moves included.
        return false;
    }
}
