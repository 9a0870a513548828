/*
 * A gift banner with the same stage logic as CustomBarrage, but it reports through
 * AppConfig.twokaishi and AppConfig.twoanim. Its animations load through the view's own context,
 * and sta() starts the icon animation before the banner animation. The end of the banner entry
 * plays the count pop, and the end of the pop posts an exit check five seconds later. The exit
 * runs only when the entry, icon and pop stages have all ended, and it then notifies the AnimFin
 * given to seta.
 */
package cn.prilavia.sharetv.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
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

public class CustomBarrageTwo extends RelativeLayout {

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

    public CustomBarrageTwo(Context context) {
        super(context);
        init();
    }

    public CustomBarrageTwo(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CustomBarrageTwo(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }


    private void init() {

        // The layout is inflated with the application context, while the animations below use
        // getContext(). The casts need matching view types in R.layout.allview.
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
        giftAnimation1 = AnimationUtils.loadAnimation(getContext(), R.anim.continue_gift_show);
        giftAnimation1.setFillAfter(true);
        // Fill-after holds the icon's final frame, and the 500 ms offset delays the icon relative
        // to the banner.
        giftAnimation1.setStartOffset(500);
        giftAnimation2 = AnimationUtils.loadAnimation(getContext(), R.anim.continue_gift_show);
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
                // The count pop follows the banner entry; animone is set only after the pop has
                // been started.
                ssd();
                animone = true;
            }
        });


        giftAnimation1.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                animtwo = false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                animtwo = true;
            }
        });
        initview();

    }

    private AnimationSet j;
    private ScaleAnimation k;

    /**
     * Sets the text to "X" plus the count, so 12 gives "X12". It then replays the pop, which
     * reschedules the exit.
     */
    public void bainshuzi(final int nu) {
        txt_times.setText("X" + nu);
        txt_times.startAnimation(j);
    }

    /**
     * Stage flags read by the exit runnable, for the banner entry, icon entry and count pop; each
     * is false while its animation runs.
     */
    private boolean animone, animtwo, animthree;
    private boolean tuichu;

    public void sta() {
        tuichu = true;
        AppConfig.twokaishi = false;
        animone = false;
        // 三段动画都结束后才开始退出动画
        runnable = new Runnable() {

            @Override
            public void run() {
                // A check that fails is simply dropped, and the exit waits for the next pop to end
                // and post it again.
                if (animone && animtwo && animthree) {
                    AnimationSet ss = getchuqu();
                    startAnimation(ss);
                }
            }
        };
        animtwo = false;
        animthree = false;

        // The icon and banner entries start in the same call.
        img_gift_icon.startAnimation(giftAnimation1);
        startAnimation(giftAnimation2);
    }

    Runnable runnable;
    CountDownTimer countDownTimer;

    public void ssd() {
        txt_times.startAnimation(j);
    }

    AnimFin animFin;

    private void initview() {
        j = new AnimationSet(true);
        // Scales from 3x to 1x around the centre and fades in at the same time, over 500 ms with
        // overshoot.
        k = new ScaleAnimation(3, 1, 3, 1,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        j.addAnimation(k);
        AlphaAnimation q = new AlphaAnimation(0.0f, 1.0f);
        j.addAnimation(q);
        j.setInterpolator(new OvershootInterpolator());
        j.setDuration(500);
        j.setFillAfter(true);
        // The start of the pop cancels any exit already waiting, and its end posts the exit again,
        // so repeated counts keep the banner shown.
        j.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                animthree = false;
                img_gift_icon.removeCallbacks(runnable);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                animthree = true;
                tuichu = true;
                // Posted on the icon view, matching the removeCallbacks above, with a 5000 ms
                // delay.
                img_gift_icon.postDelayed(runnable, 5000);

            }

        });

    }

    public void seta(AnimFin f) {
        this.animFin = f;
    }

    private AnimationSet getchuqu() {
        AnimationSet set = new AnimationSet(true);
        AlphaAnimation alp = new AlphaAnimation(1.0f, 0f);

        // Moves from 0 to -200 pixels on Y, which is upwards, while alpha goes from 1 to 0, both
        // over 1000 ms.
        TranslateAnimation tra = new TranslateAnimation(0, 0, 0.0f, -200f);
        set.addAnimation(alp);
        set.addAnimation(tra);
        set.setDuration(1000);
        set.setFillAfter(true);
        set.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                // Set when leaving begins, and cleared again by sta.
                AppConfig.twokaishi = true;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                AppConfig.twoanim = true;
                // Requires seta to have been called, since the listener is invoked without a null
                // check.
                animFin.fin();
            }
        });

        return set;
    }

    public void setcolorya(String getlevel) {

    }

}
