package com.tencent.android.tpush;

/**
 * Stand-in for the push SDK's "opened from a notification" result. No push ever reaches this
 * device, so none is ever made.
 */
public class XGPushClickedResult {
}
