/*
 * Gson response model for a sensors request, holding the sensor details object under "sensor_dtls"
 * and the server's error message.
 */
package com.minoto.aven.version3;

import com.google.gson.annotations.SerializedName;

public class SensorDtlsMain {

    @SerializedName("sensor_dtls")
    SensorsFragment.Sensors1 sensors1;

    @SerializedName("errormsg")
    String errormsg;

    public String getErrormsg() {
        return errormsg;
    }

    public void setErrormsg(String errormsg) {
        this.errormsg = errormsg;
    }

    public SensorsFragment.Sensors1 getSensors1() {
        return sensors1;
    }

}
