/*
 * Segmented selector built from plain TextViews laid out side by side with equal widths. setText
 * rebuilds the segments and re-highlights the remembered index. A tap highlights its segment first
 * and then tells the listener. The current index is the only selection state, and setCurrentIndex
 * repaints every child from it. Texts can come from the layout's texts attribute, which is split
 * on '|', or from a setText call later.
 */
package cn.prilavia.sharetv.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.prilavia.sharetv.R;

/**
 * 分段选择: 每段一个文字, 选中的一段红底白字; 文字来自 setText 或布局属性 texts ("男|女")
 */
public class SegmentControl extends LinearLayout {
    private OnSegmentControlClickListener listener;
    /**
     * Starts at 0 and survives setText, so the first segment is highlighted unless another index
     * was chosen before the texts were replaced.
     */
    private int currentIndex;

    public interface OnSegmentControlClickListener {
        void onSegmentControlClick(int index);
    }

    public SegmentControl(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SegmentControl);
        String texts = a.getString(R.styleable.SegmentControl_texts);
        a.recycle();
        if (texts != null) {
            // The bar is escaped because split takes a regex. "男|女" gives two segments. A string
            // with no bar gives a single segment.
            setText(texts.split("\\|"));
        }
    }

    public void setText(String[] texts) {
        // Clears the old segments so that calling setText again replaces them instead of appending
        // to them.
        removeAllViews();
        for (int i = 0; i < texts.length; i++) {
            // A final copy of the loop index is captured, so each click listener reports its own
            // position.
            final int index = i;
            TextView segment = new TextView(getContext());
            // Every segment gets the same view id, so lookups by that id find only the first
            // segment.
            segment.setId(R.id.segment);
            segment.setText(texts[i]);
            segment.setGravity(Gravity.CENTER);
            segment.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setCurrentIndex(index);
                    if (listener != null) {
                        listener.onSegmentControlClick(index);
                    }
                }
            });
            // Zero width with weight 1 makes all segments share the row equally. Three texts each
            // take a third.
            addView(segment, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        // Repaints the new children with the remembered index. If it is past the new count, no
        // segment is highlighted.
        setCurrentIndex(currentIndex);
    }

    /**
     * The index is stored without a range check. A value outside 0 to count-1 paints every segment
     * with the unselected colours.
     */
    public void setCurrentIndex(int index) {
        currentIndex = index;
        for (int i = 0; i < getChildCount(); i++) {
            TextView segment = (TextView) getChildAt(i);
            segment.setBackgroundColor(i == index ? 0xffe53935 : 0xffeeeeee);
            segment.setTextColor(i == index ? 0xffffffff : 0xff212121);
        }
    }

    public void setOnSegmentControlClickListener(OnSegmentControlClickListener listener) {
        this.listener = listener;
    }
}
