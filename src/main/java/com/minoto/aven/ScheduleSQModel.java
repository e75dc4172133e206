/*
 * Mutable bean for one schedule row. It holds string fields for user, on and off timestamps, load
 * type, area, feed id, timestamp, status, last status value, repeat flag and schedule id, plus an
 * int id and a selection flag. Every getter and setter passes values through unchanged with no
 * checks, so nulls and empty strings are stored as given.
 */
package com.minoto.aven;

public class ScheduleSQModel {


    public String getIsRepeat() {
        return isRepeat;
    }

    public void setIsRepeat(String isRepeat) {
        this.isRepeat = isRepeat;
    }

    /**
     * Starts false and changes only through setSelected; no other setter affects it.
     */
    private boolean isSelected = false;

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    /**
     * These fields have package access, so code in the same package can read or write them without
     * the accessors.
     */
    String UserId;
    String onTimestap;
    String offTimestamp;

    String loadType;
    String area;
    String feedid;
    String timeStamp;
    String status;
    String laststatusvalue;
    String isRepeat;

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    public String getOnTimestap() {
        return onTimestap;
    }

    public void setOnTimestap(String onTimestap) {
        this.onTimestap = onTimestap;
    }

    public String getOffTimestamp() {
        return offTimestamp;
    }

    public void setOffTimestamp(String offTimestamp) {
        this.offTimestamp = offTimestamp;
    }

    public String getLoadType() {
        return loadType;
    }

    public void setLoadType(String loadType) {
        this.loadType = loadType;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getFeedid() {
        return feedid;
    }

    public void setFeedid(String feedid) {
        this.feedid = feedid;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getLaststatusvalue() {
        return laststatusvalue;
    }

    public void setLaststatusvalue(String laststatusvalue) {
        this.laststatusvalue = laststatusvalue;
    }

    public String getScheduleId() {
        return scheduleId;
    }

    public void setScheduleId(String scheduleId) {
        this.scheduleId = scheduleId;
    }

    /**
     * Declared after its accessors, but it is still a plain string field like the others.
     */
    String scheduleId;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Defaults to 0 until setId is called.
     */
    int id;
}
