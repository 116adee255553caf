/*
 * Defines a test screen whose view receives a response or error string, and whose presenter runs
 * GET, JSON post, form-map post, download and upload requests.
 */
package com.eldelio.eldelio_jenn.mvp.contract;

import com.eldelio.eldelio_jenn.base.BaseContract;

import java.util.Map;

import okhttp3.RequestBody;

public interface TestContract {
  // 对于经常使用的关于UI的方法可以定义到BaseView中，如显示隐藏进度条，和显示文字消息
  interface View extends BaseContract.BaseView {
    void responseSuccess(String response);

    void responseError(String error);
  }

  interface Presenter<T> extends BaseContract.BasePresenter<T> {
    void testGet();

    void testPostJson(RequestBody requestBody);

    void testPostMap(Map map);

    void testDownload();

    void testUpload(Map<String, RequestBody> map);
  }
}
