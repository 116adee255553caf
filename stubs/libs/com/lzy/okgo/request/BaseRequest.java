// Stand-in for OkGo's request base (com.lzy.okgo.request), which the registry does not serve: collects
// tag, headers and params, builds the OkHttp request (query string for GET/DELETE; form or multipart
// body for POST/PUT) and runs it asynchronously, answering the callback on the main thread unless its
// tag was cancelled.
package com.lzy.okgo.request;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import java.io.File;
import java.io.IOException;
import java.net.URLConnection;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * build() turns the collected parts into an OkHttp request, and execute() enqueues it on the
 * shared client. A RuntimeException from build() (a malformed URL, for example) becomes an onError
 * with code -1, and no call is made. A non-2xx answer reaches onError with its text as the body
 * only for a StringCallback, and null for any other callback. An exception thrown by
 * convertResponse also goes to onError, with the HTTP code kept. A cancelled call delivers
 * nothing, so onFinish never runs for it.
 */
@SuppressWarnings("unchecked")
public abstract class BaseRequest<T, R extends BaseRequest> {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final String url;
    private final String method;
    private Object tag;
    private final LinkedHashMap<String, String> headers = new LinkedHashMap<>();
    private final HttpParams params = new HttpParams();

    BaseRequest(String url, String method) {
        this.url = url;
        this.method = method;
    }

    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    public R headers(String key, String value) {
        headers.put(key, value);
        return (R) this;
    }

    public R params(String key, String value) {
        params.put(key, value);
        return (R) this;
    }

    public R params(String key, File file) {
        params.put(key, file);
        return (R) this;
    }

    public R params(Map<String, String> map) {
        params.urlParamsMap.putAll(map);
        return (R) this;
    }

    public R params(HttpParams httpParams) {
        params.urlParamsMap.putAll(httpParams.urlParamsMap);
        params.fileParamsMap.putAll(httpParams.fileParamsMap);
        return (R) this;
    }

    private boolean hasBody() {
        return "POST".equals(method) || "PUT".equals(method);
    }

    private okhttp3.Request build() {
        HttpUrl httpUrl = HttpUrl.get(url);
        RequestBody body = null;
        if (hasBody()) {
            if (params.fileParamsMap.isEmpty()) {
                FormBody.Builder form = new FormBody.Builder();
                for (Map.Entry<String, String> e : params.urlParamsMap.entrySet()) {
                    form.add(e.getKey(), e.getValue() == null ? "" : e.getValue());
                }
                body = form.build();
            } else {
                MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
                for (Map.Entry<String, String> e : params.urlParamsMap.entrySet()) {
                    multipart.addFormDataPart(e.getKey(), e.getValue() == null ? "" : e.getValue());
                }
                for (Map.Entry<String, File> e : params.fileParamsMap.entrySet()) {
                    File file = e.getValue();
                    String type = URLConnection.guessContentTypeFromName(file.getName());
                    MediaType mediaType = MediaType.parse(type == null ? "application/octet-stream" : type);
                    multipart.addFormDataPart(e.getKey(), file.getName(), RequestBody.create(mediaType, file));
                }
                body = multipart.build();
            }
        } else if (!params.urlParamsMap.isEmpty()) {
            HttpUrl.Builder query = httpUrl.newBuilder();
            for (Map.Entry<String, String> e : params.urlParamsMap.entrySet()) {
                query.addQueryParameter(e.getKey(), e.getValue());
            }
            httpUrl = query.build();
        }
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder().url(httpUrl).method(method, body).tag(tag);
        for (Map.Entry<String, String> e : headers.entrySet()) {
            builder.header(e.getKey(), e.getValue());
        }
        return builder.build();
    }

    public void execute(final Callback<T> callback) {
        okhttp3.Request request;
        try {
            request = build();
        } catch (RuntimeException e) {
            deliver(callback, new Response<T>(-1, null, e), false);
            return;
        }
        OkGo.getInstance().getOkHttpClient().newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (call.isCanceled()) {
                    return;
                }
                deliver(callback, new Response<T>(-1, null, e), false);
            }

            @Override
            public void onResponse(Call call, okhttp3.Response raw) {
                try {
                    if (raw.isSuccessful()) {
                        deliver(callback, new Response<>(raw.code(), callback.convertResponse(raw), null), true);
                    } else {
                        String text = raw.body() == null ? null : raw.body().string();
                        Object body = callback instanceof com.lzy.okgo.callback.StringCallback ? text : null;
                        deliver(callback, new Response<>(raw.code(), (T) body,
                                new IOException("HTTP " + raw.code() + ": " + text)), false);
                    }
                } catch (Throwable e) {
                    deliver(callback, new Response<T>(raw.code(), null, e), false);
                } finally {
                    raw.close();
                }
            }
        });
    }

    private static <T> void deliver(final Callback<T> callback, final Response<T> response, final boolean success) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (success) {
                    callback.onSuccess(response);
                } else {
                    callback.onError(response);
                }
                callback.onFinish();
            }
        });
    }
}
