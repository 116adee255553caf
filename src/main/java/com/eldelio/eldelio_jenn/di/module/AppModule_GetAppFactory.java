/*
 * Dagger factory that supplies Context by calling AppModule.getApp. If the module was constructed
 * with a null context, get throws NullPointerException instead of returning null. The static proxy
 * applies the same check for a module instance the caller supplies.
 */
package com.eldelio.eldelio_jenn.di.module;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_GetAppFactory implements Factory<Context> {

  private final AppModule module;

  public AppModule_GetAppFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public Context get() {
		// ///////////////Provide Method//////////////

    return
        Preconditions.checkNotNull(module.getApp(), "Cannot return null from a non-@Nullable @Provides method");

  }

  /**
   * Only wraps the module; getApp is not called until get.
   */
  public static AppModule_GetAppFactory create(AppModule module) {
    return new AppModule_GetAppFactory(module);
  }

	// ////////////Static Proxy Method////////////

public static Context proxyGetApp(AppModule instance) {
    return
        Preconditions.checkNotNull(instance.getApp(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
