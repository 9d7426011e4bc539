/*
 * ServerAPI is a Retrofit interface that maps each method to an endpoint relative to the base URL,
 * and each method returns an unexecuted Call. Methods with an @Header parameter send that string
 * unchanged as the Authorization header. getToken, sendToMeSms and checkForNewVersion send no
 * header. AUTHENTICATION holds the same header name that the annotations spell out.
 */
package com.weltatix.client.rest;

import com.weltatix.client.rest.answers.CheckNewVersionResult;
import com.weltatix.client.rest.answers.GetPasswordForChipResult;
import com.weltatix.client.rest.answers.ProductScanResult;
import com.weltatix.client.rest.answers.SendLogsResult;
import com.weltatix.client.rest.answers.SmsConfirmResult;
import com.weltatix.client.rest.answers.SmsSentResult;
import com.weltatix.client.rest.answers.WriteNewSecretConfirmResult;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

import o.LogsBody;

public interface ServerAPI {
    String AUTHENTICATION = "Authorization";

    /**
     * chip_id and secret go in the query string, and CheckBody is serialized as the request body
     * by the converter the Retrofit instance was built with.
     */
    @POST("check")
    Call<ProductScanResult> checkProduct(@Header("Authorization") String authentication,
                                         @Query("chip_id") String chip_id, @Query("secret") String secret, @Body CheckBody checkBody);

    @POST("confirm_write")
    Call<WriteNewSecretConfirmResult> confirmWriteResult(@Header("Authorization") String authentication,
                                                         @Query("result") String result, @Query("chip_id") String chip_id, @Query("secret") String secret);

    @POST("logs")
    Call<SendLogsResult> sendLogs(@Header("Authorization") String authentication, @Body LogsBody logsBody);

    /**
     * Sends the phone number and the received SMS code. The answer carries the token later passed
     * in authenticated calls.
     */
    @GET("token")
    Call<SmsConfirmResult> getToken(@Query("phone") String phone, @Query("sms_code") String sms_code,
                                    @Query("os") String operationSystem);

    /**
     * Takes only the phone number, with no Authorization header.
     */
    @GET("sms")
    Call<SmsSentResult> sendToMeSms(@Query("phone") String phone);

    @GET("password")
    Call<GetPasswordForChipResult> getPasswordForChip(@Header("Authorization") String authentication,
                                                      @Query("chip_id") String chip_id);

    /**
     * If clientVersion is null, Retrofit leaves the client_version parameter out of the URL.
     */
    @GET("check_new_version")
    Call<CheckNewVersionResult> checkForNewVersion(@Query("os")String os, @Query("client_version")Integer clientVersion);
}
