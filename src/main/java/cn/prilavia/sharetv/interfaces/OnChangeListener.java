/*
 * Callback that receives new left and top positions, followed by the previous ones.
 */
package cn.prilavia.sharetv.interfaces;

public interface OnChangeListener {
    public void change(int l, int t, int oldl, int oldt);
}
