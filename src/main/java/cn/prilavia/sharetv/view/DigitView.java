/*
 * Draws its text as a yellow fill over a white outline. It does this by keeping a private TextView
 * that is never attached to a window and whose paint strokes 4 pixels wide. That copy is drawn
 * first in onDraw so the fill covers it. Text, measure specs, layout bounds, visibility and layout
 * params are all forwarded to the copy so the two stay aligned.
 */
package cn.prilavia.sharetv.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.prilavia.sharetv.R;

/**
 * 带描边的数字文本，描边由内部的 outlineView 绘制
 */
public class DigitView extends TextView {

	private TextView outlineView;

	public DigitView(Context context) {
		super(context);
		outlineView = new TextView(context);
		init();
	}

	private void init() {
		TextPaint tp = outlineView.getPaint();
		tp.setStrokeWidth(4);
		tp.setStyle(Paint.Style.STROKE);
		outlineView.setTextColor(getResources().getColor(R.color.white));
		// Gravity is copied only once, here; later setGravity calls do not reach the outline.
		outlineView.setGravity(getGravity());
		setTextColor(getResources().getColor(R.color.yellow));
	}

	public DigitView(Context context, AttributeSet attrs){
		super(context, attrs);
		outlineView = new TextView(context, attrs);
		init();
	}

	public DigitView(Context context, AttributeSet attrs, int defStyleAttr){
		super(context, attrs, defStyleAttr);
		outlineView = new TextView(context, attrs, defStyleAttr);
		init();
	}



	@Override
	protected void onDraw(Canvas canvas) {
		outlineView.draw(canvas);
		super.onDraw(canvas);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		CharSequence t1 = outlineView.getText();
		// Resyncs the outline's text if it differs from this view's text, and requests a redraw
		// when the copy was out of date.
		if(t1 == null || !t1.equals(getText())){
			outlineView.setText(getText());
			postInvalidate();
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		outlineView.measure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		outlineView.layout(left, top, right, bottom);
	}

	@Override
	public void setVisibility(int visibility) {
		super.setVisibility(visibility);
		outlineView.setVisibility(visibility);
	}

	@Override
	public void setLayoutParams(ViewGroup.LayoutParams params) {
		super.setLayoutParams(params);
		outlineView.setLayoutParams(params);
	}

	@Override
	public void setText(CharSequence text, BufferType type) {
		super.setText(text, type);
		// TextView's constructor can call setText before outlineView is assigned, so the field may
		// still be null at that point.
		if(outlineView!=null){
			outlineView.setText(text);
		}
	}
}
