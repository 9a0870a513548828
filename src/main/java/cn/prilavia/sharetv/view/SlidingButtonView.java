/*
 * List row that scrolls horizontally so a delete button can be revealed. The listener interface
 * lets a holder learn when a menu opens and when a row is touched. closeMenu scrolls the row back
 * to its start.
 */
package cn.prilavia.sharetv.view;

import android.content.Context;
import android.view.View;
import android.widget.HorizontalScrollView;

/**
 * 左滑露出删除按钮的列表行
 */
public class SlidingButtonView extends HorizontalScrollView {

    public interface IonSlidingButtonListener {
        void onMenuIsOpen(View view);

        void onDownOrMove(SlidingButtonView slidingButtonView);
    }

    public SlidingButtonView(Context context) {
        super(context);
    }

    /** 收回菜单 */
    public void closeMenu() {
        // Scrolls back to x 0 with animation, which hides whatever sits past the row's visible
        // width.
        smoothScrollTo(0, 0);
    }
}
