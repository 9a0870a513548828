package com.tencent.rtmp;

import android.os.Bundle;

/**
 * Stand-in for the live video SDK's pusher listener, as the host screen implements it. The
 * {@link TXLivePusher} stand-in calls it on the main thread.
 */
public interface ITXLivePushListener {

    /** A pusher event; {@code param} carries "EVT_DESCRIPTION". */
    void onPushEvent(int event, Bundle param);

    void onNetStatus(Bundle status);
}
