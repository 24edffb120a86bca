/*
 * Shows hot forum posts as a list of BBSHot.LIST items under a swipeable gallery header of
 * featured posts, both ordered by order id. On start it fills the gallery from cached BBSHot.LAG
 * items and the list from the first 15 cached rows, refreshing automatically when the cache is
 * outdated. A refresh sends two separate requests: CallBackTop for the gallery and CallBackList
 * for list page 1. Load-more asks only for the next list page. Taps on a list row or a gallery
 * item both go through goBBSDetail, which records history and opens BBSDetailActivity.
 */
package com.drarono.k5.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarono.k5.BaseFragment;
import com.drarono.k5.R;
import com.drarono.k5.adapter.BBSHotAdapter;
import com.drarono.k5.adapter.BBSTopGallaryAdapter;
import com.drarono.k5.asyncontroller.BBSController;
import com.drarono.k5.dao.BBSHotDao;
import com.drarono.k5.dao.HistoryDao;
import com.drarono.k5.db.model.BBSHot;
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
import java.util.Collections;
import java.util.Comparator;

public class BBSHotFragment extends BaseFragment implements
		AdapterView.OnItemClickListener, PullToRefreshListView.PullAndLoadMoreListener {

	private static final String TAG = "BBSHotActivity";

	private PullToRefreshListView mListView;
	private TextView mEmptyView;
	private BBSHotDao mDao;
	private BBSHotAdapter mAdapter;
	private int mPageIndex = 1;
	private boolean isLoadMore = false;

	private PageControlView mPageControlView;
	private LinearLayout mFocusContent;
	private BBSTopGallaryAdapter mGallaryAdapter;
	private TextView mFocusTitle;
	private CustomeGallery mGallery;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.view_bbshot, container, false);
	}
	

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initView();
		mDao = BBSHotDao.getInstance();

		// The list cache is read with queryhot, while the gallery cache uses query with page 1 and
		// 5 as its arguments.
		final ArrayList<BBSHot> list = mDao.queryhot(BBSHot.LIST, mPageIndex,
				15);
		final ArrayList<BBSHot> lagList = mDao.query(BBSHot.LAG, 1,5);

		refreshFocusView(lagList);
		setDataToListView(list, HttpCallBack.STATE_LOCAL);
		mListView.setRefreshTime(ToolBox.getFirstItemUpdateMills(list));

		if (ToolBox.isListDepreCated4Day(list)) {
			Logger.v(TAG, "autoRefresh");
			mListView.autoRefresh();
			Logger.v(TAG, "selcetion = " + mListView.getSelectedItemPosition());
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	private void initView() {

		mListView = (PullToRefreshListView) findViewById(R.id.news_list);
		mListView.setVisibility(View.VISIBLE);
		mListView.setOnItemClickListener(this);
		mListView.setPullAndLoadMoreListener(this);
		mEmptyView = (TextView) findViewById(R.id.list_empty);

		mAdapter = new BBSHotAdapter(ToolBox.getLayoutInflater());
		View header = ToolBox.getLayoutInflater().inflate(
				R.layout.component_scroll_hottop, null);

		mGallaryAdapter = new BBSTopGallaryAdapter();
		mGallery = (CustomeGallery) header.findViewById(R.id.gl_focus);
		setGalleryParams();

		mFocusTitle = (TextView) header.findViewById(R.id.pageTitle);
		mPageControlView = (PageControlView) header
				.findViewById(R.id.pageControl);
		mFocusContent = (LinearLayout) header.findViewById(R.id.contentView);
		// The gallery area stays hidden until refreshFocusView receives a non-empty list.
		mFocusContent.setVisibility(View.GONE);
		
		

		// The inflated gallery header becomes an extra leading row in the list, which onItemClick
		// has to skip.
		mListView.addHeaderView(header);
		mListView.setAdapter(mAdapter);
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// Subtracts two: one for the gallery header added in initView and one for the leading row
		// that BBSFragment also skips, so position 2 maps to item 0.
		final BBSHot bbsHot = (BBSHot) mAdapter.getItem(position - 2);

		goBBSDetail(bbsHot);
	}

	/**
	 * Uses the same paging rule as BBSFragment: load more stays on when size/15 equals mPageIndex,
	 * such as 15 items on page 1, or when the state is STATE_ENOUGH_DATA. Here the no-more-data
	 * toast also appears for cached results past page 1.
	 */
	public void setDataToListView(ArrayList<BBSHot> result, int state) {

		Logger.v(TAG, "setDataToListView");
		if (!CollectionsWrapper.isEmpty(result)) {

			// Sorts in place by order id, ascending, before the adapter receives the list.
			Collections.sort(result, new SortByOrderId());

			mEmptyView.setVisibility(View.GONE);

			mAdapter.setList(result);
			int size = result.size();
			
			if (size / 15 == mPageIndex
					|| state == HttpCallBack.STATE_ENOUGH_DATA) {
				Logger.v(TAG, "loadmore true");
				mListView.setPullLoadEnable(true);
			} else {
				mListView.setPullLoadEnable(false);

				if (mPageIndex != 1) {
					ToastUtil.showMessage(getApplicationContext(),
							R.string.no_more_data, ToastUtil.LENGTH_SHORT);
				}
			}

		} else {

			if (state != HttpCallBack.STATE_LOCAL) {
				mEmptyView.setVisibility(View.VISIBLE);
			}

		}
		mListView.onRefreshComplete();
	}

	@Override
	public void onRefresh() {
		this.isLoadMore = false;
		this.mPageIndex = 1;
		mEmptyView.setVisibility(View.GONE);
		// The gallery and list requests run independently; each callback updates only its own
		// part, so either answer may arrive first.
		BBSController.getHotTop(this, new CallBackTop());
		BBSController.getHotList(this, new CallBackList(), mPageIndex, BBSHot.LIST);
	}

	@Override
	public void onLoadMore() {
		this.isLoadMore = true;
		this.mPageIndex++;

		// Load-more fetches only list pages; the gallery is not reloaded.
		BBSController.getHotList(this, new CallBackList(), mPageIndex, BBSHot.LIST);
	}

	private class CallBackTop extends DefaultHttpCallback<ArrayList<BBSHot>> {
		@Override
		public void onReceive(ArrayList<BBSHot> result, int state) {
			// A null or empty answer leaves the current gallery unchanged, since refreshFocusView
			// ignores it.
			refreshFocusView(result);
			
		}

	}

	private class CallBackList extends DefaultHttpCallback<ArrayList<BBSHot>> {
		@Override
		public void onReceive(ArrayList<BBSHot> result, int state) {
			Logger.v(TAG, "more== " + isLoadMore);
			Logger.v(TAG, "state== " + state);

			// A failed load-more only shows a retry toast and turns load-more back on; every other
			// answer replaces the list and stamps the refresh time.
			if (isLoadMore && state == STATE_FROM_NET_EXCEPTION) {
				ToastUtil.showMessage(getApplicationContext(),
						R.string.neterror_tryagain, ToastUtil.LENGTH_SHORT);
				mListView.setPullLoadEnable(true);
			} else {
				setDataToListView(result, state);

				mListView.setRefreshTime("" + System.currentTimeMillis());
			}
		}

	}

	// 刷新焦点图
	private void refreshFocusView(final ArrayList<BBSHot> focusImgList) {
		// Null or empty input changes nothing, so the header keeps its hidden or previous state.
		if (focusImgList != null && focusImgList.size() > 0) {

			// Sorting before the adapter and listeners are set keeps gallery positions equal to
			// list indices, which both listeners use to find titles and targets.
			Collections.sort(focusImgList, new SortByOrderId());
			mFocusContent.setVisibility(View.VISIBLE);
			findViewById(R.id.facus_bg).setVisibility(View.VISIBLE);
			mGallaryAdapter.setConAndData(ToolBox.getLayoutInflater(),
					focusImgList);
			mPageControlView.setCount(focusImgList.size());
			mGallery.setAdapter(mGallaryAdapter);
			// Each listener captures the list from this call, so a later call with a new list
			// installs new listeners in place of the old ones.
			mGallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> parent, View view,
						int position, long id) {
					// Moves the page indicator to the selected position and shows that item's
					// title.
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
					goBBSDetail(focusImgList.get(position));
				}

			});

		}

	}

	/**
	 * A null item is ignored. Otherwise the history entry uses the topic id with TYPE_BBS_HOT, and
	 * the list adapter redraws before the detail screen opens.
	 */
	private void goBBSDetail(final BBSHot bbsHot) {
		if (bbsHot != null) {

			final Intent intent = new Intent(getActivity(),
					BBSDetailActivity.class);
			intent.putExtra("fgid", bbsHot.getForumID());
			intent.putExtra("tid", bbsHot.getTopicID());
			HistoryDao.getInstance().history(bbsHot, bbsHot.getTopicID(),
					HistoryDao.TYPE_BBS_HOT);

			mAdapter.notifyDataSetChanged();

			startActivity(intent);
		}
	}

	/**
	 * Orders items by numeric order id, ascending. A null, empty or non-numeric id becomes
	 * "999999", so such items sort after smaller ids: "3", "", "1" sorts to "1", "3", "".
	 */
	class SortByOrderId implements Comparator<BBSHot> {
		@Override
		public int compare(BBSHot o1, BBSHot o2) {
			String orderId1 = o1.getOrderID();

			String orderId2 = o2.getOrderID();

			if (orderId1 == null || orderId1.length() <= 0) {
				orderId1 = "999999";
			}

			if (orderId2 == null || orderId2.length() <= 0) {
				orderId2 = "999999";
			}

			// Double.valueOf serves only as a numeric check here; its result is discarded, and the
			// comparison below parses with Integer.valueOf.
			try {

				Double.valueOf(orderId1);
			} catch (Exception e) {
				orderId1 = "999999";
			}

			try {

				Double.valueOf(orderId2);
			} catch (Exception e) {
				orderId2 = "999999";
			}

			return Integer.valueOf(orderId1).compareTo(
					Integer.valueOf(orderId2));
		}

	}

	private void setGalleryParams() {
		int diplayWith = ToolBox.getDisplayWith(getActivity());
		// Keeps an 8:15 height-to-width ratio with integer division; a width of 1080 gives a
		// height of 576.
		int galleryHeight = (diplayWith * 8) / 15;

		LinearLayout.LayoutParams sp_params = new LinearLayout.LayoutParams(
				diplayWith, galleryHeight);

		mGallery.setLayoutParams(sp_params);
	}


}
