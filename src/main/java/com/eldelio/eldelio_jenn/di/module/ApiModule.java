/*
 * Declares the Dagger bindings for the network layer. A shared OkHttpClient and a shared
 * Retrofit.Builder feed three Retrofit instances, told apart by qualifier annotations and each
 * pointing at its own base URL. Each Retrofit then creates one service interface, and the three
 * services are combined into a RetrofitHelper. Every binding here is @Singleton, so within one
 * component each object is built once and then reused.
 */
package com.eldelio.eldelio_jenn.di.module;

import com.eldelio.eldelio_jenn.di.qualifiter.AppUrl;
import com.eldelio.eldelio_jenn.di.qualifiter.HomeUrl;
import com.eldelio.eldelio_jenn.di.qualifiter.OtherUrl;
import com.eldelio.eldelio_jenn.network.api.AppService;
import com.eldelio.eldelio_jenn.network.api.HomeService;
import com.eldelio.eldelio_jenn.network.api.OtherService;
import com.eldelio.eldelio_jenn.network.help.OkHttpHelper;
import com.eldelio.eldelio_jenn.network.help.RetrofitHelper;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

@Module
public class ApiModule {

	public Retrofit createRetrofit(Retrofit.Builder builder, OkHttpClient client, String baseUrl) {
		return builder
				.baseUrl(baseUrl)
				.client(client)
				.addCallAdapterFactory(RxJava2CallAdapterFactory.create())
				.addConverterFactory(GsonConverterFactory.create())
				.build();
	}

	
	@Provides
	@Singleton
	public Retrofit.Builder provideRetrofitBuilder() {
		return new Retrofit.Builder();
	}

	
	@Provides
	@Singleton
	public OkHttpClient provideOkHttpClient() {
		// The client comes from the OkHttpHelper singleton rather than being built here, so
		// timeouts, interceptors and similar settings are defined in that helper.
		return OkHttpHelper.getInstance().getOkHttpClient();
	}

	
	@AppUrl
	@Provides
	@Singleton
	public Retrofit provideAppRetrofit(Retrofit.Builder retrofitBuilder, OkHttpClient okHttpClient) {
		return createRetrofit(retrofitBuilder, okHttpClient, "http://app.bilibili.com/");
	}

	
	@HomeUrl
	@Provides
	@Singleton
	public Retrofit provideLiveRetrofit(Retrofit.Builder retrofitBuilder, OkHttpClient okHttpClient) {
		return createRetrofit(retrofitBuilder, okHttpClient, "https://www.home-site.example");
	}

	
	@OtherUrl
	@Provides
	@Singleton
	public Retrofit provideOtherRetrofit(Retrofit.Builder retrofitBuilder, OkHttpClient okHttpClient) {
		return createRetrofit(retrofitBuilder, okHttpClient, "http://203.0.113.8:8080/traffic_mgr/");
	}


	@Provides
	@Singleton
	public AppService provideAppService(@AppUrl Retrofit retrofit) {
		return retrofit.create(AppService.class);
	}

	
	@Provides
	@Singleton
	public HomeService provideHomeService(@HomeUrl Retrofit retrofit) {
		return retrofit.create(HomeService.class);
	}


	@Provides
	@Singleton
	public OtherService provideBangumiService(@OtherUrl Retrofit retrofit) {
		return retrofit.create(OtherService.class);
	}


	@Provides
	@Singleton
	public RetrofitHelper provideRetrofitHelper(AppService appService, HomeService homeService, OtherService otherService) {
		return new RetrofitHelper(appService, homeService, otherService);
	}

}
