/*
 * Shows a grid of PDF categories as a header over a list of their subcategories, and opens
 * MorePdfTwoActivity for a tapped subcategory. Categories come from one network request, and each
 * carries its subcategories in next_type. Switching categories or pulling to refresh therefore
 * rebuilds the list locally with no further request. The selected position lives in
 * myTitlePosition: getListData reads it, and the handler applies it as the grid's highlight once
 * the list has been rebuilt. Load-more is disabled.
 */
package com.eldelio.activity.more;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.eldelio.adapter.more.MorePdfListAdapter;
import com.eldelio.adapter.more.MorePdfTitle1Adapter;
import com.eldelio.base.BaseNewActivity;
import com.eldelio.model.pdf.DatasType;
import com.eldelio.utils.XmManager;
import com.eldelio.utils.netUtils.XmJsonArrayRequest;
import com.eldelio.view.NewRecyclerView;
import com.eldelio.view.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class MorePdfActivity extends BaseNewActivity {

    private NewRecyclerView recycler_more_pdf_list;
    private MorePdfTitle1Adapter morePdfTitleAdapter;
    private MorePdfListAdapter morePdfListAdapter;
    /**
     * Categories shown in the header grid; the grid adapter holds this same list.
     */
    private List<DatasType> dataPdfs;
    /**
     * Subcategories of the selected category, rebuilt in place by getListData for the list
     * adapter.
     */
    private List<DatasType> dataPdfList;
    private Gson gson;
    private int myTitlePosition ;

    /**
     * Created on the activity's thread, so handleMessage runs on that thread's looper after
     * getListData posts its message. The size check skips highlighting when no categories are
     * loaded.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (dataPdfs.size() > 0 ) {
                morePdfTitleAdapter.setSeclection(getMyTitlePosition());
                morePdfTitleAdapter.notifyDataSetChanged();
            }
        }
    };

    @Override
    protected void initBarView() {
        setContentView(R.layout.activity_new_pdfs);
        Intent intent = getIntent();
        String bar_title = intent.getStringExtra(getString(R.string.intent_home_more_title));
        setBarTitle(bar_title);
        setBarBgWhite();

    }

    @Override
    protected void initView() {
        recycler_more_pdf_list = (NewRecyclerView) findViewById(R.id.recycler_more_pdf_list);
        recycler_more_pdf_list.setLayoutManager(new LinearLayoutManager(this));

    }



    @Override
    protected void init() {
        gson = new Gson();
        dataPdfs = new ArrayList<DatasType>();
        dataPdfList = new ArrayList<DatasType>();

        View inflate = View.inflate(this, R.layout.item_more_load_more_gv1, null);
        RecyclerView gv_more_load_more = (RecyclerView) inflate.findViewById(R.id.gv_more_load_more);
        morePdfTitleAdapter = new MorePdfTitle1Adapter(this, dataPdfs);
        gv_more_load_more.setAdapter(morePdfTitleAdapter);
        gv_more_load_more.setLayoutManager(new GridLayoutManager(this,3));

        morePdfTitleAdapter.setOnItemClickListener(new MorePdfTitle1Adapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int i) {
                // Only the position is set here; the highlight follows through the handler once
                // getListData has rebuilt the list.
                setMyTitlePosition(i);
                getListData();
            }
        });
        recycler_more_pdf_list.addHeaderView(inflate);

        morePdfListAdapter = new MorePdfListAdapter(this, dataPdfList);
        recycler_more_pdf_list.setAdapter(morePdfListAdapter);
        morePdfListAdapter.setOnItemClickListener(new MorePdfListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int i) {
                Intent intent = new Intent(MorePdfActivity.this, MorePdfTwoActivity.class);
                Bundle bundle = new Bundle();
                // i - 2 skips the refresh header and the category grid header ahead of the first
                // data row. The selected subcategory and the bar title go into the extras that
                // MorePdfTwoActivity reads.
                bundle.putSerializable("data", dataPdfList.get(i - 2));
                bundle.putString(getString(R.string.intent_home_more_title), getIntent().getStringExtra(getString(R.string.intent_home_more_title)));
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        recycler_more_pdf_list.setLoadingMoreEnabled(false);
        recycler_more_pdf_list.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // With no categories loaded there is nothing to rebuild, so the spinner is simply
                // stopped.
                if (dataPdfs.isEmpty()) {
                    recycler_more_pdf_list.refreshComplete();
                    return;
                }
                getListData();
            }

            @Override
            public void onLoadMore() {

            }
        });

        int mposition = getIntent().getIntExtra(getString(R.string.intent_home_more_position), 0);
        getTitleData(mposition);
    }


   /**
    * Called once from init. The response appends to dataPdfs, then builds the list for the
    * position stored before the request.
    */
   private void getTitleData(final int position){
        setMyTitlePosition(position);
        final String variableUrl = XmManager.getInstance().getRequestUrl(102);

        XmJsonArrayRequest.request(Request.Method.GET, variableUrl, null, 102, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {

                List<DatasType> titleList = gson.fromJson(response.toString(), new TypeToken<List<DatasType>>() {
                }.getType());
                dataPdfs.addAll(titleList);
                getListData();

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("error:", error.toString());
                ToastUtil.showShortToast(MorePdfActivity.this, "网络异常");
            }
        });
    }

    private void getListData() {

        // Throws if the position is outside dataPdfs; callers reach here only after categories are
        // loaded, with a position from a tap or the intent.
        List<DatasType> listTemp = dataPdfs.get(getMyTitlePosition()).getNext_type();
        dataPdfList.clear();
        for (int i = 0; i < listTemp.size(); i++) {
            // Only id and name are copied into new objects, so the list holds none of the other
            // fields of the source entries.
            DatasType datasType = new DatasType();
            datasType.setId(listTemp.get(i).getId());
            datasType.setName(listTemp.get(i).getName());
            dataPdfList.add(datasType);
        }
        recycler_more_pdf_list.refreshComplete();
        morePdfListAdapter.notifyDataSetChanged();

        mHandler.sendEmptyMessage(0);

    }

    private void setMyTitlePosition(int myTitlePosition) {
        this.myTitlePosition = myTitlePosition;
    }

    private int getMyTitlePosition() {
        return myTitlePosition;
    }

}
