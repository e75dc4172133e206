package com.minoto.aven;

/** Holds the body of ApiInterface.saveUserData; no caller builds one yet. */
public class UserRegActivity {

    public static class User {
    }
}
