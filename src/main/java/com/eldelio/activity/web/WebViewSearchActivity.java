/*
 * Opens a web page passed by URL in a WebView and, depending on which entry point launched it,
 * lets the user share the matching content model. init loads the URL and sets isShowShare from the
 * typeFrom title plus the presence of that entry's model extra. onCreateOptionsMenu uses the flag
 * to decide whether the share menu appears, and choosing it opens shareDialog, whose buttons call
 * shareNow. The page is blanked and the activity finished on every onStop.
 */
package com.eldelio.activity.web;

import android.app.Dialog;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.example.xuemeiplayer.R;
import com.eldelio.base.BaseNewActivity;
import com.eldelio.model.XmdWeb;
import com.eldelio.model.home.HomeCommunity;
import com.eldelio.model.home.HomeLine;
import com.eldelio.model.home.HomeToke;
import com.eldelio.view.ShareWeChat;

/**  网页搜索 */
public class WebViewSearchActivity extends BaseNewActivity {

	private WebView websearch_webView;
	/**
	 * typeFrom is the bar title from the intent and also selects the share branch; a missing extra
	 * makes the equals calls in init and shareNow throw.
	 */
	private String url, typeFrom;
	private HomeCommunity homeCommunity;
	private HomeToke homeToke;
	/**
	 * Set in init and read when the options menu is created; false keeps the share menu hidden.
	 */
	private boolean isShowShare;

	@Override
	protected void initBarView() {
		setContentView(R.layout.activity_web_search_activity);

		typeFrom = getIntent().getStringExtra(getString(R.string.type_from));
		setBarTitle(typeFrom);
		setBarBgWhite();
	}

	@Override
	protected void initView() {
		websearch_webView = (WebView) findViewById(R.id.webView_all_used);
	}

	@Override
	protected void init() {
		url = getIntent().getStringExtra(getString(R.string.url));
		// An empty or missing URL skips loading and leaves the WebView blank.
		if (!TextUtils.isEmpty(url))
			readUrl(url);

		isShowShare = false;
		// 判断启动；分享的是启动者传入的内容，没有传入时不显示分享
		if (typeFrom.equals(getString(R.string.home_community))) { // 学妹社区
			isShowShare = getIntent().hasExtra("xuemeishequ");
		} else if (typeFrom.equals(getString(R.string.home_toker))) { // 学妹脱客
			isShowShare = getIntent().hasExtra("xuemeituoke");
		} else if (typeFrom.equals(getString(R.string.tv_manager_title))) {
		} else if (typeFrom.equals(getString(R.string.home_line))) {
			isShowShare = getIntent().hasExtra("xuemeiline");
		} else if (typeFrom.equals(getString(R.string.tv_manager_actionbar))) { // 展示品牌web
			isShowShare = getIntent().hasExtra("xuemeixmb");
		} else if (typeFrom.equals(getString(R.string.tv_sparate_actionbar))) { // 展示品牌web
			isShowShare = getIntent().hasExtra("xuemeixmb");
		} else if (typeFrom.equals(getString(cn.pedant.SweetAlert.R.string.app_name))) {
			isShowShare = false;
		} else if (typeFrom.equals(getString(R.string.home_community))) {
			isShowShare = true;
		}

		// 设置long时的事件不响应
		websearch_webView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				// Returning true consumes long presses, so the WebView's own long-press handling
				// does not run.
				return true;
			}
		});
	}

	/** 读取并显示网页 */
	private void readUrl(String url) {
		websearch_webView.getSettings().setJavaScriptEnabled(true);
		websearch_webView.getSettings().setAppCacheEnabled(true); // 启动缓存
		websearch_webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT); // 缓存按照HTTP协议的标准
		// Loading starts before the client is set; the plain WebViewClient keeps followed links
		// inside this WebView.
		websearch_webView.loadUrl(url);
		websearch_webView.setWebViewClient(new WebViewClient());
		if (Build.VERSION.SDK_INT >= 21)
			websearch_webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
		websearch_webView.getSettings().setBlockNetworkImage(false);
	}

	@Override
	protected void onStop() {
		// Every stop blanks the page and finishes, so returning to this screen means launching it
		// again.
		onClose();
		super.onStop();
	}

	/** 关闭页面 */
	private void onClose() {
		websearch_webView.loadUrl("about:blank");
		this.finish();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.actionbar_share, menu);
		// Returning false stops the inflated share item from being shown.
		return isShowShare;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.share:
			shareDialog();
			break;

		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	/** 分享 */
	public void shareNow(boolean toFriend,String shareType) {
		// Each branch reads the model extra whose presence turned sharing on in init, uses the
		// title when the description is empty, and hands URL, title, description and image to
		// ShareWeChat.
		if (typeFrom.equals(getString(R.string.home_community))) { // 学妹社区
			homeCommunity = (HomeCommunity) getIntent().getSerializableExtra("xuemeishequ");
			String share_desc = homeCommunity.getMisc_desc();
			if (share_desc.equals("")) {
				share_desc = homeCommunity.getTitle();
			}
			ShareWeChat shareWeChat = new ShareWeChat(WebViewSearchActivity.this, shareType);
			shareWeChat.shareWeb(homeCommunity.getPath(),
							homeCommunity.getTitle(),
							share_desc,
							homeCommunity.getImage_url(), 
							toFriend);
		} else if (typeFrom.equals(getString(R.string.home_toker))) { // 学妹脱客
			homeToke = (HomeToke) getIntent().getSerializableExtra("xuemeituoke");
			String share_desc = homeToke.getMisc_desc();
			if ("".equals(share_desc)) {
				share_desc = homeToke.getTitle();
			}
			String path = homeToke.getPath();
			// Unlike the other branches, this path is relative and gets a fixed site prefix before
			// sharing.
			String share_path = "https://www.campus-share.example" + path;
			ShareWeChat shareWeChat = new ShareWeChat(
					WebViewSearchActivity.this, shareType);
			shareWeChat.shareWeb(share_path,
					homeToke.getTitle(),
					share_desc,
					homeToke.getImage_url(), toFriend);
		} else if (typeFrom.equals(getString(R.string.home_line))) {
			HomeLine homeLine = (HomeLine) getIntent().getSerializableExtra(
					"xuemeiline");
			String share_desc = homeLine.getMisc_desc();
			if ("".equals(share_desc)) {
				share_desc = homeLine.getTitle();
			}
			String path = homeLine.getPath();
			ShareWeChat shareWeChat = new ShareWeChat(
					WebViewSearchActivity.this, shareType);
			shareWeChat.shareWeb(path, homeLine.getTitle(), share_desc,
					homeLine.getImage_url(), toFriend);
		} else if (typeFrom.equals(getString(R.string.tv_sparate_actionbar))
				|| typeFrom.equals(getString(R.string.tv_manager_actionbar))) {
			XmdWeb xmdWeb = (XmdWeb) getIntent().getSerializableExtra(
					"xuemeixmb");
			// This model gives no separate description, so the title serves as both name and
			// description, with the logo as the image.
			String share_desc = xmdWeb.getTitle();
			if (share_desc == "") {
				share_desc = xmdWeb.getTitle();
			}
			String share_path = xmdWeb.getDisplay_url();
			ShareWeChat shareWeChat = new ShareWeChat(
					WebViewSearchActivity.this, shareType);
			shareWeChat.shareWeb(share_path, xmdWeb.getTitle(), share_desc,
					xmdWeb.getLogo_url(), toFriend);
		}
	}

	/** 调出分享对话框 */
	private void shareDialog() {
		final String shareType = getString(R.string.share_web);
		// 1、使用Dialog、设置style
		View view = LayoutInflater.from(WebViewSearchActivity.this).inflate(
				R.layout.dialog_share, null);
		// PromptDialogStyle plus the window settings below turn a plain Dialog into a full-width
		// sheet at the bottom of the screen.
		final Dialog dialog = new Dialog(WebViewSearchActivity.this,
				R.style.PromptDialogStyle);
		dialog.setContentView(view);
		dialog.show();

		// 点击事件
		View.OnClickListener listener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// pengyou shares with toFriend true and weixin with false; the dialog is dismissed
				// after any click.
				switch (v.getId()) {
				case R.id.view_share_pengyou:
					shareNow(true,shareType);
					break;
				case R.id.view_share_weixin:
					shareNow(false, shareType);
					break;
				default:
					break;
				}
				dialog.dismiss();
			}
		};

		// 2.初始化控件
		ViewGroup momentsButton = (ViewGroup) view.findViewById(R.id.view_share_weixin);
		ViewGroup friendButton = (ViewGroup) view.findViewById(R.id.view_share_pengyou);
		momentsButton.setOnClickListener(listener);
		friendButton.setOnClickListener(listener);

		Window dialogWindow = dialog.getWindow();
		dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.gravity = Gravity.BOTTOM;
		// Attributes are changed after show and applied through setAttributes, so width and
		// gravity take effect on the visible window.
		dialogWindow.setAttributes(lp);
	}
}
