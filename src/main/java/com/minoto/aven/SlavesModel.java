package com.minoto.aven;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/** The reply of panel-slave-records-details: the user's hub and the loads of its slaves. */
public class SlavesModel {
    @SerializedName("productno")
    String productno;
    @SerializedName("slavecnt")
    String slavecnt;
    @SerializedName("slaves")
    List<SubSlaveModel> slavesModelList;

    public String getProductno() {
        return productno;
    }

    public String getSlavecnt() {
        return slavecnt;
    }

    public List<SubSlaveModel> getSlavesModelList() {
        return slavesModelList;
    }
}
