/*
 * Shows a PDF document fetched by id: it requests the item's details, downloads the file at the
 * returned URL to one fixed path on external storage, then opens it in PDFView. A progress dialog
 * is shown from the request until the file opens or a step fails. The same path is deleted in init
 * and in onStop, so each opening downloads afresh and no copy stays after the screen stops.
 */
package com.eldelio.activity.play;

import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.example.xuemeiplayer.R;
import com.google.gson.Gson;
import com.joanzapata.pdfview.PDFView;
import com.joanzapata.pdfview.exception.FileNotFoundException;
import com.joanzapata.pdfview.listener.OnPageChangeListener;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.eldelio.base.BaseNewActivity;
import com.eldelio.model.pdf.DataDetail;
import com.eldelio.utils.XmManager;
import com.eldelio.utils.netUtils.XmJsonObjectRequest;
import com.eldelio.view.ShareTempView;

import java.io.File;

import org.json.JSONObject;

public class PdfViewActivity extends BaseNewActivity implements OnPageChangeListener {

	private PDFView pdfview;
	private Gson gson;
	private ImageView top_show;

	private SweetAlertDialog dialogLoading;
	/**
	 * Starts at 1 and is passed to PDFView as the page to open on; onPageChanged keeps it updated.
	 */
	private int pageNumber = 1;// 当前页码
	private String dowloadDescUrl = "https://www.audio-share.example/site/details/tip";
	@Override
	protected void initBarView() {
		setContentView(R.layout.activity_web_view_readpdf);
		setBarTitle(getIntent().getStringExtra("data_file_title"));
		setBarTitle(getString(R.string.home_pdf));
		setBarBgWhite();
	}

	@Override
	protected void initView() {
		pdfview = (PDFView) findViewById(R.id.pdfview);
		top_show= (ImageView) findViewById(R.id.top_show);
	}
	/**
	 * Deleting any leftover first means the existence check after download can only see the new
	 * file. setLoading must run before getDatasDetail, which shows the dialog it builds.
	 */
	@Override
	protected void init() {
		File file=new File(Environment.getExternalStorageDirectory()
				+ "/xuemeiplayer/pdf/provisional2.pdf");
		if(file.exists()){
			file.delete();
		}

		gson = new Gson();
		top_show.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ShareTempView shareTempView=new ShareTempView();
				shareTempView.setShareDownloadPdf(getString(R.string.pdf_download_des),dowloadDescUrl,
						getString(R.string.pdf_download_des),
						getString(R.string.pdf_download_des),
						"http://images.audio-share.example/logo.png",
						PdfViewActivity.this);
			}
		});
		setLoading();
		getDatasDetail(getIntent().getStringExtra("data_file_id"));
	}

	/**
	 * Closes the progress dialog whether the document loads or the library reports the file
	 * missing.
	 */
	private void readPdf(File file){
		try {
			pdfview.fromFile(file).defaultPage(pageNumber).load();
			dialogLoading.dismiss();
		}catch (FileNotFoundException e){
			dialogLoading.dismiss();
			Toast.makeText(PdfViewActivity.this,"请重新打开",Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onPageChanged(int page, int pageCount) {
		pageNumber = page;
	}

	private void getDatasDetail(String data_id){
		dialogLoading.show();
		// The URL is the base for request code 107 followed by the document id and a slash.
		XmJsonObjectRequest.request(Request.Method.GET, XmManager.getInstance().getRequestUrl(107)+data_id+"/", null,107,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						try {
							DataDetail detail = gson.fromJson(response.toString(), DataDetail.class);
							OkGo.<File>get(detail.getFile_url()).tag(PdfViewActivity.this).execute(new FileCallback(Environment.getExternalStorageDirectory()
									+ "/xuemeiplayer/pdf/", "provisional2.pdf") {
								@Override
								public void onSuccess(com.lzy.okgo.model.Response<File> response) {
									File file = new File(Environment.getExternalStorageDirectory()
											+ "/xuemeiplayer/pdf/provisional2.pdf");
									// Checks the saved file on disk before opening it.
									if(file.exists()){
										readPdf(file);
									}else{
										dialogLoading.dismiss();
										Toast.makeText(PdfViewActivity.this,"下载失败，请重新载入！",Toast.LENGTH_SHORT).show();
									}
								}

								@Override
								public void onError(com.lzy.okgo.model.Response<File> response) {
									super.onError(response);
									dialogLoading.dismiss();
									Toast.makeText(PdfViewActivity.this,"下载失败，请重新载入！",Toast.LENGTH_SHORT).show();
								}
							});
						} catch (Exception e) {
							dialogLoading.dismiss();
							Log.e("error","解析："+e.toString());
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError arg0) {
						Log.e("error","VolleyError："+arg0.toString());
						dialogLoading.dismiss();
						Toast.makeText(PdfViewActivity.this,"下载失败，请重新载入！",Toast.LENGTH_SHORT).show();
					}
				});
	}

	@Override
	protected void onStop() {
		super.onStop();
		File file=new File(Environment.getExternalStorageDirectory()
				+ "/xuemeiplayer/pdf/provisional2.pdf");
		if(file.exists()){
			file.delete();
		}
	}

	/**
	 * Builds the progress dialog without showing it; it has no cancel button, so only the request
	 * callbacks close it.
	 */
	private void setLoading(){
		//加载对话框
		dialogLoading = new SweetAlertDialog(this);
		dialogLoading.setTitleText("提醒框");
		dialogLoading.setContentText("数据加载中，请稍等......").showCancelButton(false).changeAlertType(SweetAlertDialog.PROGRESS_TYPE);
	}

}
