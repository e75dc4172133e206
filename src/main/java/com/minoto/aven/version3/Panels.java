/*
 * Gson response model for a panels request, holding panel details, panel product rows and the
 * server's error message.
 */
package com.minoto.aven.version3;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Panels {
    /**
     * Gson fills each field from the JSON key in its annotation, not from the field name.
     */
    @SerializedName("panel_dtls")
    List<MainDetailsFragment.Paneldtls> paneldtls;

    @SerializedName("panel_product_dtls")
    List<MainDetailsFragment.PanelProductDtls> panel_product_dtls;

    @SerializedName("errormsg")
    String message;

    public List<MainDetailsFragment.Paneldtls> getPaneldtls() {
        return paneldtls;
    }

    public List<MainDetailsFragment.PanelProductDtls> getPanelProductDtls() {
        return panel_product_dtls;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
