/*
 * Lists brand news for the configured series and the city saved in preferences, in a
 * pull-to-refresh list, and opens BrandSysNewsDetailActivity for a tapped row. onActivityCreated
 * first shows cached rows from BrandSysNewsDao and starts an automatic refresh when ToolBox judges
 * the cache stale. Paging grows pageSize by 10 and re-requests from the start, so every Callback
 * result replaces the whole list through setDataToListView.
 */
package com.drarono.k5.view;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.drarono.k5.APPConfig;
import com.drarono.k5.BaseFragment;
import com.drarono.k5.R;
import com.drarono.k5.adapter.BrandNewsAdapter;
import com.drarono.k5.asyncontroller.BrandSysNewsController;
import com.drarono.k5.dao.BrandSysNewsDao;
import com.drarono.k5.dao.HistoryDao;
import com.drarono.k5.db.model.BrandNews;
import com.drarono.k5.http.DefaultHttpCallback;
import com.drarono.k5.tool.CollectionsWrapper;
import com.drarono.k5.tool.Logger;
import com.drarono.k5.tool.PreferenceTool;
import com.drarono.k5.tool.ToolBox;
import com.drarono.k5.widget.pull.PullToRefreshListView;

import java.util.ArrayList;

public class BrandSysNewsFragment extends BaseFragment implements
		AdapterView.OnItemClickListener, PullToRefreshListView.PullAndLoadMoreListener {
	private static final String TAG = "BrandSysNewsFragment";
	private PullToRefreshListView listView;
	private TextView txtView;
	/**
	 * Total number of rows requested, not a per-page size; refresh resets it to 10 and each
	 * load-more adds 10.
	 */
	private int pageSize = 10;
	private BrandNewsAdapter adapter;
	private int serialid;
	private ArrayList<BrandNews> dataList;
	private String cityid;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.view_branddetail, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initView();
		
		//handle cache
		ArrayList<BrandNews> news = BrandSysNewsDao.getInstance().query(serialid, pageSize, cityid, null);
		setDataToListView(news, 0);
		listView.setRefreshTime(ToolBox.getFirstItemUpdateMills(news));
		if(ToolBox.isListDepreCated4Day(news)) {
			Logger.v(TAG, "create autorefresh");
			listView.autoRefresh();
		}
		
	}
	private void initView() {
		listView = (PullToRefreshListView) findViewById(R.id.news_list);
		txtView = (TextView) findViewById(R.id.list_empty);
		listView.setPullAndLoadMoreListener(this);
		listView.setOnItemClickListener(this);
		listView.setAdapter(adapter);
		txtView.setVisibility(View.GONE);

		// Integer.valueOf throws NumberFormatException if the configured series id is not numeric.
		serialid = Integer.valueOf(APPConfig.SERIALID);
		// Falls back to "201" when no city has been saved.
		cityid = PreferenceTool.get("cityid", "201");
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(getActivity(), BrandSysNewsDetailActivity.class);
		// The list position is reduced by one before indexing dataList, so position 1 maps to the
		// first row.
		BrandNews news = dataList.get(position - 1);
		if (news != null) {
			String newsid = news.getNewsid();
			intent.putExtra("newsId", newsid);
			intent.putExtra("publishTime", ToolBox.getDateTime(news.getPublishtime()));
			// Records the opened item in history, then refreshes the adapter before starting the
			// detail screen.
			HistoryDao.getInstance().history(news, newsid, HistoryDao.TYPE_SERIAL_COMMENT);
			if(adapter != null)
				adapter.notifyDataSetChanged();
			startActivity(intent);
		}
	}

	public void setDataToListView(ArrayList<BrandNews> result, int offset) {
		Logger.v(TAG, "resultsize= " + result.size());
		int allcount = 0;
		// A new adapter is made on every call, so each result replaces what the list showed.
		adapter = new BrandNewsAdapter(ToolBox.getLayoutInflater(), "0");
		if (!CollectionsWrapper.isEmpty(result)) {
			this.dataList = result;
			txtView.setVisibility(View.GONE);
			adapter.setList(result);
			listView.setAdapter(adapter);
			int length = result.size();
			// The total count comes from the last row; a non-numeric value is swallowed and leaves
			// allcount at 0, which disables load-more.
			BrandNews news = result.get(length - 1);
			try{
				allcount = Integer.valueOf(news.getAllcount());
			}catch(Exception e){
				
			}
			Logger.v(TAG, "allcount= "+allcount);
			Logger.v(TAG, "pageSize= "+pageSize);
			// For example, pageSize 20 with allcount 35 keeps load-more on; after one more load,
			// 30 is still less than 35, and at 40 it switches off.
			if(pageSize >= allcount){//总数不大于已请求的条数,说明已经是最后一页
				Log.v(TAG, "false");
				listView.setPullLoadEnable(false);
			}else{
				Log.v(TAG, "true");
				listView.setPullLoadEnable(true);
			}
			adapter.notifyDataSetChanged();
		} else if(offset!=0){// 缓存获取不到数据就不显示网络错误,没数据
			txtView.setVisibility(View.VISIBLE);
		}
		// Runs on every path, so the refresh or load indicator always stops.
		listView.onRefreshComplete();
	}

	@Override
	public void onRefresh() {
		Logger.v(TAG, "refresh");
		pageSize = 10;
		txtView.setVisibility(View.GONE);
			BrandSysNewsController.getSysNews(BrandSysNewsFragment.this, new Callback(), serialid, pageSize, cityid, null);
	}

	@Override
	public void onLoadMore() {
		// Asks again from the start for 10 more rows than before instead of fetching only the next
		// slice.
		pageSize = pageSize + 10;
			BrandSysNewsController.getSysNews(BrandSysNewsFragment.this, new Callback(), serialid, pageSize, cityid, null);
	}
	
	/** http回调 */
	class Callback extends DefaultHttpCallback<ArrayList<BrandNews>> {
		@Override
		public void onReceive(ArrayList<BrandNews> result, int offset) {
			setDataToListView(result, offset);
			// Stores the current time in milliseconds as a string for the list's last-refresh
			// label.
			listView.setRefreshTime(System.currentTimeMillis()+"");
		}
		
		@Override
		public void onException(Exception ex) {
			super.onException(ex);
		}
	}

}
