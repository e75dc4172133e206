package com.minoto.aven;

import com.google.gson.annotations.SerializedName;

/** The body of insert-token: the phone's notification token for a user's hub. */
public class Token {
    @SerializedName("userid")
    String userId;
    @SerializedName("productno")
    String productNumber;
    @SerializedName("tokenid")
    String token;
    @SerializedName("imei")
    String imei;

    public Token(String userId, String productNumber, String token, String imei) {
        this.userId = userId;
        this.productNumber = productNumber;
        this.token = token;
        this.imei = imei;
    }
}
