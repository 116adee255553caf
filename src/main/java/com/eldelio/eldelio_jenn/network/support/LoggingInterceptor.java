/*
 * Logs each request's method and URL before it proceeds, then the response code, URL and elapsed
 * time, all under the "OkHttp" tag.
 */
package com.eldelio.eldelio_jenn.network.support;

import android.util.Log;

import java.io.IOException;

import javax.inject.Inject;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * @描述 日志拦截器：打印每个请求的地址、返回码和耗时
 */
public class LoggingInterceptor implements Interceptor {

    @Inject
    public LoggingInterceptor() {
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // nanoTime is immune to wall-clock changes. Dividing by 1000000 gives whole milliseconds,
        // so 2500000 ns logs as 2ms.
        long start = System.nanoTime();
        Log.d("OkHttp", "--> " + request.method() + " " + request.url());
        // If proceed throws, the exception passes on and no response line is logged.
        Response response = chain.proceed(request);
        long tookMs = (System.nanoTime() - start) / 1000000;
        Log.d("OkHttp", "<-- " + response.code() + " " + request.url() + " (" + tookMs + "ms)");
        return response;
    }
}
