/*
 * Ten-to-zero countdown: each an call shrinks the current digit image about its centre to 16% over
 * one second, then decrements i, shows the next digit and starts again. When i reaches 0 the view
 * hides itself and calls the CompFin callback if one is set, so one an call drives the whole
 * countdown, about ten seconds from i = 10.
 */
package cn.prilavia.sharetv.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.prilavia.sharetv.AppContext;
import cn.prilavia.sharetv.R;
import cn.prilavia.sharetv.interfaces.CompFin;

public class WillSta extends RelativeLayout {
    /**
     * Remaining count; it starts at 10 to match the ten image set in init.
     */
    public int i = 10;
    CompFin compFin;
    public WillSta(Context context) {
        super(context);
        init();
    }

    public WillSta(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WillSta(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private ImageView shuzhi;

    private void init() {
        // With a null root the inflated tree is not attached, so it is added explicitly next.
        View v = LayoutInflater.from(AppContext.baseContext).
                inflate(R.layout.wls, null, true);
        addView(v);
        shuzhi = (ImageView) v.findViewById(R.id.count);
        shuzhi.setImageResource(R.drawable.ten);
    }
    public  void setInface(CompFin compFin){
        this.compFin=compFin;
    }

    public void an() {
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 0.16f, 1.0f, 0.16f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(1000);
        scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public final void onAnimationStart(Animation animation) {

            }

            @Override
            public final void onAnimationEnd(Animation animation) {
                // Example: after the first pass i goes from 10 to 9 and the nine image shows;
                // after the tenth pass i is 0 and no image changes.
                i--;
                if (i == 9) {
                    shuzhi.setImageResource(R.drawable.nine);
                } else if (i == 8) {
                    shuzhi.setImageResource(R.drawable.eight);
                } else if (i == 7) {
                    shuzhi.setImageResource(R.drawable.seven);

                } else if (i == 6) {
                    shuzhi.setImageResource(R.drawable.six);

                } else if (i == 5) {
                    shuzhi.setImageResource(R.drawable.five);

                } else if (i == 4) {

                    shuzhi.setImageResource(R.drawable.four);


                } else if (i == 3) {
                    shuzhi.setImageResource(R.drawable.three);
                } else if (i == 2) {
                    shuzhi.setImageResource(R.drawable.two);
                } else if (i == 1) {

                    shuzhi.setImageResource(R.drawable.one);


                }


                // Calling an from the end callback chains the passes one after another; the
                // callback is optional.
                if (i == 0) {
                    setVisibility(GONE);
                    if(compFin!=null){
                        compFin.finish();
                    }
                } else {
                    an();
                }
            }

            @Override
            public final void onAnimationRepeat(Animation animation) {

            }
        });
        shuzhi.startAnimation(scaleAnimation);

    }
}
