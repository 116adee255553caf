// Stand-in for OkGo's callback base (com.lzy.okgo.callback), which the registry does not serve: turns the
// OkHttp answer into T on the network thread; onSuccess/onError, then onFinish, run on the main thread.
package com.lzy.okgo.callback;

import android.util.Log;

import com.lzy.okgo.model.Response;

public abstract class Callback<T> {

    /** Reads the body of a successful (2xx) answer; runs on the network thread. */
    public abstract T convertResponse(okhttp3.Response response) throws Throwable;

    public abstract void onSuccess(Response<T> response);

    /** A failed answer (code and body as text) or no answer at all (code -1 and the exception). */
    public void onError(Response<T> response) {
        Log.e("OkGo", response.toString(), response.getException());
    }

    /** Runs on the main thread after onSuccess or onError. */
    public void onFinish() {
    }
}
