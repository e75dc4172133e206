/*
 * Plain holder for one load row: each column is a String set and read through its own getter and
 * setter with no checks or conversions, plus a boolean selection flag. HomeRemoteActivity.curtains
 * fills a fresh instance with only the area, feed id, channel and the four curtain fields, and
 * leaves every other value null.
 */
package com.minoto.aven;

/**
 * One load (feed) row of the SQLite table aven_table_status, as DatabaseHelper reads it.
 */
public class DataModel {

    /**
     * Every column is kept as text, including the timestamp, slave sequence and flag-like values,
     * so callers compare or convert them themselves; a column that was never set reads back as
     * null.
     */
    private String userId, userName, productId, productName, area, r_productNumber, feedId, lastStatusValue,
            loadTypeId, loadType, productType, slaveSequence, timeStamp, schedule, loadAlert, label, lock,
            channel, remoteEnable, isCheck, ofeedid, olastStatusValue, cfeedid, clastStatusValue;
    /**
     * Kept apart from the string columns and starts as false until setSelected is called.
     */
    private boolean selected;

    public String getUserId() { return userId; }
    public void setUserId(String userId) { this.userId = userId; }
    public String getUserName() { return userName; }
    public void setUserName(String userName) { this.userName = userName; }
    public String getProductId() { return productId; }
    public void setProductId(String productId) { this.productId = productId; }
    public String getProductName() { return productName; }
    public void setProductName(String productName) { this.productName = productName; }
    public String getArea() { return area; }
    public void setArea(String area) { this.area = area; }
    public String getR_productNumber() { return r_productNumber; }
    public void setR_productNumber(String r_productNumber) { this.r_productNumber = r_productNumber; }
    /**
     * In rows built by HomeRemoteActivity.curtains, this holds the same id as ofeedid.
     */
    public String getFeedId() { return feedId; }
    public void setFeedId(String feedId) { this.feedId = feedId; }
    /**
     * HomeRemoteActivity copies this value of the first feed into olastStatusValue and of the next
     * feed into clastStatusValue.
     */
    public String getLastStatusValue() { return lastStatusValue; }
    public void setLastStatusValue(String lastStatusValue) { this.lastStatusValue = lastStatusValue; }
    public String getLoadTypeId() { return loadTypeId; }
    public void setLoadTypeId(String loadTypeId) { this.loadTypeId = loadTypeId; }
    public String getLoadType() { return loadType; }
    public void setLoadType(String loadType) { this.loadType = loadType; }
    public String getProductType() { return productType; }
    public void setProductType(String productType) { this.productType = productType; }
    /**
     * A string here, while SubSlaveModel keeps slaveSequence as an int, so copying between the two
     * needs a conversion.
     */
    public String getSlaveSequence() { return slaveSequence; }
    public void setSlaveSequence(String slaveSequence) { this.slaveSequence = slaveSequence; }
    public String getTimeStamp() { return timeStamp; }
    public void setTimeStamp(String timeStamp) { this.timeStamp = timeStamp; }
    public String getSchedule() { return schedule; }
    public void setSchedule(String schedule) { this.schedule = schedule; }
    public String getLoadAlert() { return loadAlert; }
    public void setLoadAlert(String loadAlert) { this.loadAlert = loadAlert; }
    public String getLabel() { return label; }
    public void setLabel(String label) { this.label = label; }
    public String getLock() { return lock; }
    public void setLock(String lock) { this.lock = lock; }
    public String getChannel() { return channel; }
    public void setChannel(String channel) { this.channel = channel; }
    public String getRemoteEnable() { return remoteEnable; }
    public void setRemoteEnable(String remoteEnable) { this.remoteEnable = remoteEnable; }
    /**
     * Held as text like the other columns; nothing in this class reads it as a boolean.
     */
    public String getIsCheck() { return isCheck; }
    public void setIsCheck(String isCheck) { this.isCheck = isCheck; }
    public boolean isSelected() { return selected; }
    public void setSelected(boolean selected) { this.selected = selected; }

    // the open/close feed pair of a curtain motor
    public String getOfeedid() { return ofeedid; }
    /**
     * HomeRemoteActivity.curtains sets ofeedid to the first feed of a matched pair and cfeedid to
     * the feed that follows it in the curtain list, along with the last status of each.
     */
    public void setOfeedid(String ofeedid) { this.ofeedid = ofeedid; }
    public String getOlastStatusValue() { return olastStatusValue; }
    public void setOlastStatusValue(String olastStatusValue) { this.olastStatusValue = olastStatusValue; }
    public String getCfeedid() { return cfeedid; }
    public void setCfeedid(String cfeedid) { this.cfeedid = cfeedid; }
    public String getClastStatusValue() { return clastStatusValue; }
    public void setClastStatusValue(String clastStatusValue) { this.clastStatusValue = clastStatusValue; }
}
