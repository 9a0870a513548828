/*
 * Builds Universal Image Loader settings: per-image display options and the global loader
 * configuration. The three shorter initImageBuilder overloads fill any argument they lack with
 * default_nan, disk caching on and no scale type, then delegate to the full version. Both methods
 * return builders, leaving the caller to adjust them and call build. Cached files go under
 * imageloader/Cache in the app's own cache directory, in an LRU disk cache limited to 50 MB and
 * 1000 files.
 */
package cn.prilavia.sharetv.utils;

import android.graphics.Bitmap;

import cn.prilavia.sharetv.AppContext;
import cn.prilavia.sharetv.R;

import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.impl.ext.LruDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LRULimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.io.IOException;

public class ImageHelper {
    public static DisplayImageOptions.Builder initImageBuilder() {
        return initImageBuilder(R.drawable.default_nan, true, null);
    }

    public static DisplayImageOptions.Builder initImageBuilder(boolean isDiskCache) {
        return initImageBuilder(R.drawable.default_nan, isDiskCache, null);
    }

    public static DisplayImageOptions.Builder initImageBuilder(int defDrawableId, boolean isDiskCache) {
        return initImageBuilder(defDrawableId, isDiskCache, null);
    }

    /**
     * 初始化图片显示选项
     */
    public static DisplayImageOptions.Builder initImageBuilder(int defDrawableId, boolean isDiskCache, ImageScaleType scaleType) {
        // RGB_565 stores two bytes per pixel instead of four, halving bitmap memory at the cost of
        // transparency; the same drawable is shown for an empty URI and for a failed load.
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .showImageForEmptyUri(defDrawableId)
                .showImageOnFail(defDrawableId)
                .cacheInMemory(true)
                .cacheOnDisk(isDiskCache)
                ;
        // A null scale type leaves the library default in place.
        if (scaleType != null && scaleType instanceof ImageScaleType) {
            builder.imageScaleType(scaleType);
        }
        return builder;
    }

    /**
     * 初始化 ImageLoader 配置
     */
    public static ImageLoaderConfiguration.Builder initImageConfigBuilder() {
        File cacheDir = StorageUtils.getOwnCacheDirectory(
                AppContext.getInstance().getApplicationContext(), "imageloader/Cache");// 获取到缓存的目录地址

        ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(
                AppContext.getInstance().getApplicationContext()).denyCacheImageMultipleSizesInMemory()
                .memoryCacheSizePercentage(50) // 内存缓存占可用内存的百分比
                .memoryCache(new LRULimitedMemoryCache(5 * 1024 * 1024))
                // 内存缓存文件的最大长度
                .diskCacheFileCount(1000) // 缓存的文件数量
                .diskCacheSize(50 * 1024 * 1024) // 50MB 缓存的文件大小
                .diskCacheFileNameGenerator(new Md5FileNameGenerator()) // 将保存的时候的URI名称用MD5 加密
                .diskCache(createDiskCache(cacheDir)) // 自定义缓存路径
                .threadPoolSize(3)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .tasksProcessingOrder(QueueProcessingType.LIFO) // 设置图片下载和显示的工作队列排序
                ;

        return builder;
    }

    private static DiskCache createDiskCache(File cacheDir) {
        try {
            // Uses the same 50 MB and 1000-file limits as the configuration, with no reserve
            // directory.
            return new LruDiskCache(cacheDir, null, new Md5FileNameGenerator(), 50 * 1024 * 1024, 1000);
        } catch (IOException e) {
            // If the LRU cache cannot be opened, it falls back to a cache with no size limit in
            // the same directory.
            return new UnlimitedDiskCache(cacheDir);
        }
    }
}
