/*
 * Binds a ranking list of powerRankInfo items to a RecyclerView in two shapes: adapter position 0
 * is one header that shows up to the first three items side by side, and every later position is a
 * single row for one item from the fourth onward. getItemCount and getItemViewType fix that
 * layout, onCreateViewHolder inflates the matching holder, and onBindViewHolder routes each
 * position to the header or row binder. Each shown item gets a tap target that opens
 * GeRenZhuYeActivity for its userId, and a follow button that calls ShareNet.editFollowingStatus.
 * On a successful response the item's isFollowed flag is rewritten and the button restyled on the
 * UI thread, so the list items themselves carry the follow state from one bind to the next.
 */
package cn.prilavia.sharetv.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.prilavia.sharetv.AppContext;
import cn.prilavia.sharetv.R;
import cn.prilavia.sharetv.activity.GeRenZhuYeActivity;
import cn.prilavia.sharetv.activity.HongRenActivity;
import cn.prilavia.sharetv.bean.powerRankInfo;
import cn.prilavia.sharetv.interfaces.NetWorkErrorException;
import cn.prilavia.sharetv.interfaces.ShareJsonHttpResponseHandler;
import cn.prilavia.sharetv.net.ShareNet;
import cn.prilavia.sharetv.view.CircleImageView;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Uses the inherited mImageLoader and options to load avatars into CircleImageView slots; every
 * bind below depends on them.
 */
public class HongRenAdapter extends BaseAdapter {

    /**
     * Created once at field initialisation from AppContext.baseContext rather than from the parent
     * given to onCreateViewHolder, so every item is inflated with that one context.
     */
    LayoutInflater inflater = LayoutInflater.from(AppContext.baseContext);
    /**
     * Shared with the caller: the constructor stores the given list reference, and the follow
     * callbacks write isFollowed back into its elements. Indexes 0 to 2 feed the header and index
     * 3 onward feed the rows.
     */
    List<powerRankInfo> data;
    /**
     * Serves as the Context for GeRenZhuYeActivity.goToPage, as the source of color resources and
     * as the thread target of runOnUiThread.
     */
    HongRenActivity hongRenActivity;
    /**
     * View type for adapter position 0, the top-three header built with TwoViewHolder.
     */
    public static final int TYPE_ONE = 1;
    /**
     * View type for every position from 1 on, a single ranking row built with OneViewHolder; the
     * holder class names run opposite to these type names.
     */
    public static final int TYPE_TWO = 2;

    /**
     * The list is raw-typed, so nothing checks that its elements are powerRankInfo; a wrong
     * element fails with ClassCastException only when a bind reads it. After changing the list the
     * caller has to notify the adapter so getItemCount is asked again.
     */
    public HongRenAdapter(List data, HongRenActivity hongRenActivity) {
        this.data = data;
        this.hongRenActivity = hongRenActivity;
    }

    /**
     * Maps the two view types to their inflaters; any other viewType leaves holder null, a case
     * getItemViewType never produces since it returns only TYPE_ONE or TYPE_TWO.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case TYPE_ONE:
                holder = onCreateOneViewHolder(parent);
                break;
            case TYPE_TWO:
                holder = onCreateTwoViewHolder(parent);
                break;
            default:
                break;
        }
        return holder;
    }

    /**
     * 第四名起的列表项
     */
    private RecyclerView.ViewHolder onCreateTwoViewHolder(ViewGroup parent) {
        // attachToRoot is false because RecyclerView adds the view itself, while parent still
        // supplies layout params for the row's root.
        View v = inflater.inflate(R.layout.bangdan_list_item, parent, false);
        OneViewHolder viewHolder = new OneViewHolder(v);
        return viewHolder;
    }

    /**
     * Binds one ranking row; the listeners set here capture this bind's item and holder, so they
     * must be reset on every bind to stay correct after recycling.
     */
    private void onTwoBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        final OneViewHolder viewHolder = (OneViewHolder) holder;
        // Row position p shows data[p + 2] because position 0 stands for three items. Example:
        // with 10 items getItemCount is 8; position 1 shows data[3] and position 7 shows data[9],
        // the last index.
        final powerRankInfo one = data.get(position + 2);
        mImageLoader.displayImage(one.avatar, viewHolder.icon, options);
        // The label uses rankValue from the item, not the adapter position, so the shown rank is
        // whatever the server sent.
        viewHolder.number.setText("NO." + one.rankValue);
        viewHolder.name.setText(one.name);
        viewHolder.singline.setText("粉丝:" + one.followerCnt);
        // Replaced on every bind, so a recycled holder always opens the profile of the item it now
        // shows.
        viewHolder.all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GeRenZhuYeActivity.goToPage(hongRenActivity, one.userId);
            }
        });
        // Marks which item this holder currently shows; the response handler compares against it
        // before restyling.
        viewHolder.guanzhu.setTag(one);
        // Text, color and background are all set in both branches on every bind, because a
        // recycled holder may still carry the look of the item it showed before.
        if (one.isFollowed){
            viewHolder.guanzhu.setText("已关注");
            viewHolder.guanzhu.setTextColor(hongRenActivity.getResources().getColor(R.color.common));
            viewHolder.guanzhu.setBackgroundResource(R.drawable.grayfollow);
        }else{
            viewHolder.guanzhu.setText("关注");
            viewHolder.guanzhu.setTextColor(hongRenActivity.getResources().getColor(R.color.red));
            viewHolder.guanzhu.setBackgroundResource(R.drawable.follow);
        }
        viewHolder.guanzhu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // bol is the target state sent to the server: 0 when the item is already followed,
                // asking to unfollow, and 1 otherwise, asking to follow. It is read from
                // isFollowed at tap time, not at bind time.
                final int bol ;
                if (one.isFollowed){
                    bol = 0;
                }else
                    bol = 1;
                // The request is asynchronous; the item and holder are captured, and nothing on
                // screen changes until hahasucc runs.
                ShareNet.getShareNet().editFollowingStatus(one.userId, bol, new ShareJsonHttpResponseHandler() {
                    // gaganosucc, unno and nonet have empty bodies, so on those outcomes
                    // isFollowed and the button keep their previous state.
                    @Override
                    public void gaganosucc(String errorMsg, int errorCode) {

                    }

                    @Override
                    public void hahasucc(JSONObject data_o, JSONArray data_l2, JSONArray data_l, int data_i, double data_d, boolean data_boo, String data_s) {
                        // The flag is set from bol, the state that was requested from the server.
                        // It is stored on the data item, so a later bind of this position shows
                        // the new state.
                        if (bol == 0){
                            one.isFollowed = false;
                        }else{
                            one.isFollowed = true;
                        }

                        // runOnUiThread moves the restyle to the main thread, where views have to
                        // be changed; if the callback is already on that thread the Runnable runs
                        // at once.
                        hongRenActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // If the holder was rebound to another item while the request was
                                // pending, its tag now points to that item; the reference check
                                // leaves the view alone, since the new item's own bind already
                                // styled it. The data item was still updated above.
                                if (viewHolder.guanzhu.getTag() != one) return;
                                if (one.isFollowed){
                                    viewHolder.guanzhu.setText("已关注");
                                    viewHolder.guanzhu.setTextColor(hongRenActivity.getResources().getColor(R.color.common));
                                    viewHolder.guanzhu.setBackgroundResource(R.drawable.grayfollow);
                                }else{
                                    viewHolder.guanzhu.setText("关注");
                                    viewHolder.guanzhu.setTextColor(hongRenActivity.getResources().getColor(R.color.red));
                                    viewHolder.guanzhu.setBackgroundResource(R.drawable.follow);
                                }
                            }
                        });
                    }

                    @Override
                    public void unno() {

                    }

                    @Override
                    public void nonet(NetWorkErrorException e) {

                    }
                });
            }
        });
    }


    /**
     * 前三名的头部 ViewHolder
     */
    private RecyclerView.ViewHolder onCreateOneViewHolder(android.view.ViewGroup parent) {
        // Inflated for TYPE_ONE; the holder always contains all three slots, even when fewer items
        // exist.
        View v = inflater.inflate(R.layout.hongrenone_item, parent, false);
        TwoViewHolder viewHolder = new TwoViewHolder(v);
        return viewHolder;
    }

    /**
     * Fills the single header from the first one, two or three items; data.size() picks the
     * branch, and unused slots are set to GONE so they take no space. An empty list never reaches
     * here because getItemCount is then 0.
     */
    private void onOneBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        final TwoViewHolder viewHolder = (TwoViewHolder) holder;
        // One item: only the first slot is shown. Example: size 1 gives getItemCount 1, so this
        // header is the whole list.
        if (data.size() == 1){
            final powerRankInfo one = data.get(0);
            viewHolder.rlone.setVisibility(View.VISIBLE);
            viewHolder.rltwo.setVisibility(View.GONE);
            viewHolder.rlthree.setVisibility(View.GONE);
            mImageLoader.displayImage(one.avatar, viewHolder.touxiang, options);
            viewHolder.fensishu.setText(one.name);
            viewHolder.fmashu.setText("粉丝:"+one.followerCnt);

            // Same profile tap as the rows, attached to the first slot's container.
            viewHolder.rlone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GeRenZhuYeActivity.goToPage(hongRenActivity, one.userId);
                }
            });

            // Only guanzhu is styled in this branch; guanzhutwo and guanzhuth sit in hidden slots.
            if (one.isFollowed){
                viewHolder.guanzhu.setText("已关注");
                viewHolder.guanzhu.setTextColor(hongRenActivity.getResources().getColor(R.color.common));
                viewHolder.guanzhu.setBackgroundResource(R.drawable.grayfollow);
            }else{
                viewHolder.guanzhu.setText("关注");
                viewHolder.guanzhu.setTextColor(hongRenActivity.getResources().getColor(R.color.red));
                viewHolder.guanzhu.setBackgroundResource(R.drawable.follow);
            }
            // Same request flow as the row button: bol is taken from isFollowed at tap time, and
            // the flag and style change only in hahasucc.
            viewHolder.guanzhu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int bol ;
                    if (one.isFollowed){
                        bol = 0;
                    }else
                        bol = 1;
                    ShareNet.getShareNet().editFollowingStatus(one.userId, bol, new ShareJsonHttpResponseHandler() {
                        @Override
                        public void gaganosucc(String errorMsg, int errorCode) {

                        }

                        @Override
                        public void hahasucc(JSONObject data_o, JSONArray data_l2, JSONArray data_l, int data_i, double data_d, boolean data_boo, String data_s) {
                            if (bol == 0){
                                one.isFollowed = false;
                            }else{
                                one.isFollowed = true;
                            }


                            // The restyle reads the flag just written, so the button shows the
                            // state the server accepted.
                            hongRenActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (one.isFollowed){
                                        viewHolder.guanzhu.setText("已关注");
                                        viewHolder.guanzhu.setTextColor(hongRenActivity.getResources().getColor(R.color.common));
                                        viewHolder.guanzhu.setBackgroundResource(R.drawable.grayfollow);
                                    }else{
                                        viewHolder.guanzhu.setText("关注");
                                        viewHolder.guanzhu.setTextColor(hongRenActivity.getResources().getColor(R.color.red));
                                        viewHolder.guanzhu.setBackgroundResource(R.drawable.follow);
                                    }
                                }
                            });
                        }

                        @Override
                        public void unno() {

                        }

                        @Override
                        public void nonet(NetWorkErrorException e) {

                        }
                    });
                }
            });
        }else if (data.size() == 2){
            // Two items: the first and second slots are shown and the third is hidden;
            // getItemCount is still 1, so there are no rows.
            viewHolder.rlone.setVisibility(View.VISIBLE);
            viewHolder.rltwo.setVisibility(View.VISIBLE);
            viewHolder.rlthree.setVisibility(View.GONE);

            // onet and two are final locals so the anonymous listeners below can capture them;
            // each listener keeps the item from this bind.
            final powerRankInfo onet = data.get(0);
            final powerRankInfo two = data.get(1);
            mImageLoader.displayImage(onet.avatar, viewHolder.touxiang, options);
            viewHolder.fensishu.setText(onet.name);
            viewHolder.fmashu.setText("粉丝:"+onet.followerCnt);
            mImageLoader.displayImage(two.avatar, viewHolder.touxiangtwo, options);
            viewHolder.fensishutwo.setText(two.name);
            viewHolder.fmashutwo.setText("粉丝:"+two.followerCnt);

            // Each slot container opens the profile of its own item.
            viewHolder.rlone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GeRenZhuYeActivity.goToPage(hongRenActivity, onet.userId);
                }
            });
            viewHolder.rltwo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GeRenZhuYeActivity.goToPage(hongRenActivity,two.userId);

                }
            });

            // The first slot's button follows onet; guanzhutwo is styled separately below from
            // two.
            if (onet.isFollowed){
                viewHolder.guanzhu.setText("已关注");
                viewHolder.guanzhu.setTextColor(hongRenActivity.getResources().getColor(R.color.common));
                viewHolder.guanzhu.setBackgroundResource(R.drawable.grayfollow);
            }else{
                viewHolder.guanzhu.setText("关注");
                viewHolder.guanzhu.setTextColor(hongRenActivity.getResources().getColor(R.color.red));
                viewHolder.guanzhu.setBackgroundResource(R.drawable.follow);
            }
            viewHolder.guanzhu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int bol ;
                    if (onet.isFollowed){
                        bol = 0;
                    }else
                        bol = 1;
                    ShareNet.getShareNet().editFollowingStatus(onet.userId, bol, new ShareJsonHttpResponseHandler() {
                        @Override
                        public void gaganosucc(String errorMsg, int errorCode) {

                        }

                        @Override
                        public void hahasucc(JSONObject data_o, JSONArray data_l2, JSONArray data_l, int data_i, double data_d, boolean data_boo, String data_s) {
                            if (bol == 0){
                                onet.isFollowed = false;
                            }else{
                                onet.isFollowed = true;
                            }


                            hongRenActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (onet.isFollowed){
                                        viewHolder.guanzhu.setText("已关注");
                                        viewHolder.guanzhu.setTextColor(hongRenActivity.getResources().getColor(R.color.common));
                                        viewHolder.guanzhu.setBackgroundResource(R.drawable.grayfollow);
                                    }else{
                                        viewHolder.guanzhu.setText("关注");
                                        viewHolder.guanzhu.setTextColor(hongRenActivity.getResources().getColor(R.color.red));
                                        viewHolder.guanzhu.setBackgroundResource(R.drawable.follow);
                                    }
                                }
                            });
                        }

                        @Override
                        public void unno() {

                        }

                        @Override
                        public void nonet(NetWorkErrorException e) {

                        }
                    });
                }
            });


            // Second slot's button state comes from two.isFollowed and is reset in both branches
            // for the same recycling reason as the rows.
            if (two.isFollowed){
                viewHolder.guanzhutwo.setText("已关注");
                viewHolder.guanzhutwo.setTextColor(hongRenActivity.getResources().getColor(R.color.common));
                viewHolder.guanzhutwo.setBackgroundResource(R.drawable.grayfollow);
            }else{
                viewHolder.guanzhutwo.setText("关注");
                viewHolder.guanzhutwo.setTextColor(hongRenActivity.getResources().getColor(R.color.red));
                viewHolder.guanzhutwo.setBackgroundResource(R.drawable.follow);
            }
            // Sends a follow or unfollow request for the second entry. On success it sets
            // two.isFollowed to the requested state and restyles guanzhutwo.
            viewHolder.guanzhutwo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int bol ;
                    if (two.isFollowed){
                        bol = 0;
                    }else
                        bol = 1;
                    ShareNet.getShareNet().editFollowingStatus(two.userId, bol, new ShareJsonHttpResponseHandler() {
                        @Override
                        public void gaganosucc(String errorMsg, int errorCode) {

                        }

                        @Override
                        public void hahasucc(JSONObject data_o, JSONArray data_l2, JSONArray data_l, int data_i, double data_d, boolean data_boo, String data_s) {
                            if (bol == 0){
                                two.isFollowed = false;
                            }else{
                                two.isFollowed = true;
                            }


                            hongRenActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (two.isFollowed){
                                        viewHolder.guanzhutwo.setText("已关注");
                                        viewHolder.guanzhutwo.setTextColor(hongRenActivity.getResources().getColor(R.color.common));
                                        viewHolder.guanzhutwo.setBackgroundResource(R.drawable.grayfollow);
                                    }else{
                                        viewHolder.guanzhutwo.setText("关注");
                                        viewHolder.guanzhutwo.setTextColor(hongRenActivity.getResources().getColor(R.color.red));
                                        viewHolder.guanzhutwo.setBackgroundResource(R.drawable.follow);
                                    }
                                }
                            });
                        }

                        @Override
                        public void unno() {

                        }

                        @Override
                        public void nonet(NetWorkErrorException e) {

                        }
                    });
                }
            });

        }else if (data.size() >= 3){
                // Three or more items: all three slots show data[0] to data[2], and items from
                // index 3 go to rows. Example: size 3 gives getItemCount 1, so no rows; size 4
                // gives 2, the header plus one row showing data[3].
                viewHolder.rlone.setVisibility(View.VISIBLE);
                viewHolder.rltwo.setVisibility(View.VISIBLE);
                viewHolder.rlthree.setVisibility(View.VISIBLE);
                // Indexes 0, 1 and 2 are in range here because size is at least 3.
                final powerRankInfo onet = data.get(0);
                final powerRankInfo twot = data.get(1);
                final powerRankInfo three = data.get(2);
                mImageLoader.displayImage(onet.avatar, viewHolder.touxiang, options);
                viewHolder.fensishu.setText(onet.name);
                viewHolder.fmashu.setText("粉丝:"+onet.followerCnt);
                mImageLoader.displayImage(twot.avatar, viewHolder.touxiangtwo, options);
                viewHolder.fensishutwo.setText(twot.name);
                viewHolder.fmashutwo.setText("粉丝:"+twot.followerCnt);
                // The third slot uses the th-suffixed views, which stay GONE in the smaller
                // branches.
                mImageLoader.displayImage(three.avatar, viewHolder.touxiangth, options);
                viewHolder.fensishuth.setText(three.name);
                viewHolder.fmashuth.setText("粉丝:"+three.followerCnt);

                viewHolder.rlone.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        GeRenZhuYeActivity.goToPage(hongRenActivity, onet.userId);
                    }
                });
            viewHolder.rltwo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GeRenZhuYeActivity.goToPage(hongRenActivity, twot.userId);
                }
            });
            // rlthree gets a listener only in this branch; with one or two items the slot is GONE,
            // so it cannot be tapped.
            viewHolder.rlthree.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GeRenZhuYeActivity.goToPage(hongRenActivity, three.userId);
                }
            });
            if (onet.isFollowed){
                viewHolder.guanzhu.setText("已关注");
                viewHolder.guanzhu.setTextColor(hongRenActivity.getResources().getColor(R.color.common));
                viewHolder.guanzhu.setBackgroundResource(R.drawable.grayfollow);
            }else{
                viewHolder.guanzhu.setText("关注");
                viewHolder.guanzhu.setTextColor(hongRenActivity.getResources().getColor(R.color.red));
                viewHolder.guanzhu.setBackgroundResource(R.drawable.follow);
            }
            viewHolder.guanzhu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int bol ;
                    if (onet.isFollowed){
                        bol = 0;
                    }else
                        bol = 1;
                    // Request for the first-ranked item; success updates onet.isFollowed and
                    // guanzhu only.
                    ShareNet.getShareNet().editFollowingStatus(onet.userId, bol, new ShareJsonHttpResponseHandler() {
                        @Override
                        public void gaganosucc(String errorMsg, int errorCode) {

                        }

                        @Override
                        public void hahasucc(JSONObject data_o, JSONArray data_l2, JSONArray data_l, int data_i, double data_d, boolean data_boo, String data_s) {
                            if (bol == 0){
                                onet.isFollowed = false;
                            }else{
                                onet.isFollowed = true;
                            }


                            hongRenActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (onet.isFollowed){
                                        viewHolder.guanzhu.setText("已关注");
                                        viewHolder.guanzhu.setTextColor(hongRenActivity.getResources().getColor(R.color.common));
                                        viewHolder.guanzhu.setBackgroundResource(R.drawable.grayfollow);
                                    }else{
                                        viewHolder.guanzhu.setText("关注");
                                        viewHolder.guanzhu.setTextColor(hongRenActivity.getResources().getColor(R.color.red));
                                        viewHolder.guanzhu.setBackgroundResource(R.drawable.follow);
                                    }
                                }
                            });
                        }

                        @Override
                        public void unno() {

                        }

                        @Override
                        public void nonet(NetWorkErrorException e) {

                        }
                    });
                }
            });

            if (twot.isFollowed){
                viewHolder.guanzhutwo.setText("已关注");
                viewHolder.guanzhutwo.setTextColor(hongRenActivity.getResources().getColor(R.color.common));
                viewHolder.guanzhutwo.setBackgroundResource(R.drawable.grayfollow);
            }else{
                viewHolder.guanzhutwo.setText("关注");
                viewHolder.guanzhutwo.setTextColor(hongRenActivity.getResources().getColor(R.color.red));
                viewHolder.guanzhutwo.setBackgroundResource(R.drawable.follow);
            }
            viewHolder.guanzhutwo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int bol ;
                    if (twot.isFollowed){
                        bol = 0;
                    }else
                        bol = 1;
                    // Request for the second-ranked item; success updates twot.isFollowed and
                    // guanzhutwo only.
                    ShareNet.getShareNet().editFollowingStatus(twot.userId, bol, new ShareJsonHttpResponseHandler() {
                        @Override
                        public void gaganosucc(String errorMsg, int errorCode) {

                        }

                        @Override
                        public void hahasucc(JSONObject data_o, JSONArray data_l2, JSONArray data_l, int data_i, double data_d, boolean data_boo, String data_s) {
                            if (bol == 0){
                                twot.isFollowed = false;
                            }else{
                                twot.isFollowed = true;
                            }


                            hongRenActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (twot.isFollowed){
                                        viewHolder.guanzhutwo.setText("已关注");
                                        viewHolder.guanzhutwo.setTextColor(hongRenActivity.getResources().getColor(R.color.common));
                                        viewHolder.guanzhutwo.setBackgroundResource(R.drawable.grayfollow);
                                    }else{
                                        viewHolder.guanzhutwo.setText("关注");
                                        viewHolder.guanzhutwo.setTextColor(hongRenActivity.getResources().getColor(R.color.red));
                                        viewHolder.guanzhutwo.setBackgroundResource(R.drawable.follow);
                                    }
                                }
                            });
                        }

                        @Override
                        public void unno() {

                        }

                        @Override
                        public void nonet(NetWorkErrorException e) {

                        }
                    });
                }
            });

            if (three.isFollowed){
                viewHolder.guanzhuth.setText("已关注");
                viewHolder.guanzhuth.setTextColor(hongRenActivity.getResources().getColor(R.color.common));
                viewHolder.guanzhuth.setBackgroundResource(R.drawable.grayfollow);
            }else{
                viewHolder.guanzhuth.setText("关注");
                viewHolder.guanzhuth.setTextColor(hongRenActivity.getResources().getColor(R.color.red));
                viewHolder.guanzhuth.setBackgroundResource(R.drawable.follow);
            }
            viewHolder.guanzhuth.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int bol ;
                    if (three.isFollowed){
                        bol = 0;
                    }else
                        bol = 1;
                    // Request for the third-ranked item; success updates three.isFollowed and
                    // guanzhuth only.
                    ShareNet.getShareNet().editFollowingStatus(three.userId, bol, new ShareJsonHttpResponseHandler() {
                        @Override
                        public void gaganosucc(String errorMsg, int errorCode) {

                        }

                        @Override
                        public void hahasucc(JSONObject data_o, JSONArray data_l2, JSONArray data_l, int data_i, double data_d, boolean data_boo, String data_s) {
                            if (bol == 0){
                                three.isFollowed = false;
                            }else{
                                three.isFollowed = true;
                            }


                            hongRenActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (three.isFollowed){
                                        viewHolder.guanzhuth.setText("已关注");
                                        viewHolder.guanzhuth.setTextColor(hongRenActivity.getResources().getColor(R.color.common));
                                        viewHolder.guanzhuth.setBackgroundResource(R.drawable.grayfollow);
                                    }else{
                                        viewHolder.guanzhuth.setText("关注");
                                        viewHolder.guanzhuth.setTextColor(hongRenActivity.getResources().getColor(R.color.red));
                                        viewHolder.guanzhuth.setBackgroundResource(R.drawable.follow);
                                    }
                                }
                            });
                        }

                        @Override
                        public void unno() {

                        }

                        @Override
                        public void nonet(NetWorkErrorException e) {

                        }
                    });
                }
            });

        }
    }

    /**
     * Dispatches by the type getItemViewType gives, so position 0 goes to the header binder and
     * every other position to the row binder, which reads data[position + 2]; the default arm does
     * nothing.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        switch (type) {
            case TYPE_ONE:
                onOneBindViewHolder(holder, position);
                break;
            case TYPE_TWO:

                onTwoBindViewHolder(holder, position);
                break;
            default:
                break;
        }
    }

    /**
     * Folds the first three items into one header item: 0 items give 0, 1 to 3 items give 1, and n
     * above 3 gives n - 2, one header plus n - 3 rows. Example: n = 5 gives 3, the header plus
     * rows for data[3] and data[4].
     */
    @Override
    public int getItemCount() {
        return data.size() == 0 ? 0 : data.size() <= 3 ? 1 : data.size() -2;
    }

    /**
     * Only the position decides the type; whenever data is non-empty the count is at least 1, so
     * position 0 always exists as the header.
     */
    @Override
    public int getItemViewType(int position) {
        return position == 0 ? TYPE_ONE : TYPE_TWO;
    }

    /**
     * 前三名头部的ViewHolder
     */
    class TwoViewHolder extends RecyclerView.ViewHolder {
        /**
         * Avatars for the first, second and third slots; the two and th suffixes mark the second
         * and third slot throughout this holder.
         */
        CircleImageView touxiang;
        CircleImageView touxiangtwo;
        CircleImageView touxiangth;

        /**
         * The fensishu fields receive the item's name, not a count.
         */
        TextView fensishu;
        TextView fensishutwo;
        TextView fensishuth;

        /**
         * The fmashu fields receive the follower count label.
         */
        TextView fmashu;
        TextView fmashutwo;
        TextView fmashuth;
        /**
         * Slot containers: their visibility decides how many slots show, and each one carries its
         * slot's profile tap.
         */
        RelativeLayout rlone;
        RelativeLayout rltwo;
        RelativeLayout rlthree;

        /**
         * Per-slot follow buttons, each styled from its own item's isFollowed.
         */
        TextView guanzhu;
        TextView guanzhutwo;
        TextView guanzhuth;
        /**
         * Looks up every view once so binding needs no findViewById; the casts require
         * hongrenone_item to declare these ids with these view types.
         */
        public TwoViewHolder(View itemView) {
            super(itemView);
            touxiang = (CircleImageView)itemView.findViewById(R.id.touxiang);
            touxiangtwo = (CircleImageView)itemView.findViewById(R.id.touxiangtwo);
            touxiangth = (CircleImageView)itemView.findViewById(R.id.touxiangth);

            fensishu = (TextView)itemView.findViewById(R.id.fensishu);
            fensishutwo = (TextView)itemView.findViewById(R.id.fensishutwo);
            fensishuth = (TextView)itemView.findViewById(R.id.fensishuth);

            fmashu = (TextView)itemView.findViewById(R.id.fmashu);
            fmashutwo = (TextView)itemView.findViewById(R.id.fmashutwo);
            fmashuth = (TextView)itemView.findViewById(R.id.fmashuth);

            guanzhu = (TextView)itemView.findViewById(R.id.guanzhu);
            guanzhutwo = (TextView)itemView.findViewById(R.id.guanzhutwo);
            guanzhuth = (TextView)itemView.findViewById(R.id.guanzhuth);

            rlone = (RelativeLayout)itemView.findViewById(R.id.rlone);
            rltwo= (RelativeLayout)itemView.findViewById(R.id.rltwo);
            rlthree = (RelativeLayout)itemView.findViewById(R.id.rlthree);

        }
    }

    /**
     * 第四名起列表项的ViewHolder
     */
    class OneViewHolder extends RecyclerView.ViewHolder {
        /**
         * Whole-row container that takes the profile tap.
         */
        RelativeLayout all;
        /**
         * Shows NO. followed by the item's rankValue.
         */
        TextView number;
        TextView name;
        /**
         * singline shows the follower count label.
         */
        TextView singline;
        CircleImageView icon;
        /**
         * Follow button; its tag holds the item currently bound, which the response handler
         * checks.
         */
        TextView guanzhu;

        /**
         * Same one-time lookup for bangdan_list_item; the casts require those ids to have these
         * view types.
         */
        public OneViewHolder(View itemView) {
            super(itemView);
            all = (RelativeLayout)itemView.findViewById(R.id.all);
            number = (TextView)itemView.findViewById(R.id.number);
            name = (TextView)itemView.findViewById(R.id.name);
            singline= (TextView)itemView.findViewById(R.id.singline);
            guanzhu = (TextView)itemView.findViewById(R.id.guanzhu);
            icon = (CircleImageView)itemView.findViewById(R.id.icon);
        }
    }
}
