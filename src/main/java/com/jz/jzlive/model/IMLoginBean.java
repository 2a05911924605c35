/*
 * Plain holder of user_sig, sdk_app_id and user_id, each read and written through its own getter
 * and setter; sdk_app_id is an int, so it reads 0 until set, while the two strings read null.
 */
package com.jz.jzlive.model;

public class IMLoginBean {

    private String user_sig;
    private int sdk_app_id;
    private String user_id;

    public String getUser_sig() {
        return user_sig;
    }

    public void setUser_sig(String user_sig) {
        this.user_sig = user_sig;
    }

    public int getSdk_app_id() {
        return sdk_app_id;
    }

    public void setSdk_app_id(int sdk_app_id) {
        this.sdk_app_id = sdk_app_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }
}
