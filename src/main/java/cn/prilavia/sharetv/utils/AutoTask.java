/*
 * Runnable that moves a ViewPager forward one page every 4000 ms through a Handler. start arms it
 * only once, and each run re-posts itself for as long as flag is true.
 */
package cn.prilavia.sharetv.utils;

import android.os.Handler;
import android.support.v4.view.ViewPager;

/**
 * 循环任务
 */
public class AutoTask implements Runnable {
    Handler handler;
    ViewPager myviewpager;
    private boolean flag = false;

    public AutoTask(ViewPager myviewpager, Handler handler) {
        this.myviewpager = myviewpager;
        this.handler = handler;
    }

    @Override
    public void run() {
        if (flag) {
            if (myviewpager != null) {
                int currentItem = myviewpager.getCurrentItem() + 1;
                myviewpager.setCurrentItem(currentItem);
            }
            handler.postDelayed(this, 4000);
        }
    }

    public void start() {
        if (!flag) {
            flag = true;
            // Pending posts are removed first, so only one copy of this task is queued.
            handler.removeCallbacks(this);
            handler.postDelayed(this, 4000);
        }
    }
}
