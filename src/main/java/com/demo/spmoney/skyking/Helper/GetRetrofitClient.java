package com.demo.spmoney.skyking.Helper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/** Builds the client of the app's backend. */
public class GetRetrofitClient {
    /** The backend's address: a setting, pointed elsewhere before the screens open. */
    public static String BASE_URL = "http://127.0.0.1:8080/";

    public static ApiInterface getClient() {
        return new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(ApiInterface.class);
    }
}
