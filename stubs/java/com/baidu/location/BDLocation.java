package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK's BDLocation (not served): one position fix as the
 * LocationClient stand-in reports it.
 */
public class BDLocation {
    /** Location type of a network fix. */
    public static final int TypeNetWorkLocation = 161;
    /** Location type when no fix could be had. */
    public static final int TypeCriteriaException = 62;

    private double latitude;
    private double longitude;
    private String city;
    private String coorType;
    private float radius;
    private float direction;
    private int locType;

    public BDLocation() {
    }

    BDLocation(double latitude, double longitude, String city, String coorType, float radius, int locType) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.city = city;
        this.coorType = coorType;
        this.radius = radius;
        this.direction = 0f;
        this.locType = locType;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getCity() {
        return city;
    }

    public String getCoorType() {
        return coorType;
    }

    public float getRadius() {
        return radius;
    }

    public float getDirection() {
        return direction;
    }

    public int getLocType() {
        return locType;
    }
}
