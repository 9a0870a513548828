/*
 * Item decoration built through Builder: each row gets one extra pixel below it, and onDraw paints
 * a 1 px line in R.color.select across that gap, inset by the list padding plus the builder
 * margins.
 */
package cn.prilavia.sharetv.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.prilavia.sharetv.R;

/**
 * 列表行之间的横线，左右各缩进一段
 */
public class HorizontalDividerItemDecoration extends RecyclerView.ItemDecoration {

    private final Paint paint = new Paint();
    private final int left;
    private final int right;

    private HorizontalDividerItemDecoration(Builder builder) {
        // The colour is read once at build time from the builder's context.
        paint.setColor(builder.context.getResources().getColor(R.color.select));
        left = builder.left;
        right = builder.right;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Reserves one pixel under every item, the last included; onDraw paints into exactly that
        // gap.
        outRect.set(0, 0, 0, 1);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int top = child.getBottom();
            // Example: width 720, no padding, margin(30, 30) draws from x 30 to 690, one pixel
            // tall just below the child.
            c.drawRect(parent.getPaddingLeft() + left, top, parent.getWidth() - parent.getPaddingRight() - right, top + 1, paint);
        }
    }

    public static class Builder {
        private final Context context;
        /**
         * Both margins stay 0 when margin is never called.
         */
        private int left;
        private int right;

        public Builder(Context context) {
            this.context = context;
        }

        /** 左右缩进，单位像素 */
        public Builder margin(int left, int right) {
            this.left = left;
            this.right = right;
            return this;
        }

        public HorizontalDividerItemDecoration build() {
            return new HorizontalDividerItemDecoration(this);
        }
    }
}
