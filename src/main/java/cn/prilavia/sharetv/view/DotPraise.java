/*
 * Floating praise layer: each addPraise call adds an icon at the bottom centre, grows and fades it
 * in, then flies it along a random cubic Bézier curve to a random point on the top edge while it
 * fades out, and removes it when done. onMeasure records the layer size that the path start and
 * control points depend on, so praises can only be added once the view has been measured. The icon
 * size and the shared layout params come from the first drawable's intrinsic size in init.
 */
package cn.prilavia.sharetv.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.prilavia.sharetv.R;

import com.lidroid.xutils.util.LogUtils;

import java.util.Random;

public class DotPraise extends RelativeLayout {

    /**
     * Pool of four icons; addPraise picks one of them at random for each praise.
     */
    private Drawable[] drawables;
    private Drawable red,yellow,blue,blueo;
    /**
     * Intrinsic size of the icon, used for the layout params and to centre the start of the path.
     */
    private int pWidth,pHeight;
    /**
     * Measured size of this layer, refreshed on every measure pass and zero until the first one.
     */
    private int hWidth,hHeight;
    private Random random = new Random();
    /**
     * Shared by every added icon: icon-sized, horizontally centred and pinned to the bottom, so
     * each praise appears at the same spot before the path moves it.
     */
    private LayoutParams layoutParams;
    /**
     * Four easing curves; getAnimator assigns one at random so praises differ in pace.
     */
    private Interpolator[] interpolators;
    private Interpolator line=new LinearInterpolator();
    private Interpolator acc=new AccelerateInterpolator();
    private Interpolator dec=new DecelerateInterpolator();
    private Interpolator accdec=new AccelerateDecelerateInterpolator();
    public DotPraise(Context context) {
        super(context);
        // Only this constructor sets the background colour; the two attribute constructors do not.
        this.setBackgroundColor(getResources().getColor(R.color.common));
        init();
    }

    public DotPraise(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();

    }

    public DotPraise(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        drawables =new Drawable[4];
        red = getResources().getDrawable(R.drawable.xo);
        yellow = getResources().getDrawable(R.drawable.xo);
        blue = getResources().getDrawable(R.drawable.xo);
        blueo = getResources().getDrawable(R.drawable.xo);
        drawables[0]=red;
        drawables[1]=yellow;
        drawables[2]=blue;
        drawables[3]=blueo;
        pHeight=red.getIntrinsicHeight();
        pWidth=red.getIntrinsicWidth();
        layoutParams = new LayoutParams(pWidth,pHeight);
        layoutParams.addRule(CENTER_HORIZONTAL,-1);
        layoutParams.addRule(ALIGN_PARENT_BOTTOM, -1);
        interpolators =new Interpolator[4];
        interpolators[0]=line;
        interpolators[1]=acc;
        interpolators[2]=dec;
        interpolators[3]=accdec;
    }

    @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        hWidth=getMeasuredWidth();
        hHeight=getMeasuredHeight();
        LogUtils.d(hWidth+"------"+hHeight);
    }

    /**
     * Fades and scales from 0.2 to full size together over 500 ms; this is the first phase of each
     * praise.
     */
    private AnimatorSet getEnterAnimtor(View target) {
        ObjectAnimator alpha = ObjectAnimator.ofFloat(target, View.ALPHA,  0.2f, 1f);
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(target, View.SCALE_X, 0.2f, 1f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(target, View.SCALE_Y, 0.2f, 1f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(500);
        animatorSet.setInterpolator(new LinearInterpolator());
        animatorSet.playTogether(alpha, scaleX, scaleY);
        animatorSet.setTarget(target);
        return animatorSet;
    }

    /**
     * Needs a measured layer: getPointF calls random.nextInt(hWidth - 100), which throws
     * IllegalArgumentException unless the layer is both wider and taller than 100 px.
     */
    public void addPraise(){
        ImageView imageView = new ImageView(getContext());
        imageView.setImageDrawable(drawables[random.nextInt(4)]);
        imageView.setLayoutParams(layoutParams);
        addView(imageView);
        Animator set = getAnimator(imageView);
        // The listener is on the whole sequence, so the icon is removed as a child only after the
        // path has finished and praises don't pile up.
        set.addListener(new EndListener(imageView));
        set.start();
    }

    /**
     * Path from the bottom-centre icon slot to a random x on the top edge over 3 s, bent by two
     * random control points; e.g. a 500×800 layer with a 100×100 icon starts at (200, 700).
     */
    private ValueAnimator getGraphValueAnimator(View target) {
        GraphEvaluator evaluator =new GraphEvaluator(getPointF(2),getPointF(1));
        ValueAnimator animator =
                ValueAnimator.ofObject(evaluator, new PointF((hWidth-pWidth)/2 , hHeight -pHeight ), new PointF(random.nextInt(getWidth()), 0));
        animator.addUpdateListener(new GraphListener(target));
        animator.setTarget(target);
        animator.setDuration(3000);
        return animator;
    }



    /**
     * Random control point inside the layer less a 100 px margin; dividing y by scale pulls it
     * upward, so with hHeight 800 and scale 2 y falls in 0..349.
     */
    private PointF getPointF(int scale) {
        PointF pointF=new PointF();
        pointF.x = random.nextInt(hWidth-100);
        pointF.y = random.nextInt(hHeight-100) / scale;
        return pointF;
    }
    private Animator getAnimator(View target) {
        AnimatorSet set =getEnterAnimtor(target);
        ValueAnimator bezierValueAnimator = getGraphValueAnimator(target);
        AnimatorSet finalSet = new AnimatorSet();
        finalSet.playSequentially(set);
        // This call sets the order: the enter set plays first, then the path.
        finalSet.playSequentially(set,bezierValueAnimator);
        // An interpolator set on an AnimatorSet is applied to each child, so the random curve
        // replaces the enter phase's linear one too.
        finalSet.setInterpolator(interpolators[random.nextInt(4)]);
        finalSet.setTarget(target);
        return finalSet;
    }

    private class EndListener extends AnimatorListenerAdapter {
        private View target;
        public EndListener(View target) {
            this.target = target;
        }
        @Override public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
            removeView(target);
        }
    }

    private class GraphListener implements ValueAnimator.AnimatorUpdateListener {
        private View target;
        public GraphListener(View target) {
            this.target = target;
        }

        /**
         * Moves the icon to the evaluated point and fades it as the path advances: opacity is 1 at
         * the start, 0.5 halfway and 0 at the end.
         */
        @Override public void onAnimationUpdate(ValueAnimator animation) {
            PointF pointF = (PointF) animation.getAnimatedValue();
            if (pointF!=null){
                target.setX(pointF.x);
                target.setY(pointF.y);
                target.setAlpha(1-animation.getAnimatedFraction());
            }
        }
    }
}
