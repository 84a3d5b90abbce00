package com.brivitra.lowvaltranlibrary.service;

import android.content.Context;

import com.brivitra.lowvaltranlibrary.comm.ServerConfig;
import com.brivitra.lowvaltranlibrary.common.AppConst;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit instances behind ServiceLocator: JSON through Gson, calls as RxJava 1
 * Observables, on the base URLs ServerConfig holds when the call is made. ServiceLocator builds
 * them anew for each request, so they share one HTTP client and its connection pool.
 */
public class RetrofitBuilder {

    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(AppConst.SERVER_TIMEOUT_SECONDS, TimeUnit.SECONDS)
            .readTimeout(AppConst.READ_TIMEOUT_SECONDS, TimeUnit.SECONDS)
            .writeTimeout(AppConst.WRITE_TIMEOUT_SECONDS, TimeUnit.SECONDS)
            .build();

    public static Retrofit getDefaultRetrofit(Context context) {
        return build(ServerConfig.BASE_URL);
    }

    public static Retrofit getImageRetrofit(Context context) {
        return build(ServerConfig.IMG_URL);
    }

    private static Retrofit build(String baseUrl) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(CLIENT)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
    }
}
