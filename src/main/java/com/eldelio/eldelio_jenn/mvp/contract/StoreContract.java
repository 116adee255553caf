/*
 * Pairs the store screen's view callbacks for errors and notices with a presenter that checks for
 * a notice.
 */
package com.eldelio.eldelio_jenn.mvp.contract;

import com.eldelio.eldelio_jenn.base.BaseContract;

public interface StoreContract {
  // 对于经常使用的关于UI的方法可以定义到BaseView中，如显示隐藏进度条，和显示文字消息
  interface View extends BaseContract.BaseView {
    void noticeError(String errorMsg);
    void showNotice(String status, String announcement);
  }

  interface Presenter<T> extends BaseContract.BasePresenter<T> {
    void checkNotice();
  }
}
