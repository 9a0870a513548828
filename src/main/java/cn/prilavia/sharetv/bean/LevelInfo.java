/*
 * Declares an empty bean type that holds no fields or methods.
 */
package cn.prilavia.sharetv.bean;

public class LevelInfo {
}
