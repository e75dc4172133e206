package com.minoto.aven.retrofit;

import retrofit2.Retrofit;

/** The client of the hub, panel and sensor set-up calls: the same backend as ApiClient. */
public class ApiClientWeb {
    public static Retrofit getClient() {
        return ApiClient.getClient();
    }
}
