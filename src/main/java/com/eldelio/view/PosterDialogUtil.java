/*
 * An AlertDialog that shows a poster menu whose shoot, download and close text views run listeners
 * the caller supplies.
 */
package com.eldelio.view;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.example.xuemeiplayer.R;

public class PosterDialogUtil extends AlertDialog {
    //下载和拍摄的点击事件
    private View.OnClickListener  onDownloadListener;
    private View.OnClickListener  onShootListener;
    private TextView                 btn_poster_search_shoot;
    private TextView                 btn_poster_search_download;
    private TextView                 btn_poster_search_close;
    private View.OnClickListener onCloseListener;


    public PosterDialogUtil(Context context) {
        super(context);
    }

    /**
     * onCreate runs when the dialog is first shown, and the listeners are attached there. They
     * must be set beforehand, because later setter calls do not reach the views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.poster_dialog_create_show);
        initView();
    }

    //下载点击事件
    public void setOnDownloadClickListener(View.OnClickListener listener) {
        this.onDownloadListener = listener;
    }
    //海报拍摄点击事件
    public void setOnShootClickListener(View.OnClickListener listener) {
        this.onShootListener = listener;
    }
    //关闭点击事件
    public void setOnCloseClickListener(View.OnClickListener listener) {
        this.onCloseListener = listener;
    }



    /**
     * The three controls are TextViews, which setOnClickListener makes clickable. A null listener
     * means a tap does nothing, and none of these taps dismisses the dialog unless its listener
     * does.
     */
    private void initView() {
        btn_poster_search_shoot = (TextView) findViewById(R.id.btn_poster_search_shoot);
        btn_poster_search_download = (TextView) findViewById(R.id.btn_poster_search_download);
        btn_poster_search_close = (TextView) findViewById(R.id.btn_poster_search_close);

        btn_poster_search_download.setOnClickListener(onDownloadListener);//下载

        btn_poster_search_shoot.setOnClickListener(onShootListener);//拍摄
        btn_poster_search_close.setOnClickListener(onCloseListener);//关闭

    }


}
