/*
 * Swaps a RecyclerView for a tap-to-reload hint when a load ends with no items, and the hint says
 * no data or no network depending on connectivity. Callers call viewFinish after every load
 * attempt. The hint view is created on the first empty result and inserted next to the list in the
 * same parent. Tapping the hint calls the subclass's onRefresh. An adapter observer brings the
 * list back if items appear while the hint is showing.
 */
package com.eldelio.view;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldelio.utils.NetUtil;
import com.example.xuemeiplayer.R;

/**
 * 列表加载帮助类：数据加载结束(viewFinish)后，没有网络或者数据为0时，
 * 在列表的位置显示“点击刷新”的提示，点击后调用onRefresh重新加载
 */
public abstract class LoadUtils {

    private Context context;
    private NewRecyclerView recyclerView;
    private RecyclerView.Adapter adapter;
    private View loadView;// 无网络/无数据时显示的布局
    private TextView tv_load_empty;

    public LoadUtils(Activity activity, NewRecyclerView recyclerView, RecyclerView.Adapter adapter) {
        this.context = activity;
        this.recyclerView = recyclerView;
        this.adapter = adapter;
        watch();
    }

    public LoadUtils(View rootView, NewRecyclerView recyclerView, RecyclerView.Adapter adapter) {
        this.context = rootView.getContext();
        this.recyclerView = recyclerView;
        this.adapter = adapter;
        watch();
    }

    /**
     * 提示显示后列表又有了数据（例如在空列表里新增了一项），重新显示列表
     */
    private void watch() {
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                // Acts only while the hint is visible and the adapter now has items; viewFinish
                // then hides the hint and shows the list.
                if (loadView != null && loadView.getVisibility() == View.VISIBLE && adapter.getItemCount() > 0) {
                    viewFinish();
                }
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                // Inserts take the same path; removals and range changes are not watched.
                onChanged();
            }
        });
    }

    /**
     * 没有网络或者数据为0时的点击刷新
     */
    public abstract void onRefresh();

    /**
     * 加载结束（成功或失败）后调用，根据数据和网络显示列表或点击刷新的提示
     */
    public void viewFinish() {
        // Any item at all shows the list, whatever the network state.
        if (adapter.getItemCount() > 0) {
            if (loadView != null) {
                loadView.setVisibility(View.GONE);
            }
            recyclerView.setVisibility(View.VISIBLE);
            return;
        }
        if (loadView == null) {
            initLoadView();
        }
        // With zero items, the message depends only on whether NetUtil reports a network.
        if (NetUtil.isNet(context)) {
            tv_load_empty.setText(R.string.load_empty_no_data);
        } else {
            tv_load_empty.setText(R.string.load_empty_no_net);
        }
        recyclerView.setVisibility(View.GONE);
        loadView.setVisibility(View.VISIBLE);
    }

    /**
     * 把提示布局加到列表所在的父布局中，使用和列表相同的布局参数
     */
    private void initLoadView() {
        loadView = View.inflate(context, R.layout.view_load_empty, null);
        tv_load_empty = (TextView) loadView.findViewById(R.id.tv_load_empty);
        loadView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The loading text stays until the next viewFinish call replaces it.
                tv_load_empty.setText(R.string.load_empty_loading);
                onRefresh();
            }
        });
        // The list must have a ViewGroup parent. The hint goes right after the list, so it takes
        // the list's place in the parent's order while the list is gone.
        ViewGroup parent = (ViewGroup) recyclerView.getParent();
        parent.addView(loadView, parent.indexOfChild(recyclerView) + 1, copyParams(recyclerView.getLayoutParams()));
    }

    /**
     * Copies into the same LayoutParams subclass so its weight, gravity, margins or relative rules
     * carry over, and the two views don't share one object. Subclasses are tested before
     * MarginLayoutParams because they extend it.
     */
    private ViewGroup.LayoutParams copyParams(ViewGroup.LayoutParams params) {
        if (params instanceof RelativeLayout.LayoutParams) {
            return new RelativeLayout.LayoutParams((RelativeLayout.LayoutParams) params);
        } else if (params instanceof LinearLayout.LayoutParams) {
            return new LinearLayout.LayoutParams((LinearLayout.LayoutParams) params);
        } else if (params instanceof FrameLayout.LayoutParams) {
            return new FrameLayout.LayoutParams((FrameLayout.LayoutParams) params);
        } else if (params instanceof ViewGroup.MarginLayoutParams) {
            return new ViewGroup.MarginLayoutParams((ViewGroup.MarginLayoutParams) params);
        }
        return new ViewGroup.LayoutParams(params);
    }
}
