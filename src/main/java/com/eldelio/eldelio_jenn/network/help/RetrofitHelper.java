/*
 * A thin facade that sends each request to one of three injected service interfaces and returns
 * that service's Flowable unchanged, so callers depend on one object instead of three. Apart from
 * a log line in testGet, each method only forwards its argument. The home service backs the five
 * test requests, the app service backs getFlash, and the other service backs login.
 */
package com.eldelio.eldelio_jenn.network.help;

import android.util.Log;

import com.eldelio.eldelio_jenn.mvp.model.Flash;
import com.eldelio.eldelio_jenn.mvp.model.Index;
import com.eldelio.eldelio_jenn.mvp.model.Login;
import com.eldelio.eldelio_jenn.network.api.AppService;
import com.eldelio.eldelio_jenn.network.api.HomeService;
import com.eldelio.eldelio_jenn.network.api.OtherService;

import io.reactivex.Flowable;

import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

public class RetrofitHelper {

    private final AppService appService;
    private final HomeService homeService;
    private final OtherService otherService;

    /**
     * Each of the three services is used by some method, so a null one fails only when a method
     * that uses it is called.
     */
    public RetrofitHelper(AppService appService, HomeService homeService, OtherService otherService) {
        this.appService = appService;
        this.homeService = homeService;
        this.otherService = otherService;
    }

    public Flowable<Flash> getFlash() {
        return appService.getFlash();
    }

    public Flowable<Index> testGet() {
        // Logs at error level on every call, before the request stream is returned.
        Log.e("TAG", "testGet:   我配置了接口1" );
        return homeService.testGet();
    }

    /**
     * The map is a raw type, so the types of its keys and values are not checked here.
     */
    public Flowable<ResponseBody> testPostMap(Map map){
        return homeService.testPostMap(map);
    }

    public Flowable<ResponseBody> testPostJson(RequestBody requestBody){
        return homeService.testPostJson(requestBody);
    }

    public Flowable<ResponseBody> testDownloadFile( ){
        return homeService.testDownloadFile( );
    }

    /**
     * The caller puts each file name into the map key, as the test screen's upload does.
     */
    public Flowable<ResponseBody> testUploadFile(Map<String, RequestBody> files){
        return homeService.testUploadFile(files);
    }

    /**
     * login forwards the same body to OtherService.register and returns its Login stream as is.
     */
    public Flowable<Login> login(RequestBody requestBody){
        return otherService.register(requestBody);
    }
}
