/*
 * Callback interface that passes a selected name and its value as strings.
 */
package cn.prilavia.sharetv.interfaces;

public interface Selecter {
    void selected(String name, String value);
}
