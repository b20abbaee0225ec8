/*
 * Declares the backend's four Retrofit calls. Each call yields a raw Gson JsonObject that callers
 * unpack themselves. The two POSTs send the session KEY as a form field, and the two GETs take no
 * arguments.
 */
package com.demo.spmoney.skyking.Helper;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

/** The backend's calls; each answers {"server":[{...}]}. */
public interface ApiInterface {
    @FormUrlEncoded
    @POST("addbank")
    Call<JsonObject> AddBank(@Field("KEY") String key, @Field("bank") String bank, @Field("holder") String holder,
                             @Field("acno") String acno, @Field("ifsc") String ifsc, @Field("branch") String branch);

    @GET("amountrange")
    Call<JsonObject> AmountRange();

    @GET("paymentmode")
    Call<JsonObject> PaymentMode();

    @FormUrlEncoded
    @POST("addfund")
    Call<JsonObject> AddFund(@Field("KEY") String key, @Field("amount") String amount);
}
