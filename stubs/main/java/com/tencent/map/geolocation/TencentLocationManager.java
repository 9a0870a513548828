package com.tencent.map.geolocation;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the location SDK's manager, reporting the location set on the device: the system
 * property {@code device.location} = {@code province,city,district}. Each request answers once,
 * later on the main thread: the "gps" provider's status, then that location with error 0, or,
 * when none is set, an empty location with error {@link #ERROR_NO_LOCATION}. A listener removed
 * before its answer hears nothing more.
 */
public class TencentLocationManager {
    private static final int STATUS_ENABLED = 1;
    private static final int ERROR_NO_LOCATION = 1;

    private static TencentLocationManager instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Set<TencentLocationListener> listeners = new HashSet<TencentLocationListener>();

    public static synchronized TencentLocationManager getInstance(Context context) {
        if (instance == null) {
            instance = new TencentLocationManager();
        }
        return instance;
    }

    public int requestLocationUpdates(TencentLocationRequest request, final TencentLocationListener listener) {
        listeners.add(listener);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!listeners.contains(listener)) {
                    return;
                }
                listener.onStatusUpdate("gps", STATUS_ENABLED, "gps enabled");
                if (!listeners.contains(listener)) {
                    return;
                }
                String setting = System.getProperty("device.location", "").trim();
                if (setting.isEmpty()) {
                    listener.onLocationChanged(new TencentLocation("", "", ""), ERROR_NO_LOCATION,
                            "no location set on the device");
                    return;
                }
                String[] parts = setting.split(",", 3);
                listener.onLocationChanged(new TencentLocation(parts[0].trim(),
                        parts.length > 1 ? parts[1].trim() : "",
                        parts.length > 2 ? parts[2].trim() : ""), 0, "");
            }
        });
        return 0;
    }

    public void removeUpdates(TencentLocationListener listener) {
        listeners.remove(listener);
    }
}
