/*
 * Renders a live-room message feed. Each TIMTextElem carries a JSON string whose "type" field
 * picks one of three row layouts: like, gift or chat. getItemViewType parses the JSON to choose
 * the type, and onCreateViewHolder builds the matching holder. onBindViewHolder parses the same
 * text again and fills that holder from its JSON fields. All messages share one list held by
 * reference from the caller.
 */
package cn.prilavia.sharetv.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.prilavia.sharetv.AppContext;
import cn.prilavia.sharetv.R;
import cn.prilavia.sharetv.activity.ZhiBoJieMianActivity;
import cn.prilavia.sharetv.utils.SPUtils;
import cn.prilavia.sharetv.view.CircleImageView;

import com.tencent.TIMTextElem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class LiveMessageAdapter extends BaseAdapter {
    /**
     * View-type codes. 0 and 2 also match the JSON "type" values for like and chat, while code 1
     * covers every other type value.
     */
    public static final int MESSAGE_DIANZHAN = 0;
    public static final int MESSAGE_LIWU = 1;
    public static final int MESSAGE_XIAOXI = 2;
    private LayoutInflater inflater;

    ArrayList<TIMTextElem> messageList;
    ZhiBoJieMianActivity zhiBoJieMianActivity;

    public LiveMessageAdapter(List messageList, ZhiBoJieMianActivity zhiBoJieMianActivity) {
        // The caller's list must be an ArrayList. It is kept rather than copied, so new messages
        // show after the caller notifies the adapter.
        this.messageList = (ArrayList) messageList;

        this.zhiBoJieMianActivity = zhiBoJieMianActivity;
        inflater = LayoutInflater.from(AppContext.baseContext);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        //有m个type就有m个holder
        switch (viewType) {
            case MESSAGE_DIANZHAN:
                holder = onCreateDianZhanViewHolder(parent);
                break;
            case MESSAGE_LIWU:
                holder = onCreateLiWuViewHolder(parent);
                break;
            case MESSAGE_XIAOXI:
                holder = onCreateXiaoXiViewHolder(parent);
                break;
        }

        return holder;
    }

    /**
     * 普通消息
     *
     * @param parent
     * @return
     */
    private RecyclerView.ViewHolder onCreateXiaoXiViewHolder(ViewGroup parent) {
        View view = inflater.inflate(R.layout.message_xiaoxi, parent, false);
        return new XiaoXiViewHolder(view);
    }


    /**
     * 礼物消息
     * @param parent
     * @return
     */
    private RecyclerView.ViewHolder onCreateLiWuViewHolder(ViewGroup parent) {
        View view = inflater.inflate(R.layout.message_liwu, parent, false);
        return new LiWuViewHolder(view);
    }
    /**
     * 点赞消息
     * @param parent
     * @return
     */
    private RecyclerView.ViewHolder onCreateDianZhanViewHolder(ViewGroup parent) {
        View view = inflater.inflate(R.layout.message_dianzhan, parent, false);
        return new DianZhanViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        //区分
        int itemType = getItemViewType(position);
        //有m个type就有m个holder
        switch (itemType) {
            case MESSAGE_XIAOXI:
                onBindXiaoXiViewHolder(holder, position);
                break;
            case MESSAGE_LIWU:
                onBindLiWuViewHolder(holder, position);
                break;
            case MESSAGE_DIANZHAN:
                onBindDianZhanViewHolder(holder, position);
                break;
        }
    }

    /**
     * 普通消息，主要是圆形头像，等级，名字
     *
     * @param holder
     * @param position
     */
    private void onBindXiaoXiViewHolder(RecyclerView.ViewHolder holder, int position) {
        XiaoXiViewHolder holder1 = (XiaoXiViewHolder) holder;
        String temp = messageList.get(position).getText();
        // optString and optInt do not throw on missing keys, so an incomplete message still
        // renders, with blank fields.
        JSONObject result_jsonObject = SPUtils.stringToJsonObject(temp);
        mImageLoader.displayImage(result_jsonObject.optString("avatar"), holder1.icon, options);
        // Example: a level of 3 shows as "Lv.3".
        holder1.dengji.setText("Lv." + result_jsonObject.optString("level"));
        holder1.name.setText(result_jsonObject.optString("name"));
        holder1.neirongya.setText(result_jsonObject.optString("text"));
    }
    /**
     * 礼物消息
     * @param holder
     * @param position
     */
    private void onBindLiWuViewHolder(RecyclerView.ViewHolder holder, int position) {
        LiWuViewHolder holder1 = (LiWuViewHolder) holder;
        String temp = messageList.get(position).getText();
        JSONObject result_jsonObject = SPUtils.stringToJsonObject(temp);
        holder1.dengji.setText("Lv." + result_jsonObject.optString("level"));
        // The gift name is appended to the fixed prefix "送了一个", so a liwumingzhi of "rose" shows
        // as "送了一个rose".
        holder1.liwumingcheng.setText("送了一个" + result_jsonObject.optString("liwumingzhi"));
        holder1.name.setText(result_jsonObject.optString("name"));
        // The gift picture is loaded from the URL stored under liwutupiandizhi.
        mImageLoader.displayImage(result_jsonObject.optString("liwutupiandizhi"), holder1.liwutupian, options);
    }
    /**
     * 点赞消息
     * @param holder
     * @param position
     */
    private void onBindDianZhanViewHolder(RecyclerView.ViewHolder holder, int position) {
        DianZhanViewHolder holder1 = (DianZhanViewHolder) holder;
        String temp = messageList.get(position).getText();
        JSONObject result_jsonObject = SPUtils.stringToJsonObject(temp);
        // Like rows show only the sender's name, so only that field is read from the JSON.
        holder1.name.setText(result_jsonObject.optString("name"));
    }

    @Override
    public int getItemCount() {
        return messageList.size();
    }

    /**
     * 按消息中的type划分类型，数据都在同一个列表里。（0 点赞 2 消息 其他按礼物处理）
     * @param position
     * @return
     */
    @Override
    public int getItemViewType(int position) {
        //根据type执行不同的holder
        String temp = messageList.get(position).getText();
        JSONObject result_jsonObject = SPUtils.stringToJsonObject(temp);
        // optInt returns 0 when "type" is missing or not a number, so such a message shows as a
        // like. Example: type 1 or 5 becomes a gift row, and type 2 a chat row.
        int type = result_jsonObject.optInt("type");
        return type==2?MESSAGE_XIAOXI:((type==0)?MESSAGE_DIANZHAN:MESSAGE_LIWU);
    }

    /**
     * 礼物消息
     */
    class LiWuViewHolder extends RecyclerView.ViewHolder {
        TextView dengji;
        TextView name;
        ImageView liwutupian;
        TextView liwumingcheng;

        public LiWuViewHolder(View itemView) {
            super(itemView);
            dengji = (TextView) itemView.findViewById(R.id.dengji);
            name = (TextView) itemView.findViewById(R.id.name);
            liwutupian = (ImageView) itemView.findViewById(R.id.liwutupian);
            liwumingcheng = (TextView) itemView.findViewById(R.id.liwumingcheng);
        }
    }
    /**
     * 点赞消息
     */
    class DianZhanViewHolder extends RecyclerView.ViewHolder {
        TextView name;

        public DianZhanViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.name);
        }
    }

    /**
     * 消息聊天界面.
     */
    class XiaoXiViewHolder extends RecyclerView.ViewHolder {
        CircleImageView icon;
        TextView name;
        TextView dengji;
        TextView neirongya;

        public XiaoXiViewHolder(View itemView) {
            super(itemView);
            icon = (CircleImageView) itemView.findViewById(R.id.icon);
            name = (TextView) itemView.findViewById(R.id.name);
            dengji = (TextView) itemView.findViewById(R.id.dengji);
            neirongya = (TextView) itemView.findViewById(R.id.neirongya);

        }
    }
}
