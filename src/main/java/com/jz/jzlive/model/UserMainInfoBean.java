/*
 * Plain holder grouping security_key with a UserInfoBean and an UpdateInfoBean kept in the field
 * zbapp; each has a getter and setter, and all three read null until set.
 */
package com.jz.jzlive.model;

public class UserMainInfoBean {
    private String security_key;
    private UserInfoBean user_info;
    private UpdateInfoBean zbapp;

    public String getSecurity_key() {
        return security_key;
    }

    public void setSecurity_key(String security_key) {
        this.security_key = security_key;
    }

    public UserInfoBean getUser_info() {
        return user_info;
    }

    public void setUser_info(UserInfoBean user_info) {
        this.user_info = user_info;
    }

    public UpdateInfoBean getZbapp() {
        return zbapp;
    }

    public void setZbapp(UpdateInfoBean zbapp) {
        this.zbapp = zbapp;
    }
}
