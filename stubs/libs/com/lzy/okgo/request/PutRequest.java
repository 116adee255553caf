// Stand-in for OkGo's PutRequest (com.lzy.okgo.request), which the registry does not serve: a PUT request.
package com.lzy.okgo.request;

public class PutRequest<T> extends BaseRequest<T, PutRequest<T>> {

    public PutRequest(String url) {
        super(url, "PUT");
    }
}
