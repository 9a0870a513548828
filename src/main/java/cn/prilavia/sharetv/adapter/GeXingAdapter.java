/*
 * Feeds a RecyclerView with a ranking page made of an optional grid of tags, one row for the first
 * three ranked users, and one row per user from the fourth on. getItemCount and getItemViewType
 * work out which rows exist from the sizes of the tag list and the ranked list, and the bind
 * methods use the same sizes to turn a row position back into a list index, so these three must
 * change together. Every user slot shows avatar, name and charm value, opens the user's page
 * through GeRenZhuYeActivity.goToPage when tapped, and has a follow button that calls ShareNet's
 * editFollowingStatus. The follow flag lives on the shared CharacterRankInfo objects. A success
 * callback sets it to the requested state and repaints the button on the activity's UI thread,
 * while the failure callbacks leave it unchanged.
 */
package cn.prilavia.sharetv.adapter;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.prilavia.sharetv.AppContext;
import cn.prilavia.sharetv.R;
import cn.prilavia.sharetv.activity.GeRenZhuYeActivity;
import cn.prilavia.sharetv.activity.GeXingActivity;
import cn.prilavia.sharetv.bean.CharacterRankInfo;
import cn.prilavia.sharetv.bean.Tag;
import cn.prilavia.sharetv.interfaces.NetWorkErrorException;
import cn.prilavia.sharetv.interfaces.ShareJsonHttpResponseHandler;
import cn.prilavia.sharetv.net.ShareNet;
import cn.prilavia.sharetv.utils.DisplayUtils;
import cn.prilavia.sharetv.view.CircleImageView;
import cn.prilavia.sharetv.view.MyListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Image loading uses mImageLoader and options. This class uses them without declaring them, so
 * they are inherited from BaseAdapter or one of its supertypes.
 */
public class GeXingAdapter extends BaseAdapter {
    /**
     * Ranked users in display order. Indexes 0 to 2 fill the top-three row, and each index from 3
     * onward gets a row of its own. The list is kept by reference, so whoever changes it must
     * notify the adapter afterwards.
     */
    List<CharacterRankInfo> data;
    /**
     * Tags for the first row. Whether this list is empty decides whether that row exists, and it
     * shifts every later position by one in getItemCount, getItemViewType and onTwoBindViewHolder
     * alike. OneAdapter also reads this list directly.
     */
    List<Tag> datat;
    LayoutInflater inflater;
    /**
     * Host activity. It serves as the context for the tag grid, supplies colour resources, opens
     * user pages and receives the button updates posted to the UI thread.
     */
    GeXingActivity geXingActivity;
    ArrayList onelist;

    /**
     * Keeps both lists exactly as passed, converting them unchecked from raw List, and builds the
     * inflater from AppContext.baseContext rather than from the activity.
     */
    public GeXingAdapter(List data, List datat, GeXingActivity geXingActivity) {
        this.geXingActivity = geXingActivity;
        this.data = data;
        this.datat = datat;
        this.inflater = LayoutInflater.from(AppContext.baseContext);
        this.onelist = new ArrayList();
    }

    /**
     * Sends each position to the bind method for its view type. No position is translated here, so
     * each bind method maps the raw adapter position to a list index itself. A type other than the
     * three constants binds nothing.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int itemType = getItemViewType(position);
        switch (itemType) {
            case TYPE_ZERO:
                onZeroBindViewHolder(holder, position);
                break;
            case TYPE_ONE:
                onOneBindViewHolder(holder, position);
                break;
            case TYPE_TWO:
                onTwoBindViewHolder(holder, position);
                break;
        }

    }


    /**
     * Binds the tag row. A new OneAdapter and a new GridLayoutManager are set on every bind, and
     * because OneAdapter reads datat live, a rebind is enough to show a changed tag list. The
     * position argument is not used.
     */
    private void onZeroBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ZeroViewHolder oneViewHolder = (ZeroViewHolder) holder;
        // Three tags per row, laid out downward. SpaceItemDecoration assumes this column count
        // when it chooses offsets.
        oneViewHolder.listView.setLayoutManager(new GridLayoutManager(geXingActivity, 3, GridLayoutManager.VERTICAL, false));
        OneAdapter adapter = new OneAdapter();
        oneViewHolder.listView.setAdapter(adapter);
    }

    /**
     * Binds one ranked user below the top-three row, using the layout built by
     * onCreateTwoViewHolder. Views in a reused holder are fully rewritten here, so nothing from
     * the previous entry remains.
     */
    private void onTwoBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        OneViewHolder viewHolder = (OneViewHolder) holder;
        // Rows after the top-three row (and the tag row, if shown) continue from the fourth entry
        final CharacterRankInfo one = data.get(datat.size() == 0 ? position + 2 : position + 1);

        mImageLoader.displayImage(one.avatar, viewHolder.icon, options);

        // The number shown comes from rankValue as stored, not from the position. Only the index
        // choice above ties this row to the list.
        viewHolder.number.setText("NO." + one.rankValue);
        viewHolder.name.setText(one.name);
        viewHolder.singline.setText("魅力值:" + one.charmValue);

        // The listener captures this bind's entry and is replaced on every bind, so a recycled
        // holder always opens the user it currently shows.
        viewHolder.all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                GeRenZhuYeActivity.goToPage(geXingActivity, one.userId);
            }
        });

        // Both branches set text, colour and background. If only one state were set, a recycled
        // holder could keep the previous user's look.
        if (one.isFollowed) {
            viewHolder.guanzhu.setText("已关注");
            viewHolder.guanzhu.setTextColor(geXingActivity.getResources().getColor(R.color.common));
            viewHolder.guanzhu.setBackgroundResource(R.drawable.grayfollow);
        } else {
            viewHolder.guanzhu.setText("关注");
            viewHolder.guanzhu.setTextColor(geXingActivity.getResources().getColor(R.color.red));
            viewHolder.guanzhu.setBackgroundResource(R.drawable.follow);
        }


        // Records which entry this button belongs to right now. The check on the UI thread in the
        // success callback compares against this tag to find out whether the holder was rebound
        // while the request was pending.
        viewHolder.guanzhu.setTag(one);
        viewHolder.guanzhu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A followed user gets action 0 (unfollow) and any other gets action 1 (follow).
                // The flag is read at tap time and changes only on success, so two taps made
                // before a reply both send the same action.
                final int action;
                if (one.isFollowed) {
                    action = 0;
                } else {
                    action = 1;
                }
                // Only the success callback changes anything, and it ignores every field of the
                // reply, so a successful call by itself is taken to mean the new state was
                // accepted.
                ShareNet.getShareNet().editFollowingStatus(one.userId, action, new ShareJsonHttpResponseHandler() {
                    @Override
                    public void hahasucc(JSONObject data_o, JSONArray data_l2, JSONArray data_l, int data_i, double data_d, boolean data_boo, String data_s) {

                        // The stored flag is set to the requested state only after the server
                        // reports success. A later rebind of this entry then shows the new state.
                        one.isFollowed = action == 1;
                        // runOnUiThread makes the button change on the UI thread, whichever thread
                        // delivers the reply. The repaint reads the updated flag, so it matches
                        // the action that was sent.
                        geXingActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // If the holder was rebound to another entry in the meantime, the
                                // button now shows that other entry and is left alone. The stored
                                // flag was still updated, so the new state appears the next time
                                // this entry is bound.
                                if (viewHolder.guanzhu.getTag() != one) {
                                    return;
                                }
                                if (one.isFollowed) {
                                    viewHolder.guanzhu.setText("已关注");
                                    viewHolder.guanzhu.setTextColor(geXingActivity.getResources().getColor(R.color.common));
                                    viewHolder.guanzhu.setBackgroundResource(R.drawable.grayfollow);
                                } else {
                                    viewHolder.guanzhu.setText("关注");
                                    viewHolder.guanzhu.setTextColor(geXingActivity.getResources().getColor(R.color.red));
                                    viewHolder.guanzhu.setBackgroundResource(R.drawable.follow);
                                }
                            }
                        });

                    }

                    // Failure, an unknown outcome and no network are all ignored. The flag and the
                    // button keep their state from before the tap, and the user can tap again.
                    @Override
                    public void gaganosucc(String errorMsg, int errorCode) {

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
     * Binds the top-three row from the first one, two or three entries, each shown in its own slot
     * (rlone, rltwo, rlthree) with separate avatar, name, charm and follow views. getItemCount
     * never creates this row when data is empty, so one of the three branches always applies.
     */
    private void onOneBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final TwoViewHolder viewHolder = (TwoViewHolder) holder;
        // Example: with a single ranked user, only the first slot is filled and the other two are
        // set GONE, which also hides any slot an earlier bind left visible.
        if (data.size() == 1) {
            final CharacterRankInfo one = data.get(0);
            viewHolder.rlone.setVisibility(View.VISIBLE);
            viewHolder.rltwo.setVisibility(View.GONE);
            viewHolder.rlthree.setVisibility(View.GONE);
            mImageLoader.displayImage(one.avatar, viewHolder.touxiang, options);
            viewHolder.fensishu.setText(one.name);
            viewHolder.fmashu.setText("魅力值:" + one.charmValue);

            // In this row the slot views are fixed and their listeners are replaced on each bind,
            // so each slot acts on whichever entry currently fills it.
            viewHolder.rlone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    GeRenZhuYeActivity.goToPage(geXingActivity, one.userId);
                }
            });

            // Shows the current follow state of the first slot's user. The success callback below
            // rebuilds this same look.
            if (one.isFollowed) {
                viewHolder.guanzhu.setText("已关注");
                viewHolder.guanzhu.setTextColor(geXingActivity.getResources().getColor(R.color.common));
                viewHolder.guanzhu.setBackgroundResource(R.drawable.grayfollow);
            } else {
                viewHolder.guanzhu.setText("关注");
                viewHolder.guanzhu.setTextColor(geXingActivity.getResources().getColor(R.color.red));
                viewHolder.guanzhu.setBackgroundResource(R.drawable.follow);
            }


            // Same follow flow as in onTwoBindViewHolder, except that this button carries no tag,
            // so the success callback always repaints the first-slot button of this holder.
            viewHolder.guanzhu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int action;
                    if (one.isFollowed) {
                        action = 0;
                    } else {
                        action = 1;
                    }
                    ShareNet.getShareNet().editFollowingStatus(one.userId, action, new ShareJsonHttpResponseHandler() {
                        @Override
                        public void hahasucc(JSONObject data_o, JSONArray data_l2, JSONArray data_l, int data_i, double data_d, boolean data_boo, String data_s) {

                            // The requested action becomes the stored flag only on success: action
                            // 0 clears it and action 1 sets it.
                            if (action == 0) {
                                one.isFollowed = false;
                            } else {
                                one.isFollowed = true;
                            }
                            // Posted to the UI thread because views may only be changed there. The
                            // repaint reads the flag it just set, so it shows the state that was
                            // requested.
                            geXingActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (one.isFollowed) {
                                        viewHolder.guanzhu.setText("已关注");
                                        viewHolder.guanzhu.setTextColor(geXingActivity.getResources().getColor(R.color.common));
                                        viewHolder.guanzhu.setBackgroundResource(R.drawable.grayfollow);
                                    } else {
                                        viewHolder.guanzhu.setText("关注");
                                        viewHolder.guanzhu.setTextColor(geXingActivity.getResources().getColor(R.color.red));
                                        viewHolder.guanzhu.setBackgroundResource(R.drawable.follow);
                                    }
                                }
                            });

                        }

                        @Override
                        public void gaganosucc(String errorMsg, int errorCode) {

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


        } else if (data.size() == 2) {
            // Two users: the third slot is hidden, and the first two slots are filled from indexes
            // 0 and 1.
            viewHolder.rlone.setVisibility(View.VISIBLE);
            viewHolder.rltwo.setVisibility(View.VISIBLE);
            viewHolder.rlthree.setVisibility(View.GONE);
            final CharacterRankInfo onet = data.get(0);
            final CharacterRankInfo two = data.get(1);
            mImageLoader.displayImage(onet.avatar, viewHolder.touxiang, options);
            viewHolder.fensishu.setText(onet.name);
            viewHolder.fmashu.setText("魅力值:" + onet.charmValue);
            mImageLoader.displayImage(two.avatar, viewHolder.touxiangtwo, options);
            viewHolder.fensishutwo.setText(two.name);
            viewHolder.fmashutwo.setText("魅力值:" + two.charmValue);

            viewHolder.rlone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    GeRenZhuYeActivity.goToPage(geXingActivity, onet.userId);
                }
            });
            viewHolder.rltwo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    GeRenZhuYeActivity.goToPage(geXingActivity, two.userId);
                }
            });

            // Each slot repeats one pattern for its own entry. First the button is painted from
            // the flag, then a listener is attached that sends the opposite action and repaints
            // that slot's button on success.
            if (onet.isFollowed) {
                viewHolder.guanzhu.setText("已关注");
                viewHolder.guanzhu.setTextColor(geXingActivity.getResources().getColor(R.color.common));
                viewHolder.guanzhu.setBackgroundResource(R.drawable.grayfollow);
            } else {
                viewHolder.guanzhu.setText("关注");
                viewHolder.guanzhu.setTextColor(geXingActivity.getResources().getColor(R.color.red));
                viewHolder.guanzhu.setBackgroundResource(R.drawable.follow);
            }


            // This listener drives only the first slot. guanzhutwo below gets its own listener for
            // the entry at index 1.
            viewHolder.guanzhu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int action;
                    if (onet.isFollowed) {
                        action = 0;
                    } else {
                        action = 1;
                    }
                    ShareNet.getShareNet().editFollowingStatus(onet.userId, action, new ShareJsonHttpResponseHandler() {
                        @Override
                        public void hahasucc(JSONObject data_o, JSONArray data_l2, JSONArray data_l, int data_i, double data_d, boolean data_boo, String data_s) {

                            if (action == 0) {
                                onet.isFollowed = false;
                            } else {
                                onet.isFollowed = true;
                            }
                            geXingActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (onet.isFollowed) {
                                        viewHolder.guanzhu.setText("已关注");
                                        viewHolder.guanzhu.setTextColor(geXingActivity.getResources().getColor(R.color.common));
                                        viewHolder.guanzhu.setBackgroundResource(R.drawable.grayfollow);
                                    } else {
                                        viewHolder.guanzhu.setText("关注");
                                        viewHolder.guanzhu.setTextColor(geXingActivity.getResources().getColor(R.color.red));
                                        viewHolder.guanzhu.setBackgroundResource(R.drawable.follow);
                                    }
                                }
                            });

                        }

                        @Override
                        public void gaganosucc(String errorMsg, int errorCode) {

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
            // The second slot uses guanzhutwo and the entry at index 1, independently of the first
            // slot's button.
            if (two.isFollowed) {
                viewHolder.guanzhutwo.setText("已关注");
                viewHolder.guanzhutwo.setTextColor(geXingActivity.getResources().getColor(R.color.common));
                viewHolder.guanzhutwo.setBackgroundResource(R.drawable.grayfollow);
            } else {
                viewHolder.guanzhutwo.setText("关注");
                viewHolder.guanzhutwo.setTextColor(geXingActivity.getResources().getColor(R.color.red));
                viewHolder.guanzhutwo.setBackgroundResource(R.drawable.follow);
            }


            viewHolder.guanzhutwo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int action;
                    if (two.isFollowed) {
                        action = 0;
                    } else {
                        action = 1;
                    }
                    ShareNet.getShareNet().editFollowingStatus(two.userId, action, new ShareJsonHttpResponseHandler() {
                        @Override
                        public void hahasucc(JSONObject data_o, JSONArray data_l2, JSONArray data_l, int data_i, double data_d, boolean data_boo, String data_s) {

                            if (action == 0) {
                                two.isFollowed = false;
                            } else {
                                two.isFollowed = true;
                            }
                            geXingActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (two.isFollowed) {
                                        viewHolder.guanzhutwo.setText("已关注");
                                        viewHolder.guanzhutwo.setTextColor(geXingActivity.getResources().getColor(R.color.common));
                                        viewHolder.guanzhutwo.setBackgroundResource(R.drawable.grayfollow);
                                    } else {
                                        viewHolder.guanzhutwo.setText("关注");
                                        viewHolder.guanzhutwo.setTextColor(geXingActivity.getResources().getColor(R.color.red));
                                        viewHolder.guanzhutwo.setBackgroundResource(R.drawable.follow);
                                    }
                                }
                            });

                        }

                        @Override
                        public void gaganosucc(String errorMsg, int errorCode) {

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
        } else if (data.size() >= 3) {
            // Three or more users: all slots are shown and filled from indexes 0 to 2. Entries
            // from index 3 on are drawn by single-user rows, so no user appears twice.
            viewHolder.rlone.setVisibility(View.VISIBLE);
            viewHolder.rltwo.setVisibility(View.VISIBLE);
            viewHolder.rlthree.setVisibility(View.VISIBLE);
            final CharacterRankInfo onet = data.get(0);
            final CharacterRankInfo twot = data.get(1);
            final CharacterRankInfo three = data.get(2);
            mImageLoader.displayImage(onet.avatar, viewHolder.touxiang, options);
            viewHolder.fensishu.setText(onet.name);
            viewHolder.fmashu.setText("魅力值:" + onet.charmValue);
            mImageLoader.displayImage(twot.avatar, viewHolder.touxiangtwo, options);
            viewHolder.fensishutwo.setText(twot.name);
            viewHolder.fmashutwo.setText("魅力值:" + twot.charmValue);
            mImageLoader.displayImage(three.avatar, viewHolder.touxiangth, options);
            viewHolder.fensishuth.setText(three.name);
            viewHolder.fmashuth.setText("魅力值:" + three.charmValue);

            // Tapping a slot opens the page of the user bound to that slot at this bind.
            viewHolder.rlone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    GeRenZhuYeActivity.goToPage(geXingActivity, onet.userId);
                }
            });
            viewHolder.rltwo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    GeRenZhuYeActivity.goToPage(geXingActivity, twot.userId);
                }
            });
            viewHolder.rlthree.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    GeRenZhuYeActivity.goToPage(geXingActivity, three.userId);
                }
            });
            if (onet.isFollowed) {
                viewHolder.guanzhu.setText("已关注");
                viewHolder.guanzhu.setTextColor(geXingActivity.getResources().getColor(R.color.common));
                viewHolder.guanzhu.setBackgroundResource(R.drawable.grayfollow);
            } else {
                viewHolder.guanzhu.setText("关注");
                viewHolder.guanzhu.setTextColor(geXingActivity.getResources().getColor(R.color.red));
                viewHolder.guanzhu.setBackgroundResource(R.drawable.follow);
            }


            viewHolder.guanzhu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int action;
                    if (onet.isFollowed) {
                        action = 0;
                    } else {
                        action = 1;
                    }
                    ShareNet.getShareNet().editFollowingStatus(onet.userId, action, new ShareJsonHttpResponseHandler() {
                        @Override
                        public void hahasucc(JSONObject data_o, JSONArray data_l2, JSONArray data_l, int data_i, double data_d, boolean data_boo, String data_s) {

                            if (action == 0) {
                                onet.isFollowed = false;
                            } else {
                                onet.isFollowed = true;
                            }
                            geXingActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (onet.isFollowed) {
                                        viewHolder.guanzhu.setText("已关注");
                                        viewHolder.guanzhu.setTextColor(geXingActivity.getResources().getColor(R.color.common));
                                        viewHolder.guanzhu.setBackgroundResource(R.drawable.grayfollow);
                                    } else {
                                        viewHolder.guanzhu.setText("关注");
                                        viewHolder.guanzhu.setTextColor(geXingActivity.getResources().getColor(R.color.red));
                                        viewHolder.guanzhu.setBackgroundResource(R.drawable.follow);
                                    }
                                }
                            });

                        }

                        @Override
                        public void gaganosucc(String errorMsg, int errorCode) {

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

            // The second slot's button reflects twot, and its callback repaints only guanzhutwo.
            if (twot.isFollowed) {
                viewHolder.guanzhutwo.setText("已关注");
                viewHolder.guanzhutwo.setTextColor(geXingActivity.getResources().getColor(R.color.common));
                viewHolder.guanzhutwo.setBackgroundResource(R.drawable.grayfollow);
            } else {
                viewHolder.guanzhutwo.setText("关注");
                viewHolder.guanzhutwo.setTextColor(geXingActivity.getResources().getColor(R.color.red));
                viewHolder.guanzhutwo.setBackgroundResource(R.drawable.follow);
            }


            viewHolder.guanzhutwo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int action;
                    if (twot.isFollowed) {
                        action = 0;
                    } else {
                        action = 1;
                    }
                    ShareNet.getShareNet().editFollowingStatus(twot.userId, action, new ShareJsonHttpResponseHandler() {
                        @Override
                        public void hahasucc(JSONObject data_o, JSONArray data_l2, JSONArray data_l, int data_i, double data_d, boolean data_boo, String data_s) {

                            if (action == 0) {
                                twot.isFollowed = false;
                            } else {
                                twot.isFollowed = true;
                            }
                            geXingActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (twot.isFollowed) {
                                        viewHolder.guanzhutwo.setText("已关注");
                                        viewHolder.guanzhutwo.setTextColor(geXingActivity.getResources().getColor(R.color.common));
                                        viewHolder.guanzhutwo.setBackgroundResource(R.drawable.grayfollow);
                                    } else {
                                        viewHolder.guanzhutwo.setText("关注");
                                        viewHolder.guanzhutwo.setTextColor(geXingActivity.getResources().getColor(R.color.red));
                                        viewHolder.guanzhutwo.setBackgroundResource(R.drawable.follow);
                                    }
                                }
                            });

                        }

                        @Override
                        public void gaganosucc(String errorMsg, int errorCode) {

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

            // The third slot uses guanzhuth with the entry at index 2, and its success callback
            // repaints only that button.
            if (three.isFollowed) {
                viewHolder.guanzhuth.setText("已关注");
                viewHolder.guanzhuth.setTextColor(geXingActivity.getResources().getColor(R.color.common));
                viewHolder.guanzhuth.setBackgroundResource(R.drawable.grayfollow);
            } else {
                viewHolder.guanzhuth.setText("关注");
                viewHolder.guanzhuth.setTextColor(geXingActivity.getResources().getColor(R.color.red));
                viewHolder.guanzhuth.setBackgroundResource(R.drawable.follow);
            }


            viewHolder.guanzhuth.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int action;
                    if (three.isFollowed) {
                        action = 0;
                    } else {
                        action = 1;
                    }
                    ShareNet.getShareNet().editFollowingStatus(three.userId, action, new ShareJsonHttpResponseHandler() {
                        @Override
                        public void hahasucc(JSONObject data_o, JSONArray data_l2, JSONArray data_l, int data_i, double data_d, boolean data_boo, String data_s) {

                            if (action == 0) {
                                three.isFollowed = false;
                            } else {
                                three.isFollowed = true;
                            }
                            geXingActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (three.isFollowed) {
                                        viewHolder.guanzhuth.setText("已关注");
                                        viewHolder.guanzhuth.setTextColor(geXingActivity.getResources().getColor(R.color.common));
                                        viewHolder.guanzhuth.setBackgroundResource(R.drawable.grayfollow);
                                    } else {
                                        viewHolder.guanzhuth.setText("关注");
                                        viewHolder.guanzhuth.setTextColor(geXingActivity.getResources().getColor(R.color.red));
                                        viewHolder.guanzhuth.setBackgroundResource(R.drawable.follow);
                                    }
                                }
                            });

                        }

                        @Override
                        public void gaganosucc(String errorMsg, int errorCode) {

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
     * TYPE_ONE builds a TwoViewHolder and TYPE_TWO builds a OneViewHolder. The casts in the bind
     * methods depend on this pairing, so changing only one side makes the cast throw
     * ClassCastException.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null for a type other than the three constants, but getItemViewType only ever
        // returns those three.
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case TYPE_ZERO:
                holder = onCreateZeroViewHolder(parent);
                break;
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
     * Tag row. Its layout must contain a MyListView with id list, which ZeroViewHolder looks up
     * and decorates.
     */
    private RecyclerView.ViewHolder onCreateZeroViewHolder(ViewGroup parent) {
        View view = inflater.inflate(R.layout.bangdan_list_zero_item, parent, false);
        ZeroViewHolder holder = new ZeroViewHolder(view);
        return holder;

    }

    /**
     * Single-user row built from bangdan_list_item, whose views OneViewHolder looks up.
     */
    private RecyclerView.ViewHolder onCreateTwoViewHolder(ViewGroup parent) {
        View view = inflater.inflate(R.layout.bangdan_list_item, parent, false);
        OneViewHolder holder = new OneViewHolder(view);
        return holder;
    }

    /**
     * View type ids returned by getItemViewType: the tag row, the top-three row and the
     * single-user row.
     */
    public static final int TYPE_ZERO = 0;
    public static final int TYPE_ONE = 1;
    public static final int TYPE_TWO = 2;

    /**
     * Top-three row built from hongrenone_item, which must hold all fifteen views that
     * TwoViewHolder looks up.
     */
    private RecyclerView.ViewHolder onCreateOneViewHolder(ViewGroup parent) {
        View view = inflater.inflate(R.layout.hongrenone_item, parent, false);
        TwoViewHolder holder = new TwoViewHolder(view);
        return holder;
    }

    /**
     * Counts rows from the two list sizes. Without tags, an empty data list gives 0 rows, one to
     * three users give 1 row, and more users give size - 2, so 10 users give 8 rows (the top three
     * plus users 4 to 10). With tags the tag row is added: empty data gives 1 row, up to three
     * users give 2, and more give size - 1, so 10 users give 9.
     */
    @Override
    public int getItemCount() {
        int count = 0;
        if (datat.size() == 0) {
            if (data.size() == 0) {
                count = 0;
            } else {
                // Above three users, the first three share one row and each further user has its
                // own: 1 + (size - 3) = size - 2.
                if (data.size() > 3) {
                    count = data.size() - 2;
                } else {
                    count = 1;
                }
            }
        } else {
            if (data.size() == 0) {
                count = 1;
            } else {
                // With tags there is one extra row: 2 + (size - 3) = size - 1. At three users or
                // fewer the count stays at 2, because the top-three row holds all of them.
                if (data.size() <= 3) {
                    count = 2;
                } else {
                    count = data.size() - 1;
                }
            }
        }
        return count;
    }

    /**
     * The type depends on position alone. This agrees with getItemCount, which only creates
     * positions past the top-three row when there are more than three users.
     */
    @Override
    public int getItemViewType(int position) {
        int type = 0;
        if (datat.size() == 0) {
            if (position == 0) {
                type = TYPE_ONE;
            } else {
                type = TYPE_TWO;
            }
        } else {
            // When tags are present, position 0 is the tag grid and the top-three row moves to
            // position 1.
            if (position == 0) {
                type = TYPE_ZERO;
            } else if (position == 1) {
                type = TYPE_ONE;
            } else {
                type = TYPE_TWO;
            }
        }
        return type;
    }




    /**
     * Holder for a single ranked user, used for TYPE_TWO rows.
     */
    class OneViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout all;
        TextView number;
        CircleImageView icon;
        TextView name;
        TextView singline;
        TextView guanzhu;

        public OneViewHolder(View itemView) {
            super(itemView);
            all = (RelativeLayout) itemView.findViewById(R.id.all);
            number = (TextView) itemView.findViewById(R.id.number);
            name = (TextView) itemView.findViewById(R.id.name);
            singline = (TextView) itemView.findViewById(R.id.singline);
            guanzhu = (TextView) itemView.findViewById(R.id.guanzhu);
            icon = (CircleImageView) itemView.findViewById(R.id.icon);
        }
    }


    /**
     * Holder for the top-three row, used for TYPE_ONE rows. The views of the first slot have no
     * suffix, and those of the second and third slots end in two and th.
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
        RelativeLayout rltwo;
        RelativeLayout rlone;
        RelativeLayout rlthree;
        TextView guanzhuth;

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
     * Inner adapter for the tag grid. It reads the outer datat on every call instead of keeping
     * its own copy, so it always shows what the list holds at that moment.
     */
    class OneAdapter extends RecyclerView.Adapter {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new oneNeiViewHoder(inflater.inflate(R.layout.gexingbiaoqianitem, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The position maps straight to the tag index, because getItemCount below returns
            // datat.size().
            Tag neirong = datat.get(position);
            oneNeiViewHoder oneNeiViewHoder = (oneNeiViewHoder) holder;
            oneNeiViewHoder.texttemp.setText(neirong.tagName);
        }

        @Override
        public int getItemCount() {

            return datat.size();
        }

        class oneNeiViewHoder extends RecyclerView.ViewHolder {
            TextView texttemp;

            public oneNeiViewHoder(View itemView) {
                super(itemView);
                texttemp = (TextView) itemView.findViewById(R.id.texttemp);
            }
        }


    }

    /**
     * Holder for the tag row, wrapping the grid that onZeroBindViewHolder fills.
     */
    class ZeroViewHolder extends RecyclerView.ViewHolder {
        MyListView listView;

        public ZeroViewHolder(View itemView) {
            super(itemView);
            listView = (MyListView) itemView.findViewById(R.id.list);
            // The decoration is added once, when the holder is created. onZeroBindViewHolder runs
            // on every bind, so adding it there would stack another set of offsets each time.
            listView.addItemDecoration(new SpaceItemDecoration(15));
        }
    }

    /**
     * Spacing for the three-column tag grid. Outer edges get the full gap and inner edges half of
     * it, so two neighbours together leave one full gap, the same as the outer margin.
     */
    class SpaceItemDecoration extends RecyclerView.ItemDecoration {

        int mSpace;

        public SpaceItemDecoration(int space) {
            // The size is given in dp and converted to pixels once, here, through
            // DisplayUtils.dip2px.
            mSpace = DisplayUtils.dip2px(space);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Adapter position of this child. The three-column GridLayoutManager set in
            // onZeroBindViewHolder places it in column pos % 3.
            int pos = parent.getChildAdapterPosition(view);
            // All sides start at zero, so a position that matches no branch below gets no spacing.
            // RecyclerView.NO_POSITION (-1), reported for a view that is being removed, is one
            // such position.
            outRect.left = 0;
            outRect.top = 0;
            outRect.bottom = 0;
            outRect.right = 0;
            // Positions 0 to 2 form the first row and also get the full gap on top. Every item
            // gets the full gap at the bottom.
            if (pos == 0) {
                outRect.left = mSpace;
                outRect.top = mSpace;
                outRect.bottom = mSpace;
                // mSpace / 2 uses integer division, so when mSpace is an odd number of pixels the
                // inner halves round down and two of them add up to one pixel less than the outer
                // gap.
                outRect.right = mSpace / 2;
            } else if (pos == 1) {
                outRect.left = mSpace / 2;
                outRect.top = mSpace;
                outRect.bottom = mSpace;
                outRect.right = mSpace / 2;
            } else if (pos == 2) {
                outRect.left = mSpace / 2;
                outRect.top = mSpace;
                outRect.bottom = mSpace;
                outRect.right = mSpace;
            } else if (pos == 3) {
                outRect.left = mSpace;
                outRect.top = 0;
                outRect.bottom = mSpace;
                outRect.right = mSpace / 2;
            } else if (pos == 4) {
                outRect.left = mSpace / 2;
                outRect.top = 0;
                outRect.bottom = mSpace;
                outRect.right = mSpace / 2;
            } else if (pos == 5) {
                outRect.left = mSpace / 2;
                outRect.top = 0;
                outRect.bottom = mSpace;
                outRect.right = mSpace;
            } else if (pos == 6) {
                outRect.left = mSpace;
                outRect.top = 0;
                outRect.bottom = mSpace;
                outRect.right = mSpace / 2;
            } else if (pos == 7) {
                outRect.left = mSpace / 2;
                outRect.top = 0;
                outRect.bottom = mSpace;
                outRect.right = mSpace / 2;
            } else if (pos >= 8) {
                outRect.left = pos % 3 == 0 ? mSpace : mSpace / 2;
                outRect.bottom = mSpace;
                outRect.right = pos % 3 == 2 ? mSpace : mSpace / 2;
            }
        }
    }
}
