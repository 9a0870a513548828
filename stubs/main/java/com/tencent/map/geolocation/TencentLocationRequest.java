package com.tencent.map.geolocation;

/**
 * Stand-in for the location SDK's request: how detailed a location is asked for. The
 * {@link TencentLocationManager} stand-in always answers with province, city and district.
 */
public class TencentLocationRequest {
    public static TencentLocationRequest create() {
        return new TencentLocationRequest();
    }

    public TencentLocationRequest setRequestLevel(int requestLevel) {
        return this;
    }
}
