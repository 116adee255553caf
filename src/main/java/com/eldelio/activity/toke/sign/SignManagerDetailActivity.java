/*
 * Shows one sign-up project passed in through the intent: a header with its image, title and
 * counts, and below it a paged list of the people signed up, fetched 15 at a time. The project
 * must be read from the intent first, since both initUrl and initTop use its id and fields. Paging
 * works as in the project list: startIndex is the offset, initUrl rebuilds signManagerDetailUrl
 * from it, and refreshData resets it and sets isRefresh so the next successful response replaces
 * the list instead of appending. Load-more requests another page only while the server total
 * exceeds the people already shown.
 */
package com.eldelio.activity.toke.sign;

import android.support.v7.widget.LinearLayoutManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.example.xuemeiplayer.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.eldelio.adapter.toke.SignManagerDetailAdapter;
import com.eldelio.base.BaseNewActivity;
import com.eldelio.model.toke.sign.TokeSignPeople;
import com.eldelio.model.toke.sign.TokeSignProject;
import com.eldelio.utils.ImageUtils.ImageUtil;
import com.eldelio.utils.XmManager;
import com.eldelio.utils.netUtils.XmJsonObjectRequest;
import com.eldelio.view.LoadUtils;
import com.eldelio.view.NewRecyclerView;
import com.eldelio.view.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SignManagerDetailActivity extends BaseNewActivity {

    private TextView tv_sign_manager_detail_title, tv_sign_detail_add, tv_sign_detail_number, tv_sign_detail_inventor;
    private NewRecyclerView recycler_sign_manager_detail_list;private ImageView iv_sign_manager_detail_image;
    private TokeSignProject tokeSignProject;
    /**
     * Offset of the next page of people; grows by 15 after each successful response.
     */
    private int startIndex;
    private String signManagerDetailUrl;
    /**
     * Raised by refreshData and consumed by the next successful response, which clears the list
     * before adding the new page.
     */
    private boolean isRefresh;
    private Gson gson;
    private List<TokeSignPeople> tokeSignPeopleList;
    private SignManagerDetailAdapter signManagerDetailAdapter;
    private LoadUtils loadUtils;
    /**
     * Total number of people the server reported in the last successful response.
     */
    private int count;
    private DisplayMetrics dm;

    @Override
    protected void initBarView() {
        setContentView(R.layout.activity_sign_manager_detail);
        setBarTitle(getString(R.string.action_sign_manager));
        setTokeBarColor();
    }

    @Override
    protected void initView() {
        iv_sign_manager_detail_image = (ImageView) findViewById(R.id.iv_sign_manager_detail_image);
        tv_sign_manager_detail_title = (TextView) findViewById(R.id.tv_sign_manager_detail_title);
        tv_sign_detail_add = (TextView) findViewById(R.id.tv_sign_detail_add);
        tv_sign_detail_number = (TextView) findViewById(R.id.tv_sign_detail_number);
        tv_sign_detail_inventor = (TextView) findViewById(R.id.tv_sign_detail_inventor);
        recycler_sign_manager_detail_list = (NewRecyclerView) findViewById(R.id.recycler_sign_manager_detail_list);
    }

    @Override
    protected void init() {
        // Read before anything else in init because initUrl and initTop dereference this project.
        tokeSignProject = (TokeSignProject) getIntent().getSerializableExtra(getString(R.string.toke_sign_project_model));
        startIndex = 0;
        isRefresh = false;
        dm = getResources().getDisplayMetrics();
        ViewGroup.LayoutParams layoutParams = iv_sign_manager_detail_image.getLayoutParams();
        // The image width is 150/375 of the screen width and its height is three fifths of that;
        // on a 1080-pixel-wide screen this gives 432 by 259 pixels, using integer division.
        layoutParams.width = dm.widthPixels * 150 / 375;
        layoutParams.height = layoutParams.width * 3 / 5;
        iv_sign_manager_detail_image.setLayoutParams(layoutParams);
        gson = new Gson();
        tokeSignPeopleList = new ArrayList<>();
        // The adapter shares this list, so initData fills it in place and then calls
        // notifyDataSetChanged.
        signManagerDetailAdapter = new SignManagerDetailAdapter(SignManagerDetailActivity.this, tokeSignPeopleList);
        recycler_sign_manager_detail_list.setLayoutManager(new LinearLayoutManager(SignManagerDetailActivity.this));
        recycler_sign_manager_detail_list.setAdapter(signManagerDetailAdapter);
        recycler_sign_manager_detail_list.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }

            @Override
            public void onLoadMore() {
                // Example: with count 40 and 30 people loaded a third page is fetched; once 40 are
                // loaded the list is marked as having no more.
                if (count > tokeSignPeopleList.size()) {
                    initData();
                } else {
                    recycler_sign_manager_detail_list.setNoMore(true);
                }
            }
        });

        // The URL is built here, after the project is known, because it contains the project id.
        initUrl();
        initTop();
        loadUtils = new LoadUtils(this, recycler_sign_manager_detail_list, signManagerDetailAdapter) {
            @Override
            public void onRefresh() {
                refreshData();
            }
        };
    }

    /**
     * The offset is reset and the URL rebuilt before initData so the refresh starts from the first
     * page.
     */
    private void refreshData() {
        startIndex = 0;
        initUrl();
        recycler_sign_manager_detail_list.setNoMore(false);
        isRefresh = true;
        initData();
    }

    /**
     * Fills the header once from the intent's project; these counts are not updated by the paged
     * requests.
     */
    private void initTop() {
        tv_sign_manager_detail_title.setText(tokeSignProject.getTitle());
        ImageUtil.getInstance().showImage(this, tokeSignProject.getImage_url(), iv_sign_manager_detail_image);
        tv_sign_detail_add.setText("报名添加人数:" + tokeSignProject.getUnreal_num());
        tv_sign_detail_number.setText("报名人数:" + tokeSignProject.getSale());
        tv_sign_detail_inventor.setText("截至人数:" + tokeSignProject.getInventory());
    }

    @Override
    protected void initUrl() {
        // Example: for project id 7 on the second page the path ends in "/7?limit=15&offset=15".
        signManagerDetailUrl = XmManager.getInstance().getRequestUrl(168) + "/" + tokeSignProject.getId() + "?limit=15&offset=" + startIndex;
    }

    @Override
    protected void initData() {
        XmJsonObjectRequest.request(Request.Method.GET, signManagerDetailUrl, null, 168, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (response.optInt("status") == 0) {
                    // The offset and URL advance only on success, so a failed request is retried
                    // at the same offset.
                    startIndex += 15;
                    initUrl();
                    count = response.optInt("count");
                    JSONArray jsonArray = response.optJSONArray("results");
                    List<TokeSignPeople> tempList = gson.fromJson(jsonArray.toString(), new TypeToken<List<TokeSignPeople>>() {
                    }.getType());
                    // Clearing here, after the new page has arrived, keeps the old rows on screen
                    // until the refresh succeeds.
                    if (isRefresh) {
                        tokeSignPeopleList.clear();
                        isRefresh = false;
                    }
                    for (int i = 0; i < tempList.size(); i++) {
                        tokeSignPeopleList.add(tempList.get(i));
                    }
                    signManagerDetailAdapter.notifyDataSetChanged();
                } else {
                    ToastUtil.showShortToast(SignManagerDetailActivity.this, response.optString("detail"));
                }
                // The indicators are stopped for both status branches, so a rejected request does
                // not leave the list spinning.
                recycler_sign_manager_detail_list.refreshComplete();
                recycler_sign_manager_detail_list.loadMoreComplete();
                loadUtils.viewFinish();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("error", "SignManagerActivity：" + error.toString());
                ToastUtil.showShortToast(SignManagerDetailActivity.this, "网络异常：" + error.toString());
                // The error path stops the same indicators and leaves the offset, list and count
                // unchanged.
                loadUtils.viewFinish();
                recycler_sign_manager_detail_list.refreshComplete();
                recycler_sign_manager_detail_list.loadMoreComplete();
            }
        });
    }
}
