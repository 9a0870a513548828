/*
 * Loads the blocked-user ids from TIMFriendshipManager, then fetches each id's profile through
 * ShareNet. The RecyclerView shows blackListUsers once every profile request has answered.
 * loadedCount and totalCount are reset on each successful block-list reply and track progress
 * across the per-id callbacks. Tapping a row opens that user's GeRenZhuYeActivity page. The
 * guanzhu button calls delBlackList and drops the row only after that call succeeds. The adapter
 * reads blackListUsers directly, so the loader and the adapter share that one ArrayList.
 */
package cn.prilavia.sharetv.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.prilavia.sharetv.R;
import cn.prilavia.sharetv.adapter.BaseAdapter;
import cn.prilavia.sharetv.bean.UserBaseInfo;
import cn.prilavia.sharetv.interfaces.NetWorkErrorException;
import cn.prilavia.sharetv.interfaces.ShareJsonHttpResponseHandler;
import cn.prilavia.sharetv.net.ShareNet;
import cn.prilavia.sharetv.view.CircleImageView;

import com.tencent.TIMFriendResult;
import com.tencent.TIMFriendshipManager;
import com.tencent.TIMValueCallBack;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Lists blocked users. The progress shown in onCreate is hidden when every profile request has
 * finished, the block list is empty, or the block-list request fails.
 */
public class HeiMingDanActivity extends BaseActivity {

    RecyclerView myListView;
    BlackListAdapter adapter;
    ImageView back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_heimingdan);
        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Shown before the request starts; the block-list callbacks hide it.
        show();
        initView();
        getData(true);
    }

    private void initView() {
        myListView = (RecyclerView) findViewById(R.id.list);
        myListView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        initAdapter();
    }

    private void initAdapter() {
        adapter = new BlackListAdapter();
        myListView.setAdapter(adapter);
    }

    /**
     * Filled in the order the profile replies arrive, not the order of the ids.
     */
    ArrayList<UserBaseInfo> blackListUsers = new ArrayList<>();
    /**
     * totalCount is the id count of the latest block-list reply; loadedCount is reset to 0 at the
     * same point.
     */
    int totalCount;
    int loadedCount;
    /**
     * Each call reloads the whole block list; the adapter is notified only from profileAnswered.
     */
    private void getData(boolean freshType) {
        TIMFriendshipManager.getInstance().getBlackList(new TIMValueCallBack<List<String>>() {
            @Override
            public void onError(int i, String s) {
                // A failed block-list request leaves blackListUsers unchanged and shows the SDK
                // message s in a toast.
                hide();
                Toast.makeText(HeiMingDanActivity.this, s, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(List<String> strings) {
                // Clearing the list and resetting the counters before any profile request starts
                // keeps an earlier load's entries and counts out of this one.
                blackListUsers.clear();
                loadedCount = 0;
                totalCount = strings.size();
                // With no ids, no profile request starts and profileAnswered never runs, so the
                // progress has to be hidden here.
                if(totalCount==0){
                    hide();
                }else {
                    // load each blocked user's profile; refresh the list once all have arrived
                    for (int i = 0; i < strings.size(); i++) {
                        // Every reply path, failure or success, calls profileAnswered, so a failed
                        // id cannot keep the progress showing.
                        ShareNet.getShareNet().getSimpleUserData(strings.get(i), "", new ShareJsonHttpResponseHandler() {
                            @Override
                            public void gaganosucc(String errorMsg, int errorCode) {
                                profileAnswered();
                            }

                            @Override
                            public void unno() {
                                profileAnswered();
                            }

                            @Override
                            public void hahasucc(JSONObject data_o, JSONArray data_l2, JSONArray data_l, int data_i, double data_d, boolean data_boo, String data_s) {
                                // Only hahasucc adds a row, parsed from data_o. A failed id gets
                                // no entry, so the list can end shorter than totalCount.
                                UserBaseInfo userBaseInfo = UserBaseInfo.parseObject(data_o);
                                blackListUsers.add(userBaseInfo);
                                profileAnswered();
                            }

                            @Override
                            public void nonet(NetWorkErrorException e) {
                                profileAnswered();
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Counts one answered profile request, failed ones too. Only the last answer hides the
     * progress and refreshes the list: with 3 blocked ids the adapter is notified when
     * loadedCount reaches 3.
     */
    private void profileAnswered() {
        loadedCount++;
        // The count check and notify run on the UI thread because they touch the progress view and
        // the adapter.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(totalCount==loadedCount){
                    hide();
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    public static void goToPage(Context context){
        Intent intent = new Intent(context,HeiMingDanActivity.class);
        context.startActivity(intent);
    }

    /**
     * Binds rows straight from blackListUsers, and getItemCount follows its current size, so any
     * change to that list needs a notify before the next layout.
     */
    class BlackListAdapter extends BaseAdapter {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new BlackListViewHolder(HeiMingDanActivity.this.inflater.inflate(R.layout.heimingdan_item, parent, false));
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            final BlackListViewHolder viewHolder = (BlackListViewHolder) holder;
            // info is captured by both click listeners, so each handler acts on the user bound
            // here, not on whatever later occupies this position.
            final UserBaseInfo info = blackListUsers.get(position);
            mImageLoader.displayImage(info.avatar,viewHolder.icon,options);
            viewHolder.name.setText(info.name);
            viewHolder.singline.setText(info.sigLine);
            viewHolder.all.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GeRenZhuYeActivity.goToPage(HeiMingDanActivity.this,info.userId);
                }
            });
            viewHolder.guanzhu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // delBlackList takes a list; it gets just this row's txIdentifier, while the
                    // profile page is opened with userId.
                    ArrayList<String> ttt = new ArrayList<String>();
                    ttt.add(info.txIdentifier);
                    TIMFriendshipManager.getInstance().delBlackList(ttt, new TIMValueCallBack<List<TIMFriendResult>>() {
                        @Override
                        public void onError(int i, String s) {
                            Toast.makeText(HeiMingDanActivity.this, s, Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onSuccess(List<TIMFriendResult> timFriendResults) {
                            // Removal is by object, so it finds this exact entry even if positions
                            // have shifted since binding; the whole list is then redrawn.
                            blackListUsers.remove(info);
                            adapter.notifyDataSetChanged();
                        }
                    });
                }
            });
        }

        @Override
        public int getItemCount() {
            return blackListUsers.size();
        }

        /**
         * Looks up the row views once per holder, so onBindViewHolder only sets data on them.
         */
        class BlackListViewHolder extends RecyclerView.ViewHolder{
            CircleImageView icon;
            TextView name;
            RelativeLayout all;
            TextView singline;
            TextView guanzhu;
            ImageView sex;
            public BlackListViewHolder(View itemView) {
                super(itemView);
                icon = (CircleImageView)itemView.findViewById(R.id.icon);
                name = (TextView)itemView.findViewById(R.id.name);
                all = (RelativeLayout)itemView.findViewById(R.id.all);
                singline = (TextView)itemView.findViewById(R.id.singline);
                guanzhu = (TextView)itemView.findViewById(R.id.guanzhu);
                sex = (ImageView)itemView.findViewById(R.id.sex);
            }
        }
    }


}
