/*
 * Dagger factory that supplies OtherService. Its get method resolves a Retrofit from the stored
 * provider, passes it to ApiModule.provideBangumiService and rejects a null result. The static
 * create and proxy methods let the component either build this factory or call the provide method
 * directly with a Retrofit it already holds.
 */
package com.eldelio.eldelio_jenn.di.module;

import com.eldelio.eldelio_jenn.network.api.OtherService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ApiModule_ProvideBangumiServiceFactory implements Factory<OtherService> {

  private final ApiModule module;

  private final Provider<Retrofit> retrofitProvider;

  public ApiModule_ProvideBangumiServiceFactory(ApiModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  /**
   * If the module method returns null, checkNotNull throws NullPointerException with the given
   * message instead of handing null to the injection site.
   */
  @Override
  public OtherService get() {
		// ///////////////Provide Method//////////////

    return
        Preconditions.checkNotNull(module.provideBangumiService(retrofitProvider.get()), "Cannot return null from a non-@Nullable @Provides method");

  }

  public static ApiModule_ProvideBangumiServiceFactory create(ApiModule module, Provider<Retrofit> retrofitProvider) {
    return new ApiModule_ProvideBangumiServiceFactory(module, retrofitProvider);
  }

	// ////////////Static Proxy Method////////////

public static OtherService proxyProvideBangumiService(ApiModule instance, Retrofit retrofit) {
    // This path skips the provider: the caller supplies the Retrofit, and the same null check
    // applies.
    return
        Preconditions.checkNotNull(instance.provideBangumiService(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
