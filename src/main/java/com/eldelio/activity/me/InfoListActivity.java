/*
 * Shows the stored push messages in a list and lets the user open or clear them. init creates the
 * message list, its adapter, a database helper and a LoadUtils whose refresh callback calls
 * initData. initData refills the list from the helper's queryAll and redraws it. Tapping a row
 * dispatches on the message's numeric type: types 1 and 4 fetch a HomeVideo by id over Volley and
 * open NewMcPlayActivity, and type 0 opens its URL in a web view. The title bar's clear icon asks
 * for confirmation, deletes every stored message and reloads through initData.
 */
package com.eldelio.activity.me;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.example.xuemeiplayer.R;
import com.google.gson.Gson;
import com.eldelio.activity.play.NewMcPlayActivity;
import com.eldelio.adapter.JupshInfoListAdapter;
import com.eldelio.base.BaseNewActivity;
import com.eldelio.db.dao.MyInfoHelper;
import com.eldelio.model.Info;
import com.eldelio.model.home.HomeVideo;
import com.eldelio.utils.UiHelper;
import com.eldelio.utils.XmManager;
import com.eldelio.utils.netUtils.XmJsonObjectRequest;
import com.eldelio.view.LoadUtils;
import com.eldelio.view.NewRecyclerView;
import com.eldelio.view.ToastUtil;

import java.util.LinkedList;

import org.json.JSONObject;

/*
 *消息推送列表界面
 */
public class InfoListActivity extends BaseNewActivity {

    /**
     * Backs the adapter directly: the adapter receives this same instance in init, so initData
     * edits it in place and the click handler reads rows from it.
     */
    private LinkedList<Info> mList;

    /**
     * Type codes are compared against Info.getType() parsed as an int; a row whose type matches no
     * branch in the click handler does nothing when tapped.
     */
    private int PUSH_SYS=0;//系统消息

    private int PUSH_VIDEO=1;//教学视频

    private int PUSH_LIVE=2;//直播信息

    private int PUSH_HD=3;

    private int PUSH_MC=4;

    private NewRecyclerView recycler_list_info;

    private JupshInfoListAdapter jupshInfoListAdapter;

    private MyInfoHelper myInfoHelper;

    private LoadUtils loadUtils;

    @Override
    protected void initBarView() {
        setContentView(R.layout.activity_info_list);
        setBarTitle(getString(R.string.push_list_title));
        // The clear icon only opens the confirmation dialog; deletion happens in that dialog's
        // positive button.
        setRightImage(R.mipmap.icon_clear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                showDialog();
            }
        });
    }

    @Override
    protected void initView() {
        recycler_list_info= (NewRecyclerView) findViewById(R.id.recycler_list_info);
    }

    /**
     * Confirming deletes all rows through myInfoHelper and then calls initData, so the list is
     * rebuilt from the now-empty store before the toast. Cancelling only dismisses the dialog and
     * keeps every message.
     */
    private void showDialog(){
        AlertDialog.Builder builer = new AlertDialog.Builder(this);
        builer.setTitle("提示");
        builer.setMessage("确定删除所有消息吗？");
        builer.setPositiveButton("确定",new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                myInfoHelper.deleteAllJush();
                initData();
                ToastUtil.showShortToast(InfoListActivity.this,"删除完成!");
            }
        });
        builer.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog dialog = builer.create();
        dialog.show();
    }


    @Override
    protected void init() {
        myInfoHelper=new MyInfoHelper(this,"myInfoOne.db",1);
        mList=new LinkedList<Info>();
        // The adapter is given mList itself, which is why initData clears and refills that list
        // instead of assigning a new one.
        jupshInfoListAdapter=new JupshInfoListAdapter(this,mList);
        recycler_list_info.setLayoutManager(new
                LinearLayoutManager(this));
        recycler_list_info.setAdapter(jupshInfoListAdapter);

        jupshInfoListAdapter.setOnItemClickListener(new JupshInfoListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                // Adapter positions run one ahead of mList indexes, so position 1 maps to
                // mList.get(0) and position 0 would throw IndexOutOfBoundsException. The type
                // string must be a decimal integer, or Integer.valueOf throws
                // NumberFormatException.
                int temp_type=Integer.valueOf(mList.get(position-1).getType());
                String id=mList.get(position-1).getId();
                String url=mList.get(position-1).getUrl();
                if(temp_type==PUSH_VIDEO){
                    // The URL is the base from getRequestUrl(71) with the message id and a
                    // trailing slash appended. For example, id "42" gives base + "42/". The same
                    // 71 is passed again as the request's own argument.
                    XmJsonObjectRequest.request(Request.Method.GET, XmManager.getInstance().getRequestUrl(71) + id + "/", null, 71,
                            new Response.Listener<JSONObject>() {
                                private HomeVideo video;

                                @Override
                                public void onResponse(JSONObject response) {
                                    Gson gson = new Gson();
                                    video = new HomeVideo();
                                    // Gson maps the whole JSON body onto HomeVideo, which is then
                                    // attached as a Serializable extra under the key "mc".
                                    video = gson.fromJson(response.toString(), HomeVideo.class);
                                    Intent it = new Intent(InfoListActivity.this, NewMcPlayActivity.class);
                                    // With NEW_TASK and CLEAR_TOP, if NewMcPlayActivity is already
                                    // in the task, the activities above it are removed instead of
                                    // another copy being stacked on top.
                                    it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK| Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable("mc", video);
                                    it.putExtras(bundle);
                                    startActivity(it);

                                }
                            }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Log.d("error:", error.toString());
                            // On any Volley failure only a log line and a toast are produced; the
                            // list is left as it was.
                            ToastUtil.showShortToast(InfoListActivity.this,"加载失败，请稍后重试");
                        }
                    });
                }else if(temp_type==PUSH_HD){

                }else if(temp_type==PUSH_SYS){
                    // A system message with an empty URL does nothing when tapped; getUrl must not
                    // return null here, or isEmpty throws.
                    if(!url.isEmpty()){
                        UiHelper.enterWebViewSearch(InfoListActivity.this, getString(R.string.app_home_title), url);
                    }
                }else if(temp_type==PUSH_LIVE){

                }else if(temp_type==PUSH_MC){
                    // This is the same fetch-and-play flow as the video type, so both types open
                    // NewMcPlayActivity with the HomeVideo for this id.
                    XmJsonObjectRequest.request(Request.Method.GET, XmManager.getInstance().getRequestUrl(71) + id + "/", null, 71,
                            new Response.Listener<JSONObject>() {
                                private HomeVideo video;

                                @Override
                                public void onResponse(JSONObject response) {
                                    Gson gson = new Gson();
                                    video = new HomeVideo();
                                    video = gson.fromJson(response.toString(), HomeVideo.class);
                                    Intent it = new Intent(InfoListActivity.this, NewMcPlayActivity.class);
                                    it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK| Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable("mc", video);
                                    it.putExtras(bundle);
                                    startActivity(it);

                                }
                            }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Log.d("error:", error.toString());
                            ToastUtil.showShortToast(InfoListActivity.this,"加载失败，请稍后重试");
                        }
                    });
                }


            }
        });

        // Pull-to-refresh reloads from the local database through initData; no network request is
        // involved.
        loadUtils=new LoadUtils(this,recycler_list_info,jupshInfoListAdapter) {
            @Override
            public void onRefresh() {
                InfoListActivity.this.initData();
            }
             };
    }

    @Override
    protected void initData() {
        // Requires init to have run first, because mList, the adapter, myInfoHelper and loadUtils
        // are all created there. Clearing before addAll keeps repeated refreshes from duplicating
        // rows.
        mList.clear();
        mList.addAll(myInfoHelper.queryAll());
        jupshInfoListAdapter.notifyDataSetChanged();
        // viewFinish is called on every reload, whether it came from onRefresh or from the clear
        // dialog.
        loadUtils.viewFinish();
    }
}
