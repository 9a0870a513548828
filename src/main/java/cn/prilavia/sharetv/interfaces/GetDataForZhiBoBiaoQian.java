/*
 * Callback interface that delivers a list of Tag objects to its implementer.
 */
package cn.prilavia.sharetv.interfaces;

import cn.prilavia.sharetv.bean.Tag;

import java.util.ArrayList;

public interface GetDataForZhiBoBiaoQian {
    public void data(ArrayList<Tag> tags);
}
