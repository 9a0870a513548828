/*
 * EditText that draws a red one-pixel stroke along its bottom edge after the normal text drawing.
 */
package cn.prilavia.sharetv.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.EditText;

public class LineEditText extends EditText {
    private Paint mPaint;

    public LineEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint = new Paint();
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(0xffff0000);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Drawing after super puts the line over the background; y = getHeight() - 1 keeps it on
        // the last pixel row inside the view.
        super.onDraw(canvas);
        // 绘制文本框底的下划线
        canvas.drawLine(0, this.getHeight() - 1, this.getWidth() - 1,
                this.getHeight() - 1, mPaint);
    }
}
