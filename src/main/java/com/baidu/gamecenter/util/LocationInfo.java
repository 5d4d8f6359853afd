/*
 * Mutable holder that BDLocationManager fills one field at a time from a location fix. Listeners
 * then read the coordinates and address. The time, city and province are stored but can't be read
 * back through this class.
 */
package com.baidu.gamecenter.util;

/**
 * The last location fix that {@link BDLocationManager} received: time, coordinates and address.
 */
public class LocationInfo {

    /**
     * Back-reference to the manager that created this holder. Only code in this package can read
     * it.
     */
    final BDLocationManager manager;
    /**
     * Fix time as given by the caller. Nothing here checks its unit or range.
     */
    private long time;
    private double longitude;
    private double latitude;
    private String address;
    private String city;
    private String province;

    LocationInfo(BDLocationManager manager) {
        this.manager = manager;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setProvince(String province) {
        this.province = province;
    }
}
