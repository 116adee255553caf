// Stand-in for OkGo's Response (com.lzy.okgo.model), which the registry does not serve: what a callback
// receives, the HTTP code (-1 when no answer came) and the converted body or the failure.
package com.lzy.okgo.model;

public class Response<T> {
    private final int code;
    private final T body;
    private final Throwable exception;

    public Response(int code, T body, Throwable exception) {
        this.code = code;
        this.body = body;
        this.exception = exception;
    }

    public int code() {
        return code;
    }

    public T body() {
        return body;
    }

    public Throwable getException() {
        return exception;
    }

    @Override
    public String toString() {
        return "Response{code=" + code + ", body=" + body
                + (exception == null ? "" : ", exception=" + exception) + "}";
    }
}
