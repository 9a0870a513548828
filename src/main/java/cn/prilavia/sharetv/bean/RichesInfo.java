/*
 * Declares an empty type; UserInfo holds one in its riches field.
 */
package cn.prilavia.sharetv.bean;

public class RichesInfo {
}
