/*
 * Shows one news article: it reads the article fields from the launching intent, builds a title
 * bar and a WebView, then shows a cancelable progress dialog while DetailController fetches the
 * article with this activity as callback, and NewsCount fetches the comment count at the same
 * time. A successful onReceive stores the NewsDetail and loads its HTML; a null result, an
 * exception or cancelling the dialog switches to a retry view and makes share and comment
 * unclickable. Image links in the page open NewsImagesActivity, and the comment screen, reached by
 * button or left wipe, can return a new count for the badge.
 */
package com.drarono.k5.view;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarono.k5.R;
import com.drarono.k5.WipeableBaseActivity;
import com.drarono.k5.api.DetailAPI;
import com.drarono.k5.asyncontroller.DetailController;
import com.drarono.k5.dao.EvalDao;
import com.drarono.k5.db.model.BrandContentedDetail;
import com.drarono.k5.db.model.NewsDetail;
import com.drarono.k5.http.HttpCallBack;
import com.drarono.k5.tool.AsyncTask;
import com.drarono.k5.tool.Logger;
import com.drarono.k5.tool.ToolBox;
import com.drarono.k5.widget.CancelableDialog;

import java.util.ArrayList;

/**
 * 资讯详细内容页
 */
public class NewsDetailActivity extends WipeableBaseActivity implements View.OnClickListener, HttpCallBack<NewsDetail> {

	private static final String TAG = "NewsDetailActivity";

	/**
	 * Intent extra keys; callers such as NewsHeadLineActivity fill them when opening this screen.
	 */
	public static final String PARAM_NEWSID = "newsid";
	public static final String PARAM_TIME = "pushtime";
	public static final String PARAM_FACETITLE = "facetitle";
	public static final String PARAM_TITLE = "title";
	public static final String PARAM_AUTHOR = "author";
	public static final String PARAM_NETURL = "filepath";
	public static final String PARAM_SOURCE = "source";

	/**
	 * title - 定制标题
	 */
	private String cusTitle;
	private String faceTitle;
	private String author;
	/**
	 * 资讯id
	 */
	private String newsId;
	/**
	 * 分享出去的网页地址
	 */
	private String netUrl;
	private String pushtime;

	private ImageView backView;
	private Button leftButton;
	private Button rightButton;
	private TextView centerView;
	private TextView countRedView;

	private WebView webView;
	private View loadFailView;
	private float scale;

	/**
	 * 评论数量
	 */
	private String count;
	private NewsDetail newsDetail;

	private NewsDetailActivity mContex;

	private CancelableDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContex = this;
		acceptData();
		initView();
		// progressDialog is created at the end of initView, so initView has to run before this
		// line.
		ToolBox.showDialog(mContex, progressDialog);
		DetailController.getNewsDetail(this, this, newsId, faceTitle, author, pushtime);
		new NewsCount().execute();
	}

	private void acceptData() {
		newsId = getStringExtra(PARAM_NEWSID);
		cusTitle = getStringExtra(PARAM_TITLE);
		faceTitle = getStringExtra(PARAM_FACETITLE);
		author = getStringExtra(PARAM_AUTHOR);
		pushtime = getStringExtra(PARAM_TIME);
		netUrl = getStringExtra(PARAM_NETURL);
	}

	public void initView() {
		setContentView(R.layout.view_newsdetail);

		countRedView = (TextView) findViewById(R.id.count_red_bg);

		leftButton = (Button) findViewById(R.id.left_button);
		leftButton.setVisibility(View.VISIBLE);
		leftButton.setBackgroundResource(R.drawable.t_share_selector);

		rightButton = (Button) findViewById(R.id.right_button);
		rightButton.setBackgroundResource(R.drawable.right_count_null_selector);
		rightButton.setVisibility(View.VISIBLE);

		backView = (ImageView) findViewById(R.id.back_view);

		centerView = (TextView) findViewById(R.id.center_text);

		if(!TextUtils.isEmpty(cusTitle)){
			centerView.setText(cusTitle);
		} else {
			centerView.setText("资讯");
		}

		scale = getResources().getDisplayMetrics().density;

		Logger.v(TAG, "scale = " + scale);

		webView = (WebView) findViewById(R.id.contentView);

		rightButton.setOnClickListener(this);
		backView.setOnClickListener(this);
		leftButton.setOnClickListener(this);

		loadFailView = findViewById(R.id.neterror_txt);
		loadFailView.setOnClickListener(this);

		WebSettings ws = webView.getSettings();
		ws.setAllowFileAccess(false);
		ws.setJavaScriptEnabled(true);
		ws.setSupportZoom(false);
		ws.setDefaultTextEncodingName("utf-8");
		ws.setUseWideViewPort(true);
		webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);

		// At any density other than exactly 2.0 the initial scale is set to 1 percent, the
		// smallest positive value, so the wide-viewport page starts zoomed out as far as the
		// WebView allows; at 2.0 the default scale is kept.
		if(scale!=2){
			webView.setInitialScale(1);
		}

		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Image links are handled only after an article has loaded; before that they fall
				// to the last branch and load in the view. The text after the last slash must be
				// an integer and becomes the start index, so a link ending in /2 opens the viewer
				// on image 2 of the list.
				if (url.startsWith("image") && newsDetail != null && newsDetail.getImageList() != null) {
					// 打开大图浏览
					int select = Integer.valueOf(url.substring(url.lastIndexOf("/") + 1));
					Intent in = new Intent();
					in.putExtra("selection", select);
					in.putExtra("total", newsDetail.getImageList().size());
					in.putStringArrayListExtra("imagelist", newsDetail.getImageList());
					in.putExtra("newstitle",faceTitle);
					in.setClass(mContex, NewsImagesActivity.class);
					mContex.startActivity(in);
					// 车型、论坛链接不处理
				} else if (url.startsWith("serial") || url.startsWith("forum")) {
				}else{
					view.loadUrl(url);
				}
				// Returning true for every link keeps navigation in this client: other links are
				// loaded into the same view by hand, and serial or forum links are dropped.
				return true;
			}
		});

		initProgressDialog();
	}

	private void initProgressDialog(){
		progressDialog = new CancelableDialog(this, new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				// Cancelling the dialog calls cancel() and then shows the retry view, as a failed
				// load would.
				cancel();
				emptyResult();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_view:
			finish();
			break;
		case R.id.left_button:
			//分享
			String wbcontent = "我在用#"+getResources().getString(R.string.app_name)+"#看最新汽车资讯《"+faceTitle+"》 "+netUrl+" @"+getResources().getString(R.string.sharename);
			// The chooser is titled with the activity title; the text joins app name, faceTitle,
			// netUrl and share name.
			startActivity(Intent.createChooser(ToolBox.sysShareTxt(wbcontent), getTitle()));
			break;
		case R.id.right_button:
			//评论
			Intent intent = new Intent();
			intent.setClass(this, CommentOnActivity.class);
			intent.putExtra("title", cusTitle);
			intent.putExtra("newsid", newsId);
			// Request code 0 is what onActivityResult checks to read back the comment count;
			// onWipeToLeft uses the same code.
			startActivityForResult(intent, 0);
			break;
		case R.id.neterror_txt:
			// The retry view shown by emptyResult reruns the same request as onCreate, with the
			// dialog.
			ToolBox.showDialog(mContex, progressDialog);
			DetailController.getNewsDetail(this, this, newsId, faceTitle, author, pushtime);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 0 && resultCode == RESULT_OK) {
			count = data.getStringExtra("count");
			Logger.v(TAG, "count= " + count);
			setCount();
		}
	}

	private void setCount() {
		// The badge shows only a non-empty count other than "0"; null, "" and "0" hide it.
		// Example: "5" shows 5.
		if (count != null && count.length() > 0 && !count.equals("0")) {
			countRedView.setVisibility(View.VISIBLE);
			countRedView.setText(count);
		} else {
			countRedView.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void onReceive(NewsDetail result, int state) {
		// The dialog is dismissed before the null check, so it closes on both outcomes.
		ToolBox.dismissDialog(mContex, progressDialog);
		if (result == null) {
			emptyResult();
			return;
		}
		webView.setVisibility(View.VISIBLE);
		loadFailView.setVisibility(View.INVISIBLE);

		leftButton.setClickable(true);
		rightButton.setClickable(true);

		// Stored before loading so image-link clicks in the new page can read its image list.
		newsDetail = result;
		// The asset base URL lets the HTML refer to files bundled in the app's assets by relative
		// path.
		webView.loadDataWithBaseURL("file:///android_asset/", result.getHtml(), "text/html", "utf-8", "");
	}

	@Override
	public void onException(Exception exception) {
		emptyResult();
	}

	private void emptyResult() {
		webView.setVisibility(View.INVISIBLE);
		loadFailView.setVisibility(View.VISIBLE);

		// Share and comment stay unclickable until a later onReceive succeeds.
		leftButton.setClickable(false);
		rightButton.setClickable(false);
	}
	
	@Override
	public void onWipeToLeft() {
		Intent intent = new Intent();
		intent.setClass(this, CommentOnActivity.class);
		intent.putExtra("title", cusTitle);
		intent.putExtra("newsid", newsId);
		startActivityForResult(intent, 0);
	}

	/**
	 * 请求评论数量
	 *
	 */
	class NewsCount extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			try {
				// On an exception count keeps its earlier value, null on the first run, so the
				// badge stays hidden unless that value is non-empty.
				count = DetailAPI.getNewsCommentCount(null, newsId);
			} catch (Exception e) {
				e.printStackTrace();
			}
			Logger.v(TAG, "count" + count);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			Logger.v(TAG, "count = " + count);
			ArrayList<BrandContentedDetail> localList = EvalDao.getInstance().queryDao(newsId);
			// Comments kept locally by EvalDao for this news id are added to the server count when
			// both exist: a server count of "12" with 3 local rows gives "15". The count must be
			// numeric here, as Integer.valueOf throws otherwise.
			if (localList != null && localList.size() > 0 && count != null && count.length() > 0) {
				count = "" + (Integer.valueOf(count) + localList.size());
			}
			setCount();
		}
	}

}
