/*
 * Activity-scoped Dagger component that draws RetrofitHelper from AppComponent and injects the
 * @Inject fields of the activities listed.
 */
package com.eldelio.eldelio_jenn.di.component;

import com.eldelio.eldelio_jenn.di.scope.ActivityScope;
import com.eldelio.eldelio_jenn.ui.activitys.EldeLioTest_1_Activity;

import dagger.Component;

/**
 * @描述 Activity组件，给页面注入Presenter
 */
@ActivityScope
@Component(dependencies = AppComponent.class)
public interface ActivityComponent {

    /**
     * Each page needs its own inject method typed to its concrete class.
     */
    void inject(EldeLioTest_1_Activity activity);
}
