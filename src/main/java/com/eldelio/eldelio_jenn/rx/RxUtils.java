/*
 * Returns a transformer that subscribes a Flowable on the io scheduler and delivers its items on
 * the Android main thread. Apply it with compose before subscribing.
 */
package com.eldelio.eldelio_jenn.rx;

import io.reactivex.FlowableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * @描述 RxJava的线程切换
 */
public class RxUtils {

  /**
   * 请求在io线程，结果回到主线程
   */
  public static <T> FlowableTransformer<T, T> rxSchedulerHelper() {
    return upstream -> upstream.subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread());
  }
}
