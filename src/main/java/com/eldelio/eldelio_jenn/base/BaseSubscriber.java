/*
 * Subscriber for request Flowables. It passes each item to onSuccess and turns any error into a
 * code and a message for onFailure. By default onFailure shows the message on the view.
 */
package com.eldelio.eldelio_jenn.base;

import java.io.IOException;

import io.reactivex.subscribers.ResourceSubscriber;
import retrofit2.HttpException;

/**
 * @描述 请求结果的订阅者：成功交给onSuccess，失败统一转成错误码和提示交给onFailure
 */
public abstract class BaseSubscriber<T> extends ResourceSubscriber<T> {

  private BaseContract.BaseView view;

  public BaseSubscriber(BaseContract.BaseView view) {
    this.view = view;
  }

  public abstract void onSuccess(T data);

  /**
   * 默认把错误提示交给View显示
   */
  public void onFailure(int code, String msg) {
    // With a null view the error is dropped without any message.
    if (view != null) {
      view.showError(msg);
    }
  }

  @Override public void onNext(T data) {
    onSuccess(data);
  }

  @Override public void onError(Throwable e) {
    // Example: a 404 response arrives as an HttpException and gives onFailure(404, "服务器错误：404"). A
    // timeout is an IOException and gives code -1.
    if (e instanceof HttpException) {
      HttpException httpException = (HttpException) e;
      onFailure(httpException.code(), "服务器错误：" + httpException.code());
    } else if (e instanceof IOException) {
      onFailure(-1, "网络连接失败，请检查网络");
    } else {
      onFailure(-1, "请求失败：" + e.getMessage());
    }
  }

  @Override public void onComplete() {
  }
}
