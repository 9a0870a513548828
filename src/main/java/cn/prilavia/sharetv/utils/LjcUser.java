/*
 * Two-page swipeable overlay: page 0 is the empty haoyubuju_kong layout and page 1 holds the
 * ljc_user controls, and the pager opens on page 1. The constructor inflates the pager layout into
 * this view and both page views without a parent, and TempAdapter hands out those same two View
 * objects instead of creating new ones. attached then puts the overlay into the camera view's
 * grandparent.
 */
package cn.prilavia.sharetv.utils;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import cn.prilavia.sharetv.AppContext;
import cn.prilavia.sharetv.R;
import cn.prilavia.sharetv.activity.BaseActivity;

public class LjcUser extends RelativeLayout {
    /**
     * viewpager布局
     */
    View viewpagerbuju;
    ViewPager viewPagerall;
    TempAdapter tempAdapter;
    /**
     * 控制 View
     */
    public View controllerView;
    /**
     * A blank page at position 0 lets the controls be swiped out of view.
     */
    public View kong;
    /**
     * Surface View
     */
    private View cameraView;
    /**
     * 上下文
     */
    private BaseActivity mContext;

    private LayoutInflater mInflater;

    public LjcUser(BaseActivity context, View cameraView) {
        super(context);
        this.cameraView = cameraView;
        mContext = context;
        mInflater = LayoutInflater.from(AppContext.baseContext);
        init();
    }

    private void init() {
        removeAllViews();
        // Inflated without a parent so the pager can add it later; a view that already has a
        // parent cannot be added to another.
        controllerView = LayoutInflater.from(mContext).inflate(R.layout.ljc_user, null, true);
        viewpagerbuju = LayoutInflater.from(mContext).inflate(R.layout.haoyoubujuviewpager, this);
        kong = LayoutInflater.from(mContext).inflate(R.layout.haoyubuju_kong, null, true);
        viewPagerall = (ViewPager) viewpagerbuju.findViewById(R.id.viewpager);
        tempAdapter = new TempAdapter();
        viewPagerall.setAdapter(tempAdapter);
        // Opening on page 1 shows the controls first, with the blank page to their left.
        viewPagerall.setCurrentItem(1);
    }

    class TempAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View temp;
            // The same two views are reused on every call, and destroyItem removes them from the
            // container so they can be added again.
            if (position == 1) {
                temp = controllerView;
            } else {
                temp = kong;
            }
            container.addView(temp);
            return temp;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // This works because instantiateItem returns the page view itself as the key.
            return view == object;
        }
    }

    public void attached() {
        if (cameraView != null) {
            // video view --> relativelayout --> 父view
            ViewGroup parent = (ViewGroup) cameraView.getParent();
            if (parent != null) {
                ViewGroup parent1 = (ViewGroup) parent.getParent();
                if (parent1 != null)
                    parent1.addView(this);
            }
        }
    }

}
