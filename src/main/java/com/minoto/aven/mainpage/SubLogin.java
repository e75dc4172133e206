/*
 * Gson fills these fields from one entry of the prlist array in the login reply, matching the
 * camel-case JSON keys in the annotations; a key missing from the entry leaves its field null.
 * Only getters are offered, so code outside this package can read the values but not change them.
 */
package com.minoto.aven.mainpage;

import com.google.gson.annotations.SerializedName;

/** One product of the user in the reply of auth/login. */
public class SubLogin {
    @SerializedName("userId")
    String userId;
    @SerializedName("userName")
    String userName;
    @SerializedName("cloudName")
    String cloudName;
    @SerializedName("cloudKey")
    String cloudKey;
    @SerializedName("productNumber")
    String productNumber;
    @SerializedName("discoveryIpAddr")
    String discoveryIpAddr;
    @SerializedName("ssid")
    String ssid;

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getCloudName() {
        return cloudName;
    }

    public String getCloudKey() {
        return cloudKey;
    }

    public String getProductNumber() {
        return productNumber;
    }

    public String getDiscoveryIpAddr() {
        return discoveryIpAddr;
    }

    public String getSsid() {
        return ssid;
    }
}
