/*
 * onResume rebuilds the identifier list from the IM SDK's conversation list and redraws at once,
 * then asks the app server for each peer's profile. Each reply is stored in users on the UI thread
 * and triggers another redraw, so rows change from bare identifiers to names and avatars as
 * answers arrive. The adapter reads identifiers and users directly, and a row click opens
 * ChatActivity with the peer's identifier and the name shown.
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

import cn.prilavia.sharetv.R;
import cn.prilavia.sharetv.adapter.BaseAdapter;
import cn.prilavia.sharetv.bean.UserBaseInfo;
import cn.prilavia.sharetv.im.ChatActivity;
import cn.prilavia.sharetv.interfaces.NetWorkErrorException;
import cn.prilavia.sharetv.interfaces.ShareJsonHttpResponseHandler;
import cn.prilavia.sharetv.net.ShareNet;
import cn.prilavia.sharetv.view.CircleImageView;

import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 最近联系人: 云通信里最近的单聊会话, 新的在前, 后台的系统账号 syslogic 除外。每行显示对方的头像和名字
 * (按云通信账号取资料), 点一行进入与他的私信。每次回到本页重新读取会话。
 */
public class ZuiJinLianXiRenActivity extends BaseActivity {
    ImageView back;
    RecyclerView myListView;
    LianXiRenAdapter adapter;
    /** The peers' IM identifiers, newest conversation first. */
    List<String> identifiers = new ArrayList<>();
    /** The peers' profiles by identifier, filled as they arrive. */
    Map<String, UserBaseInfo> users = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zuijinlianxiren);
        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        myListView = (RecyclerView) findViewById(R.id.list);
        myListView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        adapter = new LianXiRenAdapter();
        myListView.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on first show and again after returning from a chat, so a conversation started
        // there is listed.
        initData();
    }

    private void initData() {
        // Only identifiers is cleared; users keeps earlier profiles, so known peers show their
        // names immediately on the redraw.
        identifiers.clear();
        for (TIMConversation conversation : TIMManager.getInstance().getConversationList()) {
            // Group and system conversations fail the C2C test; the remaining peers keep the SDK's
            // order.
            if (conversation.getType() == TIMConversationType.C2C && !"syslogic".equals(conversation.getPeer())) {
                identifiers.add(conversation.getPeer());
            }
        }
        // Redraws before any request, so rows show identifiers while profiles load.
        adapter.notifyDataSetChanged();
        // One request per identifier with no waiting between them; errors and no-network are
        // ignored, leaving that row on its identifier.
        for (final String identifier : identifiers) {
            ShareNet.getShareNet().getSimpleUserData(identifier, "", new ShareJsonHttpResponseHandler() {
                @Override
                public void hahasucc(JSONObject data, JSONArray data_l2, JSONArray data_l, int data_i,
                        double data_d, boolean data_boo, String data_s) {
                    // Parsed on the callback thread; only the map write and redraw move to the UI
                    // thread, because binding reads users there.
                    final UserBaseInfo info = UserBaseInfo.parseObject(data);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            users.put(identifier, info);
                            adapter.notifyDataSetChanged();
                        }
                    });
                }

                @Override
                public void gaganosucc(String errorMsg, int errorCode) {
                }

                @Override
                public void nonet(NetWorkErrorException e) {
                }

                @Override
                public void unno() {
                }
            });
        }
    }

    public static void goToPage(Context context) {
        Intent intent = new Intent(context, ZuiJinLianXiRenActivity.class);
        context.startActivity(intent);
    }

    /**
     * Reads the enclosing activity's identifiers and users directly; its item count is
     * identifiers.size().
     */
    class LianXiRenAdapter extends BaseAdapter {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new LianXiRenViewHolder(inflater.inflate(R.layout.lianxiren_item, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            LianXiRenViewHolder viewHolder = (LianXiRenViewHolder) holder;
            final String identifier = identifiers.get(position);
            UserBaseInfo info = users.get(identifier);
            // Until the profile arrives the row shows the identifier.
            final String name = info == null ? identifier : info.name;
            viewHolder.name.setText(name);
            // Passes a null address until the profile arrives, so no image is requested for that
            // row yet.
            mImageLoader.displayImage(info == null ? null : info.avatar, viewHolder.icon, options);
            viewHolder.all.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // name is captured at bind time, so a click before the profile arrives opens
                    // the chat titled with the identifier.
                    ChatActivity.navToChat(ZuiJinLianXiRenActivity.this, identifier, name, TIMConversationType.C2C);
                }
            });
        }

        @Override
        public int getItemCount() {
            return identifiers.size();
        }

        class LianXiRenViewHolder extends RecyclerView.ViewHolder {
            RelativeLayout all;
            CircleImageView icon;
            TextView name;

            LianXiRenViewHolder(View itemView) {
                super(itemView);
                all = (RelativeLayout) itemView.findViewById(R.id.all);
                icon = (CircleImageView) itemView.findViewById(R.id.icon);
                name = (TextView) itemView.findViewById(R.id.name);
            }
        }
    }
}
