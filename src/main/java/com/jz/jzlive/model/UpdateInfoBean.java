/*
 * Describes an available app version with a numeric code, a version name, a force flag and a
 * download URL. All of these are plain fields with getters and setters that return them unchanged.
 */
package com.jz.jzlive.model;

/**
 * Update record (zbapp); forceupdate 1 forces the download of updaturl.
 */
public class UpdateInfoBean {
    private int versioncode;
    private String version;
    private int forceupdate;
    private String updaturl;

    public int getVersioncode() {
        return versioncode;
    }

    public void setVersioncode(int versioncode) {
        this.versioncode = versioncode;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public int getForceupdate() {
        return forceupdate;
    }

    public void setForceupdate(int forceupdate) {
        this.forceupdate = forceupdate;
    }

    public String getUpdaturl() {
        return updaturl;
    }

    public void setUpdaturl(String updaturl) {
        this.updaturl = updaturl;
    }
}
