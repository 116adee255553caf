/*
 * Presenter base that holds the attached view and a CompositeDisposable of its requests.
 * detachView clears the view and disposes every subscription added so far.
 */
package com.eldelio.eldelio_jenn.base;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * @描述 Presenter基类：持有View，统一管理请求的订阅，解绑View时全部取消
 */
public class RxPresenter<T> implements BaseContract.BasePresenter<T> {

  protected T view;
  protected CompositeDisposable compositeDisposable;

  protected void addSubscribe(Disposable subscription) {
    if (compositeDisposable == null) {
      compositeDisposable = new CompositeDisposable();
    }
    compositeDisposable.add(subscription);
  }

  protected void unSubscribe() {
    if (compositeDisposable != null) {
      compositeDisposable.dispose();
      // Reset to null so a later addSubscribe makes a fresh container. A disposed
      // CompositeDisposable would cancel new subscriptions at once.
      compositeDisposable = null;
    }
  }

  @Override public void attachView(T view) {
    this.view = view;
  }

  @Override public void detachView() {
    this.view = null;
    unSubscribe();
  }
}
