/*
 * One stored lock time: an "HH:mm:ss" string that MyApp's clock compares with the current second,
 * and an enabled flag that gates it. The fields are package-private so TimeBeanSqlUtil reads them
 * directly.
 */
package com.telmerel.shdaolock.Bean;

public class TimeBean {
    /**
     * Boxed so that null can be stored, which makes SQLite assign the next id on insert.
     */
    Long id;
    String time;
    long timeLong;
    String remark;
    boolean enable;

    public TimeBean(Long id, String time, long timeLong, String remark, boolean enable) {
        this.id = id;
        this.time = time;
        this.timeLong = timeLong;
        this.remark = remark;
        this.enable = enable;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public boolean getEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }
}
