/*
 * Lazily builds and caches a single Retrofit instance whose base URL comes from the aven.sinric
 * system property, falling back to a built-in default. Replies are delivered through
 * ApiClient.MainThreadExecutor.
 */
package com.minoto.aven.retrofit;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.text.DateFormat;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClientSinric {
    /**
     * Public and read once at class initialisation. An override set through the property must
     * itself end with "/", because nothing is appended here.
     */
    public static final String BASE_URL = System.getProperty("aven.sinric", "https://sinric.com/api/v1/");
    private static Retrofit retrofit=null;
    public static Retrofit getClient() {
        if (retrofit == null) {
            Gson gson = new GsonBuilder()
                    .enableComplexMapKeySerialization()
                    .serializeNulls()
                    .setDateFormat(DateFormat.LONG)
                    .setFieldNamingPolicy(FieldNamingPolicy.UPPER_CAMEL_CASE)
                    .setPrettyPrinting()
                    .setVersion(1.0)
                    .create();
            // callbackExecutor routes the onResponse and onFailure calls of enqueued requests
            // through the given executor instead of Retrofit's platform default.
            retrofit = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(new ApiClient.MainThreadExecutor())
                    .build();
        }
        return retrofit;
    }
}
