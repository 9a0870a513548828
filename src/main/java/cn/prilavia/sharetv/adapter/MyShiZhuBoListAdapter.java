/*
 * Shows the user's task records as myshizhubo_item rows, each with avatar, name, title, content,
 * reward and ticket amounts, and a status label. A row can be swiped open to reveal a delete area.
 * Tapping that area asks ShareNet to stop showing the task, and on success the task is dropped
 * from the shared list on the main thread. The swipe callbacks record the last opened SwipeLayout
 * in swipetemp so that a new swipe closes it first, while the SlidingButtonView callbacks track an
 * open menu in mMenu.
 */
package cn.prilavia.sharetv.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.prilavia.sharetv.AppContext;
import cn.prilavia.sharetv.R;
import cn.prilavia.sharetv.bean.HRoomTaskOutroom;
import cn.prilavia.sharetv.fragment.MyShiZhuBoFragment;
import cn.prilavia.sharetv.interfaces.NetWorkErrorException;
import cn.prilavia.sharetv.interfaces.ShareJsonHttpResponseHandler;
import cn.prilavia.sharetv.net.ShareNet;
import cn.prilavia.sharetv.utils.ToastUtils;
import cn.prilavia.sharetv.view.CircleImageView;
import cn.prilavia.sharetv.view.SlidingButtonView;

import com.daimajia.swipe.SwipeLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 我的任务，士筑博
 */
public class MyShiZhuBoListAdapter extends BaseAdapter implements SlidingButtonView.IonSlidingButtonListener {

    /**
     * The same list object the caller passed in, so removals made here also change the caller's
     * list.
     */
    ArrayList<HRoomTaskOutroom> data;
    LayoutInflater inflater = LayoutInflater.from(AppContext.baseContext);
    MyShiZhuBoFragment myShiZhuBoFragment;

    /**
     * The passed list must really be an ArrayList, or this cast throws ClassCastException.
     */
    public MyShiZhuBoListAdapter(List data, MyShiZhuBoFragment myShiZhuBoFragment) {
        this.data = (ArrayList<HRoomTaskOutroom>) data;
        this.myShiZhuBoFragment = myShiZhuBoFragment;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return new MyViewHolder(inflater.inflate(R.layout.myshizhubo_item, parent, false));


    }

    /**
     * Holders are recycled, so every view and both listeners are set again for the item at this
     * position.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        MyViewHolder holder1 = (MyViewHolder) holder;
        final HRoomTaskOutroom outroom = data.get(position);

        holder1.xiangguancaozuo.setVisibility(View.GONE);


        mImageLoader.displayImage(outroom.savatar, holder1.icon, options);
        holder1.name.setText(outroom.sname);
        holder1.biaoti.setText(outroom.title);
        holder1.neirong.setText(outroom.content);
        // Amounts are concatenated as they are: a rewardAmt of 10 and a ticketAmt of 5 give "奖励:
        // 10   门票: 5".
        holder1.jianlimenpiao.setText("奖励: " + outroom.rewardAmt + "   门票: " + outroom.ticketAmt);

        // Every row gets the same fixed label here, not a value from outroom.
        holder1.time.setText("时间");

        // The literal comes first so a null status does not throw; null and any value other than
        // "1" both show 已拒绝.
        if ("1".equals(outroom.status)) {

            holder1.zhuangtai.setText("已过期");


        } else {

            holder1.zhuangtai.setText("已拒绝");

        }


        holder1.llshanchu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends outroom.taskId with the fixed argument "2"; the response arrives through
                // one of the four handler callbacks below.
                ShareNet.getShareNet().notShowTask(outroom.taskId, "2", new ShareJsonHttpResponseHandler() {
                    @Override
                    public void gaganosucc(final String message, int errorCode) {

                        // The fragment may be detached by the time the response arrives, in which
                        // case getActivity returns null and the callback does nothing.
                        final Activity activity = myShiZhuBoFragment.getActivity();
                        if (activity == null) {
                            return;
                        }
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                ToastUtils.toast(message);

                            }
                        });


                    }

                    @Override
                    public void unno() {

                    }

                    @Override
                    public void hahasucc(JSONObject data_o, JSONArray data_l2, JSONArray data_l, int data_i, double data_d, boolean data_boo, String data_s) {

                        final Activity activity = myShiZhuBoFragment.getActivity();
                        if (activity == null) {
                            return;
                        }
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                // Removes by object rather than by the bind-time position, since
                                // earlier removals can shift indices before this response arrives;
                                // notifyDataSetChanged then rebinds the visible rows.
                                data.remove(outroom);
                                notifyDataSetChanged();

                            }
                        });


                    }

                    @Override
                    public void nonet(NetWorkErrorException e) {

                    }
                });
            }
        });

        // A recycled holder still carries the listener from its previous bind, so removing it
        // first keeps one listener per SwipeLayout instead of piling them up.
        if (holder1.swipeListener != null) {
            holder1.swipe.removeSwipeListener(holder1.swipeListener);
        }
        holder1.swipeListener = new SwipeLayout.SwipeListener() {
            @Override
            public void onStartOpen(SwipeLayout layout) {

                // Before any row starts opening, the row recorded as open is closed and forgotten.
                if (swipetemp != null) {
                    swipetemp.close();
                    swipetemp = null;
                }


            }

            @Override
            public void onOpen(SwipeLayout layout) {

                // Remembered so that the next onStartOpen on any row can close it.
                swipetemp = layout;
            }

            @Override
            public void onStartClose(SwipeLayout layout) {

            }

            @Override
            public void onClose(SwipeLayout layout) {

            }

            @Override
            public void onUpdate(SwipeLayout layout, int leftOffset, int topOffset) {

            }

            @Override
            public void onHandRelease(SwipeLayout layout, float xvel, float yvel) {

            }
        };
        holder1.swipe.addSwipeListener(holder1.swipeListener);

    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Shared by all rows: the SwipeLayout most recently opened, or null once a new swipe has
     * closed it.
     */
    SwipeLayout swipetemp;

    /**
     * Contract for row taps and delete-button taps, each given the view and its adapter position.
     */
    public interface IonSlidingViewClickListener {
        void onItemClick(View view, int position);

        void onDeleteBtnCilck(View view, int position);
    }

    private SlidingButtonView mMenu = null;

    /**
     * Finds the row's child views once per inflated layout and keeps the swipe listener last
     * attached, so the next bind can remove it.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        CircleImageView icon;
        TextView name;
        TextView biaoti;
        TextView neirong;
        TextView jianlimenpiao;
        TextView time;
        TextView zhuangtai;

        RelativeLayout xiangguancaozuo;
        LinearLayout llshanchu;
        SwipeLayout swipe;
        SwipeLayout.SwipeListener swipeListener;
        RelativeLayout rl_all;

        public MyViewHolder(View itemView) {
            super(itemView);
            xiangguancaozuo = (RelativeLayout) itemView.findViewById(R.id.xiangguancaozuo);
            icon = (CircleImageView) itemView.findViewById(R.id.icon);
            name = (TextView) itemView.findViewById(R.id.name);
            biaoti = (TextView) itemView.findViewById(R.id.biaoti);
            neirong = (TextView) itemView.findViewById(R.id.neirong);
            time = (TextView) itemView.findViewById(R.id.time);
            zhuangtai = (TextView) itemView.findViewById(R.id.zhuangtai);
            jianlimenpiao = (TextView) itemView.findViewById(R.id.jianlimenpiao);
            llshanchu = (LinearLayout) itemView.findViewById(R.id.llshanchu);
            swipe = (SwipeLayout) itemView.findViewById(R.id.swipe);

        }
    }

    /**
     * A SlidingButtonView calls this when its menu opens, and it becomes the one tracked as open.
     */
    @Override
    public void onMenuIsOpen(View view) {
        mMenu = (SlidingButtonView) view;
    }

    /**
     * Touching another row while a menu is open closes that menu; touching the open row itself
     * leaves it alone.
     */
    @Override
    public void onDownOrMove(SlidingButtonView slidingButtonView) {
        if (menuIsOpen()) {
            if (mMenu != slidingButtonView) {
                closeMenu();
            }
        }
    }


    /**
     * 关闭菜单
     */
    public void closeMenu() {
        // Dereferences mMenu, so callers need menuIsOpen() to be true first, as onDownOrMove
        // checks.
        mMenu.closeMenu();
        mMenu = null;
    }


    public Boolean menuIsOpen() {
        if (mMenu != null) {
            return true;
        }
        Log.i("asd", "mMenu为null");
        return false;
    }

    /**
     * 获取屏幕宽度
     */
    public static int getScreenWidth(Context context) {
        // Reads the default display's metrics into a new DisplayMetrics and returns its width in
        // pixels.
        WindowManager wm = (WindowManager) context.getSystemService(context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.widthPixels;
    }


}
