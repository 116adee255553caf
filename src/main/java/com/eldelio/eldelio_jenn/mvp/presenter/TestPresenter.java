/*
 * Runs test network calls and hands the results to the view. Each method takes a Flowable from
 * RetrofitHelper, applies RxUtils.rxSchedulerHelper, subscribes a BaseSubscriber bound to the
 * view, and registers the result with addSubscribe so RxPresenter keeps track of it. Parsed models
 * are turned back into JSON with Gson, while raw ResponseBody results are read into text by
 * showBody.
 */
package com.eldelio.eldelio_jenn.mvp.presenter;

import android.util.Log;

import com.google.gson.Gson;

import com.eldelio.eldelio_jenn.base.BaseSubscriber;
import com.eldelio.eldelio_jenn.base.RxPresenter;
import com.eldelio.eldelio_jenn.mvp.contract.TestContract;
import com.eldelio.eldelio_jenn.mvp.model.Flash;
import com.eldelio.eldelio_jenn.mvp.model.Index;
import com.eldelio.eldelio_jenn.network.help.RetrofitHelper;
import com.eldelio.eldelio_jenn.rx.RxUtils;

import java.io.IOException;
import java.util.Map;

import javax.inject.Inject;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

/**
 * @描述 创建Presenter,一个Activity或Fragment对应一个Presenter层,实现一个Contract中的Presenter
 */
public class TestPresenter extends RxPresenter<TestContract.View>
    implements TestContract.Presenter<TestContract.View> {
  private RetrofitHelper retrofitHelper;

  @Inject public TestPresenter(RetrofitHelper retrofitHelper) {
    this.retrofitHelper = retrofitHelper;
  }

  @Override public void testGet() {
    Log.e("TAG", "testGet: 我是Get请求！");
    // Two requests start independently here, so their responses can reach the view in either
    // order, and each one calls responseSuccess on its own.
    BaseSubscriber subscription1 = retrofitHelper.testGet()
        .compose(RxUtils.rxSchedulerHelper())
        .subscribeWith(new BaseSubscriber<Index>(view) {
          @Override public void onSuccess(Index data) {
            view.responseSuccess(new Gson().toJson(data));
          }
        });
    BaseSubscriber subscription2 = retrofitHelper.getFlash()
        .compose(RxUtils.rxSchedulerHelper())
        .subscribeWith(new BaseSubscriber<Flash>(view) {
          @Override public void onSuccess(Flash data) {
            // Only a code of 0 is passed on; for any other code this override makes no view call.
            if (data.code == 0) {
              Log.e("TAG", "onSuccess: " + data.message);
              view.responseSuccess(new Gson().toJson(data));
            }
          }

          // Failures of the flash request send the error text to view.showError.
          @Override public void onFailure(int errorCode, String errorMsg) {
            view.showError(errorMsg);
          }
        });
    addSubscribe(subscription1);
    addSubscribe(subscription2);
  }

  @Override public void testPostJson(RequestBody body) {
    Log.e("TAG", "testGet: 我是PostJson请求！");
    // The body is forwarded unparsed, and showBody turns the reply into text for the view.
    addSubscribe(retrofitHelper.testPostJson(body)
        .compose(RxUtils.rxSchedulerHelper())
        .subscribeWith(new BaseSubscriber<ResponseBody>(view) {
          @Override public void onSuccess(ResponseBody response) {
            showBody(response);
          }
        }));
  }

  @Override public void testPostMap(Map map) {
    Log.e("TAG", "testGet: 我是PostMap请求！");
    addSubscribe(retrofitHelper.testPostMap(map)
        .compose(RxUtils.rxSchedulerHelper())
        .subscribeWith(new BaseSubscriber<ResponseBody>(view) {
          @Override public void onSuccess(ResponseBody response) {
            showBody(response);
          }
        }));
  }

  @Override public void testDownload() {
    Log.e("TAG", "testGet: 我是Download请求！");
    // The downloaded content is read fully into a string, so it reaches the view as text rather
    // than being saved anywhere.
    addSubscribe(retrofitHelper.testDownloadFile()
        .compose(RxUtils.rxSchedulerHelper())
        .subscribeWith(new BaseSubscriber<ResponseBody>(view) {
          @Override public void onSuccess(ResponseBody response) {
            showBody(response);
          }
        }));
  }

  @Override public void testUpload(Map<String, RequestBody> map) {
    Log.e("TAG", "testGet: 我是Upload请求！");
    addSubscribe(retrofitHelper.testUploadFile(map)
        .compose(RxUtils.rxSchedulerHelper())
        .subscribeWith(new BaseSubscriber<ResponseBody>(view) {
          @Override public void onSuccess(ResponseBody response) {
            showBody(response);
          }
        }));
  }

  /**
   * 把返回的内容交给View显示
   */
  private void showBody(ResponseBody response) {
    // ResponseBody.string() reads the whole body into memory and can be consumed only once; if it
    // throws IOException, the exception message goes to responseError instead.
    try {
      view.responseSuccess(response.string());
    } catch (IOException e) {
      view.responseError(e.getMessage());
    }
  }
}
