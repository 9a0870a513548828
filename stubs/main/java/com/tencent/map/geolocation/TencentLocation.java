package com.tencent.map.geolocation;

/**
 * Stand-in for the location SDK's location: the administrative area the
 * {@link TencentLocationManager} stand-in reports.
 */
public class TencentLocation {
    private final String province;
    private final String city;
    private final String district;

    TencentLocation(String province, String city, String district) {
        this.province = province;
        this.city = city;
        this.district = district;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }
}
