/*
 * Builds a discover page as a three-row list. The first row is an endlessly looping banner pager,
 * the second holds four shortcut tiles, and the third is a single image that opens another page.
 * On view creation the list starts its refresh state and initData requests the banners. Every
 * callback posts its UI work through the fragment's Handler, and a success replaces followerInfos
 * and rebinds the list. The banner row rebuilds its indicator dots and pager adapter from
 * followerInfos on every bind. The first banner view holder creates the shared AutoTask from its
 * pager and the Handler. Pull-to-refresh repeats the request, and load-more only ends the loading
 * state.
 */
package cn.prilavia.sharetv.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.prilavia.sharetv.AppContext;
import cn.prilavia.sharetv.R;
import cn.prilavia.sharetv.activity.FuHaoActivity;
import cn.prilavia.sharetv.activity.GeXingActivity;
import cn.prilavia.sharetv.activity.HongRenActivity;
import cn.prilavia.sharetv.activity.RenQiActivity;
import cn.prilavia.sharetv.activity.XiangKanDaTingActivity;
import cn.prilavia.sharetv.adapter.BaseAdapter;
import cn.prilavia.sharetv.bean.DiscoverBanner;
import cn.prilavia.sharetv.interfaces.NetWorkErrorException;
import cn.prilavia.sharetv.interfaces.ShareJsonHttpResponseHandler;
import cn.prilavia.sharetv.net.ShareNet;
import cn.prilavia.sharetv.utils.AutoTask;
import cn.prilavia.sharetv.utils.DisplayUtils;
import cn.prilavia.sharetv.view.MyListView;

import com.netease.hearttouch.htrefreshrecyclerview.HTLoadMoreListener;
import com.netease.hearttouch.htrefreshrecyclerview.HTRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FindFragment extends BaseFragment implements HTLoadMoreListener, HTRefreshListener {
    View root;
    MyListView myListView;
    BenDi adapter;
    /**
     * Banner data. Each successful request replaces it rather than appending to it, and the banner
     * pager adapter reads it at bind time and whenever it creates a page.
     */
    List<DiscoverBanner> followerInfos=new ArrayList<>();
    /**
     * Pager of the most recently created banner view holder; initData uses it to refresh the pager
     * adapter after new data arrives.
     */
    private ViewPager myviewpager;
    /**
     * Created once by the first OneViewHoder from its pager and the handler, and started on every
     * bind that has banners.
     */
    public AutoTask autoTask;
    /**
     * Screen width in pixels, used to size the banner row at a 375:156 ratio.
     */
    int widthS;
    /**
     * Handles no messages itself; it is used for post() here and is passed to AutoTask. It is
     * bound to the looper of the thread that constructs the fragment.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.fragment_find, null, false);
        widthS = this.getResources().getDisplayMetrics().widthPixels;
        return root;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.initView();
        // Every request callback below ends the refresh state started here.
        myListView.startAutoRefresh();
        initData();
    }

    private void initData() {
        // Requests banners with the argument "1". All four outcomes end the refresh indicator, and
        // only hahasucc changes the data.
        ShareNet.getShareNet().getDiscoverBanner("1", new ShareJsonHttpResponseHandler() {
            @Override
            public void gaganosucc(String errorMsg, int errorCode) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        myListView.setRefreshCompleted(true);
                    }
                });
            }

            @Override
            public void unno() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        myListView.setRefreshCompleted(true);
                    }
                });
            }

            @Override
            public void hahasucc(JSONObject response, JSONArray data_l2, JSONArray data_l, int data_i, double data_d, boolean data_boo, String data_s) {
                // optJSONArray yields null when "dataList" is missing, and that null is passed on
                // to parseList.
                final List<DiscoverBanner> banners = DiscoverBanner.parseList(response.optJSONArray("dataList"));
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The field is reassigned, not filled in place; the pager adapter reads
                        // followerInfos through the field and so sees the new list.
                        followerInfos = banners;
                        if (myviewpager != null && myviewpager.getAdapter() != null) {
                            // Lets an already bound pager recompute getCount from the new list
                            // before the list rows are rebound.
                            myviewpager.getAdapter().notifyDataSetChanged();
                        }
                        myListView.setRefreshCompleted(true);
                        // Rebinding row 0 rebuilds the dots and the pager adapter from the new
                        // banners.
                        adapter.notifyDataSetChanged();
                    }
                });
            }

            @Override
            public void nonet(NetWorkErrorException e) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        myListView.setRefreshCompleted(true);
                    }
                });
            }
        });
    }

    @Override
    public void onLoadMore() {
        // There is no further page on this screen, so load-more only stops its indicator.
        myListView.setRefreshCompleted(true);
    }

    @Override
    public void onRefresh() {
        // A refresh re-requests the banners; the three list rows themselves are fixed.
        initData();
    }

    private void initView() {
        myListView = (MyListView) root.findViewById(R.id.list);
        myListView.setOnLoadMoreListener(this);
        myListView.setOnRefreshListener(this);
        myListView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        this.initAdapter();
    }

    private void initAdapter() {
        adapter = new BenDi();
        myListView.setAdapter(adapter);
    }

    class BenDi extends BaseAdapter {
        private List<View> array;


        /**
         * Position 0 is the banner row and 1 is the shortcut tiles. Every other position maps to
         * 2, which with getItemCount fixed at 3 can only be position 2.
         */
        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return 0;
            } else if (position == 1) {
                return 1;
            } else {
                return 2;
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Stays null for any view type outside 0–2, a value getItemViewType never returns.
            RecyclerView.ViewHolder holder = null;
            switch (viewType) {
                case 0:
                    holder = new OneViewHoder(inflater.inflate(R.layout.one_item, parent, false));
                    break;
                case 1:
                    holder = new TwoViewHoder(inflater.inflate(R.layout.two_item, parent, false));
                    break;
                case 2:
                    holder = new ThreeViewHoder(inflater.inflate(R.layout.three_item, parent, false));
                    break;
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Dispatches with the same position mapping that getItemViewType uses.
            int type = this.getItemViewType(position);
            switch (type) {
                case 0:
                    onOneBindViewHolder(holder, position);
                    break;
                case 1:
                    onTwoBindViewHolder(holder, position);
                    break;
                case 2:
                    onThreeBindViewHolder(holder, position);
                    break;
            }
        }

        private void onThreeBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ThreeViewHoder viewHoder = (ThreeViewHoder) holder;
            // Listeners are set again on each bind and replace the earlier ones.
            viewHoder.rl_cainixiangre.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    XiangKanDaTingActivity.goToPage(getActivity());
                }
            });
        }

        private void onTwoBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            TwoViewHoder twoViewHoder = (TwoViewHoder) holder;
            // Each of the four tiles opens its own activity through that activity's goToPage.
            twoViewHoder.rl_hongren.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HongRenActivity.goToPage(getActivity());
                }
            });
            twoViewHoder.rl_renqi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RenQiActivity.goToPage(getActivity());
                }
            });
            twoViewHoder.rl_gexing.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GeXingActivity.goToPage(getActivity());
                }
            });
            twoViewHoder.rl_fuhao.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FuHaoActivity.goToPage(getActivity());
                }
            });
        }

        private void onOneBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            OneViewHoder viewHolder = (OneViewHoder) holder;
            RelativeLayout.LayoutParams paramso = (RelativeLayout.LayoutParams) viewHolder.viewPager.getLayoutParams();
            // Keeps a 375:156 width-to-height ratio. On a 1080 px wide screen, 1080 * 156 =
            // 168480, and integer division by 375 gives 449 px.
            paramso.height = widthS * 156 / 375;
            viewHolder.viewPager.setLayoutParams(paramso);

            RelativeLayout.LayoutParams paramsorl = (RelativeLayout.LayoutParams) viewHolder.temp.getLayoutParams();
            // The overlay layout gets the same height as the pager.
            paramsorl.height = widthS * 156 / 375;
            viewHolder.temp.setLayoutParams(paramsorl);
            // With no banners, the heights are set and old pages and dots are cleared. The guard
            // also keeps array.get(0) and the modulo below off an empty list.
            if (followerInfos == null || followerInfos.size() == 0) {
                viewHolder.point.removeAllViews();
                viewHolder.viewPager.setAdapter(null);
                return;
            }
            // A new dot list is made on each bind; the page listener reads this field, so it
            // always uses the dots from the latest bind.
            array = new ArrayList<View>();
            array.clear();
            viewHolder.point.removeAllViews();
            // One 5 dp dot per banner, spaced by a 5 dp left margin, each starting with the
            // pagerhui background.
            for (int i = 0; i < followerInfos.size(); i++) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DisplayUtils.dip2px(5), DisplayUtils.dip2px(5));
                params.leftMargin = DisplayUtils.dip2px(5);
                View view = new View(AppContext.baseContext);
                view.setBackgroundResource(R.drawable.pagerhui);
                view.setLayoutParams(params);
                array.add(view);
                viewHolder.point.addView(view);
            }
            // The first dot is highlighted to match the start page. That page is a multiple of the
            // banner count, so it maps to banner 0.
            array.get(0).setBackgroundResource(R.drawable.pagerlu);
            // Replaces any page listener left by an earlier bind.
            viewHolder.viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                public void onPageSelected(int arg0) {
                    // Example: with 4 banners, page 2001 gives 2001 % 4 = 1, so only the second
                    // dot gets pagerlu.
                    for (int i = 0; i < array.size(); i++) {
                        // the pager position runs past the list size, so map it back onto the indicator dots
                        if (i == arg0 % array.size()) {
                            array.get(i).setBackgroundResource(R.drawable.pagerlu);
                        } else {
                            array.get(i).setBackgroundResource(R.drawable.pagerhui);
                        }
                    }
                }

                public void onPageScrolled(int arg0, float arg1, int arg2) {
                }

                public void onPageScrollStateChanged(int arg0) {
                }
            });

            viewHolder.viewPager.setAdapter(new PagerAdapter() {

                @Override
                public boolean isViewFromObject(View arg0, Object arg1) {
                    return arg0 == arg1;
                }

                @Override
                public int getCount() {
                    // 1000 times the banner count lets the user swipe far either way from the
                    // middle start page; with 4 banners the pager has 4000 pages.
                    return followerInfos.size() * 1000;
                }

                @Override
                public void destroyItem(ViewGroup container, int position, Object object) {
                    // Each page object is the ImageView returned by instantiateItem, so it can be
                    // removed from the container directly.
                    container.removeView((View) object);
                }

                @Override
                public Object instantiateItem(ViewGroup container, int position) {
                    // A new ImageView is built for each page from the application context and
                    // stretched to fill the page.
                    ImageView imageView = new ImageView(AppContext.baseContext);
                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    // The page position is folded back onto the banner list: with 3 banners, page
                    // 1501 shows banner 1501 % 3 = 1.
                    DiscoverBanner advertisement = followerInfos.get(position % followerInfos.size());
                    mImageLoader.displayImage(advertisement.bannerImageUrl, imageView, options);
                    container.addView(imageView);
                    return imageView;
                }
            });
            // Starts in the middle. With 4 banners this is item 2000 of 4000, and 2000 % 4 = 0 is
            // the first banner, which leaves 2000 pages to swipe back through.
            viewHolder.viewPager.setCurrentItem(followerInfos.size() * 500);
            // Starts the shared AutoTask on each bind that has banners; a bind with no banners
            // returns earlier and does not start it.
            if (autoTask != null) {
                autoTask.start();
            }
        }

        @Override
        public int getItemCount() {
            // Always three rows, whatever the banner count.
            return 3;
        }

        /**
         * Creating this holder also stores its pager in myviewpager. The first holder also builds
         * autoTask around that pager. A later holder updates myviewpager, but autoTask keeps the
         * first pager.
         */
        class OneViewHoder extends RecyclerView.ViewHolder {
            ViewPager viewPager;
            RelativeLayout temp;
            LinearLayout point;

            public OneViewHoder(View itemView) {
                super(itemView);
                viewPager = (ViewPager) itemView.findViewById(R.id.viewpager);
                temp = (RelativeLayout) itemView.findViewById(R.id.temp);
                myviewpager = viewPager;
                if (autoTask == null) {
                    autoTask = new AutoTask(myviewpager, handler);
                }
                point = (LinearLayout) itemView.findViewById(R.id.point);
            }
        }

        class TwoViewHoder extends RecyclerView.ViewHolder {
            RelativeLayout rl_renqi,rl_hongren,rl_gexing,rl_fuhao;

            public TwoViewHoder(View itemView) {
                super(itemView);
                rl_renqi = (RelativeLayout) itemView.findViewById(R.id.rl_renqi);
                rl_hongren = (RelativeLayout) itemView.findViewById(R.id.rl_hongren);
                rl_gexing = (RelativeLayout) itemView.findViewById(R.id.rl_gexing);
                rl_fuhao = (RelativeLayout) itemView.findViewById(R.id.rl_fuhao);
            }
        }

        class ThreeViewHoder extends RecyclerView.ViewHolder {
            ImageView rl_cainixiangre;

            public ThreeViewHoder(View itemView) {
                super(itemView);
                // Despite the rl_ prefix, this field is the ImageView with id one.
                rl_cainixiangre = (ImageView) itemView.findViewById(R.id.one);
            }
        }
    }
}
