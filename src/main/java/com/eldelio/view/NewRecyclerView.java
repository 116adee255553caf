/*
 * An XRecyclerView that applies fixed refresh and load-more progress styles as soon as it is
 * built.
 */
package com.eldelio.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.jcodecraeer.xrecyclerview.XRecyclerView;

/**
 * 提供XRecyclerView最基本的配置
 */
public class NewRecyclerView  extends XRecyclerView {
    private Context context;

    public NewRecyclerView(Context context) {
        super(context);
        // Each constructor calls initConfig, so the styles are set whether the view is created in
        // code or from a layout.
        initConfig(context);
    }

    public NewRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initConfig(context);

    }

    public NewRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initConfig(context);
    }

    /**
     * Passes the style codes straight to XRecyclerView. The context is only stored here.
     */
    private void initConfig(Context context) {
        this.context = context;
        //设置刷新和加载更多的进度样式
        setRefreshProgressStyle(5);
        setLoadingMoreProgressStyle(0);
    }
}
