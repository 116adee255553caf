/*
 * Lists audio items fetched from one fixed GET endpoint, with pull-to-refresh on and load-more
 * off. Two refresh paths, the list's own LoadingListener and the LoadUtils callback, both rerun
 * initData. initData replaces the list contents with the returned JSON array. Each response
 * refills the list that was handed to the adapter and then signals completion to both the list and
 * LoadUtils.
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
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.eldelio.adapter.fan.FanAudioAdapter;
import com.eldelio.base.BaseNewActivity;
import com.eldelio.model.UploadAudio;
import com.eldelio.utils.XmManager;
import com.eldelio.utils.netUtils.XmJsonArrayRequest;
import com.eldelio.utils.recycler.SpaceDecorationBottom;
import com.eldelio.view.LoadUtils;
import com.eldelio.view.NewRecyclerView;
import com.eldelio.view.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class FanSelectAudioActivity extends BaseNewActivity {

    private NewRecyclerView recycler_select_audio_list;
    private List<UploadAudio> uploadAudioList;
    private Gson gson;
    private FanAudioAdapter selectAudioAdapter;
    private LoadUtils loadUtils;
    @Override
    protected void initBarView() {
        setContentView(R.layout.activity_fan_select_audio);
        setBarTitle(getString(R.string.select_other_audios));
    }

    @Override
    protected void initView() {
        recycler_select_audio_list= (NewRecyclerView) findViewById(R.id.recycler_select_audio_list);
    }

    @Override
    protected void init() {
        uploadAudioList=new ArrayList<>();
        gson=new Gson();
        selectAudioAdapter=new FanAudioAdapter(this,uploadAudioList);
        recycler_select_audio_list.setLayoutManager(new LinearLayoutManager(this));
        recycler_select_audio_list.addItemDecoration(new SpaceDecorationBottom(10));
        recycler_select_audio_list.setAdapter(selectAudioAdapter);
        recycler_select_audio_list.setLoadingMoreEnabled(false);
        // Only onRefresh does anything. onLoadMore is left empty because load-more was turned off
        // on the line above, and the request URL carries no offset to page with.
        recycler_select_audio_list.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                initData();
            }

            @Override
            public void onLoadMore() {

            }
        });

        // This override lets LoadUtils trigger the same full reload as the pull gesture.
        loadUtils=new LoadUtils(this,recycler_select_audio_list,selectAudioAdapter) {
            @Override
            public void onRefresh() {
               initData();
            }
        };
    }

    @Override
    protected void initData() {

        // No query string is added, so every call requests the same whole list. Key 156 is used
        // both for the URL lookup and as the request's fourth argument.
        XmJsonArrayRequest.request(Request.Method.GET, XmManager.getInstance().getRequestUrl(156), null, 156, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                List<UploadAudio>audios=gson.fromJson(response.toString(),new TypeToken<List<UploadAudio>>(){}.getType());
                // The list is cleared in place instead of being replaced, keeping the object the
                // adapter received in init. A refresh that returns three items leaves exactly
                // three rows.
                uploadAudioList.clear();
                for (int i = 0; i <audios.size() ; i++) {
                    uploadAudioList.add(audios.get(i));
                }
                selectAudioAdapter.notifyDataSetChanged();
                // refreshComplete runs on both the success and error paths, so the pull-to-refresh
                // header is released whichever way the request ends.
                recycler_select_audio_list.refreshComplete();
                loadUtils.viewFinish();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("error:", error.toString());
                ToastUtil.showShortToast(FanSelectAudioActivity.this,"网络数据访问异常");
                recycler_select_audio_list.refreshComplete();
                loadUtils.viewFinish();
            }
        });

    }
}
