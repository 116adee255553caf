/*
 * Dagger factory that supplies RetrofitHelper. It keeps one provider per service. On each get it
 * resolves all three and passes them to ApiModule.provideRetrofitHelper, then rejects a null
 * result. The static create only stores the providers, and the proxy lets the caller pass service
 * instances it already has.
 */
package com.eldelio.eldelio_jenn.di.module;

import com.eldelio.eldelio_jenn.network.api.AppService;
import com.eldelio.eldelio_jenn.network.api.HomeService;
import com.eldelio.eldelio_jenn.network.api.OtherService;
import com.eldelio.eldelio_jenn.network.help.RetrofitHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApiModule_ProvideRetrofitHelperFactory implements Factory<RetrofitHelper> {

  private final ApiModule module;

  private final Provider<AppService> appServiceProvider;

  private final Provider<HomeService> homeServiceProvider;

  private final Provider<OtherService> otherServiceProvider;

  public ApiModule_ProvideRetrofitHelperFactory(ApiModule module, 
      Provider<AppService> appServiceProvider, 
      Provider<HomeService> homeServiceProvider, 
      Provider<OtherService> otherServiceProvider) {
    this.module = module;
    this.appServiceProvider = appServiceProvider;
    this.homeServiceProvider = homeServiceProvider;
    this.otherServiceProvider = otherServiceProvider;
  }

  /**
   * The three providers are resolved in argument order, app, then home, then other, before
   * provideRetrofitHelper runs. If any of them throws, the exception propagates and no helper is
   * built.
   */
  @Override
  public RetrofitHelper get() {
		// ///////////////Provide Method//////////////

    return
        Preconditions.checkNotNull(module.provideRetrofitHelper(appServiceProvider.get(), homeServiceProvider.get(), otherServiceProvider.get()), "Cannot return null from a non-@Nullable @Provides method");

  }

  /**
   * Nothing is resolved here; the providers are first used when get is called.
   */
  public static ApiModule_ProvideRetrofitHelperFactory create(ApiModule module, 
      Provider<AppService> appServiceProvider, 
      Provider<HomeService> homeServiceProvider, 
      Provider<OtherService> otherServiceProvider) {
    return new ApiModule_ProvideRetrofitHelperFactory(module, appServiceProvider, homeServiceProvider, otherServiceProvider);
  }

	// ////////////Static Proxy Method////////////

public static RetrofitHelper proxyProvideRetrofitHelper(ApiModule instance, AppService appService, HomeService homeService, OtherService otherService) {
    // The services come straight from the caller, but the same non-null rule applies to the
    // returned helper.
    return
        Preconditions.checkNotNull(instance.provideRetrofitHelper(appService, homeService, otherService), "Cannot return null from a non-@Nullable @Provides method");
  }
}
