/*
 * Overlay inflated from ljc_user_over that exposes three public text views for other classes to
 * fill or wire up. The constructor inflates and binds the views, and attached places the overlay
 * in the camera view's grandparent.
 */
package cn.prilavia.sharetv.utils;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.prilavia.sharetv.AppContext;
import cn.prilavia.sharetv.R;
import cn.prilavia.sharetv.activity.KanZhiBoJieMianActivity;

public class LjcUserOver extends RelativeLayout {
    private LayoutInflater mInflater;
    /**
     * 控制 View
     */
    View controllerView;
    /**
     * Surface View
     */
    private View cameraView;

    /**
     * 上下文
     */
    private KanZhiBoJieMianActivity mContext;
    /**
     * room
     */
    String roomId;
    /**
     * Public, so other classes can set their text and click listeners directly.
     */
    public TextView fanhui, guanzhu, guankanrenshu;

    public LjcUserOver(KanZhiBoJieMianActivity context, View cameraView, String roomId) {
        super(context);
        this.cameraView = cameraView;
        mContext = context;
        mInflater = LayoutInflater.from(AppContext.baseContext);
        this.roomId = roomId;
        init();
    }

    private void init() {
        removeAllViews();
        // Inflating with this view as root attaches the layout and returns this view, so
        // controllerView is this.
        controllerView = LayoutInflater.from(mContext).inflate(R.layout.ljc_user_over, this);
        initView();
    }

    private void initView() {
        fanhui = (TextView) controllerView.findViewById(R.id.fanhui);
        guanzhu = (TextView) controllerView.findViewById(R.id.guanzhu);
        guankanrenshu = (TextView) controllerView.findViewById(R.id.guankanrenshu);
    }

    /**
     * Adds this overlay beside the camera view's container in the grandparent; it does nothing if
     * any link in that chain is missing.
     */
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
