/*
 * Shared Gson reply model for many endpoints. Each reply fills only the keys it contains, so
 * absent strings stay null and absent booleans stay false. Java field names do not always match
 * the JSON keys, so the getters are read by key rather than by name.
 */
package com.minoto.aven.retrofit;

import com.google.gson.annotations.SerializedName;

public class Responce {

    @SerializedName("sensor_tokenid")
    String sensor_tokenid;

    /**
     * The "IMEI_no" key is parsed as a boolean and not as a number string.
     */
    @SerializedName("IMEI_no")
    boolean imei;

    @SerializedName("success")
    boolean success;

    @SerializedName("data")
    String data;

    /**
     * Holds the JSON "message" key; SettingsActivity compares it with SUCCESS.
     */
    @SerializedName("message")
    String message2;

    /**
     * Holds the JSON "errormsg" key, despite the field name.
     */
    @SerializedName("errormsg")
    String message;

    @SerializedName("customerID")
    String customerID;

    @SerializedName("customerName")
    String customerName;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setSensor_tokenid(String sensor_tokenid) {
        this.sensor_tokenid = sensor_tokenid;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public boolean isImei() {
        return imei;
    }

    public void setImei(boolean imei) {
        this.imei = imei;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getSensor_tokenid() {
        return sensor_tokenid;
    }

    /**
     * Returns the value of the JSON "message" key.
     */
    public String getMessage2() {
        return message2;
    }

    public void setMessage2(String message2) {
        this.message2 = message2;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public void setCustomerID(String customerID) {
        this.customerID = customerID;
    }

    public String getCustomerName() {
        return customerName;
    }

    public String getCustomerID() {
        return customerID;
    }

    /**
     * Returns the value of the JSON "errormsg" key, not "message".
     */
    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
