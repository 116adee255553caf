/*
 * Declares a registration POST that sends the given body unchanged and parses the response into
 * Login.
 */
package com.eldelio.eldelio_jenn.network.api;

import com.eldelio.eldelio_jenn.mvp.model.Login;

import io.reactivex.Flowable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface OtherService {


  @POST("user/register") Flowable<Login> register(@Body RequestBody body);


}
