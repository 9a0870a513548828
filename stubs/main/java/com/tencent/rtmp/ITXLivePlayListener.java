package com.tencent.rtmp;

import android.os.Bundle;

/**
 * Stand-in for the live video SDK's player listener, as the viewer screen implements it. The
 * {@link TXLivePlayer} stand-in calls it on the main thread.
 */
public interface ITXLivePlayListener {

    /** A player event; {@code param} carries "EVT_DESCRIPTION". */
    void onPlayEvent(int event, Bundle param);

    void onNetStatus(Bundle status);
}
