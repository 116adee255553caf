/*
 * Lazily builds one shared OkHttpClient with timeouts, a disk cache under the app cache directory
 * and three interceptors that run in order: token header, offline cache, then logging. It reads
 * MyApplication.getInstance(), so the first getInstance call must come after
 * MyApplication.onCreate.
 */
package com.eldelio.eldelio_jenn.network.help;

import com.eldelio.eldelio_jenn.MyApplication;
import com.eldelio.eldelio_jenn.network.support.CacheInterceptor;
import com.eldelio.eldelio_jenn.network.support.LoggingInterceptor;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * @描述 全局唯一的OkHttpClient：超时、缓存、日志，登录后带上token
 */
public class OkHttpHelper {

    /**
     * volatile, so the double-checked locking in getInstance hands other threads a fully built
     * helper.
     */
    private static volatile OkHttpHelper instance;
    private OkHttpClient okHttpClient;

    private OkHttpHelper() {
        File cacheDir = new File(MyApplication.getInstance().getCacheDir(), "okhttp");
        // The cache limit is 10 * 1024 * 1024 = 10485760 bytes in the "okhttp" folder. Because
        // logging is added last, it sees the request after the token header has been added.
        okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .writeTimeout(20, TimeUnit.SECONDS)
                .cache(new Cache(cacheDir, 10 * 1024 * 1024))
                // 和其他请求一样，有token时带上Authorization
                .addInterceptor(chain -> {
                    // The token is read on every request rather than when the client is built. A
                    // token set later through setToken applies to the next request without
                    // rebuilding the client.
                    String token = MyApplication.getInstance().getToken();
                    Request request = chain.request();
                    // An empty token sends the request without Authorization. Example: the token
                    // "abc" gives the header "Authorization: Token abc".
                    if (!token.isEmpty()) {
                        request = request.newBuilder().header("Authorization", "Token " + token).build();
                    }
                    return chain.proceed(request);
                })
                .addInterceptor(new CacheInterceptor())
                .addInterceptor(new LoggingInterceptor())
                .build();
    }

    public static OkHttpHelper getInstance() {
        // The first check skips the lock once the helper exists. The second, inside the lock,
        // stops two threads that both saw null from building two clients.
        if (instance == null) {
            synchronized (OkHttpHelper.class) {
                if (instance == null) {
                    instance = new OkHttpHelper();
                }
            }
        }
        return instance;
    }

    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }
}
