/*
 * Single-method callback interface carrying a no-argument finish notification.
 */
package cn.prilavia.sharetv.interfaces;

public interface CompFin {
    public void finish();
}
