package cn.prilavia.sharetv.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;

/**
 * 左滑露出删除按钮的列表行：内容比行宽，滑过一半松手就停在打开处，否则收回
 */
public class SlidingButtonView extends HorizontalScrollView {

    public interface IonSlidingButtonListener {
        void onMenuIsOpen(View view);

        void onDownOrMove(SlidingButtonView slidingButtonView);
    }

    public SlidingButtonView(Context context) {
        super(context);
    }

    public SlidingButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            int menu = getChildCount() == 0 ? 0 : getChildAt(0).getWidth() - getWidth();
            smoothScrollTo(getScrollX() * 2 > menu ? menu : 0, 0);
            return true;
        }
        return super.onTouchEvent(ev);
    }

    /** 收回菜单 */
    public void closeMenu() {
        smoothScrollTo(0, 0);
    }
}
