// Stand-in for OkGo's DeleteRequest (com.lzy.okgo.request), which the registry does not serve: a DELETE request.
package com.lzy.okgo.request;

public class DeleteRequest<T> extends BaseRequest<T, DeleteRequest<T>> {

    public DeleteRequest(String url) {
        super(url, "DELETE");
    }
}
