/*
 * Callback interface that delivers one Theme object to its implementer.
 */
package cn.prilavia.sharetv.interfaces;

import cn.prilavia.sharetv.bean.Theme;

public interface GetDataForBiaoQian {
    public void data(Theme theme);
}
