/*
 * Dagger factory for CacheInterceptor: one shared factory instance, and each get() builds a new
 * interceptor with the no-argument constructor.
 */
package com.eldelio.eldelio_jenn.network.support;

import dagger.internal.Factory;

public final class CacheInterceptor_Factory implements Factory<CacheInterceptor> {
  private static final CacheInterceptor_Factory INSTANCE = new CacheInterceptor_Factory();

  @Override
  public CacheInterceptor get() {
    return new CacheInterceptor();
  }

  public static CacheInterceptor_Factory create() {
    return INSTANCE;
  }
}
