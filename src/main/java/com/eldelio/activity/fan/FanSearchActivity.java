/*
 * Shows search results in a list. The query from the launching intent is encoded into a GET
 * request's search parameter, and the JSON array that comes back replaces the list's contents. The
 * list is created once in init and refilled in place on each response. Requests start only from
 * initData, which the LoadUtils refresh callback also calls.
 */
package com.eldelio.activity.fan;

import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.example.xuemeiplayer.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.eldelio.adapter.fan.FansSearchAdapter;
import com.eldelio.base.BaseNewActivity;
import com.eldelio.model.home.HomeFan;
import com.eldelio.utils.Base64Utils;
import com.eldelio.utils.XmManager;
import com.eldelio.utils.netUtils.XmJsonArrayRequest;
import com.eldelio.utils.recycler.SpaceDecorationBottom;
import com.eldelio.view.LoadUtils;
import com.eldelio.view.NewRecyclerView;
import com.eldelio.view.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class FanSearchActivity extends BaseNewActivity {

    private NewRecyclerView recycler_fans_search_list;
    private Gson gson;
    /**
     * Backing list handed to serchAdapter. It is mutated but never reassigned, so the adapter's
     * constructor argument and this field stay the same object.
     */
    private List<HomeFan>homeFanList;
    private FansSearchAdapter serchAdapter;
    private LoadUtils loadUtils;
    @Override
    protected void initBarView() {
        setContentView(R.layout.activity_fan_search);
        setBarTitle("搜索结果");

    }

    @Override
    protected void initView() {
        recycler_fans_search_list= (NewRecyclerView) findViewById(R.id.recycler_fans_search_list);

    }

    @Override
    protected void init() {
        gson=new Gson();
        homeFanList =new ArrayList<>();
        serchAdapter=new FansSearchAdapter(this, homeFanList);
        recycler_fans_search_list.setLayoutManager(new LinearLayoutManager(this));
        recycler_fans_search_list.addItemDecoration(new SpaceDecorationBottom(10));
        recycler_fans_search_list.setAdapter(serchAdapter);

        // This refresh callback reruns the same search with the same intent extra, since nothing
        // else here starts a request.
        loadUtils=new LoadUtils(this,recycler_fans_search_list,serchAdapter) {
            @Override
            public void onRefresh() {
                initData();
            }
        };

        // Both gestures are disabled after LoadUtils is built, so the list cannot start a refresh
        // or page load itself, and the result is never paged.
        recycler_fans_search_list.setLoadingMoreEnabled(false);
        recycler_fans_search_list.setPullRefreshEnabled(false);
    }

    @Override
    protected void initData() {
        String search = Base64Utils.encodeBuffer(getIntent().getStringExtra(getString(R.string.search)), "UTF-8");
        // The same key 142 picks the base URL and is passed as the request's fourth argument. The
        // encoded query is appended as the only parameter.
        XmJsonArrayRequest.request(Request.Method.GET, XmManager.getInstance().getRequestUrl(142)+"?search="+search, null, 142, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
               List<HomeFan>homeFanList1=gson.fromJson(response.toString(),new TypeToken<List<HomeFan>>(){}.getType());
                // Clearing before copying drops earlier results, so a repeat search shows only the
                // latest reply. An empty array "[]" leaves the list empty.
                homeFanList.clear();
                for (int i = 0; i <homeFanList1.size() ; i++) {
                    homeFanList.add(homeFanList1.get(i));
                }
                serchAdapter.notifyDataSetChanged();
                loadUtils.viewFinish();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("error:",error.toString());
                ToastUtil.showShortToast(FanSearchActivity.this,"数据获取异常");
               // viewFinish is called on failure as well as success, so both outcomes finish the
               // request the same way for LoadUtils.
               loadUtils.viewFinish();
            }
        });

    }
}
