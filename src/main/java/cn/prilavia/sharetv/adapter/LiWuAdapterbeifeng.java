/*
 * Splits a gift list into up to three ViewPager pages of at most ten gifts each and shows each
 * page as a five-column grid. The third page takes every gift from index 20 on. Paging happens in
 * getCount, which refills the shared page lists temp, temptwo and tempthree. Each page's
 * GridAdapter then picks its own list by page index in getItemCount. Tapping a gift marks it as
 * the one selected gift across all pages, records its id and a fresh UUID, and re-enables the send
 * button held in AppConfig.
 */
package cn.prilavia.sharetv.adapter;

import android.os.CountDownTimer;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.prilavia.sharetv.AppConfig;
import cn.prilavia.sharetv.AppContext;
import cn.prilavia.sharetv.R;
import cn.prilavia.sharetv.activity.ZhiBoJieMianActivity;
import cn.prilavia.sharetv.bean.ProductGift;
import cn.prilavia.sharetv.view.MyListView;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class LiWuAdapterbeifeng extends PagerAdapter {
    @Override
    public int getCount() {
        return getshuliang();
    }

    // 按每页10个礼物分页，返回页数
    private int getshuliang() {
        // A null list gives no pages. An empty list still gives one empty page, because size 0
        // falls into the first branch.
        if (gifts == null) return 0;
        else {
            // The page lists are rebuilt on every call, so the pages reflect gifts as of the last
            // getCount. Before the first call they are the empty lists from the field
            // initializers.
            temp = new ArrayList<ProductGift>();
            temptwo = new ArrayList<ProductGift>();
            tempthree = new ArrayList<ProductGift>();
            if (gifts.size() <= 10) {
                // With ten or fewer gifts the first page uses the gifts list itself, not a copy,
                // so later changes to gifts show on that page.
                temp = gifts;
                return 1;
            } else if (gifts.size() <= 20) {
                for (int i = 0; i < 10; i++) {

                    temp.add(gifts.get(i));

                }
                for (int j = 10; j < gifts.size(); j++) {
                    temptwo.add(gifts.get(j));
                }
                return 2;
            } else {
                // Example: 25 gifts give pages of 10, 10 and 5, and 35 gifts give 10, 10 and 15,
                // because the last loop has no upper cap.
                for (int i = 0; i < 10; i++) {

                    temp.add(gifts.get(i));

                }
                for (int j = 10; j < 20; j++) {
                    temptwo.add(gifts.get(j));
                }
                for (int k = 20; k < gifts.size(); k++) {
                    tempthree.add(gifts.get(k));
                }
                return 3;
            }
        }
    }

    /**
     * Id of the last tapped gift. It is static, so every instance of this adapter shares it.
     */
    private static String shangpingid;
    List<ProductGift> temp = new ArrayList<ProductGift>();
    List<ProductGift> temptwo = new ArrayList<ProductGift>();
    List<ProductGift> tempthree = new ArrayList<ProductGift>();
    List<ProductGift> gifts;
    ZhiBoJieMianActivity zhiBoJieMianActivity;
    /**
     * Selection marker of the last tapped gift. It is kept on the outer adapter, so a tap on any
     * page hides a marker shown on another page.
     */
    private RelativeLayout old;
    TextView tv;
    CountDownTimer countDownTimer;

    public LiWuAdapterbeifeng(List<ProductGift> giftlist, ZhiBoJieMianActivity zhiBoJieMianActivity) {
        this.gifts = giftlist;
        this.zhiBoJieMianActivity = zhiBoJieMianActivity;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The page view is returned as the pager's key object, so isViewFromObject can match it by
        // identity and destroyItem can remove it directly.
        View v = LayoutInflater.from(AppContext.baseContext).inflate(R.layout.liwugird, null, true);
        MyListView gridView = (MyListView) v.findViewById(R.id.liwulist);
        // Five columns with vertical scrolling, so a full page of ten gifts shows as two rows.
        gridView.setLayoutManager(new GridLayoutManager(zhiBoJieMianActivity, 5, LinearLayoutManager.VERTICAL, false));
        // Each page gets its own GridAdapter keyed by its pager position: 0, 1 or 2.
        GridAdapter gadapter = new GridAdapter(position);
        gridView.setAdapter(gadapter);
        gadapter.notifyDataSetChanged();
        gridView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        container.addView(v);
        return v;
    }

    /**
     * Grid for one page. It chooses temp, temptwo or tempthree from posi, and any posi above 1
     * maps to tempthree.
     */
    class GridAdapter extends BaseAdapter {
        int posi;
        List<ProductGift> neibu = new ArrayList<ProductGift>();

        LayoutInflater inflater;

        public GridAdapter(int posi) {
            this.posi = posi;
            inflater = LayoutInflater.from(AppContext.baseContext);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(inflater.inflate(R.layout.liwu_item, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            final ViewHolder viewHolder = (ViewHolder) holder;
            // neibu is assigned in getItemCount, which RecyclerView calls before binding, so here
            // it holds this page's list.
            final ProductGift productGift = neibu.get(position);
            mImageLoader.displayImage(productGift.iconUrl, viewHolder.tupian, options);
            viewHolder.liwuname.setText(productGift.name);
            viewHolder.rl_all.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap re-enables sending: the shared send button is recolored,
                    // AppConfig.iscan is set, and a new UUID replaces the one from any earlier
                    // selection.
                    AppConfig.anniusong.setBackgroundResource(R.color.refresh_color);
                    AppConfig.iscan = true;
                    final UUID uuid = UUID.randomUUID();
                    // Any running countdown is cancelled and its label is put back to "发送", so a
                    // new selection starts from the idle send state.
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                    }
                    if (tv != null) {
                        tv.setText("发送");
                    }
                    AppConfig.uuid = uuid.toString();
                    // The previous marker is hidden before this one is stored and shown, which
                    // keeps at most one gift marked across all pages.
                    if (old != null) {
                        old.setVisibility(View.GONE);
                    }
                    old = viewHolder.biaoji;
                    viewHolder.biaoji.setVisibility(View.VISIBLE);
                    shangpingid = productGift.id + "";
                }
            });
        }

        @Override
        public int getItemCount() {
            // The list is chosen again on every call, so the grid follows the page split from the
            // latest getCount.
            if (posi == 0) {
                neibu = temp;
            } else if (posi == 1) {
                neibu = temptwo;
            } else {
                neibu = tempthree;
            }

            return neibu.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            ImageView tupian;
            RelativeLayout rl_all;
            RelativeLayout biaoji;
            TextView liwuname;

            public ViewHolder(View itemView) {
                super(itemView);
                tupian = (ImageView) itemView.findViewById(R.id.liwutupian);
                rl_all = (RelativeLayout) itemView.findViewById(R.id.rl_all);
                biaoji = (RelativeLayout) itemView.findViewById(R.id.biaoji);
                liwuname = (TextView) itemView.findViewById(R.id.liwuname);
            }
        }

    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the page view that instantiateItem added to the container.
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
