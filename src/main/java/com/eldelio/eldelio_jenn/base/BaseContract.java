/*
 * Minimal MVP contract: a view that can show an error message, and a presenter typed by its view
 * that is attached to and detached from it.
 */
package com.eldelio.eldelio_jenn.base;

/**
 * @描述 MVP的基础约定：所有View和Presenter的公共方法
 */
public interface BaseContract {

  interface BaseView {
    // 显示错误信息
    void showError(String msg);
  }

  interface BasePresenter<T> {
    // 绑定View
    void attachView(T view);

    // 解绑View，取消未完成的请求
    void detachView();
  }
}
