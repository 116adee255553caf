/*
 * Application-wide Dagger component built in MyApplication.onCreate from AppModule and ApiModule.
 */
package com.eldelio.eldelio_jenn.di.component;

import com.eldelio.eldelio_jenn.di.module.ApiModule;
import com.eldelio.eldelio_jenn.di.module.AppModule;
import com.eldelio.eldelio_jenn.network.help.RetrofitHelper;

import javax.inject.Singleton;

import dagger.Component;

/**
 * @描述 全局组件，在MyApplication中创建，给Activity组件提供RetrofitHelper
 */
@Singleton
@Component(modules = {AppModule.class, ApiModule.class})
public interface AppComponent {

    // A dependent component such as ActivityComponent sees only the bindings exposed by provision
    // methods like this one.
    RetrofitHelper retrofitHelper();
}
