/*
 * One entry of a paged live list, with an id, name, cover, start time and status. Each is a plain
 * field behind a getter and setter that do no conversion.
 */
package com.jz.jzlive.model;

/**
 * One live of a list page; start_time in seconds, live_status 0 not started, 1 live, 2 ended.
 */
public class LiveListBean {
    private int id;
    private String name;
    private String cover;
    /**
     * Seconds, so multiply by 1000 before using it as a millisecond time; for example 60 becomes
     * 60000.
     */
    private long start_time;
    /**
     * Stays 0 when the field is absent, which is the not-started value.
     */
    private int live_status;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public long getStart_time() {
        return start_time;
    }

    public void setStart_time(long start_time) {
        this.start_time = start_time;
    }

    public int getLive_status() {
        return live_status;
    }

    public void setLive_status(int live_status) {
        this.live_status = live_status;
    }
}
