/*
 * Shows a locked item (a PDF document, an audio or a video) with its cover, title, description,
 * price and access rule, plus a button that leads to membership, certification or payment. init
 * reads the integer "type" extra and the matching serialized model, stores it in one of three
 * fields and fills the views through setPdf, setAudio or setVideo. The fill methods write to the
 * view fields that initView looked up. onClick reads the same extra again and acts on the model
 * that init stored for that type.
 */
package com.eldelio.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.xuemeiplayer.R;
import com.eldelio.base.BaseNewActivity;
import com.eldelio.model.home.HomeAudio;
import com.eldelio.model.home.HomeVideo;
import com.eldelio.model.pdf.DataDetail;
import com.eldelio.utils.DpPxUtil;
import com.eldelio.utils.ImageUtils.ImageUtil;
import com.eldelio.utils.UiHelper;

public class BuyPermissonActivity extends BaseNewActivity implements View
        .OnClickListener {
    private ImageView iv_buy_detail_image;
    private TextView tv_buy_detail_title,tv_buy_detail_desc,tv_buy_detail_price,tv_buy_detail_openVip;
    private TextView tv_buy_detail_teacher,tv_buy_detail_type,tv_buy_detail_permisson;
    /**
     * Screen metrics captured in init; each fill method uses widthPixels to size the cover image.
     */
    private DisplayMetrics dm;

    /**
     * Only one of these three models is set, chosen by the type extra; the other two stay null.
     */
    private DataDetail pdf;
    private HomeVideo video;
    private HomeAudio homeAudio;

    @Override
    protected void initBarView() {
        setContentView(R.layout.activity_buy_permisson);
        setBarTitle(getString(R.string.eldelio99));
    }

    @Override
    protected void initView() {
        iv_buy_detail_image = (ImageView) findViewById(R.id.iv_buy_detail_image);
        tv_buy_detail_title = (TextView) findViewById(R.id.tv_buy_detail_title);
        tv_buy_detail_desc = (TextView) findViewById(R.id.tv_buy_detail_desc);
        tv_buy_detail_price = (TextView) findViewById(R.id.tv_buy_detail_price);
        tv_buy_detail_openVip = (TextView) findViewById(R.id.tv_buy_detail_openVip);

        tv_buy_detail_teacher = (TextView) findViewById(R.id.tv_buy_Detail_teacher);
        tv_buy_detail_type = (TextView) findViewById(R.id.tv_buy_detail_type);
        tv_buy_detail_permisson = (TextView) findViewById(R.id.tv_buy_detail_permisson);

        tv_buy_detail_openVip.setOnClickListener(this);
    }

    @Override
    protected void init() {

        dm = getResources().getDisplayMetrics();

        // Type code 2 is a PDF, 1 an audio and 3 a video. The default 1000 matches no branch, so
        // no view is filled and all three model fields stay null.
        int pdf_audio = getIntent().getIntExtra("type",1000);
        if(pdf_audio == 2){
            pdf = (DataDetail) getIntent().getSerializableExtra("pdf");
            setPdf(pdf);
        }else if(pdf_audio == 1){
            homeAudio = (HomeAudio) getIntent().getSerializableExtra("audio");
            setAudio(homeAudio);
        }else if(pdf_audio == 3){//视频
            video = (HomeVideo) getIntent().getSerializableExtra("video");
            setVideo(video);
        }
    }
    /**
     * Sizes the cover to the screen width at a 348:180 shape and loads its image. Permission 2
     * becomes a membership prompt and 1 a certification prompt; any other value keeps the texts
     * from the layout.
     */
    private void setPdf(DataDetail pdf){

        ViewGroup.LayoutParams lp = iv_buy_detail_image.getLayoutParams();
        lp.width = (int) (dm.widthPixels - DpPxUtil.dp2px(0, this));
        // Integer math: a 1080 px wide image gets 1080*180/348 = 558 px of height, with the
        // fraction dropped.
        lp.height = lp.width * 180 / 348;
        iv_buy_detail_image.setLayoutParams(lp);
        ImageUtil.getInstance().showImage(this,pdf.getType_url(),iv_buy_detail_image);
        tv_buy_detail_title.setText(pdf.getTitle());
        tv_buy_detail_desc.setText(pdf.getDesc());
        tv_buy_detail_type.setText("资料介绍");
        if(pdf.getPermission() == 2){
            tv_buy_detail_permisson.setText("会员可获得阅读权限");
            tv_buy_detail_openVip.setText("申请开通会员");
        }else if(pdf.getPermission() == 1){
            tv_buy_detail_permisson.setText("认证可获得阅读权限");
            tv_buy_detail_openVip.setText("申请认证");
        }
        // Prices are integers in hundredths. A price of 0 shows an empty label; 1990 shows ￥19.9,
        // because the double division drops trailing zeros.
        if(pdf.getPrice() == 0){
            tv_buy_detail_price.setText("");
        }else {
            tv_buy_detail_price.setText("￥"+(double)pdf.getPrice()/100);
        }
        // The teacher label is reused here as an orange view counter.
        tv_buy_detail_teacher.setVisibility(View.VISIBLE);
        tv_buy_detail_teacher.setTextColor(getResources().getColor(R.color.orange_1));
        tv_buy_detail_teacher.setText(pdf.getPlay_num()+"人看过");
    }

    /**
     * Uses the same cover sizing and price rules as setPdf, but with listening permissions and the
     * audio's own image URL.
     */
    private void setAudio(HomeAudio audio){

        ViewGroup.LayoutParams lp = iv_buy_detail_image.getLayoutParams();
        lp.width = (int) (dm.widthPixels - DpPxUtil.dp2px(0, this));
        lp.height = lp.width * 180 / 348;
        iv_buy_detail_image.setLayoutParams(lp);
        ImageUtil.getInstance().showImage(this,audio.getImg_url(),iv_buy_detail_image);
        tv_buy_detail_title.setText(audio.getTitle());
        tv_buy_detail_desc.setText(audio.getDesc());
        tv_buy_detail_type.setText("音频介绍");
        if(audio.getPrice() == 0){
            tv_buy_detail_price.setText("");
        }else {
            tv_buy_detail_price.setText("￥"+(double)audio.getPrice()/100);
        }
        tv_buy_detail_teacher.setVisibility(View.VISIBLE);
        tv_buy_detail_teacher.setText(audio.getName());
        tv_buy_detail_teacher.setText(audio.getPlay_num()+"人听过");
        if(audio.getPermission() == 2){//会员
            tv_buy_detail_permisson.setText("VIP才有收听权限");
            tv_buy_detail_openVip.setText("申请开通会员");
        }else if(audio.getPermission() == 1){//认证
            tv_buy_detail_permisson.setText("认证可获得收听权限");
            tv_buy_detail_openVip.setText("申请认证");
        }
    }

    /**
     * Fills the views for a video and covers four permission codes: 2 membership, 1 certification,
     * 3 paid and 4 password. Each button text names the action that onClick takes for that code.
     */
    private void setVideo(HomeVideo video){

        ViewGroup.LayoutParams lp = iv_buy_detail_image.getLayoutParams();
        lp.width = (int) (dm.widthPixels - DpPxUtil.dp2px(0, this));
        lp.height = lp.width * 180 / 348;
        iv_buy_detail_image.setLayoutParams(lp);
        ImageUtil.getInstance().showImage(this,video.getImg_url(),iv_buy_detail_image);
        tv_buy_detail_title.setText(video.getTitle());
        tv_buy_detail_desc.setText(video.getDesc());
        tv_buy_detail_type.setText("视频介绍");
        if(video.getPrice() == 0){
            tv_buy_detail_price.setText("");
        }else {
            tv_buy_detail_price.setText("￥"+(double)video.getPrice()/100);
        }
        tv_buy_detail_teacher.setVisibility(View.VISIBLE);
        tv_buy_detail_teacher.setText(video.getTeachers());
        tv_buy_detail_teacher.setText(video.getPlay_num()+"人看过");
        if(video.getPermission() == 2){//会员
            tv_buy_detail_permisson.setText("VIP有观看权限");
            tv_buy_detail_openVip.setText("申请开通会员");
        }else if(video.getPermission() == 1){//认证
            tv_buy_detail_permisson.setText("认证可获得观看权限");
            tv_buy_detail_openVip.setText("申请认证");
        }else if(video.getPermission() == 3){//付费
            tv_buy_detail_permisson.setText("视频付费有观看权限");
            tv_buy_detail_openVip.setText("立即付款");
        }else if(video.getPermission() == 4){//密码
            tv_buy_detail_permisson.setText("观看视频需要密码");
            tv_buy_detail_openVip.setText("联系本公司视频吧");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_buy_detail_openVip://申请会员或认证
                // The type is read again rather than stored, so each branch uses the model field
                // that init filled for the same type. Permission 2 opens the membership flow;
                // permission 1 starts certification with request code 999.
                int pdf_audio = getIntent().getIntExtra("type",1000);
                if(pdf_audio == 2){
                    if(pdf.getPermission() == 2){
                        UiHelper.toOpenVip(this);
                    }else if(pdf.getPermission() == 1){
                        UiHelper.enterProve(this,999);
                    }
                }else if(pdf_audio == 1){
                    if(homeAudio.getPermission() == 2){
                        UiHelper.toOpenVip(this);
                    }else if(homeAudio.getPermission() == 1){
                        UiHelper.enterProve(this,999);
                    }
                }else if(pdf_audio == 3){//视频
                    if(video.getPermission() == 2){
                        UiHelper.toOpenVip(this);
                    }else if(video.getPermission() == 1){
                        UiHelper.enterProve(this,999);
                    }else if(video.getPermission() == 3){//直接跳转到微信支付
                        // Payment passes the whole HomeVideo under the key "mcpaynow", so
                        // WeChatPayActivity receives the serialized model.
                        Intent intent = new Intent(BuyPermissonActivity.this, WeChatPayActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("mcpaynow", video);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }else if(video.getPermission() == 4){
                        tv_buy_detail_permisson.setText("观看视频需要密码");
                        tv_buy_detail_openVip.setText("联系本公司视频吧");
                    }
                }
        }
    }
}
