package com.aigestudio.wheelpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the WheelPicker widget (a vertical wheel of text items), written from the app's
 * calls.
 *
 * <p>Draws the visible items around the selected one, which sits in the middle row. Dragging
 * vertically moves the items with the finger; on release the wheel settles on the nearest item
 * (a drag of N rows upwards selects the item N further on, wrapping round when cyclic) and, if
 * that item differs from the previous one, tells the listener. Setting data or a position in code
 * never calls the listener.
 */
public class WheelPicker extends View {

    /** Told when the user's scroll settles on a new item. */
    public interface OnItemSelectedListener {
        void onItemSelected(WheelPicker picker, Object data, int position);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List data = new ArrayList();
    private int selected;
    private int visibleItemCount = 7;
    private boolean cyclic;
    private boolean curtain;
    private int selectedItemTextColor = Color.BLACK;
    private int itemTextColor = Color.GRAY;
    private int indicatorColor = Color.LTGRAY;
    private OnItemSelectedListener listener;
    private float downY;
    /** How far the finger has moved the items since the touch went down, in pixels. */
    private float dragOffset;

    public WheelPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, getResources().getDisplayMetrics()));
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setData(List data) {
        this.data = data;
        if (!data.isEmpty()) {
            selected = Math.max(0, Math.min(selected, data.size() - 1));
        }
        requestLayout();
        invalidate();
    }

    /** Selects a position without telling the listener; a position set before the data is kept. */
    public void setSelectedItemPosition(int position) {
        selected = data.isEmpty() ? position : Math.max(0, Math.min(position, data.size() - 1));
        invalidate();
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    /** Whether the selected row gets a shaded background. */
    public void setCurtain(boolean curtain) {
        this.curtain = curtain;
        invalidate();
    }

    public void setVisibleItemCount(int count) {
        visibleItemCount = Math.max(1, count);
        requestLayout();
        invalidate();
    }

    public void setSelectedItemTextColor(int color) {
        selectedItemTextColor = color;
        invalidate();
    }

    public void setItemTextColor(int color) {
        itemTextColor = color;
        invalidate();
    }

    /** Colour of the two lines above and below the selected row. */
    public void setIndicatorColor(int color) {
        indicatorColor = color;
        invalidate();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float textWidth = 0;
        for (Object item : data) {
            textWidth = Math.max(textWidth, paint.measureText(String.valueOf(item)));
        }
        int rowHeight = (int) (paint.getTextSize() * 2);
        int width = (int) textWidth + rowHeight + getPaddingLeft() + getPaddingRight();
        int height = rowHeight * visibleItemCount + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    private int rowHeight() {
        return Math.max(1, (getHeight() - getPaddingTop() - getPaddingBottom()) / visibleItemCount);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int rowHeight = rowHeight();
        float centerX = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float selectedTop = centerY - rowHeight / 2f;
        if (curtain) {
            paint.setColor(0x22000000);
            canvas.drawRect(0, selectedTop, getWidth(), selectedTop + rowHeight, paint);
        }
        paint.setColor(indicatorColor);
        canvas.drawLine(0, selectedTop, getWidth(), selectedTop, paint);
        canvas.drawLine(0, selectedTop + rowHeight, getWidth(), selectedTop + rowHeight, paint);
        if (data.isEmpty()) {
            return;
        }
        int shift = Math.round(-dragOffset / rowHeight);
        int half = visibleItemCount / 2 + 1;
        Paint.FontMetrics metrics = paint.getFontMetrics();
        float baseline = -(metrics.ascent + metrics.descent) / 2;
        for (int i = shift - half; i <= shift + half; i++) {
            int position = positionAt(selected + i);
            if (position < 0) {
                continue;
            }
            paint.setColor(i == shift ? selectedItemTextColor : itemTextColor);
            float y = centerY + i * rowHeight + dragOffset;
            canvas.drawText(String.valueOf(data.get(position)), centerX, y + baseline, paint);
        }
    }

    /** The data index shown at an unwrapped position, or -1 when nothing is there. */
    private int positionAt(int position) {
        int size = data.size();
        if (cyclic) {
            return ((position % size) + size) % size;
        }
        return position >= 0 && position < size ? position : -1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (data.isEmpty()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                dragOffset = 0;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                dragOffset = event.getY() - downY;
                invalidate();
                break;
            case MotionEvent.ACTION_CANCEL:
                dragOffset = 0;
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                dragOffset = event.getY() - downY;
                int target = selected + Math.round(-dragOffset / rowHeight());
                if (!cyclic) {
                    target = Math.max(0, Math.min(target, data.size() - 1));
                }
                target = positionAt(target);
                dragOffset = 0;
                invalidate();
                if (target != selected) {
                    selected = target;
                    if (listener != null) {
                        listener.onItemSelected(this, data.get(selected), selected);
                    }
                }
                break;
        }
        return true;
    }
}
