/*
 * An Application subclass whose onCreate stores the instance and the application context in static
 * fields and then sets up the shared image loader. The static helpers below rely on onCreate
 * having run first.
 */
package cn.prilavia.sharetv;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import cn.prilavia.sharetv.utils.ImageHelper;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 应用入口: 保存全局 Context, 初始化图片加载
 */
public class AppContext extends Application {
    /**
     * Null until onCreate runs; isNetworkConnected dereferences it directly, so it must not be
     * called before then.
     */
    public static Context baseContext;
    private static AppContext instance;

    public static AppContext getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        baseContext = getApplicationContext();
        initImageLoader(baseContext);
    }

    /**
     * 初始化并返回 ImageLoader, 已初始化时直接返回
     */
    public static ImageLoader initImageLoader(Context context) {
        ImageLoader imageLoader = ImageLoader.getInstance();
        // The isInited guard lets repeated calls return the already configured loader instead of
        // initializing it again.
        if (!imageLoader.isInited()) {
            imageLoader.init(ImageHelper.initImageConfigBuilder().build());
        }
        return imageLoader;
    }

    /**
     * 是否有可用的网络连接
     */
    public static boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) baseContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when no network is active, so the null check comes
        // before isConnected.
        return info != null && info.isConnected();
    }
}
