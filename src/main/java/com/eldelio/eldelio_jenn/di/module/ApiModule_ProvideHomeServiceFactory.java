/*
 * Dagger factory that supplies HomeService. Its get method takes a Retrofit from the stored
 * provider, hands it to ApiModule.provideHomeService, and throws if that returns null. The static
 * create builds the factory, while the proxy calls the module method directly with a Retrofit the
 * caller already holds.
 */
package com.eldelio.eldelio_jenn.di.module;

import com.eldelio.eldelio_jenn.network.api.HomeService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ApiModule_ProvideHomeServiceFactory implements Factory<HomeService> {

  private final ApiModule module;

  private final Provider<Retrofit> retrofitProvider;

  public ApiModule_ProvideHomeServiceFactory(ApiModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  /**
   * The Retrofit is resolved anew on every call to get, so any caching depends on the provider
   * passed to the constructor.
   */
  @Override
  public HomeService get() {
		// ///////////////Provide Method//////////////

    return
        Preconditions.checkNotNull(module.provideHomeService(retrofitProvider.get()), "Cannot return null from a non-@Nullable @Provides method");

  }

  public static ApiModule_ProvideHomeServiceFactory create(ApiModule module, Provider<Retrofit> retrofitProvider) {
    return new ApiModule_ProvideHomeServiceFactory(module, retrofitProvider);
  }

	// ////////////Static Proxy Method////////////

public static HomeService proxyProvideHomeService(ApiModule instance, Retrofit retrofit) {
    return
        Preconditions.checkNotNull(instance.provideHomeService(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
