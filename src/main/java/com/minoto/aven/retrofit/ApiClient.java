/*
 * Lazily builds one Retrofit instance on Utils.strBaseURL with a Gson converter and returns that
 * same instance on every later call, so the base URL is read only on the first call.
 * MainThreadExecutor posts the callbacks of its calls to the main looper.
 */
package com.minoto.aven.retrofit;

import android.os.Handler;
import android.os.Looper;

import com.minoto.aven.app.Utils;

import java.util.concurrent.Executor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {
    private static Retrofit retrofit = null;
    public static Retrofit getClient() {
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(Utils.strBaseURL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(new MainThreadExecutor())
                    .build();
        }
        return retrofit;
    }

    /** Answers on the main thread, as Retrofit does by itself only where it recognises the Dalvik VM. */
    static class MainThreadExecutor implements Executor {
        private final Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(Runnable r) {
            // Each callback is queued on the main thread and runs there in posting order.
            handler.post(r);
        }
    }
}
