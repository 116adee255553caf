// Stand-in for OkGo's HttpParams (com.lzy.okgo.model), which the registry does not serve: the text and
// file parameters of a request, in the order they were put.
package com.lzy.okgo.model;

import java.io.File;
import java.util.LinkedHashMap;

public class HttpParams {
    public final LinkedHashMap<String, String> urlParamsMap = new LinkedHashMap<>();
    public final LinkedHashMap<String, File> fileParamsMap = new LinkedHashMap<>();

    public void put(String key, String value) {
        urlParamsMap.put(key, value);
    }

    public void put(String key, File file) {
        fileParamsMap.put(key, file);
    }
}
