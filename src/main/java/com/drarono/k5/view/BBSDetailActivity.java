/*
 * Shows one forum post in a WebView, with a favourite toggle on the left button and a reply button
 * on the right. The tid and fgid extras build the page URL through BBSAPI.getWebsite; initView
 * sets up the title bar and shows a loading dialog, then refreshView configures the WebView and
 * loads the URL. The WebViewClient dismisses the dialog when the page finishes or fails, and a
 * failure swaps the WebView for an error text that reloads when tapped. After the reply button is
 * used, onResume reloads the page; the back key with send set to yes also finishes
 * BBSSendActivity.
 */
package com.drarono.k5.view;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarono.k5.R;
import com.drarono.k5.WipeableBaseActivity;
import com.drarono.k5.api.BBSAPI;
import com.drarono.k5.dao.FavorDao;
import com.drarono.k5.tool.Logger;
import com.drarono.k5.tool.PreferenceTool;
import com.drarono.k5.tool.ToastUtil;
import com.drarono.k5.tool.ToolBox;
import com.drarono.k5.widget.CancelableDialog;

/**
 * 帖子详情
 * 
 * 
 */

public class BBSDetailActivity extends WipeableBaseActivity implements View.OnClickListener {

    /**
     * 左侧按钮----收藏
     */
    private Button mLeftButton;
    /**
     * 右侧按钮 ----发送帖子
     */
    private Button mRightButton;

    /**
     * 是否收藏
     */
    private boolean mIsFavor;

    /**
     * 通过WebView显示帖子详情内容
     */
    private WebView mWebView;
    /**
     * 展示接口加载错误时的提示
     */
    private View mErrorText;
    /**
     * 接口所需参数
     */
    private String mTid, mFgid;
    /**
     * 返回上一个Activity的按钮
     */
    private ImageView mBackView;
    /**
     * 标题栏文字
     */
    private TextView mCenterText;
    /**
     * 控制器
     */
    private View control;

    /**
     * Built once in initView from mFgid and mTid; refreshView adds a time parameter when it loads.
     */
    private String mUrl;
    private CancelableDialog mDialog = null;

    /**
     * The send extra; onKeyDown treats the value "yes" specially.
     */
    private String mSend;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_bbsdetail);

        initView();
        refreshView();
    }

    /**
     * 初始化页面相关控件
     */
    public void initView() {
        mBackView = (ImageView) findViewById(R.id.back_view);
        mCenterText = (TextView) findViewById(R.id.center_text);
        mLeftButton = (Button) findViewById(R.id.left_button);
        mLeftButton.setVisibility(Button.GONE);
        mRightButton = (Button) findViewById(R.id.right_button);
        mRightButton.setVisibility(Button.VISIBLE);

        mLeftButton.setBackgroundResource(R.drawable.fav_no_selector);
        mRightButton.setBackgroundResource(R.drawable.bbssend_for_white_selector);
        mCenterText.setText("帖子");
        mBackView.setOnClickListener(this);

        mErrorText = findViewById(R.id.neterror_txt);
        mErrorText.setOnClickListener(this);

        mTid = getIntent().getStringExtra("tid");
        mFgid = getIntent().getStringExtra("fgid");
        mSend = getIntent().getStringExtra("send");
        mUrl = BBSAPI.getWebsite(mFgid, mTid);

        // The stored favourite state picks the starting icon; from then on onClick keeps mIsFavor
        // in step.
        mIsFavor = FavorDao.getInstance().isFavor(mTid, FavorDao.TYPE_BBS_POST);
        mLeftButton.setOnClickListener(this);

        if (mIsFavor) {
            mLeftButton.setBackgroundResource(R.drawable.fav_yes_selector);
        }

        mWebView = (WebView) findViewById(R.id.contentView);
        mRightButton.setOnClickListener(this);
        
        // Cancelling the dialog runs no extra action; the page keeps loading.
        mDialog = new CancelableDialog(this, new DialogInterface.OnCancelListener() {
            
            @Override
            public void onCancel(DialogInterface dialog) {
            }
        });
        // Shown before refreshView starts the load, and dismissed by the WebViewClient when the
        // page finishes or fails.
        ToolBox.showDialog(this,mDialog);
    }

    /**
     * webview加载帖子详情
     */
    @SuppressLint("NewApi")
    public void refreshView() {

        mWebView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);

        final WebSettings ws = mWebView.getSettings();
        // Images stay off until onPageFinished turns them on, so the page text can appear before
        // the images.
        ws.setLoadsImagesAutomatically(false);
        ws.setAllowFileAccess(true);
        ws.setJavaScriptEnabled(true);
        ws.setBuiltInZoomControls(false);
        ws.setCacheMode(WebSettings.LOAD_NO_CACHE);
        ws.setDefaultTextEncodingName("utf-8");

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Each link is loaded inside this same WebView; returning true stops the default
                // handling.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                ToolBox.dismissDialog(BBSDetailActivity.this,mDialog);
                // Makes the buttons clickable again after error() disabled them.
                mRightButton.setClickable(true);
                mLeftButton.setClickable(true);
                WebSettings ws = mWebView.getSettings();
                ws.setLoadsImagesAutomatically(true);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                ToolBox.dismissDialog(BBSDetailActivity.this,mDialog);
                // Errors for the blank page that error() itself loads are ignored, so they cannot
                // call error() again.
                if(!BLANK.equals(failingUrl)){
                    error();
                }
            }

        });
        Logger.v("bbsdetailActivity", "url=" + mUrl);
        // The r parameter holds the current time in milliseconds, so each load asks for a
        // different URL.
        mWebView.loadUrl(mUrl + "&r=" + System.currentTimeMillis());
      
        
    }

    /**
     * 接口加载错误时，将展示的内容
     */
    private static final String BLANK = "about:blank";

    /**
     * Hides and blanks the WebView and disables both buttons until a tap on the error text reloads
     * the page.
     */
    private void error() {

        mErrorText.setVisibility(View.VISIBLE);
        mWebView.setVisibility(View.GONE);
        mWebView.loadUrl(BLANK);
        mRightButton.setClickable(false);
        mLeftButton.setClickable(false);

    }

    @Override
    public void finish() {
        mWebView.clearHistory();
        super.finish();
    }

    /**
     * Set once the reply button is used and never cleared, so every later onResume reloads the
     * page.
     */
    private boolean sended = false;

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.neterror_txt:
                mErrorText.setVisibility(View.GONE);
                mWebView.setVisibility(View.VISIBLE);
                ToolBox.showDialog(this,mDialog);
                // The retry uses mUrl alone, without the time parameter that refreshView adds.
                mWebView.loadUrl(mUrl);
                break;

            case R.id.right_button:
                sended = true;
                Intent intent;
                String userid = PreferenceTool.get("userid");
                // A missing or empty userid opens LoginActivity with pointto bbsreply instead of
                // the reply page.
                if (userid != null && !userid.equals("")) {
                    intent = new Intent(this, BBSReplyActivity.class);
                } else {
                    intent = new Intent(this, LoginActivity.class);
                    intent.putExtra("pointto", "bbsreply");
                    intent.putExtra("tag", "bbs");
                }
                // The same extras go to either target under the keys uerid and uername; the
                // receiving side must read these exact keys.
                intent.putExtra("uerid", userid);

                intent.putExtra("uername", PreferenceTool.get("username"));
                intent.putExtra("fgid", mFgid);
                intent.putExtra("tid", mTid);

                startActivity(intent);

                break;
            case R.id.left_button:

                // Changes the icon, the FavorDao record and mIsFavor together so that they stay in
                // agreement.
                if (mIsFavor) {
                    mLeftButton.setBackgroundResource(R.drawable.fav_no_selector);
                    FavorDao.getInstance().unFavor(mTid, FavorDao.TYPE_BBS_POST);

                    ToastUtil.makeText(getApplicationContext(), "已取消收藏", ToastUtil.LENGTH_LONG).show();
                    mIsFavor = false;
                } else {
                    mLeftButton.setBackgroundResource(R.drawable.fav_yes_selector);
                    FavorDao.getInstance().favor(mTid, FavorDao.TYPE_BBS_POST);

                    ToastUtil.makeText(getApplicationContext(), "已收藏", ToastUtil.LENGTH_LONG).show();
                    mIsFavor = true;
                }

                break;
            case R.id.back_view:

                finish();

                break;
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (sended) {
            Logger.v("BBSdetailActivity", "resume reload");
            // Reloads the post each time the user comes back, once the reply button has been
            // pressed.
            mWebView.reload();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.v("BBSdetailActivity", "requestCode= " + requestCode);
        switch (requestCode) {
        // Request code 0 configures the WebView and loads the post again through refreshView;
        // other codes only reach the superclass.
        case 0:
            refreshView();
            break;

        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A repeat count of 0 reacts only to the first press, not to the repeats of a held key.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            // When send is yes, stores send=yes in preferences and also finishes the
            // BBSSendActivity instance held in its static field.
            if (mSend != null && mSend.equals("yes")) {
                PreferenceTool.put("send", "yes");
                PreferenceTool.commit();
                BBSSendActivity.bbsSendActivity.finish();
                BBSDetailActivity.this.finish();
            } else {
                BBSDetailActivity.this.finish();
            }

        }
        // The event still goes to the superclass after finish has been called.
        return super.onKeyDown(keyCode, event);
    }
}
