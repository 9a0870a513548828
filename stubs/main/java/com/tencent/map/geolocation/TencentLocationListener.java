package com.tencent.map.geolocation;

/**
 * Stand-in for the location SDK's listener, as the app implements it. The
 * {@link TencentLocationManager} stand-in calls it on the main thread.
 */
public interface TencentLocationListener {

    /** {@code error} 0 means {@code location} holds the device's location. */
    void onLocationChanged(TencentLocation location, int error, String reason);

    void onStatusUpdate(String name, int status, String desc);
}
