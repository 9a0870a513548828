/*
 * Shows a search screen that first fetches system themes, merges every theme's tag list into
 * templist, and only then binds the views. The tags fill a four-column grid; tapping one copies
 * its name into the search field. A popup anchored on zhuborl switches type between 1 and 2. When
 * the search row is tapped, type picks which results screen receives the typed text. Because the
 * views are bound only on a successful fetch, the fetch's other outcomes leave them unbound, and
 * onResume checks for that.
 */
package cn.prilavia.sharetv.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.prilavia.sharetv.R;
import cn.prilavia.sharetv.bean.Tag;
import cn.prilavia.sharetv.bean.Theme;
import cn.prilavia.sharetv.interfaces.NetWorkErrorException;
import cn.prilavia.sharetv.interfaces.ShareJsonHttpResponseHandler;
import cn.prilavia.sharetv.net.ShareNet;
import cn.prilavia.sharetv.utils.DisplayUtils;
import cn.prilavia.sharetv.utils.ToastUtils;
import cn.prilavia.sharetv.view.MyListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SeachActivity extends BaseActivity {
    RelativeLayout zhuborl, rl_search;
    TextView typeTv;
    EditText sheshouneirong;
    ImageView jiantoutu;
    /**
     * Holds all tags of all themes in theme order; the grid adapter reads positions and size
     * straight from it.
     */
    List<Tag> templist = new ArrayList<>();
    MyListView myListView;
    List<Theme> themes = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seach);
        // Starts each creation with an empty list before the fetch appends to it.
        templist = new ArrayList<>();
        // Paired with hide(), which every one of the four fetch callbacks calls on the UI thread.
        show();
        initData();
    }

    private void initData() {
        ShareNet.getShareNet().getSystemTags(new ShareJsonHttpResponseHandler() {

            @Override
            public void nonet(NetWorkErrorException e) {
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        hide();
                    }
                });

            }

            @Override
            public void hahasucc(JSONObject response, JSONArray data_l2,
                                 JSONArray data_l, int data_i, double data_d,
                                 boolean data_boo, String data_s) {
                // Replaces themes with the parsed "dataList". Two themes with 2 and 3 tags give a
                // templist of 5 items, the first theme's tags first.
                themes = Theme.parseList(response.optJSONArray("dataList"));
                for (int i = 0; i < themes.size(); i++) {
                    templist.addAll(themes.get(i).tagList);
                }
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        // This is the only call to initView, so the search field, grid and type
                        // popup exist only after a successful fetch.
                        initView();
                        hide();
                    }
                });

            }

            @Override
            public void unno() {
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        hide();
                    }
                });

            }

            @Override
            public void gaganosucc(final String message, int errorCode) {
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        ToastUtils.toast(message);
                        hide();
                    }
                });
            }
        });

    }

    /**
     * 1 sends the query to SeachJieGuoZhuBoActivity; any other value sends it to
     * SearchZhiBoJianActivity. The type popup sets 1 or 2.
     */
    int type = 1;

    @Override
    protected void onResume() {
        super.onResume();
        // sheshouneirong stays null until initView runs after the fetch succeeds, so the first
        // resume, or any resume after a failed fetch, skips the focus request.
        if (sheshouneirong != null) {
            sheshouneirong.requestFocus();
        }
    }

    private void initView() {
        jiantoutu = (ImageView) findViewById(R.id.jiantoutu);
        sheshouneirong = (EditText) findViewById(R.id.sheshouneirong);
        typeTv = (TextView) findViewById(R.id.type);
        zhuborl = (RelativeLayout) findViewById(R.id.zhuborl);
        rl_search = (RelativeLayout) findViewById(R.id.rl_search);
        rl_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty input only shows a toast. Otherwise the field is cleared before opening
                // the results screen, so the captured text is what gets passed and the field is
                // empty on return.
                String nei = sheshouneirong.getText().toString();
                if (TextUtils.isEmpty(nei)) {
                    ToastUtils.toast("请输入搜索内容");
                } else {
                    sheshouneirong.setText("");
                    if (type == 1) {
                        //搜索主播
                        SeachJieGuoZhuBoActivity.goToPage(SeachActivity.this, nei);
                    } else {
                        //搜索频道
                        SearchZhiBoJianActivity.goToPage(SeachActivity.this,nei);
                    }
                }
            }
        });
        myListView = (MyListView) findViewById(R.id.list);
        // The span count of 4 must match the pos % 4 columns assumed by SpaceItemDecoration.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false);
        myListView.setLayoutManager(gridLayoutManager);
        // 15 is in dp; the decoration converts it to pixels once in its constructor.
        myListView.addItemDecoration(new SpaceItemDecoration(15));
        myListView.setAdapter(new TempAdapter());
        zhuborl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                xianshitype();
            }
        });
    }


    private void seachZhuBo(String nei) {
    }

    /**
     * Shows a 69 dp wide popup below zhuborl that closes on outside touch. Each option sets type
     * and the label text, then dismisses it.
     */
    private void xianshitype() {
        View view = mInflater.inflate(R.layout.xianshitype, null, false);
        final PopupWindow xuanzhe = new PopupWindow(view, DisplayUtils.dip2px(69), ViewGroup.LayoutParams.WRAP_CONTENT);
        xuanzhe.setOutsideTouchable(true);
        xuanzhe.setFocusable(true);
        xuanzhe.setBackgroundDrawable(new ColorDrawable(0));
        xuanzhe.showAsDropDown(zhuborl);
        TextView zhubo = (TextView) view.findViewById(R.id.zhubo);
        zhubo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                type = 1;
                typeTv.setText("主播");
                xuanzhe.dismiss();
            }
        });
        TextView pingdao = (TextView) view.findViewById(R.id.pingdao);
        pingdao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                type = 2;
                typeTv.setText("频道");
                xuanzhe.dismiss();
            }
        });
    }

    public static void goToPage(Context context) {
        Intent intent = new Intent(context, SeachActivity.class);
        context.startActivity(intent);
    }

    class TempAdapter extends RecyclerView.Adapter {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Every item uses the same seach_tuijian_item layout, so viewType is ignored.
            return new oneNeiViewHoder(inflater.inflate(R.layout.seach_tuijian_item, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The tag name is captured by the click listener; a tap only replaces the field's text
            // and does not start a search.
            String neirong = templist.get(position).tagName;
            oneNeiViewHoder oneNeiViewHoder = (oneNeiViewHoder) holder;
            oneNeiViewHoder.texttemp.setText(neirong);
            oneNeiViewHoder.texttemp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sheshouneirong.setText(neirong);
                }
            });
        }

        @Override
        public int getItemCount() {
            return templist.size();
        }

        class oneNeiViewHoder extends RecyclerView.ViewHolder {
            TextView texttemp;

            public oneNeiViewHoder(View itemView) {
                super(itemView);
                texttemp = (TextView) itemView.findViewById(R.id.texttemp);
            }
        }
    }

    class SpaceItemDecoration extends RecyclerView.ItemDecoration {

        int mSpace;

        /**
         * Converts the dp spacing to pixels once, so getItemOffsets works in pixels.
         */
        public SpaceItemDecoration(int space) {
            this.mSpace = DisplayUtils.dip2px(space);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // With no adapter position the result is -1, and -1 % 4 is -1 in Java. No branch below
            // matches, so that view keeps mSpace on all four sides.
            int pos = parent.getChildAdapterPosition(view);
            outRect.left = mSpace;
            outRect.top = mSpace;
            outRect.bottom = mSpace;
            outRect.right = mSpace;

            // Outer columns get a full mSpace on the outside and half on the inside. With mSpace
            // 30 px, column 0 gets left 30 and right 15, the middle columns 15 each side, and
            // column 3 left 15 and right 30, so every gap is 30. An odd mSpace like 45 halves to
            // 22 by integer division.
            if (pos % 4 == 0) {
                outRect.left = mSpace;
                outRect.top = 0;
                outRect.bottom = mSpace;
                outRect.right = mSpace / 2;
            } else if (pos % 4 == 1) {
                outRect.left = mSpace / 2;
                outRect.top = 0;
                outRect.bottom = mSpace;
                outRect.right = mSpace / 2;
            } else if (pos % 4 == 2) {
                outRect.left = mSpace / 2;
                outRect.top = 0;
                outRect.bottom = mSpace;
                outRect.right = mSpace / 2;
            } else if (pos % 4 == 3) {
                outRect.left = mSpace / 2;
                outRect.top = 0;
                outRect.bottom = mSpace;
                outRect.right = mSpace;
            }
        }
    }
}
