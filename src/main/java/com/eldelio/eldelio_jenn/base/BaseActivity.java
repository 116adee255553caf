/*
 * Base for MVP pages. onCreate sets the layout from getLayoutId, binds views with ButterKnife,
 * lets the subclass inject its presenter in initInject, attaches the presenter and then calls
 * initView. Binding comes before injection, so initView can use both the views and the presenter.
 * onDestroy detaches the presenter, disposes what addDisposable collected and unbinds the views.
 */
package com.eldelio.eldelio_jenn.base;

import android.os.Bundle;
import android.widget.Toast;

import com.eldelio.eldelio_jenn.MyApplication;
import com.eldelio.eldelio_jenn.di.component.ActivityComponent;
import com.eldelio.eldelio_jenn.di.component.DaggerActivityComponent;
import com.eldelio.eldelio_jenn.ui.activitys.BaseOldActivity;

import javax.inject.Inject;

import butterknife.ButterKnife;
import butterknife.Unbinder;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * @描述 MVP页面基类：设置布局、绑定控件、注入并绑定Presenter，页面销毁时解绑并取消订阅
 */
public abstract class BaseActivity<T extends BaseContract.BasePresenter> extends BaseOldActivity
        implements BaseContract.BaseView {

    @Inject
    protected T presenter;

    private Unbinder unbinder;
    private CompositeDisposable compositeDisposable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        unbinder = ButterKnife.bind(this);
        initInject();
        // presenter stays null when a subclass does not inject one, so pages without a presenter
        // still work.
        if (presenter != null) {
            presenter.attachView(this);
        }
        initView();
    }

    /**
     * Builds a new ActivityComponent on every call, depending on the AppComponent made in
     * MyApplication.onCreate. A subclass calls this from initInject and passes itself to the
     * matching inject method.
     */
    protected ActivityComponent getActivityComponent() {
        return DaggerActivityComponent.builder()
                .appComponent(MyApplication.getInstance().getAppComponent())
                .build();
    }

    // 子类在这里注入
    protected void initInject() {
    }

    protected abstract int getLayoutId();

    protected void initView() {
    }

    /**
     * Created lazily, so pages that never subscribe allocate nothing. After onDestroy disposes it,
     * CompositeDisposable disposes anything added later straight away.
     */
    protected void addDisposable(Disposable disposable) {
        if (compositeDisposable == null) {
            compositeDisposable = new CompositeDisposable();
        }
        compositeDisposable.add(disposable);
    }

    @Override
    public void showError(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onDestroy() {
        // For an RxPresenter this clears its view reference and cancels its subscriptions before
        // the activity is torn down.
        if (presenter != null) {
            presenter.detachView();
        }
        if (compositeDisposable != null) {
            compositeDisposable.dispose();
        }
        unbinder.unbind();
        super.onDestroy();
    }
}
