/*
 * A ViewPager adapter that splits a gift list into pages of up to ten gifts, across at most three
 * pages. Each page shows its gifts in a five-column RecyclerView grid. getCount calls getshuliang,
 * which counts the pages and also fills the shared lists temp, temptwo and tempthree. Each page's
 * GridAdapter then reads whichever of those lists matches its page index, so the lists must be
 * filled before a page is instantiated.
 */
package cn.prilavia.sharetv.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.prilavia.sharetv.AppContext;
import cn.prilavia.sharetv.R;
import cn.prilavia.sharetv.activity.KanZhiBoJieMianActivity;
import cn.prilavia.sharetv.bean.ProductGift;
import cn.prilavia.sharetv.view.MyListView;

import java.util.ArrayList;
import java.util.List;

public class KanLiWuAdapter extends PagerAdapter {
	// 礼物列表
	List<ProductGift> gifts;
	KanZhiBoJieMianActivity zhiBoJieMianActivity;
	/**
	 * Per-page gift lists for pages 0, 1 and 2, refilled by getshuliang.
	 */
	List<ProductGift> temp=new ArrayList<ProductGift>();
	List<ProductGift> temptwo=new ArrayList<ProductGift>();
	List<ProductGift> tempthree=new ArrayList<ProductGift>();
	
	

	public KanLiWuAdapter(List<ProductGift> giftlist,
			KanZhiBoJieMianActivity zhiBoJieMianActivity) {
		super();
		gifts = giftlist;
		this.zhiBoJieMianActivity = zhiBoJieMianActivity;
	}

	@Override
	public int getCount() {
		
		// Recomputes the split on every call, so the page lists follow the current contents of
		// gifts.
		return getshuliang();
		
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Inflated without a parent and then added to the container by hand below; the view itself
		// is returned as the page key.
		View v=LayoutInflater.from(AppContext.baseContext).inflate(R.layout.liwugird, null, true);
	   MyListView gridView =(MyListView) v.findViewById(R.id.liwulist);

	   // Five columns, so a full ten-gift page fills two grid rows.
	   gridView.setLayoutManager(new GridLayoutManager(zhiBoJieMianActivity,5,GridLayoutManager.VERTICAL, false));
	   GridAdapter gadapter=new GridAdapter(position);
	   gridView.setAdapter(gadapter);
	   gadapter.notifyDataSetChanged();//刷新一遍

		gridView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});


	   container.addView(v);
		return v;
	}

	// 按每页10个把礼物分到最多三页，返回页数
	private int getshuliang() {
		int pageCount;
		// A null gift list gives zero pages, and the page lists keep their previous contents.
		if (gifts==null) {
			pageCount=0;
		}else if (gifts.size()<=10) {
			pageCount=1;
			// With ten or fewer gifts, page 0 shares the gifts list itself rather than a copy.
			temp=gifts;
		}else if (gifts.size()<=20) {
			pageCount=2;
			temp=new ArrayList<ProductGift>();
			temptwo=new ArrayList<ProductGift>();
			for(int i=0;i<10;i++){
				temp.add(gifts.get(i));
			}
			for(int i=10;i<gifts.size();i++){
				temptwo.add(gifts.get(i));
			}
		}else {
			pageCount=3;
			temp=new ArrayList<ProductGift>();
			temptwo=new ArrayList<ProductGift>();
			tempthree=new ArrayList<ProductGift>();
			for(int i=0;i<10;i++){
				temp.add(gifts.get(i));
			}
			for(int i=10;i<20;i++){
				temptwo.add(gifts.get(i));
			}
			// Page three takes every gift from index 20 on, so 35 gifts split as 10, 10 and 15,
			// and 23 gifts split as 10, 10 and 3.
			for(int i=20;i<gifts.size();i++){
				tempthree.add(gifts.get(i));
			}
		}
		return pageCount;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View)object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {

		// A page matches its key only when it is the same view object that instantiateItem
		// returned.
		return view==object;
	}

	// 礼物的grid
	class GridAdapter extends RecyclerView.Adapter {
       int posi;
		public GridAdapter(int position) {
			super();
			this.posi=position;
			// Page 0 reads temp, page 1 reads temptwo, and any other index reads tempthree.
			neibu=posi==0?temp:(posi==1?temptwo:tempthree);

			inflater=LayoutInflater.from(AppContext.baseContext);

		}

		List <ProductGift> neibu=new ArrayList<ProductGift>();
		LayoutInflater inflater;

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

			RecyclerView.ViewHolder holder = new ViewHolder(inflater.inflate(R.layout.liwu_item, parent, false));

			return holder;
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

			// Re-reads the page list on each bind, because getshuliang may have replaced the list
			// objects since this adapter was built.
			if(posi==0){
     		    neibu=temp;
			}else if (posi==1) {
     			neibu=temptwo;
			}else {
				neibu=tempthree;
			}

			
		}

		@Override
		public int getItemCount() {

			return neibu.size();
		}

		class ViewHolder extends RecyclerView.ViewHolder{

			RelativeLayout wai;
			ImageView tupian;
			TextView jiaqian;
			RelativeLayout rl;


			public ViewHolder(View view){
				super(view);
				tupian=(ImageView) view.findViewById(R.id.liwutupian);
				rl=(RelativeLayout) view.findViewById(R.id.beijing);


			}

		}

	}

}
