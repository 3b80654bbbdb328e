package com.vector.update_app;

import java.io.Serializable;

/**
 * Stand-in for the update library's UpdateAppBean (not served): what is known about a new
 * version of the app.
 */
public class UpdateAppBean implements Serializable {

    private String update;
    private String newVersion;
    private String apkFileUrl;
    private String updateLog;
    private boolean constraint;
    private boolean onlyWifi;

    /** "Yes" when there is a new version. */
    public String getUpdate() {
        return update;
    }

    public void setUpdate(String update) {
        this.update = update;
    }

    public boolean isUpdate() {
        return "Yes".equalsIgnoreCase(update);
    }

    public String getNewVersion() {
        return newVersion;
    }

    public void setNewVersion(String newVersion) {
        this.newVersion = newVersion;
    }

    public String getApkFileUrl() {
        return apkFileUrl;
    }

    public void setApkFileUrl(String apkFileUrl) {
        this.apkFileUrl = apkFileUrl;
    }

    public String getUpdateLog() {
        return updateLog;
    }

    public void setUpdateLog(String updateLog) {
        this.updateLog = updateLog;
    }

    /** True when the update is mandatory: the dialog then cannot be closed. */
    public boolean isConstraint() {
        return constraint;
    }

    public void setConstraint(boolean constraint) {
        this.constraint = constraint;
    }

    public boolean isOnlyWifi() {
        return onlyWifi;
    }

    public void setOnlyWifi(boolean onlyWifi) {
        this.onlyWifi = onlyWifi;
    }
}
