/*
 * Displays one promotion article in a WebView, from a stored local copy when present, otherwise
 * downloaded. onCreate must call initView first, since it sets newsid, which readFile and the
 * download task use. downLoadTask is created with this activity as its HttpCallBack, whose
 * onReceive and onException handle the outcome; onReceive fills placeholders in the bundled
 * promotion.html template with title, formatted time and the downloaded content. A failure, a
 * cancelled progress dialog or null content switch to the error view, and tapping that view starts
 * a new download.
 */
package com.drarono.k5.view;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarono.k5.R;
import com.drarono.k5.WipeableBaseActivity;
import com.drarono.k5.api.SerialAPI;
import com.drarono.k5.http.BaseHttpTask;
import com.drarono.k5.http.HttpCallBack;
import com.drarono.k5.tool.Logger;
import com.drarono.k5.tool.ToolBox;
import com.drarono.k5.widget.CancelableDialog;

import java.io.IOException;

public class PromotionDetailActivity extends WipeableBaseActivity implements View.OnClickListener,HttpCallBack<String>{
	private static final String TAG = "PromotionDetailActivity";
	private ImageView backView;
	private TextView centerText;
	private Button rightButton;
	/**
	 * Screen density; 2.0 is the one value at which the WebView keeps its default initial scale.
	 */
	private float scale;
	private WebView webView;
	private String content,file;
	private String url;
	private String newsid,title,date;
	private View loadFailView;
	private CancelableDialog progressDialog;

	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_promotiondetail);
		initView();
		// A non-empty stored copy is shown directly and no request is made.
		file = ToolBox.readFile(newsid,this);
		if(file != null && !file.equals("")){
			refreshCacheView();
		}else{
			new downLoadTask(this,newsid).execute();
		}
	}

	class downLoadTask extends BaseHttpTask<String>{
		public downLoadTask(HttpCallBack<String> callBack,String newId) {
			super(callBack);
		}
		@Override
		protected void onPreExecute() {
			ToolBox.showDialog(PromotionDetailActivity.this, progressDialog);
	    }
		@Override
		protected String doInBackground(Void... params) {
			String detail = null;
			try {
				detail = SerialAPI.getPromotionDetial(this,newsid);
			} catch (Exception e) {
				// The exception is kept in mNetWorkException instead of thrown, and null is
				// returned.
				mNetWorkException = e;
			}
			return detail;
		}
	}
	
	public void initView(){
		rightButton = (Button)findViewById(R.id.right_button);
		loadFailView = findViewById(R.id.neterror_txt);
		loadFailView.setOnClickListener(this);
		rightButton.setVisibility(View.INVISIBLE);
		rightButton.setBackgroundResource(R.drawable.t_share_selector);
		rightButton.setOnClickListener(this);
		backView = (ImageView)findViewById(R.id.back_view);
		centerText = (TextView)findViewById(R.id.center_text);
		centerText.setText("促销信息");
		backView.setOnClickListener(this);
		scale = getResources().getDisplayMetrics().density;
		webView = (WebView)findViewById(R.id.contentView);
		newsid = getIntent().getStringExtra("id");
		title = getIntent().getStringExtra("title");
		date = getIntent().getStringExtra("pushtime");
		Logger.v(TAG,"time = " + date);
		url = getIntent().getStringExtra("url");
		// Replaces the T separator with a space and removes the Z marker so ToolBox.getDateTime
		// can format the pushtime value.
		date = date.replace("T", " ");
		date = date.replace("Z", "");
		Logger.v(TAG,"newsid="+newsid);
		WebSettings ws = webView.getSettings();
		ws.setAllowFileAccess(false);
		ws.setJavaScriptEnabled(false);
		ws.setSupportZoom(false);
		ws.setDefaultTextEncodingName("utf-8");
		ws.setUseWideViewPort(true);
		webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		// setInitialScale takes a percentage; at density 2.0 the default scale is left alone.
		if(scale != 2.0){
			webView.setInitialScale(1);
		}
		webView.setWebViewClient(new WebViewClient(){
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
		initProgressDialog();
	}

	private void initProgressDialog() {
		progressDialog = new CancelableDialog(PromotionDetailActivity.this, new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface dialog) {
				// Cancelling the progress dialog calls cancel() and shows the error view, from
				// which a tap retries.
				cancel();
				emptyResult();
			}
		});
	}
	
	protected void emptyResult() {
		webView.setVisibility(View.INVISIBLE);
		loadFailView.setVisibility(View.VISIBLE);
	}

	public void refreshCacheView(){
		String mimeType = "text/html";
		String encoding = "utf-8";
		// The stored copy is loaded as is, without the template substitution refreshView performs;
		// the asset base URL lets relative references resolve to bundled assets.
		webView.loadDataWithBaseURL("file:///android_asset/", file, mimeType, encoding, "");
	}

	public void refreshView(){
		String html = "";
		String mimeType = "text/html";
		String encoding = "utf-8";
		try {
			if(scale == 2.0){
				html = ToolBox.convertStreamToString(getResources().getAssets().open("promotion.html"));
				Logger.v(TAG,"scale = "+scale);
			}else{
				html = ToolBox.convertStreamToString(getResources().getAssets().open("promotion.html"));
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		Logger.v(TAG,"html = " + html);
		// If the asset cannot be read, html stays empty and the replacements leave an empty page;
		// only null content falls back to the error view.
		if(content != null){
			html = html.replace("<x:title/>", title);
			html = html.replace("<x:publishtime/>", ToolBox.getDateTime(date));
			html = html.replace("<x:content/>", content);
			webView.loadDataWithBaseURL("file:///android_asset/", html, mimeType, encoding, "");
		}else{
			emptyResult();
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_view:
			finish();
			break;
		case R.id.neterror_txt:
			// Retries the download with the same newsid taken from the intent.
			new downLoadTask(this, newsid).execute();
			break;
		case R.id.right_button:
			// The share text carries the article title and the url extra and is offered through
			// the system chooser.
			String wbcontent = "我在用#"+ getResources().getString(R.string.app_name) +"#看最新汽车资讯《"+title+"》 "+ url +" @"+getResources().getString(R.string.sharename);
			startActivity(Intent.createChooser(ToolBox.sysShareTxt(wbcontent), getTitle()));
			break;
		}
	}

	@Override
	public void onReceive(String result, int requestCode) {
		// Makes the WebView visible again and hides the error view before refreshView renders,
		// which switches back to the error view when the result is null.
		ToolBox.dismissDialog(PromotionDetailActivity.this, progressDialog);
		content = result;
		webView.setVisibility(View.VISIBLE);
		loadFailView.setVisibility(View.INVISIBLE);
		refreshView();
	}

	@Override
	public void onException(Exception e) {
		// Any exception recorded by the download hides the WebView and shows the tap-to-retry
		// view.
		emptyResult();
	}
}
