/*
 * Gson fills both fields from the JSON keys named in the annotations; with no setters, callers
 * read the parsed values through the two getters.
 */
package com.minoto.aven;

import com.google.gson.annotations.SerializedName;

/** A stored hub address from get-disc-stored. */
public class DiscoveryModel {
    @SerializedName("discoveryIpAddr")
    String discoveryIpAddr;
    @SerializedName("ssid")
    String ssid;

    public String getDiscoveryIpAddr() {
        return discoveryIpAddr;
    }

    public String getSsid() {
        return ssid;
    }
}
