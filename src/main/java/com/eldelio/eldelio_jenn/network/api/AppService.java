package com.eldelio.eldelio_jenn.network.api;

import com.eldelio.eldelio_jenn.mvp.model.Flash;

import io.reactivex.Flowable;

import retrofit2.http.GET;

/**
 * @描述 应用API
 */
public interface AppService {

  /**
   * 启动动画
   */
  @GET("x/v2/splash?mobi_app=android") Flowable<Flash> getFlash();
}
