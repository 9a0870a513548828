/*
 * Maps a newly fetched page and the accumulated list to a status code: 5 when both are empty, 4
 * when only the page is empty, and 1 otherwise. For example, an empty page after 20 items already
 * loaded gives 4.
 */
package cn.prilavia.sharetv.utils;

import java.util.List;

public class ResultStateGet {
    static public int get(List part, List total) {
        int state = 1;
        if (part.size() == 0 && total.size() == 0) {//空的，没有数据可以获取
            state = 5;
        } else if (part.size() == 0 && total.size() != 0) {//还有数据，但是没有数据可以获取
            state = 4;
        } else if (part.size() != 0) {//有可以获取的数据
            state = 1;//成功
        }
        return state;
    }
}
