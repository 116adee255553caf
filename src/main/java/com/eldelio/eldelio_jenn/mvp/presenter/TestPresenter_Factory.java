/*
 * Supplies TestPresenter instances for injection, holding a RetrofitHelper provider; each get call
 * fetches a helper from it and builds a new presenter, and create is a static shortcut for the
 * constructor.
 */
package com.eldelio.eldelio_jenn.mvp.presenter;

import com.eldelio.eldelio_jenn.network.help.RetrofitHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TestPresenter_Factory implements Factory<TestPresenter> {
  private final Provider<RetrofitHelper> retrofitHelperProvider;

  public TestPresenter_Factory(Provider<RetrofitHelper> retrofitHelperProvider) {
    this.retrofitHelperProvider = retrofitHelperProvider;
  }

  @Override public TestPresenter get() {
    return new TestPresenter(retrofitHelperProvider.get());
  }

  public static TestPresenter_Factory create(
      Provider<RetrofitHelper> retrofitHelperProvider) {
    return new TestPresenter_Factory(retrofitHelperProvider);
  }
}
