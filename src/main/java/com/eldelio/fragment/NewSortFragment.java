/*
 * Shows a titled, pull-to-refresh list of categories backed by NewClassesAdapter. onCreateView
 * finds the list and title, binds the adapter to classTypeList, sets up a LoadUtils wrapper and
 * starts the first load. Each load first calls the hosting MainActivity's initData, then requests
 * JSON array 103 and parses it with Gson into the list the adapter already holds. Success and
 * error both end the pull-refresh and LoadUtils' loading state.
 */
package com.eldelio.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.example.xuemeiplayer.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.eldelio.activity.MainActivity;
import com.eldelio.adapter.NewClassesAdapter;
import com.eldelio.model.ClassType;
import com.eldelio.utils.XmManager;
import com.eldelio.utils.netUtils.XmJsonArrayRequest;
import com.eldelio.view.LoadUtils;
import com.eldelio.view.NewRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * sort fragment
 */

public class NewSortFragment extends BaseFragment {

    private NewRecyclerView recycler_sort_list;
    private TextView sort_title;

    /**
     * classTypeList is the adapter's backing list. initData clears and refills this same instance,
     * so notifyDataSetChanged shows the new items without a new adapter.
     */
    private NewClassesAdapter classesAdapter;
    private List<ClassType> classTypeList;

    private Gson gson;

    /**
     * Wraps the root view, list and adapter. Its onRefresh override reruns initData, just like a
     * pull-down.
     */
    private LoadUtils loadUtils;

    public NewSortFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.new_fragment_sort, container,
                false);

        // initView must come before init, which attaches the adapter to recycler_sort_list.
        initView(rootView);
        init(rootView);
        initData();
        return rootView;

    }

    private void initView(View rootView) {
        recycler_sort_list = (NewRecyclerView) rootView.findViewById(R.id.recycler_sort_list);
        sort_title = (TextView) rootView.findViewById(R.id.sort_title);
        sort_title.setText("分类");
    }

    private void init(View rootView) {
        gson = new Gson();
        classTypeList = new ArrayList<>();
        classesAdapter = new NewClassesAdapter(getActivity(),classTypeList);
        recycler_sort_list.setLayoutManager(new LinearLayoutManager(getActivity()));
        recycler_sort_list.setAdapter(classesAdapter);
        // Load-more is off, so only pull-down refresh fires, and it reloads the whole list.
        recycler_sort_list.setLoadingMoreEnabled(false);
        recycler_sort_list.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                initData();
            }

            @Override
            public void onLoadMore() {
            }
        });
        loadUtils = new LoadUtils(rootView,recycler_sort_list,classesAdapter) {
            @Override
            public void onRefresh() {
                initData();
            }
        };
    }

    private void initData(){
        ((MainActivity)getActivity()).initData();
        XmJsonArrayRequest.request(Request.Method.GET,
                XmManager.getInstance().getRequestUrl(103), null, 103,
                new Response.Listener<JSONArray>() {

                    @Override
                    public void onResponse(JSONArray response) {
                        // Clearing before copying means a reply of two items after one of five
                        // leaves exactly two rows.
                        classTypeList.clear();
                        List<ClassType> classTypes = gson.fromJson(response.toString(),
                                new TypeToken<List<ClassType>>() {
                                }.getType());
                        for (int i = 0; i < classTypes.size(); i ++ ){
                            classTypeList.add(classTypes.get(i));
                        }
                        classesAdapter.notifyDataSetChanged();
                        // The error path repeats these two calls, so either outcome ends both
                        // loading indicators.
                        recycler_sort_list.refreshComplete();
                        loadUtils.viewFinish();
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e("error:" , error.toString());
                        recycler_sort_list.refreshComplete();
                        loadUtils.viewFinish();
                    }
                });

    }
}
