/*
 * Fragment for the headline tab: a focus-image gallery sits as a header above a pull-to-refresh
 * news list. At start both are filled from NewsDao's local cache, and a refresh starts if
 * ToolBox.isListDepreCated4Day marks the cached list stale. A pull refresh requests the focus
 * items and page 1, load more requests the next page, and the two callbacks hand results to
 * refreshFocusView and setDataToListView, which decides whether more pages can load. Tapping a
 * list row or a gallery image records history, logs an analytics event and opens
 * NewsDetailActivity.
 */
package com.drarono.k5.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.drarono.k5.BaseFragment;
import com.drarono.k5.R;
import com.drarono.k5.adapter.CustomGallaryAdapter;
import com.drarono.k5.adapter.NewsAdapter;
import com.drarono.k5.asyncontroller.NewsController;
import com.drarono.k5.dao.HistoryDao;
import com.drarono.k5.dao.NewsDao;
import com.drarono.k5.db.model.News;
import com.drarono.k5.http.DefaultHttpCallback;
import com.drarono.k5.http.HttpCallBack;
import com.drarono.k5.tool.CollectionsWrapper;
import com.drarono.k5.tool.Logger;
import com.drarono.k5.tool.ToastUtil;
import com.drarono.k5.tool.ToolBox;
import com.drarono.k5.widget.CustomeGallery;
import com.drarono.k5.widget.PageControlView;
import com.drarono.k5.widget.pull.PullToRefreshListView;

import java.util.ArrayList;

/**
 * @ClassName: NewsHeadLineActivity
 * @Description: 头条页
 * 
 */
public class NewsHeadLineActivity extends BaseFragment
		implements AdapterView.OnItemClickListener, PullToRefreshListView.PullAndLoadMoreListener {

	private static String TAG = NewsHeadLineActivity.class.getSimpleName();

	/**
	 * 1-based page last requested; reset by onRefresh, raised by onLoadMore and read by
	 * setDataToListView.
	 */
	private int mPageIndex = 1;
	private PullToRefreshListView mListView;
	private NewsAdapter mListAdapter;
	private CustomGallaryAdapter mGallaryAdapter;

	private PageControlView mPageControlView;
	private TextView mEmpttyView;
	private LinearLayout mFocusContent;
	private TextView mFocusTitle;
	private CustomeGallery mGallery;
	
	private NewsDao mNewsDao;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.view_newslist, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initView();
		initData();
	}

	private void initData() {
		mNewsDao  = NewsDao.getInstance();
		// The focus query passes type "1" and the list query "2", the same type the list adapter
		// is built with.
		ArrayList<News> focusList = mNewsDao.query(1, 5, "1");
		ArrayList<News> newsList = mNewsDao.query(1, 25, "2");
		refreshFocusView(focusList);
		// Marked STATE_LOCAL so an empty cache doesn't show the empty view and a non-empty one
		// leaves load more enabled.
		setDataToListView(newsList, HttpCallBack.STATE_LOCAL);
		mListView.setRefreshTime(ToolBox.getFirstItemUpdateMills(newsList));
		if(ToolBox.isListDepreCated4Day(newsList)){
			mListView.autoRefresh();
			Logger.v(TAG, "selection= "+mListView.getSelectedItemPosition());
		}
	}

	private void initView() {
		mListView = (PullToRefreshListView) findViewById(R.id.lv_newslist);
		mListView.setOnItemClickListener(this);
		mListView.setPullAndLoadMoreListener(this);
		mListView.setDividerHeight(0);
		mListAdapter = new NewsAdapter(ToolBox.getLayoutInflater(), "2");
		View head = ToolBox.getLayoutInflater().inflate(
				R.layout.component_scroll, null);
		mGallaryAdapter = new CustomGallaryAdapter();
		mGallery = (CustomeGallery) head.findViewById(R.id.gl_focus);
		setGalleryParams();

		mEmpttyView = (TextView) findViewById(R.id.list_empty);
		mFocusTitle = (TextView) head.findViewById(R.id.pageTitle);
		mPageControlView = (PageControlView) head
				.findViewById(R.id.pageControl);
		mFocusContent = (LinearLayout) head.findViewById(R.id.contentView);
		mFocusContent.setVisibility(View.GONE);
		mListView.addHeaderView(head);
		mListView.setAdapter(mListAdapter);
	}

	private void setGalleryParams() {
		int diplayWith = ToolBox.getDisplayWith(getActivity());
		// Height is 8/15 of the width with integer division: a 720 px wide screen gives a 720 x
		// 384 gallery.
		int galleryHeight = (diplayWith * 8 / 15);
		LinearLayout.LayoutParams sp_params = new LinearLayout.LayoutParams(
				diplayWith, galleryHeight);
		mGallery.setLayoutParams(sp_params);
	}

	private void goNewsDetail(News news) {
		Intent intent = new Intent(getActivity(), NewsDetailActivity.class);
		intent.putExtra(NewsDetailActivity.PARAM_NEWSID, news.getNewsid());
		intent.putExtra(NewsDetailActivity.PARAM_AUTHOR, news.getAuthor());
		intent.putExtra(NewsDetailActivity.PARAM_FACETITLE, news.getTitle());
		intent.putExtra(NewsDetailActivity.PARAM_NETURL, news.getFilepath());
		intent.putExtra(NewsDetailActivity.PARAM_SOURCE, news.getSourceUrl());
		intent.putExtra(NewsDetailActivity.PARAM_TIME, ToolBox.getDateTime(news.getPublishtime()));
		
		// List rows and gallery images both reach this method, so each opening is recorded in
		// history under TYPE_NEWS and counted under the same analytics event.
		HistoryDao.getInstance().history(news,news.getNewsid(), HistoryDao.TYPE_NEWS);
		MobclickAgent.onEvent(getActivity(), "news-top-item-click");
		mListAdapter.notifyDataSetChanged();
		startActivity(intent);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Positions count the rows ahead of the first news item, including the gallery header
		// added in initView, so 2 is taken off before indexing the adapter; rows with no item are
		// ignored.
		News news = (News) mListAdapter.getItem(position - 2);
		if (news != null) {
			goNewsDetail(news);
		}
	}

	public void setDataToListView(ArrayList<News> result, int state) {
		if (!CollectionsWrapper.isEmpty(result)) {
			mListAdapter.setList(result);
			// 给加载更多设置是否可用。判断条件是当前的size/25 ！= 页面的pageindex。
			int size = result.size();
			// result is treated as every item loaded so far, 25 per page. Example: page 1 with 25
			// items gives 25/25 = 1, so load more stays on; page 2 with 40 items gives 1, not 2,
			// so it is turned off with a no-more-data toast; page 1 with 10 items turns it off
			// silently. With a non-empty result, STATE_ENOUGH_DATA and STATE_LOCAL keep it on.
			if ((size / 25) != mPageIndex && state != HttpCallBack.STATE_ENOUGH_DATA && state != HttpCallBack.STATE_LOCAL) {
				mListView.setPullLoadEnable(false);
				if (mPageIndex != 1) {
					ToastUtil.showMessage(getApplicationContext(), R.string.no_more_data,
							ToastUtil.LENGTH_SHORT);
				}
			} else {
				mListView.setPullLoadEnable(true);
			}
		} else if(state != HttpCallBack.STATE_LOCAL){
			mEmpttyView.setVisibility(View.VISIBLE);
		}
		mListView.onRefreshComplete();
	}

	private void refreshFocusView(final ArrayList<News> focusImgList) {
		// A null or empty list leaves the gallery header as it was, hidden after initView.
		if (focusImgList != null && focusImgList.size() > 0) {
			mFocusContent.setVisibility(View.VISIBLE);
			findViewById(R.id.facus_bg).setVisibility(View.VISIBLE);
			mGallaryAdapter.setConAndData(ToolBox.getLayoutInflater(), focusImgList);
			mPageControlView.setCount(focusImgList.size());
			mGallery.setAdapter(mGallaryAdapter);
			mGallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> parent, View view,
						int position, long id) {
					// The listeners read the list captured in this call, so a position indexes
					// focusImgList to update the page dots and caption.
					mPageControlView.generatePageControl(position);
					mFocusTitle.setText(focusImgList.get(position).getTitle());
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {
				}
			});
			mGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					goNewsDetail(focusImgList.get(position));
				}
			});
		}
	}

	@Override
	public void onRefresh() {
		mPageIndex = 1;
		// Hidden before both requests so an earlier empty state doesn't linger; setDataToListView
		// shows it again if the new list is empty.
		mEmpttyView.setVisibility(View.GONE);
		NewsController.getHeadLineFocus(this, new FocusCallback());
		NewsController.getHeadLineList(this, new ListCallback(), mPageIndex);
	}

	@Override
	public void onLoadMore() {
		// Raised before the request so setDataToListView compares the returned size against the
		// new page.
		mPageIndex += 1;
		NewsController.getHeadLineList(this, new ListCallback(), mPageIndex);
	}

	private class FocusCallback extends DefaultHttpCallback<ArrayList<News>> {
		// 刷新焦点图
		@Override
		public void onReceive(ArrayList<News> result, int state) {
			refreshFocusView(result);
		}
	}

	private class ListCallback extends DefaultHttpCallback<ArrayList<News>> {
		@Override
		public void onReceive(ArrayList<News> result, int state) {
			setDataToListView(result, state);
			// The refresh time becomes the current time in milliseconds as a string, replacing the
			// cached item time set in initData.
			mListView.setRefreshTime((System.currentTimeMillis() + ""));
		}
	}

}
