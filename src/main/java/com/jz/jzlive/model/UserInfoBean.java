/*
 * Profile of the signed-in teacher: avatar, nickname, phone and a verification flag, each a plain
 * field with a getter and setter. The int flag is_auth stays 0 when it is unset, which reads as
 * not verified.
 */
package com.jz.jzlive.model;

/**
 * Teacher profile; is_auth is 1 once real-name verified.
 */
public class UserInfoBean {
    private String avatar;
    private String nickname;
    private String phone;
    private int is_auth;

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public int getIs_auth() {
        return is_auth;
    }

    public void setIs_auth(int is_auth) {
        this.is_auth = is_auth;
    }
}
