/*
 * Presenter for the store contract that gets a RetrofitHelper through constructor injection and
 * keeps it in a field; checkNotice writes one log entry and returns without touching the view.
 */
package com.eldelio.eldelio_jenn.mvp.presenter;

import android.util.Log;

import com.eldelio.eldelio_jenn.base.RxPresenter;
import com.eldelio.eldelio_jenn.mvp.contract.StoreContract;
import com.eldelio.eldelio_jenn.network.help.RetrofitHelper;

import javax.inject.Inject;

/**
 * @描述 创建Presenter,一个Activity或Fragment对应一个Presenter层,实现一个Contract中的Presenter
 */
public class StorePresenter extends RxPresenter<StoreContract.View>
    implements StoreContract.Presenter<StoreContract.View> {
  private RetrofitHelper retrofitHelper;

  @Inject
  public StorePresenter(RetrofitHelper retrofitHelper) {
    this.retrofitHelper = retrofitHelper;
  }

  @Override public void checkNotice() {
    Log.e("TAG", "checkNotice: 都别挡我，我要拿数据！！！");

  }


}
