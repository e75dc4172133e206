/*
 * Plain mutable bean for one user, with a getter and setter for each of its five fields.
 * customerId defaults to 0 and the strings to null until set; GridviewAdapterForDilog shows
 * userName and userId.
 */
package com.minoto.aven.mainpage;

/** A user of a customer, from user-details-app. */
public class UsersModel {
    private int customerId;
    private String userId;
    private String userName;
    private String customersName;
    private String password;

    public int getCustomerId() {
        return customerId;
    }

    public void setCustomerId(int customerId) {
        this.customerId = customerId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getCustomersName() {
        return customersName;
    }

    public void setCustomersName(String customersName) {
        this.customersName = customersName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
