/*
 * Holds the Context given at construction and exposes it, along with two SharedPreferences
 * bindings told apart by @Named. One is the default preferences; the other is a private file named
 * "encode".
 */
package com.eldelio.eldelio_jenn.di.module;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import dagger.Module;
import dagger.Provides;

import javax.inject.Named;
import javax.inject.Singleton;

@Module
public class AppModule {
	private Context mContext;

	public AppModule(Context context) {
		mContext = context;
	}

	@Provides
	@Singleton
	public Context getApp() {
		return mContext;
	}

	@Singleton
	@Provides
	@Named("default")
	public SharedPreferences providerDefaultSharedPreferences() {
		return PreferenceManager.getDefaultSharedPreferences(mContext);
	}

	@Singleton
	@Provides
	@Named("encode")
	public SharedPreferences providerEncodeSharedPreferences() {
		// MODE_PRIVATE keeps this preferences file readable only by this app.
		return mContext.getSharedPreferences("encode", Context.MODE_PRIVATE);
	}

}
