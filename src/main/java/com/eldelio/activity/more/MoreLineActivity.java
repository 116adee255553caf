/*
 * Shows a two-level browser: a three-column grid of titles sits as a header above a paged list of
 * lines for the selected title. Startup fetches the titles with the position taken from the intent
 * extra. Their response highlights that title and calls refreshData, which builds the first page
 * URL and calls getLineListData. Each page response stores the total count and the server's next
 * URL in moreLineUrl, so load-more follows that link until the list holds count items. refreshData
 * and the page callback share the isRefresh flag and the request serial to decide between
 * replacing rows and appending them.
 */
package com.eldelio.activity.more;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.example.xuemeiplayer.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.eldelio.adapter.more.MoreLineListAdapter;
import com.eldelio.adapter.more.MoreTitle1Adapter;
import com.eldelio.base.BaseNewActivity;
import com.eldelio.model.home.HomeLine;
import com.eldelio.model.more.MoreTitle;
import com.eldelio.utils.XmManager;
import com.eldelio.utils.netUtils.XmJsonArrayRequest;
import com.eldelio.utils.netUtils.XmJsonObjectRequest;
import com.eldelio.view.NewRecyclerView;
import com.eldelio.view.ShareTempView;
import com.eldelio.view.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MoreLineActivity extends BaseNewActivity {

    /**
     * Rows of the line list; the list adapter holds this same instance, so it is only cleared or
     * appended in place.
     */
    private List<HomeLine> lineList;
    private NewRecyclerView recycler_more_line_list;
    private List<MoreTitle> moreTitleList;
    private MoreTitle1Adapter moreTitleAdapter;
    private MoreLineListAdapter moreLineListAdapter;
    private String moreLineUrl;
    private Gson gson;
    private boolean isRefresh;
    /**
     * Total number of lines reported by the last page response; it is compared with
     * lineList.size() to decide whether more pages remain.
     */
    private int count;
    private int myLinePosition ;
    /**
     * Incremented for every page request; a response whose captured serial no longer matches is
     * dropped, so an older request cannot overwrite a newer selection.
     */
    private int lineRequestSerial;

    @Override
    protected void initBarView() {
        setContentView(R.layout.activity_more_line);
        Intent intent = getIntent();
        String bar_title = intent.getStringExtra(getString(R.string.intent_home_more_action));
        setBarTitle(bar_title);
    }

    @Override
    protected void initView() {
        recycler_more_line_list = (NewRecyclerView) findViewById(R.id.recycler_more_line_list);
        recycler_more_line_list.setLayoutManager(new LinearLayoutManager(this));

    }

    @Override
    protected void init() {
        isRefresh = false;
        gson = new Gson();
        moreTitleList = new ArrayList<MoreTitle>();
        lineList = new ArrayList<HomeLine>();
        moreLineListAdapter = new MoreLineListAdapter(this, lineList);
        recycler_more_line_list.setAdapter(moreLineListAdapter);
        moreLineListAdapter.setOnItemClickListener(new MoreLineListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int i) {
                // Positions include the refresh header at 0 and the title grid header at 1, so
                // data row 0 arrives as i = 2.
                HomeLine line = lineList.get(i - 2);
                ShareTempView viewTemp = new ShareTempView();
                viewTemp.setShareTypeFrom(getIntent().getStringExtra(getString(R.string.intent_home_more_action)), line.getPath(), line.getTitle(),
                        line.getMisc_desc(), line.getImage_url(), MoreLineActivity.this);
            }
        });

        View inflate = View.inflate(this, R.layout.item_more_load_more_gv1, null);
        RecyclerView gv_more_load_more = (RecyclerView) inflate.findViewById(R.id.gv_more_load_more);
        moreTitleAdapter = new MoreTitle1Adapter(this, moreTitleList);
        gv_more_load_more.setAdapter(moreTitleAdapter);
        gv_more_load_more.setLayoutManager(new GridLayoutManager(MoreLineActivity.this,3));

        moreTitleAdapter.setOnItemClickListener(new MoreTitle1Adapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int i) {
                // The tapped index is stored first because refreshData reads it through
                // getMyLinePosition to pick the title id.
                setMyLinePosition(i);
                moreTitleAdapter.setSeclection(getMyLinePosition());
                moreTitleAdapter.notifyDataSetChanged();
                refreshData();
            }
        });
        recycler_more_line_list.addHeaderView(inflate);
        recycler_more_line_list.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                if (moreTitleList.isEmpty()) {
                    // Titles never arrived, so load them again; their response refreshes the list.
                    getLineTitle(getMyLinePosition());
                } else {
                    refreshData();
                }
            }

            @Override
            public void onLoadMore() {
                // Example: with count 25 and 20 rows loaded, the page at moreLineUrl is fetched;
                // once 25 rows are loaded, the list is marked as having no more.
                if (count > lineList.size()){
                    getLineListData();
                }else {
                    recycler_more_line_list.setNoMore(true);
                }
            }
        });

        int line_position = getIntent().getIntExtra("line_position", 0);
        getLineTitle(line_position);

    }

    /**
     * Starts over from the first page of the selected title. moreTitleList must be non-empty and
     * myLinePosition must be within it, or get throws. Setting isRefresh makes the next accepted
     * response clear the rows before adding.
     */
    private void refreshData() {
        recycler_more_line_list.setNoMore(false);
        isRefresh = true;
        String requestUrl = XmManager.getInstance().getRequestUrl(130);
        // Example: title id 7 gives base/7?limit=10&offset=0; later pages use the next URL from
        // the server instead of building one.
        moreLineUrl = requestUrl+"/"+moreTitleList.get(getMyLinePosition()).getId()+"?limit=10&offset=0";
        getLineListData();
    }

    /**
     * The position is stored before the request so it survives until the titles arrive, then it is
     * used to highlight and load that title.
     */
    private void getLineTitle(final int myPosition){
        setMyLinePosition(myPosition);
        final String requestUrl = XmManager.getInstance().getRequestUrl(130);

        XmJsonArrayRequest.request(Request.Method.GET, requestUrl, null, 130, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {

                // Titles are replaced rather than appended, so a repeated fetch after a refresh
                // adds no duplicates.
                moreTitleList.clear();
                List<MoreTitle> titleList = gson.fromJson(response.toString(), new TypeToken<List<MoreTitle>>() {
                }.getType());
                for (int i = 0; i < titleList.size(); i++) {
                    moreTitleList.add(titleList.get(i));
                }
                moreTitleAdapter.setSeclection(myPosition);
                moreTitleAdapter.notifyDataSetChanged();
                refreshData();

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("error:", error.toString());
                ToastUtil.showShortToast(MoreLineActivity.this, "网络异常");
                // Ends the pull-to-refresh spinner, which would otherwise stay visible when the
                // title fetch fails.
                recycler_more_line_list.refreshComplete();
            }
        });
    }

    private void getLineListData() {
        // The serial is captured in a final local so the callback compares against the value at
        // send time.
        final int serial = ++lineRequestSerial;

        XmJsonObjectRequest.request(Request.Method.GET, moreLineUrl, null, 130, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (serial != lineRequestSerial) {
                    return;
                }
                count = response.optInt("count");
                moreLineUrl = response.optString("next");
                JSONArray results = response.optJSONArray("results");
                List<HomeLine> list = gson.fromJson(results.toString(), new TypeToken<List<HomeLine>>() {
                }.getType());

                // Rows are cleared only on the first accepted page after refreshData; load-more
                // pages append.
                if (isRefresh){
                    lineList.clear();
                    isRefresh = false;
                }
                lineList.addAll(list);
                moreLineListAdapter.notifyDataSetChanged();
                recycler_more_line_list.refreshComplete();
                // Both completion calls run because the same callback serves refresh and
                // load-more.
                recycler_more_line_list.loadMoreComplete();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("error:", error.toString());
                recycler_more_line_list.refreshComplete();
                recycler_more_line_list.loadMoreComplete();
            }
        });

    }

    public int getMyLinePosition() {
        return myLinePosition;
    }

    public void setMyLinePosition(int myLinePosition) {
        this.myLinePosition = myLinePosition;
    }
}
