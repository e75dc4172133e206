/*
 * Gson target that maps the JSON array under "schedule_cursor" to a list of Schedlues.
 */
package com.minoto.aven;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SSchedule {
    @SerializedName("schedule_cursor")
    List<Schedlues> scheduleList;

    public List<Schedlues> getScheduleList() {
        return scheduleList;
    }
}
