/*
 * Lists followed hosts, each with a switch for live-start notices, and syncs each toggle to the
 * server. The switch is bound from NoticeUser.iskaiqi. A user change updates that flag and sends
 * it through ShareNet.changeLiveStartStatus. On a server error, an unno callback or no network,
 * the flag and switch are set back to the previous state on the activity's UI thread.
 */
package cn.prilavia.sharetv.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import cn.prilavia.sharetv.AppContext;
import cn.prilavia.sharetv.R;
import cn.prilavia.sharetv.activity.KaiBoTiXinActivity;
import cn.prilavia.sharetv.bean.NoticeUser;
import cn.prilavia.sharetv.interfaces.NetWorkErrorException;
import cn.prilavia.sharetv.interfaces.ShareJsonHttpResponseHandler;
import cn.prilavia.sharetv.net.ShareNet;
import cn.prilavia.sharetv.view.CircleImageView;
import cn.prilavia.sharetv.view.SwitchButton;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 提信，关注主播的adapter
 */

public class TiXinAdapter extends BaseAdapter {

    ArrayList<NoticeUser> data;
    public LayoutInflater inflater = LayoutInflater.from(AppContext.baseContext);
    KaiBoTiXinActivity kaiBoTiXinActivity;
    /**
     * Holds the state of the last toggle made on any row and is set just before that state is
     * sent; it is shared by all rows, not kept per user.
     */
    boolean isKaiQi = true;

    /**
     * The list must be an ArrayList of NoticeUser; the adapter keeps the same object and writes
     * iskaiqi back into its elements.
     */
    public TiXinAdapter(List data, KaiBoTiXinActivity kaiBoTiXinActivity) {
        this.kaiBoTiXinActivity = kaiBoTiXinActivity;
        this.data = (ArrayList<NoticeUser>) data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return new MyViewHolder(inflater.inflate(R.layout.tixin_item_gaihuo, parent, false));

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        final MyViewHolder holder1 = (MyViewHolder) holder;
        final NoticeUser noticeUser = data.get(position);


        holder1.name.setText(noticeUser.name);
        // Clearing the listener first matters on a recycled row, because setChecked below would
        // otherwise fire the previous item's listener and send a request for that other user.
        holder1.caozuo.setOnCheckedChangeListener(null);
        holder1.caozuo.setChecked(noticeUser.iskaiqi);
        mImageLoader.displayImage(noticeUser.avatar, holder1.icon, options);

        // Each toggle that differs from the stored state sends the new state for noticeUser.userId at once.
        holder1.caozuo.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, final boolean isChecked) {

                // Returning when the switch already matches the stored flag is what stops a revert
                // from sending a second request. Example: the user turns a switch on, so iskaiqi
                // goes from false to true and true is sent. On failure, iskaiqi is set to false
                // before setChecked(false), so the listener sees false equal to iskaiqi and
                // returns.
                if (isChecked == noticeUser.iskaiqi) {
                    return;
                }
                // The flag is updated before the request, so a rebind while the request is pending
                // shows the new state.
                noticeUser.iskaiqi = isChecked;

                if (isChecked) {
                    isKaiQi = true;
                } else {
                    isKaiQi = false;
                }

                ShareNet.getShareNet().changeLiveStartStatus(noticeUser.userId, isKaiQi, new ShareJsonHttpResponseHandler() {
                    @Override
                    public void gaganosucc(final String errorMsg, int errorCode) {

                        kaiBoTiXinActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                // The flag is reset before the switch, so the listener call that
                                // setChecked triggers stops at the equality check above.
                                noticeUser.iskaiqi = !isChecked;
                                holder1.caozuo.setChecked(!isChecked);

                            }
                        });
                    }

                    @Override
                    public void unno() {
                        // unno reverts exactly as a server error does.
                        kaiBoTiXinActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                noticeUser.iskaiqi = !isChecked;
                                holder1.caozuo.setChecked(!isChecked);

                            }
                        });
                    }

                    @Override
                    public void hahasucc(JSONObject data_o, JSONArray data_l2, JSONArray data_l, int data_i, double data_d, boolean data_boo, String data_s) {

                        // On success the new state stays; the posted runnable does nothing.
                        kaiBoTiXinActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {


                            }
                        });
                    }

                    @Override
                    public void nonet(NetWorkErrorException e) {
                        // No network reverts the same way.
                        kaiBoTiXinActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                noticeUser.iskaiqi = !isChecked;
                                holder1.caozuo.setChecked(!isChecked);

                            }
                        });
                    }
                });


            }
        });

    }

    @Override
    public int getItemCount() {
        return data.size();
    }


    class MyViewHolder extends RecyclerView.ViewHolder {
        CircleImageView icon;
        TextView name;
        SwitchButton caozuo;

        public MyViewHolder(View itemView) {
            super(itemView);
            icon = (CircleImageView) itemView.findViewById(R.id.icon);
            name = (TextView) itemView.findViewById(R.id.name);
            caozuo = (SwitchButton) itemView.findViewById(R.id.caozuo);

        }
    }

}
