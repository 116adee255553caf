/*
 * Declares Retrofit HTTP endpoints, some returning RxJava Flowables and others plain Retrofit
 * Calls for form, multipart and header examples. Relative paths resolve against the Retrofit base
 * URL, while paths that start with a slash replace the base URL's path.
 */
package com.eldelio.eldelio_jenn.network.api;

import com.eldelio.eldelio_jenn.mvp.model.Index;

import io.reactivex.Flowable;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;

/**
 * @描述 首页API
 */

public interface HomeService {

  @GET("app/api/index/") Flowable<Index> testGet();

  /**
   * FormUrlEncoded sends each map entry as a form field; Retrofit rejects a null key or value in a
   * FieldMap.
   */
  @FormUrlEncoded @POST("auth/api/login/") Flowable<ResponseBody> testPostMap(
      @FieldMap Map<String, String> params);

  /**
   * The query string is fixed in the path, and the body is sent as given, with whatever content
   * type the RequestBody carries.
   */
  @POST("/x/v2/splash?mobi_app=andro") Flowable<ResponseBody> testPostJson(@Body RequestBody body);

  @Multipart @POST("tkb/api/fans/setting/upload") Flowable<ResponseBody> testUploadFile(
      @PartMap Map<String, RequestBody> params);

  @GET("/x/v2/splash?mobi_app=andro") Flowable<ResponseBody> testDownloadFile();


  @FormUrlEncoded @POST("/form") Call<ResponseBody> testFormUrlEncoded1(@Field("username") String username,
                                        @Field("age") int age);  //普通表单
  /**
   * A String part goes through the configured converter, unlike the RequestBody overload below,
   * which is written as is.
   */
  @Multipart     //上传文件时使用  表单
  @POST("/form") Call<ResponseBody> testFileUpload1(@Part("name") String name, @Part("age")
      RequestBody age, @Part MultipartBody.Part file);

  @Multipart @POST("/form") Call<ResponseBody> testFileUpload1(@Part("name") RequestBody name, @Part("age")
      RequestBody age, @Part MultipartBody.Part file);

  @Multipart @POST("/form") Call<ResponseBody> testFileUpload2(@PartMap Map<String, RequestBody> args,
                                            @Part MultipartBody.Part file); //含文件的表单

  @Multipart @POST("/form") Call<ResponseBody> testFileUpload3(@PartMap Map<String, RequestBody> args); //含文件的表单


  @Multipart @POST("") Call<ResponseBody> postGoodsReturnPostEntitys(@PartMap Map<String, RequestBody> params,
                                                    @Part List<MultipartBody.Part> part);              //上传商品 返回海报

  /**
   * The Authorization header value is fixed in the annotation; the overload below sets it on each
   * call.
   */
  @GET("user") @Headers("Authorization: authorization") Call<ResponseBody> getUser();


  @GET("user") Call<ResponseBody> getUser(@Header("Authorization") String authorization); //动态指定Header的内容


}
