/*
 * Banner that plays an entry animation, holds for three seconds, then fades out and signals a
 * listener. start begins the entry animation; its end listener posts the runnable that start
 * built, and that runnable runs the fade-out only if the entry finished and was not restarted. The
 * fade-out sets two AppConfig flags and calls the callback given to seta, which must be set before
 * the fade ends.
 */
package cn.prilavia.sharetv.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.prilavia.sharetv.AppConfig;
import cn.prilavia.sharetv.AppContext;
import cn.prilavia.sharetv.R;
import cn.prilavia.sharetv.interfaces.AnimFin;

public class HuiYuanJinRu extends RelativeLayout {
    public TextView dengji, name;
    Animation continueAnimation;
    AnimFin animFin;

    /**
     * True only between the end of an entry animation and the next start or entry restart; it
     * guards the delayed fade-out.
     */
    private boolean animone;

    public void seta(AnimFin animFin) {
        this.animFin = animFin;

    }

    public HuiYuanJinRu(Context context) {
        super(context);
        init();
    }

    public HuiYuanJinRu(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HuiYuanJinRu(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * One-second fade to fully transparent; fill-after keeps the banner hidden once it ends.
     */
    private AnimationSet getchuqu() {
        AnimationSet animationSet = new AnimationSet(true);
        AlphaAnimation alp = new AlphaAnimation(1.0f, 0.0f);

        animationSet.addAnimation(alp);
        animationSet.setDuration(1000);
        animationSet.setFillAfter(true);
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                AppConfig.onekaishijinru = true;

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                AppConfig.oneanimjinru = true;
                animFin.fin();

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        return animationSet;

    }

    Runnable runnable;

    public void start() {
        animone = false;
        AppConfig.onekaishijinru = false;
        // Cancels a fade-out still pending from an earlier start, so a restart gets its own full
        // three-second hold.
        allView.removeCallbacks(runnable);
        runnable = new Runnable() {
            @Override
            public void run() {
                if (animone) {
                    AnimationSet ss = getchuqu();
                    startAnimation(ss);
                }

            }
        };
        startAnimation(continueAnimation);


    }

    View allView;

    /**
     * 初始化View
     */
    private void init() {
        // Inflating with this as root attaches the layout to the banner and returns the banner
        // itself, so the runnable is posted to and removed from the same view.
        allView = LayoutInflater.from(AppContext.baseContext).
                inflate(R.layout.huiyuanjinru_buju, this);

        dengji = (TextView) allView.findViewById(R.id.dengji);
        name = (TextView) allView.findViewById(R.id.name);

        continueAnimation = AnimationUtils.loadAnimation(AppContext.baseContext, R.anim.continue_gift_show);
        continueAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                animone = false;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The runnable posted here is the one start created just before it started this
                // animation.
                allView.postDelayed(runnable, 3 * 1000);
                animone = true;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }


}
