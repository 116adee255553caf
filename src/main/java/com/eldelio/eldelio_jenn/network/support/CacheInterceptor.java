/*
 * When NetUtil reports no network, rewrites the request with FORCE_CACHE so OkHttp answers only
 * from its disk cache. Otherwise the request passes through unchanged.
 */
package com.eldelio.eldelio_jenn.network.support;

import com.eldelio.eldelio_jenn.MyApplication;
import com.eldelio.utils.NetUtil;

import java.io.IOException;

import javax.inject.Inject;

import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * @描述 缓存拦截器：没有网络时只从缓存读取
 */
public class CacheInterceptor implements Interceptor {

    @Inject
    public CacheInterceptor() {
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (!NetUtil.isNet(MyApplication.getInstance())) {
            // If nothing usable is cached, OkHttp answers a FORCE_CACHE request with a 504 instead
            // of going to the network.
            request = request.newBuilder()
                    .cacheControl(CacheControl.FORCE_CACHE)
                    .build();
        }
        return chain.proceed(request);
    }
}
