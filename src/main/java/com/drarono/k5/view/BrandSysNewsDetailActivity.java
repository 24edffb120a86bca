/*
 * Shows the tagged items of one brand news detail as swipeable pages, one WebView per item, with a
 * drop-down title grid for jumping between them. onCreate shows a cancelable progress dialog and
 * asks BrandSysNewsDetailController for the detail, using the newsId from the launching Intent.
 * Callback.onReceive keeps only items with a non-empty tag name in newsList and builds the title
 * adapter. It then calls getData to fill webViews in the same order, so page i and newsList item i
 * are the same news. GuidePageAdapter serves those prebuilt WebViews, and GuidePageChangeListener
 * keeps the title text and grid highlight in step with the selected page.
 */
package com.drarono.k5.view;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarono.k5.R;
import com.drarono.k5.WipeableBaseActivity;
import com.drarono.k5.adapter.BrandSysTitleAdapter;
import com.drarono.k5.asyncontroller.BrandSysNewsDetailController;
import com.drarono.k5.http.DefaultHttpCallback;
import com.drarono.k5.model.BrandSysNewsDetail;
import com.drarono.k5.model.SysNews;
import com.drarono.k5.tool.Base64;
import com.drarono.k5.tool.Logger;
import com.drarono.k5.tool.ToolBox;
import com.drarono.k5.widget.CancelableDialog;

import java.io.IOException;
import java.util.ArrayList;

public class BrandSysNewsDetailActivity extends WipeableBaseActivity
		implements AdapterView.OnItemClickListener, View.OnClickListener,
		DialogInterface.OnCancelListener {
	private final static String TAG = "BrandSysNewsDetailActivity";
	private GridView gridView;
	private ViewPager viewPager;
	private ImageView imageButton;
	private ImageView titleImg;
	private TextView titleText, mEmpty;
	/** 1表示列表可见,0表示列表隐藏 */
	private int flag = 0;
	private String[] brandsystitles;
	private String firTitleName, newsId, publishTime, selectedName;
	private ArrayList<SysNews> newsList;
	private ArrayList<WebView> webViews;
	private BrandSysNewsDetail detail;
	private BrandSysTitleAdapter adapter;
	private CancelableDialog mDialog = null;
	/**
	 * Set true only when onReceive gets a non-null result; onCancel reads it to decide whether the
	 * timeout UI should replace the pager.
	 */
	private boolean isData = false;
	/**
	 * Screen density; when it is not exactly 2.0, webViewsCofig sets each page's initial scale to
	 * 1.
	 */
	private float scale;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Swipe-to-close starts off and is later switched on only while the first page is
		// selected, see onPageSelected.
		disableWipe();
		setContentView(R.layout.view_brandsysnewsdetials);

		mEmpty = (TextView) findViewById(R.id.neterror_txt);
		mEmpty.setOnClickListener(this);
		
		gridView = (GridView) findViewById(R.id.grid_title);
		imageButton = (ImageView) findViewById(R.id.back_view);

		imageButton.setVisibility(View.VISIBLE);
		imageButton.setOnClickListener(this);
		
		gridView.setOnItemClickListener(this);
		
		titleImg = (ImageView) findViewById(R.id.imgCenter);
		titleImg.setOnClickListener(this);
		
		titleText = (TextView) findViewById(R.id.titleCenter);
		titleText.setOnClickListener(this);

		// The dialog is shown before the request goes out, and both Callback paths dismiss it.
		mDialog = new CancelableDialog(BrandSysNewsDetailActivity.this,
				mDialogCancelListener);
		mDialog.setOnCancelListener(BrandSysNewsDetailActivity.this);// 监听dialog框,为了做请求超时后，改变UI
		ToolBox.showDialog(BrandSysNewsDetailActivity.this, mDialog);
		viewPager = (ViewPager) findViewById(R.id.guidePages);
		Intent intent = getIntent();
		publishTime = intent.getStringExtra("publishTime");
		newsId = intent.getStringExtra("newsId");
		scale = getResources().getDisplayMetrics().density;
		BrandSysNewsDetailController.getBrandNewsDetail(
				BrandSysNewsDetailActivity.this, new Callback(), newsId);
	}

	android.content.DialogInterface.OnCancelListener mDialogCancelListener = new android.content.DialogInterface.OnCancelListener() {
		public void onCancel(DialogInterface dialog) {
		}
	};

	// 设置到webview
	@SuppressWarnings("static-access")
	private void getData() {

		// onReceive has already dropped untagged items, so every newsList entry gets a page and
		// webViews keeps newsList's order; setWebView reads detail, so this must run after detail
		// is set.
		webViews = new ArrayList<WebView>();
		if (newsList != null && newsList.size() > 0) {
			for (int i = 0, count = newsList.size(); i < count; i++) {
				SysNews news = newsList.get(i);
				String newsName = news.getTagName();
				if (newsName != null && newsName.length() > 0) {
					WebView webView = new WebView(this);
					webViewsCofig(webView);
					webViews.add(setWebView(news, webView));
				}
			}
		}
	}

	// 截取news.html,设置到WebView上
	@SuppressWarnings("static-access")
	private WebView setWebView(SysNews news, WebView webView) {
		// If the asset can't be read, the exception is only printed and the placeholder
		// replacements run on an empty page.
		String html = "";
		String mimeType = "text/html";
		String encoding = "utf-8";
		try {
			if (scale == 2.0)
				html = ToolBox.convertStreamToString(getResources().getAssets()
						.open("news.html"));
			else
				html = ToolBox.convertStreamToString(getResources().getAssets()
						.open("news.html"));

		} catch (IOException e) {
			e.printStackTrace();
		}
		// Fills the template's placeholder tags; publishTime comes from the Intent and the author
		// from the shared detail, so both are the same on every page.
		html = html.replace("<x:title/>", news.getTitle());
		html = html.replace("<x:publishtime/>", publishTime);
		html = html.replace("<x:author/>", detail.getAuthor());
		// Content arrives Base64-encoded; the decoded bytes become a String in the platform
		// default charset.
		html = html.replace("<x:content/>",
				new String(Base64.decode(news.getContent().toCharArray())));
		// The asset base URL lets relative references inside the template resolve to files in the
		// app's assets.
		webView.loadDataWithBaseURL("file:///android_asset/", html, mimeType,
				encoding, "");
		return webView;
	}
	@SuppressWarnings("deprecation")
	private void webViewsCofig(WebView webView){
		WebSettings ws = webView.getSettings();
		ws.setAllowFileAccess(false);		//不允许访问文件
		ws.setJavaScriptEnabled(false);		//禁用JavaScript
		ws.setSupportZoom(false);	
		ws.setDefaultTextEncodingName("utf-8");
		ws.setUseWideViewPort(true);
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY); // 滚动条

		 if(scale!=2.0)
			 webView.setInitialScale(1); 
		 webView.setWebViewClient(new WebViewClient(){
			 // Loading the URL here and returning true keeps followed links inside this same
			 // WebView.
			 public boolean shouldOverrideUrlLoading(WebView view, String url) {
				 Logger.v(TAG, "url= " + url);
				 view.loadUrl(url);
				 return true;
			 }            
		  });

	} 
	
	/** titleGrid点击监听器 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Grid positions index the brandsys_title resource array, and the name found there is
		// matched against tag names; with no match the page stays put, and with several matches
		// the last one wins.
		String clickName = brandsystitles[position];//点击的名字
		if (detail != null && newsList != null && newsList.size() > 0) {
			for (int i = 0, count = newsList.size(); i < count; i++) {
				SysNews news = newsList.get(i);
				String newsName = news.getTagName();
				Logger.v(TAG, "onItem name = " + newsName);
				if (newsName != null && newsName.length() > 0){
					if(newsName.equals(clickName)){
						// false switches page at once, without the scroll animation.
						viewPager.setCurrentItem(i, false);
					}
				}
			}
		}
	}
	/** 监听器 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.neterror_txt:
			// Tapping the error text repeats the request with the same dialog and a fresh
			// Callback.
			ToolBox.showDialog(BrandSysNewsDetailActivity.this, mDialog);
			BrandSysNewsDetailController.getBrandNewsDetail(
					BrandSysNewsDetailActivity.this, new Callback(), newsId);
			break;
			
		case R.id.titleCenter:
		case R.id.imgCenter:
			// Each tap flips flag between 0 and 1, showing or hiding the grid and swapping the
			// arrow icon to match.
			if (flag == 0) {//列表隐藏时显示
				Logger.v(TAG,"grid visible");
				TranslateAnimation anim1 = new TranslateAnimation(0, 0, -gridView.getHeight(),  0);
				anim1.setDuration(300);
				TranslateAnimation anim2 = new TranslateAnimation(0, 0, 0, gridView.getHeight());
				anim2.setDuration(300);
				anim1.setFillAfter(true);
				gridView.setVisibility(View.VISIBLE);
				titleImg.setImageResource(R.drawable.metalarrowup);
				flag = 1;
			} else if (flag == 1) {//列表可见时隐藏
				TranslateAnimation anim1 = new TranslateAnimation(0, 0, 0, -gridView.getHeight());
				anim1.setDuration(300);//动画时间
				TranslateAnimation anim2 = new TranslateAnimation(0, 0, gridView.getHeight() , 0);
				anim2.setDuration(300);
				
				gridView.setVisibility(View.GONE);
				titleImg.setImageResource(R.drawable.metalarrow);
				flag = 0;
				Logger.v(TAG,"grid gone");
			}
			break;
		case R.id.back_view:
			finish();
			break;
		default:
			break;
		}
	}

	/** finish重写解决,在finish要显示的界面之前显示finish顶部动画再退出本activity*/
	@Override
    public void finish() {
        super.finish();
        // Walks getParent up to the outermost activity, so the exit transition is applied there,
        // or on this activity when it has no parent.
        Activity parent = this;
        while (parent.getParent() != null) {
            parent = parent.getParent();
        }
        parent.
            overridePendingTransition(R.anim.stack_pop, R.anim.slide_right_out);
    }
	@Override
	public void onCancel(DialogInterface dialog) {
		// When a result has already arrived, cancelling the dialog leaves the loaded pages on
		// screen.
		if (!isData) {
			// 请求数据超时显示UI
			findViewById(R.id.li_empty).setVisibility(View.VISIBLE);
			viewPager.setVisibility(View.GONE);
		}

	}

	/** viewpager适配器 */
	class GuidePageAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			// Page count is the number of prebuilt WebViews, so getData must have run before this
			// adapter is attached.
			return webViews.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the WebView itself, so identity comparison is enough.
			return view == object;
		}

		@Override
		public int getItemPosition(Object object) {
			return super.getItemPosition(object);
		}

		@SuppressWarnings("deprecation")
		@Override
		public void destroyItem(View container, int position, Object object) {
			// Only detaches the view; the WebView stays in webViews and is re-added when its
			// position is instantiated again.
			Log.v(TAG, "destroyItem position =" + position);
			((ViewPager) container).removeView(webViews.get(position));
		}

		@SuppressWarnings("deprecation")
		@Override
		public Object instantiateItem(View container, int position) {
			Log.v(TAG, "instantiateItem position =" + position);
			((ViewPager) container).addView(webViews.get(position));
			return webViews.get(position);
		}

		@Override
		public void finishUpdate(View container) {
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}
		
		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View container) {
		}
	}

	/** viewpager滑动监听器 */
	class GuidePageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {
			Log.v(TAG, "onPageScrollStateChanged state =" + state);
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		// 滑到哪一页被选中
		@Override
		public void onPageSelected(int position) {
			// The position indexes newsList directly, which holds because webViews and newsList
			// share order and length.
			selectedName = newsList.get(position).getTagName();
			titleText.setText(selectedName);
			adapter.setTitle(selectedName);
			adapter.notifyDataSetChanged();
			// Swipe-to-close works only on the first page; on later pages a sideways swipe changes
			// page instead.
			if (position == 0) {
				enableWipe();
			} else {
				disableWipe();
			}
		}

	}

	/** 网络获取数据回调 */
	private class Callback extends DefaultHttpCallback<BrandSysNewsDetail> {
		@Override
		public void onException(Exception ex) {
			super.onException(ex);
			ToolBox.dismissDialog(BrandSysNewsDetailActivity.this, mDialog);
		}

		@Override
		public void onReceive(BrandSysNewsDetail result, int offset) {
			ToolBox.dismissDialog(BrandSysNewsDetailActivity.this, mDialog);
			// A null result only dismisses the dialog and leaves the current views unchanged.
			if (result != null) {
				findViewById(R.id.li_empty).setVisibility(View.GONE);
				viewPager.setVisibility(View.VISIBLE);
				isData = true;
				detail = result;
				// Rebuilt on each response, so a retry replaces the earlier list rather than
				// adding to it.
				newsList = new ArrayList<SysNews>();
				ArrayList<SysNews> allNews = detail.getNews();

				if (allNews != null && allNews.size() > 0) {
					for (int i = 0, count = allNews.size(); i < count; i++) {
						SysNews centerNews = allNews.get(i);
						String tagName = centerNews.getTagName();
						Logger.v(TAG, "update name= " + tagName);
						if (tagName != null && tagName.length() > 0) {
							newsList.add(centerNews);
						}

					}
					// With no tagged items, it returns before any adapter is built, so the pager
					// stays empty.
					if (newsList.isEmpty()) {
						return;
					}
					// The first tagged item gives the initial title and the grid's initial
					// highlight, matching page 0.
					SysNews news = newsList.get(0);
					titleText.setText(news.getTagName());
					brandsystitles = getResources().getStringArray(
							R.array.brandsys_title);
					adapter = new BrandSysTitleAdapter(getLayoutInflater(),
							newsList);
					adapter.setList(brandsystitles);
					firTitleName = news.getTagName();
					adapter.setTitle(firTitleName);
					gridView.setAdapter(adapter);
					// The grid starts hidden, which matches flag's initial 0.
					gridView.setVisibility(View.GONE);
					titleImg.setVisibility(View.VISIBLE);
					// webViews is built before the pager adapter is attached, because the adapter
					// reads it immediately.
					getData();
					viewPager.setAdapter(new GuidePageAdapter());
					viewPager.setOnPageChangeListener(new GuidePageChangeListener());
				}
			}
		}
	}

}
