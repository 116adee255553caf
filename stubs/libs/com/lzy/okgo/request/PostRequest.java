// Stand-in for OkGo's PostRequest (com.lzy.okgo.request), which the registry does not serve: a POST request.
package com.lzy.okgo.request;

public class PostRequest<T> extends BaseRequest<T, PostRequest<T>> {

    public PostRequest(String url) {
        super(url, "POST");
    }
}
