package cn.prilavia.sharetv.interfaces;

/**
 * 初始化网络数据
 */
public interface OnDataGetListener {
    /**
     * 当前数据获取状态
     * @param status 状态
     */
    void currentState(int status);
}
