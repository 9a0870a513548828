/*
 * Shows a gift banner that plays an entry, pops a combo count, and leaves once the count has been
 * idle for five seconds. sta() starts giftAnimation2 on the whole banner and giftAnimation1 on the
 * gift icon. When the banner animation ends, it plays the count pop j, and the end of j posts
 * runnable five seconds later. The runnable plays the exit only if all three stage flags show
 * their animations have ended, and the end of the exit reports to AppConfig and to the AnimFin set
 * through seta. Each new count from bainshuzi restarts j, which cancels the pending exit and posts
 * it again when j ends.
 */
package cn.prilavia.sharetv.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.prilavia.sharetv.AppConfig;
import cn.prilavia.sharetv.AppContext;
import cn.prilavia.sharetv.R;
import cn.prilavia.sharetv.interfaces.AnimFin;

public class CustomBarrage extends RelativeLayout {

    private RelativeLayout.LayoutParams layoutParams;
    private RelativeLayout.LayoutParams followLayoutParams;
    private ImageView followView;

    RelativeLayout twot;
    View onet, threet;
    public CircleImageView icon;
    public TextView name, dengji, single;
    public DigitView txt_times;
    public MyImageView img_gift_icon;
    Animation giftAnimation1, giftAnimation2;
    private View allView;

    public CustomBarrage(Context context) {
        super(context);
        init();
    }

    public CustomBarrage(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CustomBarrage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }


    private void init() {

        // Inflated with the application context and added into this layout. The child views found
        // below must exist in R.layout.allview with these types, or the casts fail.
        allView = LayoutInflater.from(AppContext.baseContext).inflate(R.layout.allview, null, true);
        addView(allView);
        icon = (CircleImageView) allView.findViewById(R.id.icon);
        onet = (View) allView.findViewById(R.id.yi);
        twot = (RelativeLayout) allView.findViewById(R.id.ll);
        name = (TextView) allView.findViewById(R.id.name);
        dengji = (TextView) allView.findViewById(R.id.dengji);
        single = (TextView) allView.findViewById(R.id.single);
        txt_times = (DigitView) allView.findViewById(R.id.txt_times);
        txt_times.setText("X1");
        img_gift_icon = (MyImageView) allView.findViewById(R.id.img_gift_icon);
        giftAnimation1 = AnimationUtils.loadAnimation(
                AppContext.baseContext, R.anim.continue_gift_show);
        giftAnimation1.setFillAfter(true);
        // The icon animation waits 500 ms before starting, and fill-after keeps its final state
        // once it ends.
        giftAnimation1.setStartOffset(500);
        giftAnimation2 = AnimationUtils.loadAnimation(
                AppContext.baseContext, R.anim.continue_gift_show);
        giftAnimation2.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                animone = false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The end of the banner entry is what triggers the first count pop.
                ssd();
                animone = true;
            }
        });

        giftAnimation1.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                animtwo = false;
                Log.d("anim", "start");
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                animtwo = true;
                Log.d("anim", "end");
            }
        });
        initview();

    }

    private AnimationSet j;
    private ScaleAnimation k;

    /**
     * Example: bainshuzi(3) shows "X3" and replays the pop, which pushes the exit back to five
     * seconds after this pop ends.
     */
    public void bainshuzi(final int nu) {
        txt_times.setText("X" + nu);
        txt_times.startAnimation(j);
    }

    /**
     * One flag per stage: animone for the banner entry, animtwo for the icon, animthree for the
     * count pop. Each flag is cleared when its animation starts and set when it ends.
     */
    private boolean animone, animtwo, animthree;
    private boolean tuichu;

    public void sta() {
        tuichu = true;
        AppConfig.onekaishi = false;
        animone = false;
        // 三段动画都结束后才开始退出动画
        runnable = new Runnable() {

            @Override
            public void run() {
                // If any stage is still running when this fires, nothing happens and nothing
                // retries from here; only the next end of j posts it again.
                if (animone && animtwo && animthree) {
                    AnimationSet ss = getchuqu();
                    startAnimation(ss);
                }
            }
        };
        animtwo = false;
        animthree = false;
        // Both entries start in the same call; the icon's own offset delays it 500 ms behind the
        // banner.
        startAnimation(giftAnimation2);
        img_gift_icon.startAnimation(giftAnimation1);
    }

    Runnable runnable;
    CountDownTimer countDownTimer;

    public void ssd() {
        txt_times.startAnimation(j);
    }

    public void setcolorya(String getlevel) {

    }

    AnimFin animFin;

    public void seta(AnimFin f) {
        this.animFin = f;
    }

    /**
     * Exit animation: fades to transparent while moving up 200 pixels over one second, and
     * fill-after keeps the banner hidden in that spot afterwards.
     */
    private AnimationSet getchuqu() {
        AnimationSet set = new AnimationSet(true);
        AlphaAnimation alp = new AlphaAnimation(1.0f, 0f);

        TranslateAnimation tra = new TranslateAnimation(0, 0, 0.0f, -200f);
        set.addAnimation(alp);
        set.addAnimation(tra);
        set.setDuration(1000);
        set.setFillAfter(true);
        set.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                // Marks that this banner has begun leaving; sta clears the mark again.
                AppConfig.onekaishi = true;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                AppConfig.oneanim = true;
                // seta must have been called before this point, since the callback is used without
                // a null check.
                animFin.fin();
            }
        });

        return set;
    }

    private void initview() {
        j = new AnimationSet(true);
        // Scales from 3x down to normal size around the centre while fading in, over 500 ms. The
        // overshoot interpolator makes it briefly shrink past normal size before settling.
        k = new ScaleAnimation(3, 1, 3, 1,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        j.addAnimation(k);
        AlphaAnimation q = new AlphaAnimation(0.0f, 1.0f);
        j.addAnimation(q);
        j.setInterpolator(new OvershootInterpolator());
        j.setDuration(500);
        j.setFillAfter(true);
        j.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                animthree = false;
                // The pending exit is posted on img_gift_icon, so it must be removed from that
                // same view to be cancelled.
                img_gift_icon.removeCallbacks(runnable);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                animthree = true;
                tuichu = true;
                // Five seconds after the latest pop, the exit runs if the other two stages have
                // also finished.
                img_gift_icon.postDelayed(runnable, 5000);

            }

        });

    }
}
