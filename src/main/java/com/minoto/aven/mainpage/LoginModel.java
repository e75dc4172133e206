/*
 * Gson maps the auth/login JSON reply into these fields by their SerializedName keys; prlist holds
 * one SubLogin per product, and any key absent from the reply leaves its field null.
 */
package com.minoto.aven.mainpage;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/** The reply of auth/login. */
public class LoginModel {
    @SerializedName("message")
    String message;
    @SerializedName("prlist")
    List<SubLogin> prlist;
    @SerializedName("otp")
    String otp;
    @SerializedName("email")
    String email;
    @SerializedName("productno")
    String productno;

    public String getMessage() {
        return message;
    }

    public List<SubLogin> getPrlist() {
        return prlist;
    }

    public String getOtp() {
        return otp;
    }

    public String getEmail() {
        return email;
    }

    public String getProductno() {
        return productno;
    }
}
