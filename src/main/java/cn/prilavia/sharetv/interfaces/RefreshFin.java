/*
 * Callback interface carrying a no-argument finish notification.
 */
package cn.prilavia.sharetv.interfaces;

public interface RefreshFin {
    public void finish();
}
