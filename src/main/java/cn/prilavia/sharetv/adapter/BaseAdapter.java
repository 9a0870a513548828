/*
 * Abstract RecyclerView adapter base that gives each subclass instance an image loader and shared
 * display options.
 */
package cn.prilavia.sharetv.adapter;

import android.support.v7.widget.RecyclerView;

import cn.prilavia.sharetv.AppContext;
import cn.prilavia.sharetv.R;
import cn.prilavia.sharetv.utils.ImageHelper;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

public abstract class BaseAdapter extends RecyclerView.Adapter {

    public ImageLoader mImageLoader = AppContext.initImageLoader(AppContext.baseContext);
    /**
     * Display options use default_nan as the placeholder drawable and IN_SAMPLE_INT scaling, built
     * once per adapter instance.
     */
    public DisplayImageOptions options = ImageHelper.initImageBuilder(R.drawable.default_nan, true, ImageScaleType.IN_SAMPLE_INT)
            .build();
}
