/*
 * Builds StorePresenter instances for injection by holding a RetrofitHelper provider; each get
 * call asks that provider for a helper and passes it to a new presenter, and create is a static
 * shortcut for the constructor.
 */
package com.eldelio.eldelio_jenn.mvp.presenter;

import com.eldelio.eldelio_jenn.network.help.RetrofitHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class StorePresenter_Factory implements Factory<StorePresenter> {
    private final Provider<RetrofitHelper> retrofitHelperProvider;

    public StorePresenter_Factory(Provider<RetrofitHelper> retrofitHelperProvider) {
        this.retrofitHelperProvider = retrofitHelperProvider;
    }

    @Override
    public StorePresenter get() {
        return new StorePresenter(retrofitHelperProvider.get());
    }

    public static StorePresenter_Factory create(Provider<RetrofitHelper> retrofitHelperProvider) {
        return new StorePresenter_Factory(retrofitHelperProvider);
    }
}
