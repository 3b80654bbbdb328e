package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK's LocationClientOption (not served). The stand-in client
 * reads only the coordinate type and the scan span; the other settings are kept as given.
 */
public class LocationClientOption {

    public enum LocationMode {
        Hight_Accuracy, Battery_Saving, Device_Sensors
    }

    private LocationMode locationMode = LocationMode.Hight_Accuracy;
    private String coorType = "gcj02";
    private int scanSpan = 0;
    private boolean openGps;
    private boolean locationNotify;
    private boolean ignoreKillProcess = true;
    private boolean ignoreCacheException = true;
    private int wifiCacheTimeOut;
    private boolean enableSimulateGps;
    private boolean needNewVersionRgc;
    private boolean needAddress;

    public void setLocationMode(LocationMode mode) {
        this.locationMode = mode;
    }

    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    public String getCoorType() {
        return coorType;
    }

    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public int getScanSpan() {
        return scanSpan;
    }

    /**
     * Only stored here, and nothing reads it back, so no fix ever comes from GPS; the Baidu SDK's
     * client uses GPS when this is true.
     */
    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    public void setLocationNotify(boolean locationNotify) {
        this.locationNotify = locationNotify;
    }

    public void setIgnoreKillProcess(boolean ignoreKillProcess) {
        this.ignoreKillProcess = ignoreKillProcess;
    }

    public void SetIgnoreCacheException(boolean ignoreCacheException) {
        this.ignoreCacheException = ignoreCacheException;
    }

    public void setWifiCacheTimeOut(int wifiCacheTimeOut) {
        this.wifiCacheTimeOut = wifiCacheTimeOut;
    }

    public void setEnableSimulateGps(boolean enableSimulateGps) {
        this.enableSimulateGps = enableSimulateGps;
    }

    public void setNeedNewVersionRgc(boolean needNewVersionRgc) {
        this.needNewVersionRgc = needNewVersionRgc;
    }

    public void setIsNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
    }
}
