/*
 * Shows one reputation article in a WebView, with buttons for its comments and for sharing.
 * initView reads newsId and publishTime from the intent and requests the article. Callback passes
 * the result to update, which fills the asset template's placeholders and loads the page. update
 * shows the network-error text instead when the article is null, and the same view appears when
 * the request fails or the dialog is cancelled. The comments button opens
 * ReputationContentedActivity with request code 0, and the count it returns updates the red reply
 * badge.
 */
package com.drarono.k5.view;

import android.app.Activity;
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
import com.drarono.k5.asyncontroller.DetailController;
import com.drarono.k5.http.DefaultHttpCallback;
import com.drarono.k5.model.ReputationDetail;
import com.drarono.k5.tool.Logger;
import com.drarono.k5.tool.ToolBox;
import com.drarono.k5.widget.CancelableDialog;

import java.io.IOException;
import java.io.InputStream;

/**
 * 
 * 口碑新闻内容页
 * 
 */
public class ReputationDetailActivity extends WipeableBaseActivity implements View.OnClickListener {
  private static final String TAG = "ReputationDetailActivity";
  private CancelableDialog progressDialog;
  private TextView netErrorText, centerText, countRedView;
  private Button leftButton, rightButton;
  private ImageView backView;
  private WebView webView;
  /**
   * 上一页启动本页面时传递的参数:newsId
   */
  public static final String JSON_NEWSID = "newsId";
  /**
   * topickId, nowTitle, nowUrl and replySum stay null until update receives an article, and update
   * enables both buttons once they are set.
   */
  private String topickId, newsId,nowUrl,nowTitle,replySum,publishTime;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.view_reputationdetail);
    initView();
  }

  private void initView() {
    initProgressDialog();
    netErrorText = (TextView) findViewById(R.id.neterror_txt);
    netErrorText.setOnClickListener(this);
    countRedView = (TextView) findViewById(R.id.count_red_bg);
    backView = (ImageView) findViewById(R.id.back_view);
    backView.setOnClickListener(this);
    centerText = (TextView) findViewById(R.id.center_text);
    centerText.setText("网友口碑");

    //设置底部两个按钮
    rightButton = (Button) findViewById(R.id.right_button);
    rightButton.setVisibility(View.VISIBLE);
    rightButton.setBackgroundResource(R.drawable.right_count_null_selector);
    leftButton = (Button) findViewById(R.id.left_button);
    // Both buttons stay inert until update has the data they use.
    leftButton.setClickable(false);
    leftButton.setVisibility(View.VISIBLE);
    leftButton.setBackgroundResource(R.drawable.t_share_selector);
    rightButton.setClickable(false);
    webView = (WebView) findViewById(R.id.webview);
    webView.getSettings().setSupportZoom(true);
    Intent intent = getIntent();
    // getExtras() must be non-null here, so the caller has to pass at least one extra.
    newsId = intent.getExtras().getString(JSON_NEWSID);
    publishTime = intent.getStringExtra("publishTime");
    Logger.v(TAG,"id = "+newsId);
    ToolBox.showDialog(this, progressDialog);
    DetailController.getReputationDetail(this, new Callback(), newsId);
  }
  
  public void update(ReputationDetail detail) {
    Logger.v(TAG, "detail= " + detail);
    if (detail != null) {
      netErrorText.setVisibility(View.INVISIBLE);
      webView.setVisibility(View.VISIBLE);
      WebSettings ws = webView.getSettings();
      ws.setAllowFileAccess(true);
      ws.setBuiltInZoomControls(true);
      ws.setDefaultTextEncodingName("utf-8");
      ws.setUseWideViewPort(true);
      webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
      webView.setInitialScale(1);
      webView.setWebViewClient(new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
          view.loadUrl(url);
          return true;
        }
      });
      String html = "",mimeType = "text/html", encoding = "utf-8";
      InputStream is;
      try {
        is = getResources().getAssets().open("reputation_all.html");
        html = ToolBox.convertStreamToString(is);
      } catch (IOException e) {
        Logger.v(TAG, "模版加载失败");
      }
      Logger.v(TAG, "html = " + html);
      // String.replace throws on a null replacement, so the title, author, level, content and the
      // publishTime extra must all be non-null.
      html = html.replace("{$title}", detail.getTitle());
      nowTitle = detail.getTitle();
      nowUrl = detail.getUrl();
      Logger.v(TAG,detail.getUpdated());
      // The date shown is the publishTime passed by the caller; detail.getUpdated is only logged.
      html = html.replace("{$updated}", publishTime);
      html = html.replace("{$author}", detail.getAuthor());
      html = html.replace("{$level}", detail.getLevel());
      html = html.replace("{$content}", detail.getContent());
      topickId = detail.getId();
      //加载数据
      webView.loadDataWithBaseURL("file:///android_asset/", html, mimeType, encoding, "");
      // The badge starts from the article's post count, and a return from the comments page
      // overwrites it.
      replySum = detail.getPostsum();
      setReplySum();
      leftButton.setClickable(true);
      leftButton.setOnClickListener(this);
      rightButton.setClickable(true);
      rightButton.setOnClickListener(this);
    }else{
      getDataError();
    }
  }

  @SuppressWarnings("deprecation")
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.back_view:finish();break;
      // Tapping the error text repeats the same request.
      case R.id.neterror_txt:
        ToolBox.showDialog(this, progressDialog);
        DetailController.getReputationDetail(this, new Callback(), newsId);
        break;
      case R.id.right_button:
        Logger.v(TAG, "" + topickId);
        Intent intent = new Intent();
        intent.setClass(this, ReputationContentedActivity.class);
        intent.putExtra(ReputationContentedActivity.TOPICID, topickId);
        startActivityForResult(intent, 0);
        break;
      case R.id.left_button:
        String name = getResources().getString(R.string.app_name);
        // Builds the share text from the app name, the article title and URL, and the share name
        // resource.
        String wbcontent = "我在用#" + name + "#看最新汽车资讯《"+nowTitle+"》 "+nowUrl + " @" + getResources().getString(R.string.sharename);
        startActivity(Intent.createChooser(ToolBox.sysShareTxt(wbcontent), getTitle()));
        break;
    }
  }

  private void initProgressDialog() {
    progressDialog = new CancelableDialog(this, new DialogInterface.OnCancelListener() {
      public void onCancel(DialogInterface dialog) {
        // Cancelling the loading dialog also switches to the error view, where tapping the text
        // retries.
        cancel();
        getDataError();
      }
    });
  }

  @SuppressWarnings("deprecation")
  private void getDataError() {
    // The error view disables sharing, since nowTitle and nowUrl may be unset.
    rightButton.setClickable(true);
    leftButton.setClickable(false);
    netErrorText.setVisibility(View.VISIBLE);// 显示获取数据出错
    webView.setVisibility(View.INVISIBLE);
  }

  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Request code 0 matches the comments page started from right_button. Its "count" extra
    // replaces replySum, and a null count hides the badge.
    if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
      replySum = data.getStringExtra("count");
      Logger.v(TAG, "replySum= " + replySum);
      setReplySum();
    }
  }

  private void setReplySum() {
    // Null or empty counts hide the badge rather than showing blank text.
    if(replySum != null && replySum.length() > 0){
      countRedView.setVisibility(View.VISIBLE);
      countRedView.setText(replySum);
    }else{
      countRedView.setVisibility(View.INVISIBLE);
    }
  }

  private class Callback extends DefaultHttpCallback<ReputationDetail> {
    public void onReceive(ReputationDetail reputationDetail, int stat) {
      ToolBox.dismissDialog(ReputationDetailActivity.this, progressDialog);
      update(reputationDetail);
    }

    @Override
    public void onException(Exception exception) {
      // A failed request shows the same error view as a null article.
      super.onException(exception);
      ToolBox.dismissDialog(ReputationDetailActivity.this, progressDialog);
      getDataError();
    }
  }
}
