// Stand-in for OkGo's GetRequest (com.lzy.okgo.request), which the registry does not serve: a GET request.
package com.lzy.okgo.request;

public class GetRequest<T> extends BaseRequest<T, GetRequest<T>> {

    public GetRequest(String url) {
        super(url, "GET");
    }
}
