/*
 * Converts dp to pixels using the screen density of the application context.
 */
package cn.prilavia.sharetv.utils;

import cn.prilavia.sharetv.AppContext;

public class DisplayUtils {
    /**
     * 有效内存，总内存
     */
    private static long availableMem = 0, totalMem = 0;

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public static int dip2px(float dpValue) {
        final float scale = AppContext.baseContext.getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds to the nearest pixel: 10 dp at density 1.5 gives 15 + 0.5 = 15.5,
        // which truncates to 15.
        return (int) (dpValue * scale + 0.5f);
    }
}
