/*
 * Gson model for one schedule entry. Each field is filled from the JSON key named in its
 * SerializedName annotation and is exposed only through a getter. Values stay strings exactly as
 * sent, and a key absent from the JSON leaves its field null. No setters exist, so instances come
 * from deserialization.
 */
package com.minoto.aven;

import com.google.gson.annotations.SerializedName;

public class Schedlues {

    @SerializedName("lastStatusValue")
    String lastStatusValue;
    @SerializedName("area")
    String area;
    @SerializedName("ltScheduleId")
    String ltScheduleId;

    public String getLastStatusValue() {
        return lastStatusValue;
    }

    public String getArea() {
        return area;
    }

    public String getLtScheduleId() {
        return ltScheduleId;
    }

    public String getUserId() {
        return userId;
    }

    public String getProductNumber() {
        return productNumber;
    }

    public String getLoadTypeId() {
        return loadTypeId;
    }


    @SerializedName("userId")
    String userId;
    @SerializedName("productNumber")
    String productNumber;
    @SerializedName("loadTypeId")
    String loadTypeId;

    /**
     * This field is read from the JSON key "name", not from a key called loadType.
     */
    @SerializedName("name")
    String loadType;
    @SerializedName("onTime")
    String onTime;
    @SerializedName("onTimeActivity")
    String onTimeActivity;
    @SerializedName("offTime")
    String offTime;
    @SerializedName("schedulerepeatstatus")
    String schedulerepeatstatus;

    public String getLoadType() {
        return loadType;
    }

    public String getOnTime() {
        return onTime;
    }

    public String getOnTimeActivity() {
        return onTimeActivity;
    }

    public String getOffTime() {
        return offTime;
    }

    public String getSchedulerepeatstatus() {
        return schedulerepeatstatus;
    }
}
