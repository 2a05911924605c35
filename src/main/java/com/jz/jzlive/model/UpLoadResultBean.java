package com.jz.jzlive.model;

/**
 * Result of one uploaded file: the URL it is served at.
 */
public class UpLoadResultBean {
    /**
     * Served URL of the file, used as is.
     */
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
