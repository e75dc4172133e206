/*
 * Read-only holder for one schedule, with every value kept as a string. Values are set once
 * through the constructor and read back through getters. Since there are no setters, changing a
 * schedule means building a new instance.
 */
package com.minoto.aven;

public class SchedModel {

    private String userid;
    private String loadtype;
    private String ontime_activity;
    private String ontime;
    private String offtime;
    private String schedulestatus;
    private String createdby;
    private String productno;

    /**
     * Arguments are assigned in this order: userid, loadtype, ontime_activity, ontime, offtime,
     * schedulestatus, createdby, productno. Every one is a String, so passing two of them in
     * swapped order still compiles.
     */
    public SchedModel(String userid, String loadtype, String ontime_activity, String ontime, String offtime, String schedulestatus, String createdby, String productno) {
        this.userid = userid;
        this.loadtype = loadtype;
        this.ontime_activity = ontime_activity;
        this.ontime = ontime;
        this.offtime = offtime;
        this.schedulestatus = schedulestatus;
        this.createdby = createdby;
        this.productno = productno;
    }

    public String getUserid() {
        return userid;
    }

    public String getLoadtype() {
        return loadtype;
    }

    public String getOntime_activity() {
        return ontime_activity;
    }

    public String getOntime() {
        return ontime;
    }

    public String getOfftime() {
        return offtime;
    }

    public String getSchedulestatus() {
        return schedulestatus;
    }

    public String getCreatedby() {
        return createdby;
    }

    public String getProductno() {
        return productno;
    }
}
