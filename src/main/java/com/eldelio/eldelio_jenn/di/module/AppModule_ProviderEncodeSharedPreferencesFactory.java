/*
 * Dagger factory that supplies the @Named("encode") SharedPreferences. Each get calls
 * AppModule.providerEncodeSharedPreferences and throws NullPointerException if the result is null.
 * The static create wraps a module, and the proxy does the same call and check for a given
 * instance.
 */
package com.eldelio.eldelio_jenn.di.module;

import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProviderEncodeSharedPreferencesFactory implements Factory<SharedPreferences> {

  private final AppModule module;

  public AppModule_ProviderEncodeSharedPreferencesFactory(AppModule module) {
    this.module = module;
  }

  /**
   * Every call reaches the module method again, so reuse of one instance depends on the
   * component's scoping.
   */
  @Override
  public SharedPreferences get() {
		// ///////////////Provide Method//////////////

    return
        Preconditions.checkNotNull(module.providerEncodeSharedPreferences(), "Cannot return null from a non-@Nullable @Provides method");

  }

  public static AppModule_ProviderEncodeSharedPreferencesFactory create(AppModule module) {
    return new AppModule_ProviderEncodeSharedPreferencesFactory(module);
  }

	// ////////////Static Proxy Method////////////

public static SharedPreferences proxyProviderEncodeSharedPreferences(AppModule instance) {
    return
        Preconditions.checkNotNull(instance.providerEncodeSharedPreferences(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
