/*
 * An EditText that draws a one-pixel grey underline along its bottom edge, on top of its normal
 * drawing; only the Context-plus-attributes constructor is declared.
 */
package cn.prilavia.sharetv.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.EditText;

public class CommonLineEditText extends EditText {

    private Paint mPaint = new Paint();

    /**
     * @param context
     * @param attrs
     */
    public CommonLineEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mPaint.setStyle(Paint.Style.STROKE);
        this.mPaint.setColor(Color.rgb(156, 156, 156));
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Drawn at height-1 and width-1 so the line stays inside the view's bounds.
        canvas.drawLine(0, this.getHeight() - 1, this.getWidth() - 1, this.getHeight() - 1, this.mPaint);
    }

}
