/*
 * Dagger factory that supplies the @Named("default") SharedPreferences. Each get delegates to
 * AppModule.providerDefaultSharedPreferences, and a null result throws NullPointerException. The
 * static create wraps a module, and the proxy runs the same call and check on a module passed in.
 */
package com.eldelio.eldelio_jenn.di.module;

import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProviderDefaultSharedPreferencesFactory implements Factory<SharedPreferences> {

  private final AppModule module;

  public AppModule_ProviderDefaultSharedPreferencesFactory(AppModule module) {
    this.module = module;
  }

  /**
   * This factory does no caching of its own; any reuse comes from how the component wraps it.
   */
  @Override
  public SharedPreferences get() {
		// ///////////////Provide Method//////////////

    return
        Preconditions.checkNotNull(module.providerDefaultSharedPreferences(), "Cannot return null from a non-@Nullable @Provides method");

  }

  public static AppModule_ProviderDefaultSharedPreferencesFactory create(AppModule module) {
    return new AppModule_ProviderDefaultSharedPreferencesFactory(module);
  }

	// ////////////Static Proxy Method////////////

public static SharedPreferences proxyProviderDefaultSharedPreferences(AppModule instance) {
    return
        Preconditions.checkNotNull(instance.providerDefaultSharedPreferences(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
