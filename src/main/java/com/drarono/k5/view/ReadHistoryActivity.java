/*
 * Shows the user's browsing history in three tabs (car models, news and forum posts), each loaded
 * from the HistoryDao singleton into one shared ListView. onCreate wires views and listeners, then
 * fristEntry opens the car tab by default. Choosing a tab resets all tab buttons, highlights the
 * chosen one, records the tab in mType and nowTabTag, queries the DAO and either installs a new
 * adapter or shows the mEmpty text instead of the list. The right button deletes the stored
 * history for the current tab and refreshes it, and a row tap opens a detail screen for the entry
 * at that position in the current tab's list.
 */
package com.drarono.k5.view;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.drarono.k5.R;
import com.drarono.k5.WipeableBaseActivity;
import com.drarono.k5.adapter.BBSforumAdapter;
import com.drarono.k5.adapter.NewsAdapter;
import com.drarono.k5.adapter.ReadHistoryAdapter;
import com.drarono.k5.dao.HistoryDao;
import com.drarono.k5.db.model.BBSHot;
import com.drarono.k5.db.model.BBSforum;
import com.drarono.k5.db.model.CarSummary;
import com.drarono.k5.db.model.News;
import com.drarono.k5.db.model.Serial;
import com.drarono.k5.tool.Logger;
import com.drarono.k5.tool.ToolBox;

import java.util.ArrayList;
import java.util.List;

public class ReadHistoryActivity extends WipeableBaseActivity implements
		OnClickListener, OnItemClickListener {
	private static final String TAG = "ReadHistoryActivity";
	private ImageView backView;
	private TextView centerText;
	private Button rightButton;

	private ListView mListView;
	private TextView mEmpty;
	private ReadHistoryAdapter adapter;

	private Button button00, button01, button02;

	/**
	 * Selects which history type the right button deletes and refreshes; every tab branch sets it
	 * to the same value as nowTabTag.
	 */
	private int mType;

	/**
	 * The car, news and post lists are kept in fields so onItemClick and notifyDataUpdate can
	 * reach the list the current tab is showing.
	 */
	private List<CarSummary> mList;
	private NewsAdapter newsAdapter;

	private ArrayList<News> newsList;

	private BBSforumAdapter bbsForumAdapter;

	private ArrayList<BBSforum> forumlist;
	/**
	 * Decides which stored list onItemClick indexes when the tapped row's tag is not a Serial or
	 * CarSummary.
	 */
	private int nowTabTag = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_readhistory);
		rightButton = (Button) findViewById(R.id.right_button);
		rightButton.setVisibility(View.VISIBLE);
		backView = (ImageView) findViewById(R.id.back_view);
		backView.setOnClickListener(this);
		centerText = (TextView) findViewById(R.id.center_text);
		centerText.setText("浏览历史");
		// Must run before the button listeners below are set, because initView is what assigns
		// button00 to button02.
		initView();
		rightButton.setBackgroundResource(R.drawable.right_del_history_selector);
		findViewById(R.id.li01).setOnClickListener(this);
		findViewById(R.id.li02).setOnClickListener(this);
		findViewById(R.id.li03).setOnClickListener(this);
		button00.setOnClickListener(this);
		button01.setOnClickListener(this);
		button02.setOnClickListener(this);
		
		mListView = (ListView) findViewById(R.id.list);
		mListView.setAdapter(adapter);
		mListView.setOnItemClickListener(this);
		rightButton.setOnClickListener(this);
		// Opens the car tab as the starting view, creating the car adapter and choosing between
		// the list and the empty text.
		fristEntry();

	}

	private void initView() {
		mListView = (ListView) findViewById(R.id.list);
		mEmpty = (TextView) findViewById(R.id.list_empty);

		button00 = (Button) findViewById(R.id.brand_button01);
		button01 = (Button) findViewById(R.id.brand_button02);
		button02 = (Button) findViewById(R.id.brand_button03);

		button00.setText(getResources().getString(R.string.history_cartype));
		button01.setText(getResources().getString(R.string.history_news));
		button02.setText(getResources().getString(R.string.history_post));
		button00.setBackgroundResource(R.drawable.search_result_pressed);
		button00.setTextColor(getResources().getColor(R.color.white));
	}

	/** 进入页面时 */
	private void fristEntry() {
		mType = HistoryDao.TYPE_CAR;
		nowTabTag = HistoryDao.TYPE_CAR;
		button00.setTextColor(getResources().getColor(R.color.white));
		button00.setBackgroundResource(R.drawable.search_result_pressed);
		mList = getCarSerData();
		adapter = new ReadHistoryAdapter(null, mList,
				1, ToolBox.getLayoutInflater());// 此处设行为默认获取车系
		// A null or empty result hides the list and shows mEmpty with a message; only a list of at
		// least one entry is attached to the ListView.
		if (mList != null && mList.size() >= 1) {
			mEmpty.setVisibility(View.GONE);
			mListView.setVisibility(View.VISIBLE);
			mListView.setAdapter(adapter);
		} else {
			mEmpty.setVisibility(View.VISIBLE);
			mListView.setVisibility(View.GONE);
			mEmpty.setText("暂无车款浏览数据");
		}
		// The news and post tabs clear the divider, so the car tab sets it again whenever it is
		// shown.
		mListView.setDivider(getResources().getDrawable(
				R.drawable.png_list_divider_line));

	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		switch (viewId) {
		case R.id.back_view:
			finish();
			break;
		case R.id.li01:
		case R.id.brand_button01:
			mListView.setDivider(getResources().getDrawable(
					R.drawable.png_list_divider_line));
			// Clearing all three buttons must come before the chosen button is restyled, so only
			// that one tab looks pressed.
			changeBtnBg();
			mType = HistoryDao.TYPE_CAR;
			nowTabTag = HistoryDao.TYPE_CAR;
			button00.setTextColor(getResources().getColor(R.color.white));
			button00.setBackgroundResource(R.drawable.search_result_pressed);
			mList = getCarSerData();
			adapter = new ReadHistoryAdapter(null, mList,
					1, ToolBox.getLayoutInflater());// 此处设行为默认获取车系
			if (mList != null && mList.size() >= 1) {
				mEmpty.setVisibility(View.GONE);
				mListView.setVisibility(View.VISIBLE);
				mListView.setAdapter(adapter);
			} else {
				mEmpty.setVisibility(View.VISIBLE);
				mListView.setVisibility(View.GONE);
				mEmpty.setText("暂无车款浏览数据");
			}
			break;
		case R.id.li02:
		case R.id.brand_button02:
			mListView.setDivider(null);
			changeBtnBg();
			mType = HistoryDao.TYPE_NEWS;
			// A new NewsAdapter is built on each visit to this tab, and it is filled only when
			// there is data; notifyDataUpdate later relies on it existing.
			newsAdapter = new NewsAdapter(getLayoutInflater(), "2");// News类型
			nowTabTag = HistoryDao.TYPE_NEWS;
			button01.setTextColor(getResources().getColor(R.color.white));
			button01.setBackgroundResource(R.drawable.search_result_pressed);
			newsList = getNewsData();
			if (newsList != null && newsList.size() >= 1) {
				mEmpty.setVisibility(View.GONE);
				mListView.setVisibility(View.VISIBLE);
				newsAdapter.setList(newsList);
				mListView.setAdapter(newsAdapter);
			} else {
				mEmpty.setVisibility(View.VISIBLE);
				mListView.setVisibility(View.GONE);
				mEmpty.setText("暂无资讯浏览数据");
			}
			break;
		case R.id.li03:
		case R.id.brand_button03:
			mListView.setDivider(null);
			changeBtnBg();
			mType = HistoryDao.TYPE_BBS_POST;
			nowTabTag = HistoryDao.TYPE_BBS_POST;
			// The post adapter is likewise created on every visit, so the post tab's delete always
			// has an adapter to refresh.
			bbsForumAdapter = new BBSforumAdapter(ToolBox.getLayoutInflater());
			button02.setTextColor(getResources().getColor(R.color.white));
			button02.setBackgroundResource(R.drawable.search_result_pressed);
			forumlist = getBBSforumData();
			if (forumlist != null && forumlist.size() >= 1) {
				mEmpty.setVisibility(View.GONE);
				mListView.setVisibility(View.VISIBLE);
				bbsForumAdapter.setList(forumlist);
				mListView.setAdapter(bbsForumAdapter);
			} else {
				mEmpty.setVisibility(View.VISIBLE);
				mListView.setVisibility(View.GONE);
				mEmpty.setText("暂无帖子浏览数据");
			}
			break;
		case R.id.right_button:
			/* 物理删除 */
			deleteData(mType);
			if (mType == HistoryDao.TYPE_BBS_POST)
				deleteData(HistoryDao.TYPE_BBS_HOT);
			/* 更新界面 */
			notifyDataUpdate(mType);
			break;
		default:
			break;
		}
		// The item listener is set again after every click, whichever branch ran.
		mListView.setOnItemClickListener(this);
	}

	/** 物理删除数据 */
	private void deleteData(int type) {
		HistoryDao.getInstance().unHistory(type);
	}

	/** 更新界面 */
	private void notifyDataUpdate(int type) {
		switch (type) {
		case HistoryDao.TYPE_CAR:// 车系浏览记录
			mList = getCarSerData();
			mEmpty.setVisibility(View.VISIBLE);
			mListView.setVisibility(View.GONE);
			mEmpty.setText("暂无车款浏览数据");
			// Uses the same mode value 1 and null first argument as the car adapter's constructor.
			adapter.setList(1, null, mList);
			break;
		case HistoryDao.TYPE_NEWS:// 资讯
			ArrayList<News> newsList = getNewsData();
			newsAdapter.setList(newsList);
			mEmpty.setVisibility(View.VISIBLE);
			mListView.setVisibility(View.GONE);
			mEmpty.setText("暂无资讯浏览数据");
			break;
		case HistoryDao.TYPE_BBS_POST:
			forumlist = getBBSforumData();
			bbsForumAdapter.setList(forumlist);
			mEmpty.setVisibility(View.VISIBLE);
			mListView.setVisibility(View.GONE);
			mEmpty.setText("暂无帖子浏览数据");
			break;
		}

	}

	private List<CarSummary> getCarSerData() {
		return HistoryDao.getInstance().queryHistoryCars();
	}

	private ArrayList<News> getNewsData() {
		return HistoryDao.getInstance().queryHistoryNews();
	}

	/**
	 * Builds the post tab's list: saved posts come first, then each saved hot entry is copied into
	 * a BBSforum (picture, content, title, history time, forum ID and topic ID) and appended. For
	 * example, 2 posts and 3 hot entries give 5 rows, with the hot ones at positions 2 to 4.
	 */
	private ArrayList<BBSforum> getBBSforumData() {
		ArrayList<BBSforum> myForumList = new ArrayList<BBSforum>();

		myForumList = HistoryDao.getInstance().queryHistoryBBSPost();

		ArrayList<BBSHot> myHotList = new ArrayList<BBSHot>();
		myHotList = HistoryDao.getInstance().queryHistoryBBSHot();
		// Logs the hot-entry count, and below each merged title, at verbose level.
		Logger.v(TAG, "size= " + myHotList.size());
		for (BBSHot bbsHot : myHotList) {
			BBSforum bbSforum = new BBSforum();
			bbSforum.setPicUrl(bbsHot.getImageUrl());
			bbSforum.setContent(bbsHot.getContent());
			bbSforum.setTitle(bbsHot.getTitle());
			bbSforum.setHistoryTime(bbsHot.getHistoryTime());
			bbSforum.setFGid(bbsHot.getForumID());
			bbSforum.setTid(bbsHot.getTopicID());
			myForumList.add(bbSforum);
		}
		for (BBSforum bbSforum : myForumList) {
			Logger.v(TAG, bbSforum.getTitle());
		}

		return myForumList;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The row view's tag picks the action: Serial rows do nothing, CarSummary rows open the
		// dealer screen, and any other row is found by position in the current tab's list, so that
		// list's order must match the adapter's.
		Object ob = view.getTag();
		if (ob instanceof Serial) {
			return;
		} else if (ob instanceof CarSummary) {
			CarSummary car = (CarSummary) ob;
			Intent intent = new Intent(ReadHistoryActivity.this,
					CarDealerActivity.class);
			// The extra keys here are the names CarDealerActivity reads; the price, image and
			// series details travel with the car ID.
			intent.putExtra("carid", car.getmCarID());
			intent.putExtra("speed", car.getmUnderPan_ForwardGearNum());
			intent.putExtra("bsx", car.getmUnderPan_TransmissionType());
			intent.putExtra("pailiang", car.getmEngine_ExhaustForFloat());
			intent.putExtra("carname", car.getmCarName());
			intent.putExtra("year", car.getmCarTypeYear());

			intent.putExtra("img", car.getmCarImage());
			intent.putExtra("referprice", car.getmCarReferPrice());
			intent.putExtra("rang", car.getmAveragePrice());

			intent.putExtra("carname", car.getmCarName());
			intent.putExtra("name", car.getmSeriesName());
			intent.putExtra("serialid", car.getmSerierId());

			startActivity(intent);
		} else {
			if (nowTabTag == HistoryDao.TYPE_BBS_POST) {
				// forumlist is the same list given to bbsForumAdapter.setList, so the position
				// maps straight to the tapped post.
				BBSforum bbsForum = forumlist.get(position);
				Intent intent02 = new Intent(ReadHistoryActivity.this,
						BBSDetailActivity.class);
				intent02.putExtra("fgid", bbsForum.getFGid());
				intent02.putExtra("tid", bbsForum.getTid());
				bbsForumAdapter.notifyDataSetChanged();
				startActivity(intent02);
			} else {
				if (nowTabTag == HistoryDao.TYPE_NEWS) {
					News news = newsList.get(position);
					Intent intent = new Intent(ReadHistoryActivity.this,
							NewsDetailActivity.class);
					intent.putExtra("newsid", news.getNewsid());
					intent.putExtra("author", news.getAuthor());
					intent.putExtra("facetitle", news.getTitle());
					intent.putExtra("filepath", news.getFilepath());
					intent.putExtra("source", news.getSourceUrl());
					// The publish time is formatted through ToolBox.getDateTime before it is
					// passed on.
					intent.putExtra("pushtime",
							ToolBox.getDateTime(news.getPublishtime()));
					newsAdapter.notifyDataSetChanged();
					startActivity(intent);
				}
			}
		}
	}

	/**
	 * Gives all three tab buttons the clarity_color background and black text; the caller then
	 * restyles the chosen tab.
	 */
	private void changeBtnBg() {
		button00.setBackgroundResource(R.color.clarity_color);
		button01.setBackgroundResource(R.color.clarity_color);
		button02.setBackgroundResource(R.color.clarity_color);
		button00.setTextColor(Color.BLACK);
		button01.setTextColor(Color.BLACK);
		button02.setTextColor(Color.BLACK);
	}
}
