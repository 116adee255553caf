/*
 * Shows whether the user's shop has been decorated, and sends its two buttons to either editing or
 * previewing the shop. init takes a has-shop flag from the launching intent, and each onResume
 * asks the server (request 176) for the shop. Status 0 parses the shop detail with the shared Gson
 * and marks the shop present; status 4 marks it absent. Both then call initData, which sets the
 * texts and which views are visible. Any other status, or a network error, leaves the screen as it
 * was.
 */
package com.eldelio.activity.toke.decorate;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.example.xuemeiplayer.R;
import com.google.gson.Gson;
import com.eldelio.activity.web.WebShareActivity;
import com.eldelio.base.BaseNewActivity;
import com.eldelio.model.ShareTemp;
import com.eldelio.model.toke.TokeShop;
import com.eldelio.utils.XmManager;
import com.eldelio.utils.netUtils.XmJsonObjectRequest;

import org.json.JSONObject;

/**
 * 类名称：ShopDecorateActivity
 * 类说明：店铺装修页面
 */

public class ShopDecorateActivity extends BaseNewActivity implements View.OnClickListener{
    private TextView tv_toke_decorate_one;
    private TextView tv_toke_decorate_two;
    private TextView tv_toke_decorate_three;

    private Button btn_toke_decorate_one;
    private Button btn_toke_decorate_two;

    /**
     * Created in init and used inside the response callback to turn the detail JSON into a
     * TokeShop.
     */
    private Gson gson;

    /**
     * Starts from the intent extra and is overwritten by each server reply; initData picks its
     * layout variant from it.
     */
    private boolean hasStore;

    /**
     * Stays null until a status 0 reply arrives, and previewShop does nothing while it is null.
     */
    private TokeShop tokeShop;

    @Override
    protected void initBarView() {
        setContentView(R.layout.activity_shop_decorate);
        setBarTitle(getString(R.string.action_shop_decorate));
        setTokeBarColor();
    }

    @Override
    protected void initView() {
        tv_toke_decorate_one = (TextView)findViewById(R.id.tv_toke_decorate_one);
        tv_toke_decorate_two = (TextView)findViewById(R.id.tv_toke_decorate_two);
        tv_toke_decorate_three = (TextView)findViewById(R.id.tv_toke_decorate_three);

        btn_toke_decorate_one = (Button)findViewById(R.id.btn_toke_decorate_one);
        btn_toke_decorate_two = (Button)findViewById(R.id.btn_toke_decorate_two);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Querying on every resume refreshes the state after coming back from the edit screen.
        hasStore();
    }
    private void hasStore() {
        XmJsonObjectRequest.request(Request.Method.GET,
                XmManager.getInstance().getRequestUrl(176),
                null, 176, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // optInt yields 0 when "status" is absent, so such a reply takes the
                        // has-shop branch.
                        int status = response.optInt("status");
                        if(status == 0){
                            hasStore = true;
                            JSONObject detail = response.optJSONObject("detail");
                            tokeShop = gson.fromJson(detail.toString(), TokeShop.class);
                            // Redraws at once with the parsed shop, so button two can preview it.
                            initData();
                        }else  if(4 == status){
                            hasStore = false;
                            initData();
                        }

                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Only logged; hasStore and tokeShop keep their previous values.
                        Log.e("error:", error.toString());
                    }
                });
    }

    @Override
    protected void init() {
        // Uses the buttons found in initView, so those views must already be looked up.
        setListener();
        gson = new Gson();
        //判断时候有店铺
        hasStore = getIntent().getBooleanExtra(getString(R.string.toke_has_shop),false);
    }

    @Override
    protected void initData(){
        //判断时候有店铺
        if(hasStore) {
            tv_toke_decorate_one.setText("店铺装修成功");
            tv_toke_decorate_two.setText("若要修改，点击下方修改店铺。若要预览，点击下方分享店铺。");
            btn_toke_decorate_one.setText("修改店铺");
            btn_toke_decorate_two.setText("预览店铺");

            tv_toke_decorate_one.setVisibility(View.VISIBLE);
            tv_toke_decorate_two.setVisibility(View.VISIBLE);
            tv_toke_decorate_three.setVisibility(View.GONE);

            btn_toke_decorate_one.setVisibility(View.VISIBLE);
            btn_toke_decorate_two.setVisibility(View.VISIBLE);
        }else{
            // The no-shop state shows only texts one and three and button one, which opens the
            // same screen as "修改店铺".
            tv_toke_decorate_one.setText("店铺未装修");
            tv_toke_decorate_three.setText("现在开始打造属于您的店铺吧");
            btn_toke_decorate_one.setText("装修店铺");

            tv_toke_decorate_one.setVisibility(View.VISIBLE);
            tv_toke_decorate_two.setVisibility(View.GONE);
            tv_toke_decorate_three.setVisibility(View.VISIBLE);

            btn_toke_decorate_one.setVisibility(View.VISIBLE);
            btn_toke_decorate_two.setVisibility(View.GONE);
        }
    }

    private void setListener(){
        btn_toke_decorate_one.setOnClickListener(this);
        btn_toke_decorate_two.setOnClickListener(this);
    }

    //修改店铺
    private void editShop(){
        startActivity(new Intent(this, ShopDecorateCreateActivity.class));
    }

    //预览店铺
    private void previewShop(){
        if(tokeShop == null){
            return;
        }
        ShareTemp shareTemp = new ShareTemp();
        shareTemp.setImage(tokeShop.getImage_url());
        shareTemp.setTitle(tokeShop.getTitle());
        shareTemp.setUrl(tokeShop.getPreview_url());
        shareTemp.setContent(tokeShop.getContent());

        // The preview is passed as HTML in loadData with loadUrl false, while url carries the
        // preview link for sharing.
        shareTemp.setLoadUrl(false);
        shareTemp.setLoadData(tokeShop.getPreview_html());

        Intent intent = new Intent(ShopDecorateActivity.this, WebShareActivity.class);
        intent.putExtra(getString(R.string.intent_share_model), shareTemp);
        intent.putExtra(getString(R.string.type_from), getString(R.string.action_shop_preview));
        intent.putExtra(getString(R.string.intent_web_preview),702);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        // Both buttons share this listener; any other view id is ignored.
        switch (v.getId()){
            //修改店铺/装修店铺
            case R.id.btn_toke_decorate_one:
                editShop();
                break;
            //预览店铺
            case R.id.btn_toke_decorate_two:
                previewShop();
                break;
        }
    }

}
