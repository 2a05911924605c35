/*
 * Carries the summary figures of one finished live, each as a plain field whose getter and setter
 * do no conversion. Counts are ints, and the durations and record time are longs. pcu_time alone
 * is a String.
 */
package com.jz.jzlive.model;

/**
 * History of an ended live; pcu_time in milliseconds, record_time and lengths in seconds.
 */
public class LiveDataBean {
    private String name;
    private int pv;
    private int uv;
    private int pcu;
    /**
     * Held as text even though it counts milliseconds, so it has to be parsed to a number before
     * any time arithmetic.
     */
    private String pcu_time;
    /**
     * Seconds, like record_len; for example 150 is 2 minutes 30 seconds.
     */
    private long avg_play_len;
    private long record_time;
    private long record_len;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getPv() {
        return pv;
    }

    public void setPv(int pv) {
        this.pv = pv;
    }

    public int getUv() {
        return uv;
    }

    public void setUv(int uv) {
        this.uv = uv;
    }

    public int getPcu() {
        return pcu;
    }

    public void setPcu(int pcu) {
        this.pcu = pcu;
    }

    public String getPcu_time() {
        return pcu_time;
    }

    public void setPcu_time(String pcu_time) {
        this.pcu_time = pcu_time;
    }

    public long getAvg_play_len() {
        return avg_play_len;
    }

    public void setAvg_play_len(long avg_play_len) {
        this.avg_play_len = avg_play_len;
    }

    public long getRecord_time() {
        return record_time;
    }

    public void setRecord_time(long record_time) {
        this.record_time = record_time;
    }

    public long getRecord_len() {
        return record_len;
    }

    public void setRecord_len(long record_len) {
        this.record_len = record_len;
    }
}
