/*
 * Shows a dealer's web page inside the app, with a cancelable loading dialog. initView sets up the
 * WebView with JavaScript and file access off, zoom controls on and a wide viewport, then loads
 * the "url" extra. loadUrl shows the dialog, and onPageFinished dismisses it. The back key first
 * steps back through the page history, while the title's back icon closes the screen directly.
 */
package com.drarono.k5.view;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarono.k5.R;
import com.drarono.k5.WipeableBaseActivity;
import com.drarono.k5.tool.ToolBox;
import com.drarono.k5.widget.CancelableDialog;

public class DealerWebsiteActivity extends WipeableBaseActivity implements
		View.OnClickListener {

	private static final String TAG = "DealerWebsiteActivity";
	private ImageView backView;
	private TextView centerText;
	private WebView webView;
	private CancelableDialog dialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_dealersite);

		initView();
	}

	public void initView() {
		backView = (ImageView) findViewById(R.id.back_view);
		centerText = (TextView) findViewById(R.id.center_text);
		centerText.setText("经销商");
		webView = (WebView) findViewById(R.id.contentView);

		backView.setOnClickListener(this);

		// Initial scale 1 with a wide viewport opens the page fully zoomed out, and the user can
		// zoom in.
		webView.setInitialScale(1);
		WebSettings ws = webView.getSettings();

		ws.setUseWideViewPort(true); // 设置此属性，可任意比例缩放。

		ws.setAllowFileAccess(false);
		ws.setJavaScriptEnabled(false);
		ws.setBuiltInZoomControls(true);
		ws.setDefaultTextEncodingName("utf-8");
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// 重写此方法表明点击网页里面的链接还是在当前的webView里跳转，不跳到浏览器那边
				view.loadUrl(url);
				// Loading the link here and returning true keeps navigation in this WebView
				// instead of handing it to a browser.
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				ToolBox.dismissDialog(DealerWebsiteActivity.this, dialog);
			}

		});
		loadUrl(getStringExtra("url"));

	}

	/**
	 * 根据URL加载网页
	 * 
	 * @param url
	 *            网页地址
	 */
	public void loadUrl(String url) {
		if (null != webView) {
			// The dialog is created on the first load and reused for every later one.
			if (dialog == null) {
				dialog = new CancelableDialog(this);
			}

			ToolBox.showDialog(this, dialog);
			webView.loadUrl(url);
		}
	}

	@Override
	public void onBackPressed() {

		// Page history is used up before the activity itself handles back.
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			super.onBackPressed();
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_view:
			finish();
			break;

		default:
			break;
		}
	}

}
