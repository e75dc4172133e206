package com.minoto.aven;

import com.google.gson.annotations.SerializedName;

/**
 * Gson body of GET get-shedule-time: the server's "errormsg" and the nested object that holds
 * "schedule_cursor" (the key "schedule_dtls" is this project's choice).
 */
public class MSchedule {

    @SerializedName("errormsg")
    String errormsg;

    @SerializedName("schedule_dtls")
    SSchedule sSchedule;

    public String getErrormsg() {
        return errormsg;
    }

    public SSchedule getsSchedule() {
        return sSchedule;
    }
}
