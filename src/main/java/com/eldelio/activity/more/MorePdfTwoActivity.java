/*
 * Lists the PDF documents under one subcategory, received as the serializable "data" extra, and
 * passes a tapped document's id to MethodPermissionUtils.JudgePdfsPermission. init reads the extra
 * and sets up the list, initUrl appends the subcategory id to the request base, and initData
 * fetches the array and replaces the list. Pull-to-refresh and the LoadUtils refresh both rerun
 * initData. Each response, success or error, ends the refresh and calls viewFinish.
 */
package com.eldelio.activity.more;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.example.xuemeiplayer.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.eldelio.adapter.more.MoreDataListAdapter;
import com.eldelio.base.BaseNewActivity;
import com.eldelio.model.pdf.Datas;
import com.eldelio.model.pdf.DatasType;
import com.eldelio.utils.MethodPermissionUtils;
import com.eldelio.utils.XmManager;
import com.eldelio.utils.netUtils.XmJsonArrayRequest;
import com.eldelio.view.LoadUtils;
import com.eldelio.view.NewRecyclerView;
import com.eldelio.view.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class MorePdfTwoActivity extends BaseNewActivity {

    private TextView tv_new_pdf_two_title;
    private NewRecyclerView recycler_pdf_two_list;
    private List<Datas> dataList;
    private MoreDataListAdapter dataListAdapter;
    private DatasType datasType;
    private String morePdfTwoUrl;
    private Gson gson;
    /**
     * Wraps the list and its adapter; viewFinish is called after every response.
     */
    private LoadUtils loadUtils;

    @Override
    protected void initBarView() {
        setContentView(R.layout.activity_new_pdf_two_list);
        Intent intent = getIntent();
        String title = intent.getStringExtra(getString(R.string.intent_home_more_title));
        setBarTitle(title);
        setBarBgWhite();
    }

    @Override
    protected void initView() {

        recycler_pdf_two_list = (NewRecyclerView) findViewById(R.id.recycler_pdf_two_list);
        tv_new_pdf_two_title = (TextView) findViewById(R.id.tv_new_pdf_two_title);
        recycler_pdf_two_list.setLayoutManager(new LinearLayoutManager(this));

    }

    @Override
    protected void init() {
        gson = new Gson();
        datasType = (DatasType) getIntent().getSerializableExtra("data");
        dataList = new ArrayList<Datas>();
        dataListAdapter = new MoreDataListAdapter(this, dataList);
        recycler_pdf_two_list.setAdapter(dataListAdapter);
        dataListAdapter.setOnItemClickListener(new MoreDataListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int i) {
                // Only the refresh header comes before the data rows here, so data row 0 arrives
                // as i = 1.
                Datas datas = dataList.get(i-1);
                String pdfId = datas.getId();
                MethodPermissionUtils.JudgePdfsPermission(MorePdfTwoActivity.this, pdfId, gson);
            }
        });
        recycler_pdf_two_list.setLoadingMoreEnabled(false);
        recycler_pdf_two_list.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                initData();
            }

            @Override
            public void onLoadMore() {

            }
        });

        // LoadUtils gets its own refresh hook, which reruns the same request as pull-to-refresh.
        loadUtils = new LoadUtils(this,recycler_pdf_two_list,dataListAdapter) {
            @Override
            public void onRefresh() {
                initData();
            }
        };
    }

    @Override
    protected void initUrl() {
        String url = XmManager.getInstance().getRequestUrl(106);
        // datasType is read from the intent in init, so init must run before this. The id is
        // appended directly to the base URL with no separator added.
        morePdfTwoUrl = url+datasType.getId();
    }

    @Override
    protected void initData() {
        // Depends on morePdfTwoUrl having been set in initUrl. The response replaces the whole
        // list, so repeated refreshes do not duplicate rows.
        XmJsonArrayRequest.request(Request.Method.GET, morePdfTwoUrl, null, 106, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {

                List<Datas> list = gson.fromJson(response.toString(), new TypeToken<List<Datas>>() {
                }.getType());
                dataList.clear();
                for (int i = 0; i < list.size(); i++) {
                    dataList.add(list.get(i));
                }
                dataListAdapter.notifyDataSetChanged();
                recycler_pdf_two_list.refreshComplete();
                loadUtils.viewFinish();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The spinner still ends and viewFinish is still called, so a failed request
                // leaves the current rows in place.
                Log.e("error:", error.toString());
                ToastUtil.showShortToast(MorePdfTwoActivity.this,"网络数据异常");
                recycler_pdf_two_list.refreshComplete();
                loadUtils.viewFinish();
            }
        });
    }
}
