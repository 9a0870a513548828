/*
 * Callback interface whose single method signals that an animation has finished.
 */
package cn.prilavia.sharetv.interfaces;

public interface AnimFin {
    /**
     * 动画结束
     */
    public void fin();
}
