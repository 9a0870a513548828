/*
 * Feeds live rooms to a FancyCoverFlow as an endless strip. Once setShuJu sets the room list and
 * its length, the adapter reports Integer.MAX_VALUE items and maps each position back onto the
 * list with a modulo, so scrolling wraps around. Each cell shows the room's avatar through the
 * shared image loader, using options built from R.drawable.default_nan, along with the owner's
 * name and the viewer count.
 */
package cn.prilavia.sharetv.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import at.technikum.mti.fancycoverflow.FancyCoverFlow;
import at.technikum.mti.fancycoverflow.FancyCoverFlowAdapter;

import cn.prilavia.sharetv.AppContext;
import cn.prilavia.sharetv.R;
import cn.prilavia.sharetv.bean.LiveRoomInfo;
import cn.prilavia.sharetv.utils.DisplayUtils;
import cn.prilavia.sharetv.utils.ImageHelper;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;

public class FancyCoverFlowSampleAdapter extends FancyCoverFlowAdapter {
    ArrayList<LiveRoomInfo> data;
    private int[] images = {
            R.drawable.avatar_def, R.drawable.avatar_def,
            R.drawable.avatar_def, R.drawable.avatar_def, R.drawable.avatar_def, R.drawable.avatar_def};
    /**
     * Room count; while it is zero, getCount reports no items, so the modulo in the other methods
     * is not reached.
     */
    int len;
    Activity activity;
    public FancyCoverFlowSampleAdapter(Activity activity) {
        this.activity=activity;
        mImageLoader= AppContext.initImageLoader(AppContext.baseContext);
        options= ImageHelper.initImageBuilder(R.drawable.default_nan, true, ImageScaleType.IN_SAMPLE_INT).build();
    }

    @Override
    public int getCount() {
        // Example with five rooms: the view may ask for any position up to Integer.MAX_VALUE, and
        // position 12 maps to room 12 % 5 = 2.
        return len == 0 ? 0 : Integer.MAX_VALUE;
    }

    @Override
    public Integer getItem(int i) {
        // Returns the wrapped index, not the LiveRoomInfo.
        return i >= len ? i % len : i;
    }

    @Override
    public long getItemId(int i) {
        return i >= len ? i % len : i;
    }

    public ImageLoader mImageLoader;
    public DisplayImageOptions  options;
    @Override
    public View getCoverFlowItem(int i, View reuseableView, ViewGroup viewGroup) {
        // Example with len 5: i of 12 becomes 2, and i of 3 stays 3.
        i= i >= len ? i % len : i;
        View inflate;
        if (reuseableView != null) {
           inflate = reuseableView;
        } else {
            // New cells are 150dp wide and fill the view's height; recycled cells keep the params
            // they were given.
            inflate=LayoutInflater.from(AppContext.baseContext).inflate(R.layout.home_item_garllery,null,true);
            inflate.setLayoutParams(new FancyCoverFlow.LayoutParams(DisplayUtils.dip2px(150), FancyCoverFlow.LayoutParams.MATCH_PARENT));
        }
         ImageView imageView=(ImageView)inflate.findViewById(R.id.beijin);
        TextView shuidezhibojian=(TextView)inflate.findViewById(R.id.shuidezhibojian);
        TextView duoshaorenguankan=(TextView)inflate.findViewById(R.id.duoshaorenguankan);

        mImageLoader.displayImage(data.get(i).avatar, imageView, options);
        shuidezhibojian.setText(data.get(i).name+"的直播间");
        duoshaorenguankan.setText(data.get(i).viewerCount+"人在观看");
        return inflate;
    }

    /**
     * Stores the caller's list without copying it and records its size; len does not follow later
     * changes to that list.
     */
    public void setShuJu(ArrayList<LiveRoomInfo> data){
        this.data=data;
        len=data.size();
    }
}
