/*
 * Feeds a RecyclerView with a popularity ranking: position 0 is a header row that shows up to the
 * first three entries side by side, and each later position shows one entry, starting from index
 * 3. getItemViewType picks TYPE_ONE for the header and TYPE_TWO for every other position, and
 * onCreateViewHolder and onBindViewHolder both dispatch on that type to a matching private helper.
 * Each shown entry gets an avatar, a name, popularity text, a tap target that opens
 * GeRenZhuYeActivity for its userId, and a follow button. Tapping the button sends
 * editFollowingStatus through ShareNet. On success the callback writes isFollowed back into the
 * entry object held in data and restyles the button on the UI thread.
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
import cn.prilavia.sharetv.activity.RenQiActivity;
import cn.prilavia.sharetv.bean.PopularityRankInfo;
import cn.prilavia.sharetv.interfaces.NetWorkErrorException;
import cn.prilavia.sharetv.interfaces.ShareJsonHttpResponseHandler;
import cn.prilavia.sharetv.net.ShareNet;
import cn.prilavia.sharetv.view.CircleImageView;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds no position state of its own. Every count, type and bind is worked out from data.size()
 * and the position RecyclerView passes in, so the list contents decide the layout on each call.
 */
public class RenQiAdapter extends BaseAdapter{

    /**
     * View type for position 0, the header row. Despite the naming, it is built by
     * onCreateOneViewHolder into a TwoViewHolder.
     */
    public static final int TYPE_ONE = 1;
    /**
     * View type for every position after 0, the single-entry rows. They are built by
     * onCreateTwoViewHolder into a OneViewHolder.
     */
    public static final int TYPE_TWO = 2;
    /**
     * Ranking entries in rank order. Indices 0 to 2 feed the header slots and indices 3 and up
     * feed the list rows. The follow callbacks change isFollowed on these objects in place.
     */
    List<PopularityRankInfo> data;
    /**
     * Created once, when the field is initialised, from the application-wide
     * AppContext.baseContext rather than from renQiActivity. Every row and the header are inflated
     * through it.
     */
    LayoutInflater inflater = LayoutInflater.from(AppContext.baseContext);
    /**
     * Used as the Context for opening GeRenZhuYeActivity, for looking up colours, and for
     * runOnUiThread in the follow callbacks.
     */
    RenQiActivity renQiActivity;

    /**
     * The list is stored as given, and the raw List is assigned to List<PopularityRankInfo>
     * without a check. Any element that is not a PopularityRankInfo fails with a
     * ClassCastException only when it is read during a bind.
     */
    public RenQiAdapter(List data, RenQiActivity renQiActivity) {
        this.data = data;
        this.renQiActivity = renQiActivity;
    }

    /**
     * getItemViewType only ever returns TYPE_ONE or TYPE_TWO, so one of the two cases always sets
     * holder. Any other viewType would fall through and return null.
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
        }

        return holder;
    }

    /**
     * Builds the holder for TYPE_TWO list rows by inflating bangdan_list_item without attaching
     * it. Attaching is left to RecyclerView.
     */
    private RecyclerView.ViewHolder onCreateTwoViewHolder(ViewGroup parent) {
        return new OneViewHolder(inflater.inflate(R.layout.bangdan_list_item, parent, false));
    }

    /**
     * Binds one list row. It is only reached for positions of 1 or more, because position 0 is
     * TYPE_ONE. The cast to OneViewHolder holds because onCreateTwoViewHolder builds that class.
     */
    private void onTwoBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final OneViewHolder viewHolder = (OneViewHolder) holder;
        // The first three entries are shown in the header row, so list rows start at index 3
        final PopularityRankInfo one = data.get(position + 2);
        // The avatar is loaded asynchronously through mImageLoader with the shared display
        // options, so a recycled row may briefly keep the previous image.
        mImageLoader.displayImage(one.avatar, viewHolder.icon, options);
        // Shows the server-supplied rankValue, not the adapter position. Position 1, for example,
        // shows whatever rank index 3 carries.
        viewHolder.number.setText("NO." + one.rankValue);
        viewHolder.name.setText(one.name);
        viewHolder.singline.setText("人气:" + one.popularityValue);
        // A listener is set on every bind, which replaces the one left by the entry this recycled
        // row showed before.
        viewHolder.all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GeRenZhuYeActivity.goToPage(renQiActivity,one.userId);
            }
        });
        // The tag records which entry this row is bound to now. The success callback compares
        // against it so that a late reply cannot restyle a row that has since been rebound to
        // another entry.
        viewHolder.guanzhu.setTag(one);
        // The button starts from the entry's current flag. Followed shows 已关注 in the common colour
        // on grayfollow; not followed shows 关注 in red on follow.
        if(one.isFollowed){
            viewHolder.guanzhu.setText("已关注");
            viewHolder.guanzhu.setTextColor(renQiActivity.getResources().getColor(R.color.common));
            viewHolder.guanzhu.setBackgroundResource(R.drawable.grayfollow);
        }else{
            viewHolder.guanzhu.setText("关注");
            viewHolder.guanzhu.setTextColor(renQiActivity.getResources().getColor(R.color.red));
            viewHolder.guanzhu.setBackgroundResource(R.drawable.follow);
        }
        viewHolder.guanzhu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // type is 1 to request a follow and 0 to request an unfollow, based on the flag at
                // tap time. For example, isFollowed false gives type 1, and on success the flag
                // becomes true.
                int type = 1;
                if(one.isFollowed){
                    type = 0;
                }



                // sentType fixes the requested action so the anonymous callback can read it. The
                // callback sets the flag from what was sent, not by negating the flag again, so
                // two overlapping taps cannot flip it back by accident.
                final int sentType = type;
                // Nothing changes locally until the server reports success. A tap while the
                // request is in flight reads the old flag and sends the same type again.
                ShareNet.getShareNet().editFollowingStatus(one.userId, type, new ShareJsonHttpResponseHandler() {
                    @Override
                    public void hahasucc(JSONObject data_o, JSONArray data_l2, JSONArray data_l, int data_i, double data_d, boolean data_boo, String data_s) {
                        // This sets the flag on the entry object held in data to the requested state. Later binds of
                        // this row then show the new state without reloading the list.
                        if(sentType == 0){
                            one.isFollowed = false;
                        }else{
                            one.isFollowed = true;
                        }

                        // The view changes are posted through runOnUiThread, so they run on the UI
                        // thread whichever thread delivers hahasucc.
                        renQiActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // This is an identity check on the entry object. If the holder was
                                // rebound while the request ran, the tag now points to another
                                // entry, so the button is left alone, while the entry's flag has
                                // already been updated for its next bind.
                                if(viewHolder.guanzhu.getTag() != one) return;
                                if(one.isFollowed){
                                    viewHolder.guanzhu.setText("已关注");
                                    viewHolder.guanzhu.setTextColor(renQiActivity.getResources().getColor(R.color.common));
                                    viewHolder.guanzhu.setBackgroundResource(R.drawable.grayfollow);
                                }else{
                                    viewHolder.guanzhu.setText("关注");
                                    viewHolder.guanzhu.setTextColor(renQiActivity.getResources().getColor(R.color.red));
                                    viewHolder.guanzhu.setBackgroundResource(R.drawable.follow);
                                }
                            }
                        });
                    }

                    // The non-success callbacks below have empty bodies. On these paths isFollowed
                    // and the button keep their pre-tap state.
                    @Override
                    public void unno() {

                    }

                    @Override
                    public void nonet(NetWorkErrorException e) {

                    }

                    @Override
                    public void gaganosucc(String errorMsg, int errorCode) {

                    }
                });
            }
        });
    }


    /**
     * Builds the header holder by inflating hongrenone_item. The TYPE_ONE bind casts to
     * TwoViewHolder to match.
     */
    private RecyclerView.ViewHolder onCreateOneViewHolder(ViewGroup parent) {
        return new TwoViewHolder(inflater.inflate(R.layout.hongrenone_item, parent, false));
    }

    /**
     * Fills the header's three slots from data indices 0, 1 and 2. The number of visible slots
     * follows data.size(): 1 shows only rlone, 2 shows rlone and rltwo, and 3 or more shows all
     * three. With an empty list getItemCount is 0, so this is never called and no branch is needed
     * for size 0.
     */
    private void onOneBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        final TwoViewHolder viewHolder = (TwoViewHolder) holder;

        // Size 1: one slot. The other two are hidden with GONE so they take no space in the
        // layout.
        if(data.size() == 1){

            final PopularityRankInfo one = data.get(0);
            viewHolder.rlone.setVisibility(View.VISIBLE);
            viewHolder.rltwo.setVisibility(View.GONE);
            viewHolder.rlthree.setVisibility(View.GONE);
            // Slot one uses the unsuffixed views (touxiang, fensishu, fmashu, guanzhu). Slots two
            // and three use the "two" and "th" suffixed views.
            mImageLoader.displayImage(one.avatar,viewHolder.touxiang,options);
            viewHolder.fensishu.setText(one.name);
            viewHolder.fmashu.setText("人气:"+one.popularityValue);

            // Tapping the whole first slot opens the profile of data.get(0).
            viewHolder.rlone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    GeRenZhuYeActivity.goToPage(renQiActivity,one.userId);
                }
            });

            // Styles the first follow button from the entry's flag, with the same colour and
            // drawable pairs as the list rows.
            if(one.isFollowed){
                viewHolder.guanzhu.setText("已关注");
                viewHolder.guanzhu.setTextColor(renQiActivity.getResources().getColor(R.color.common));
                viewHolder.guanzhu.setBackgroundResource(R.drawable.grayfollow);
            }else{
                viewHolder.guanzhu.setText("关注");
                viewHolder.guanzhu.setTextColor(renQiActivity.getResources().getColor(R.color.red));
                viewHolder.guanzhu.setBackgroundResource(R.drawable.follow);
            }
            // The same follow flow as the list rows: send type 1 or 0, and on success set the flag
            // from the sent type and restyle. No tag is set on the header buttons, and the header
            // has only position 0.
            viewHolder.guanzhu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    int type = 1;
                    if(one.isFollowed){
                        type = 0;
                    }


                    // The value is captured as final for the callback, and the flag is then set
                    // from this sent value rather than from a second read of isFollowed.
                    final int sentType = type;
                    ShareNet.getShareNet().editFollowingStatus(one.userId, type, new ShareJsonHttpResponseHandler() {
                        @Override
                        public void hahasucc(JSONObject data_o, JSONArray data_l2, JSONArray data_l, int data_i, double data_d, boolean data_boo, String data_s) {
                            if(sentType == 0){
                                one.isFollowed = false;
                            }else{
                                one.isFollowed = true;
                            }

                            // The restyle reads the entry's flag as just set, and it runs on the
                            // UI thread.
                            renQiActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if(one.isFollowed){
                                        viewHolder.guanzhu.setText("已关注");
                                        viewHolder.guanzhu.setTextColor(renQiActivity.getResources().getColor(R.color.common));
                                        viewHolder.guanzhu.setBackgroundResource(R.drawable.grayfollow);
                                    }else{
                                        viewHolder.guanzhu.setText("关注");
                                        viewHolder.guanzhu.setTextColor(renQiActivity.getResources().getColor(R.color.red));
                                        viewHolder.guanzhu.setBackgroundResource(R.drawable.follow);
                                    }
                                }
                            });
                        }

                        // Empty failure callbacks: the flag and the button both keep the state
                        // they had before the tap.
                        @Override
                        public void unno() {

                        }

                        @Override
                        public void nonet(NetWorkErrorException e) {

                        }

                        @Override
                        public void gaganosucc(String errorMsg, int errorCode) {

                        }
                    });
                }
            });

        }else if(data.size() == 2){


            // Size 2: the first two entries fill slots one and two, and slot three is hidden.
            final PopularityRankInfo onet = data.get(0);
            final PopularityRankInfo two = data.get(1);

            // Visibility is set explicitly in each branch because the header holder can be rebound
            // after the list size changes. A slot hidden before must become visible again, and the
            // reverse.
            viewHolder.rlone.setVisibility(View.VISIBLE);
            viewHolder.rltwo.setVisibility(View.VISIBLE);
            viewHolder.rlthree.setVisibility(View.GONE);
            mImageLoader.displayImage(onet.avatar,viewHolder.touxiang,options);
            viewHolder.fensishu.setText(onet.name);
            viewHolder.fmashu.setText("人气:"+onet.popularityValue);

            mImageLoader.displayImage(two.avatar,viewHolder.touxiangtwo,options);
            viewHolder.fensishutwo.setText(two.name);
            viewHolder.fmashutwo.setText("人气:" + two.popularityValue);

            // Each slot's click listener captures its own entry, so the first and second slots
            // open different profiles.
            viewHolder.rlone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    GeRenZhuYeActivity.goToPage(renQiActivity,onet.userId);
                }
            });

            viewHolder.rltwo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    GeRenZhuYeActivity.goToPage(renQiActivity,two.userId);
                }
            });



            // Each follow button is styled and wired separately from its own entry. guanzhu
            // follows onet and guanzhutwo follows two.
            if(onet.isFollowed){
                viewHolder.guanzhu.setText("已关注");
                viewHolder.guanzhu.setTextColor(renQiActivity.getResources().getColor(R.color.common));
                viewHolder.guanzhu.setBackgroundResource(R.drawable.grayfollow);
            }else{
                viewHolder.guanzhu.setText("关注");
                viewHolder.guanzhu.setTextColor(renQiActivity.getResources().getColor(R.color.red));
                viewHolder.guanzhu.setBackgroundResource(R.drawable.follow);
            }

            // The request for the first slot. Its success callback changes only onet.isFollowed
            // and the guanzhu button.
            viewHolder.guanzhu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    int type = 1;
                    if(onet.isFollowed){
                        type = 0;
                    }


                    final int sentType = type;
                    ShareNet.getShareNet().editFollowingStatus(onet.userId, type, new ShareJsonHttpResponseHandler() {
                        @Override
                        public void hahasucc(JSONObject data_o, JSONArray data_l2, JSONArray data_l, int data_i, double data_d, boolean data_boo, String data_s) {
                            if(sentType == 0){
                                onet.isFollowed = false;
                            }else{
                                onet.isFollowed = true;
                            }

                            renQiActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if(onet.isFollowed){
                                        viewHolder.guanzhu.setText("已关注");
                                        viewHolder.guanzhu.setTextColor(renQiActivity.getResources().getColor(R.color.common));
                                        viewHolder.guanzhu.setBackgroundResource(R.drawable.grayfollow);
                                    }else{
                                        viewHolder.guanzhu.setText("关注");
                                        viewHolder.guanzhu.setTextColor(renQiActivity.getResources().getColor(R.color.red));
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

                        @Override
                        public void gaganosucc(String errorMsg, int errorCode) {

                        }
                    });
                }
            });

            // The second slot's button reflects two.isFollowed and is independent of the first
            // slot's state.
            if(two.isFollowed){
                viewHolder.guanzhutwo.setText("已关注");
                viewHolder.guanzhutwo.setTextColor(renQiActivity.getResources().getColor(R.color.common));
                viewHolder.guanzhutwo.setBackgroundResource(R.drawable.grayfollow);
            }else{
                viewHolder.guanzhutwo.setText("关注");
                viewHolder.guanzhutwo.setTextColor(renQiActivity.getResources().getColor(R.color.red));
                viewHolder.guanzhutwo.setBackgroundResource(R.drawable.follow);
            }
            // The request for the second slot. On success only two.isFollowed and guanzhutwo
            // change.
            viewHolder.guanzhutwo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    int type = 1;
                    if(two.isFollowed){
                        type = 0;
                    }


                    final int sentType = type;
                    ShareNet.getShareNet().editFollowingStatus(two.userId, type, new ShareJsonHttpResponseHandler() {
                        @Override
                        public void hahasucc(JSONObject data_o, JSONArray data_l2, JSONArray data_l, int data_i, double data_d, boolean data_boo, String data_s) {
                            if(sentType == 0){
                                two.isFollowed = false;
                            }else{
                                two.isFollowed = true;
                            }

                            renQiActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if(two.isFollowed){
                                        viewHolder.guanzhutwo.setText("已关注");
                                        viewHolder.guanzhutwo.setTextColor(renQiActivity.getResources().getColor(R.color.common));
                                        viewHolder.guanzhutwo.setBackgroundResource(R.drawable.grayfollow);
                                    }else{
                                        viewHolder.guanzhutwo.setText("关注");
                                        viewHolder.guanzhutwo.setTextColor(renQiActivity.getResources().getColor(R.color.red));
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

                        @Override
                        public void gaganosucc(String errorMsg, int errorCode) {

                        }
                    });

                }
            });

        }else if(data.size() >= 3){

            final PopularityRankInfo onet = data.get(0);
            final PopularityRankInfo twot = data.get(1);
            final  PopularityRankInfo three = data.get(2);


            // All three slots are shown. This also restores any slot an earlier bind of a shorter
            // list had set to GONE.
            viewHolder.rlone.setVisibility(View.VISIBLE);
            viewHolder.rltwo.setVisibility(View.VISIBLE);
            viewHolder.rlthree.setVisibility(View.VISIBLE);
            mImageLoader.displayImage(onet.avatar,viewHolder.touxiang,options);
            viewHolder.fensishu.setText(onet.name);
            viewHolder.fmashu.setText("人气:"+onet.popularityValue);

            mImageLoader.displayImage(twot.avatar,viewHolder.touxiangtwo,options);
            viewHolder.fensishutwo.setText(twot.name);
            viewHolder.fmashutwo.setText("人气:" + twot.popularityValue);

            // The third slot uses the "th" suffixed views: touxiangth, fensishuth and fmashuth.
            mImageLoader.displayImage(three.avatar,viewHolder.touxiangth,options);
            viewHolder.fensishuth.setText(three.name);
            viewHolder.fmashuth.setText("人气:" + three.popularityValue);

            viewHolder.rlone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    GeRenZhuYeActivity.goToPage(renQiActivity,onet.userId);
                }
            });

            viewHolder.rltwo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    GeRenZhuYeActivity.goToPage(renQiActivity,twot.userId);
                }
            });

            // Only this branch sets a listener on rlthree, since the third slot is shown only when
            // there are at least three entries.
            viewHolder.rlthree.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    GeRenZhuYeActivity.goToPage(renQiActivity,three.userId);
                }
            });

            // The first-slot button, bound to onet. The same state-to-style rule applies to all
            // three buttons.
            if(onet.isFollowed){
                viewHolder.guanzhu.setText("已关注");
                viewHolder.guanzhu.setTextColor(renQiActivity.getResources().getColor(R.color.common));
                viewHolder.guanzhu.setBackgroundResource(R.drawable.grayfollow);
            }else{
                viewHolder.guanzhu.setText("关注");
                viewHolder.guanzhu.setTextColor(renQiActivity.getResources().getColor(R.color.red));
                viewHolder.guanzhu.setBackgroundResource(R.drawable.follow);
            }

            // Tap handler for the first slot: it reads onet's flag at tap time, requests the
            // opposite, and updates on success only.
            viewHolder.guanzhu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    int type = 1;
                    if(onet.isFollowed){
                        type = 0;
                    }


                    final int sentType = type;
                    ShareNet.getShareNet().editFollowingStatus(onet.userId, type, new ShareJsonHttpResponseHandler() {
                        @Override
                        public void hahasucc(JSONObject data_o, JSONArray data_l2, JSONArray data_l, int data_i, double data_d, boolean data_boo, String data_s) {
                            if(sentType == 0){
                                onet.isFollowed = false;
                            }else{
                                onet.isFollowed = true;
                            }

                            renQiActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if(onet.isFollowed){
                                        viewHolder.guanzhu.setText("已关注");
                                        viewHolder.guanzhu.setTextColor(renQiActivity.getResources().getColor(R.color.common));
                                        viewHolder.guanzhu.setBackgroundResource(R.drawable.grayfollow);
                                    }else{
                                        viewHolder.guanzhu.setText("关注");
                                        viewHolder.guanzhu.setTextColor(renQiActivity.getResources().getColor(R.color.red));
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

                        @Override
                        public void gaganosucc(String errorMsg, int errorCode) {

                        }
                    });
                }
            });

            // The second-slot button, bound to twot in this branch.
            if(twot.isFollowed){
                viewHolder.guanzhutwo.setText("已关注");
                viewHolder.guanzhutwo.setTextColor(renQiActivity.getResources().getColor(R.color.common));
                viewHolder.guanzhutwo.setBackgroundResource(R.drawable.grayfollow);
            }else{
                viewHolder.guanzhutwo.setText("关注");
                viewHolder.guanzhutwo.setTextColor(renQiActivity.getResources().getColor(R.color.red));
                viewHolder.guanzhutwo.setBackgroundResource(R.drawable.follow);
            }

            // Tap handler for the second slot. The callback captures this bind's viewHolder and
            // twot.
            viewHolder.guanzhutwo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    int type = 1;
                    if(twot.isFollowed){
                        type = 0;
                    }


                    final int sentType = type;
                    ShareNet.getShareNet().editFollowingStatus(twot.userId, type, new ShareJsonHttpResponseHandler() {
                        @Override
                        public void hahasucc(JSONObject data_o, JSONArray data_l2, JSONArray data_l, int data_i, double data_d, boolean data_boo, String data_s) {
                            if(sentType == 0){
                                twot.isFollowed = false;
                            }else{
                                twot.isFollowed = true;
                            }

                            renQiActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if(twot.isFollowed){
                                        viewHolder.guanzhutwo.setText("已关注");
                                        viewHolder.guanzhutwo.setTextColor(renQiActivity.getResources().getColor(R.color.common));
                                        viewHolder.guanzhutwo.setBackgroundResource(R.drawable.grayfollow);
                                    }else{
                                        viewHolder.guanzhutwo.setText("关注");
                                        viewHolder.guanzhutwo.setTextColor(renQiActivity.getResources().getColor(R.color.red));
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

                        @Override
                        public void gaganosucc(String errorMsg, int errorCode) {

                        }
                    });
                }
            });
            // The third-slot button, bound to three and shown through guanzhuth.
            if(three.isFollowed){
                viewHolder.guanzhuth.setText("已关注");
                viewHolder.guanzhuth.setTextColor(renQiActivity.getResources().getColor(R.color.common));
                viewHolder.guanzhuth.setBackgroundResource(R.drawable.grayfollow);
            }else{
                viewHolder.guanzhuth.setText("关注");
                viewHolder.guanzhuth.setTextColor(renQiActivity.getResources().getColor(R.color.red));
                viewHolder.guanzhuth.setBackgroundResource(R.drawable.follow);
            }
            // Tap handler for the third slot: type 1 when three is not followed and 0 when it is,
            // and guanzhuth is restyled on success.
            viewHolder.guanzhuth.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int type = 1;
                    if(three.isFollowed){
                        type = 0;
                    }


                    final int sentType = type;
                    ShareNet.getShareNet().editFollowingStatus(three.userId, type, new ShareJsonHttpResponseHandler() {
                        @Override
                        public void hahasucc(JSONObject data_o, JSONArray data_l2, JSONArray data_l, int data_i, double data_d, boolean data_boo, String data_s) {
                            // The flag is set from the sent type, so after success it matches what
                            // the server was asked to do.
                            if(sentType == 0){
                                three.isFollowed = false;
                            }else{
                                three.isFollowed = true;
                            }

                            renQiActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if(three.isFollowed){
                                        viewHolder.guanzhuth.setText("已关注");
                                        viewHolder.guanzhuth.setTextColor(renQiActivity.getResources().getColor(R.color.common));
                                        viewHolder.guanzhuth.setBackgroundResource(R.drawable.grayfollow);
                                    }else{
                                        viewHolder.guanzhuth.setText("关注");
                                        viewHolder.guanzhuth.setTextColor(renQiActivity.getResources().getColor(R.color.red));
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

                        @Override
                        public void gaganosucc(String errorMsg, int errorCode) {

                        }
                    });
                }
            });
        }

    }

    /**
     * Routes each bind by the type of its position. Position 0 goes to the header binder and every
     * other position goes to the list-row binder, which reads data at position plus 2.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The type is derived from the position again rather than read from the holder. This stays
        // consistent because getItemViewType depends on position alone.
        int type = getItemViewType(position);
        switch (type) {
            case TYPE_ONE:
                onOneBindViewHolder(holder, position);
                break;
            case TYPE_TWO:
                onTwoBindViewHolder(holder, position);
                break;
        }

    }

    /**
     * Worked values: size 0 gives 0 rows; sizes 1 to 3 give 1 row, the header; size 5 gives 3
     * rows, so positions 1 and 2 read indices 3 and 4. In general the last position, size minus 3,
     * reads index size minus 1.
     */
    @Override
    public int getItemCount() {
        // One header row for the top three, then one row per remaining entry
        return data.size() == 0 ? 0 : (data.size() <= 3 ? 1 : data.size() - 2);
    }


    /**
     * Only position decides the type: 0 is the header and anything else is a single-entry row. So
     * the header exists exactly when getItemCount is at least 1.
     */
    @Override
    public int getItemViewType(int position) {
        return position == 0 ? TYPE_ONE : TYPE_TWO;
    }


    /**
     * Holds the header views: three avatar, name, popularity and follow-button sets, plus the
     * three slot containers whose visibility the header bind switches. TYPE_ONE holders use this
     * class.
     */
    class TwoViewHolder extends RecyclerView.ViewHolder {
        CircleImageView touxiang;
        CircleImageView touxiangtwo;
        CircleImageView touxiangth;
        TextView fensishu;
        TextView fensishutwo;
        TextView fensishuth;
        TextView fmashu;
        TextView fmashutwo;
        TextView fmashuth;
        TextView guanzhu;
        TextView guanzhutwo;
        TextView guanzhuth;
        RelativeLayout rlone;
        RelativeLayout rltwo;
        RelativeLayout rlthree;

            /**
             * Looks up every view once, when the holder is created, so binds reuse the references.
             * The ids must exist in hongrenone_item, or the fields stay null and the bind throws.
             */
            public TwoViewHolder(View itemView) {
                super(itemView);
                touxiang = (CircleImageView) itemView.findViewById(R.id.touxiang);
                touxiangtwo = (CircleImageView) itemView.findViewById(R.id.touxiangtwo);
                touxiangth = (CircleImageView) itemView.findViewById(R.id.touxiangth);
                fensishu = (TextView) itemView.findViewById(R.id.fensishu);
                fensishutwo = (TextView) itemView.findViewById(R.id.fensishutwo);
                fensishuth = (TextView) itemView.findViewById(R.id.fensishuth);
                fmashu = (TextView) itemView.findViewById(R.id.fmashu);
                fmashutwo = (TextView) itemView.findViewById(R.id.fmashutwo);
                fmashuth = (TextView) itemView.findViewById(R.id.fmashuth);
                guanzhu = (TextView) itemView.findViewById(R.id.guanzhu);
                guanzhutwo = (TextView) itemView.findViewById(R.id.guanzhutwo);
                guanzhuth = (TextView) itemView.findViewById(R.id.guanzhuth);
                rlone = (RelativeLayout) itemView.findViewById(R.id.rlone);
                rltwo = (RelativeLayout) itemView.findViewById(R.id.rltwo);
                rlthree = (RelativeLayout) itemView.findViewById(R.id.rlthree);
            }
        }

    /**
     * Holds one list row's views: the whole-row tap target, rank text, name, popularity text,
     * follow button and avatar. TYPE_TWO holders use this class.
     */
    class OneViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout all;
        TextView number;
        TextView name;
        TextView singline;
        TextView guanzhu;
        CircleImageView icon;

            /**
             * Looks up the row views from bangdan_list_item once per holder. The guanzhu tag set
             * during a bind ties this holder to its current entry.
             */
            public OneViewHolder(View itemView) {
                super(itemView);

                all= (RelativeLayout) itemView.findViewById(R.id.all);
                number = (TextView) itemView.findViewById(R.id.number);
                name = (TextView) itemView.findViewById(R.id.name);
                singline = (TextView) itemView.findViewById(R.id.singline);
                guanzhu = (TextView) itemView.findViewById(R.id.guanzhu);
                icon= (CircleImageView) itemView.findViewById(R.id.icon);
            }
        }
}
