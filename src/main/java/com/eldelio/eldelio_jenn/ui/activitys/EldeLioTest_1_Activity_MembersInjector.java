/*
 * Dagger members injector for the test activity. It holds a presenter provider, and on each
 * injectMembers call it takes a presenter from that provider and sets it through BaseActivity's
 * injector, since the presenter field belongs to the base class. The provider is asked again on
 * every call, so whether instances are shared depends on the provider's scope.
 */
package com.eldelio.eldelio_jenn.ui.activitys;

import com.eldelio.eldelio_jenn.base.BaseActivity_MembersInjector;
import com.eldelio.eldelio_jenn.mvp.presenter.TestPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EldeLioTest_1_Activity_MembersInjector implements MembersInjector<EldeLioTest_1_Activity> {
  private final Provider<TestPresenter> presenterProvider;

  public EldeLioTest_1_Activity_MembersInjector(Provider<TestPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<EldeLioTest_1_Activity> create(
      Provider<TestPresenter> presenterProvider) {
    return new EldeLioTest_1_Activity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(EldeLioTest_1_Activity instance) {
    BaseActivity_MembersInjector.injectPresenter(instance, presenterProvider.get());
  }
}
