/*
 * Holds the fields a live room screen reads: name, avatar, push_url, im_group_id and the managers'
 * IM ids. The getters and setters pass values through unchanged.
 */
package com.jz.jzlive.model;

import java.util.List;

/**
 * Live room details; manager_list holds the IM user ids of the room's managers.
 */
public class LiveDetailBean {
    private String name;
    private String teacher_avatar;
    private String push_url;
    private String im_group_id;
    /**
     * Returned as the same list object that was set, and it stays null if it was never set, so a
     * caller checking a sender against it has to handle null.
     */
    private List<String> manager_list;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTeacher_avatar() {
        return teacher_avatar;
    }

    public void setTeacher_avatar(String teacher_avatar) {
        this.teacher_avatar = teacher_avatar;
    }

    public String getPush_url() {
        return push_url;
    }

    public void setPush_url(String push_url) {
        this.push_url = push_url;
    }

    public String getIm_group_id() {
        return im_group_id;
    }

    public void setIm_group_id(String im_group_id) {
        this.im_group_id = im_group_id;
    }

    public List<String> getManager_list() {
        return manager_list;
    }

    public void setManager_list(List<String> manager_list) {
        this.manager_list = manager_list;
    }
}
