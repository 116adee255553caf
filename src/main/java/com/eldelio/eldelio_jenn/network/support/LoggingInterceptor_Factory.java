/*
 * Dagger factory for LoggingInterceptor: one shared factory instance is returned by create(), and
 * each get() builds a new interceptor.
 */
package com.eldelio.eldelio_jenn.network.support;

import dagger.internal.Factory;

public final class LoggingInterceptor_Factory implements Factory<LoggingInterceptor> {
  private static final LoggingInterceptor_Factory INSTANCE = new LoggingInterceptor_Factory();

  @Override
  public LoggingInterceptor get() {
    return new LoggingInterceptor();
  }

  public static LoggingInterceptor_Factory create() {
    return INSTANCE;
  }
}
