package com.bradevik.lite.data.api;

import android.os.Handler;
import android.os.Looper;

import com.bradevik.lite.app.ApiUrls;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/** The app's Retrofit client on its server (ApiUrls.BASE_URL): answers read with Gson, handed over on the main thread. */
public class ApiClient {
    private static Retrofit retrofit;

    public static synchronized Retrofit getClient() {
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(ApiUrls.BASE_URL + "/")
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                    .build();
        }
        return retrofit;
    }
}
