/*
 * Shows the car models of the series held in APPConfig and hands the chosen one back to the
 * calling screen. On creation the cached list is read from BrandTypeDao; it is shown as is, or
 * replaced by a network fetch through SerialController when ToolBox flags it as outdated. Both
 * paths end in setCarSummaryToView, which sorts the list, groups it by model year with header
 * rows, and stores the grouped list in mCarSummaryList. That shared field lets onItemClick map a
 * tapped row back to its CarSummary, whose id, name and price go into the result intent.
 */
package com.drarono.k5.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarono.k5.APPConfig;
import com.drarono.k5.R;
import com.drarono.k5.WipeableBaseActivity;
import com.drarono.k5.adapter.BrandTypeAdapter;
import com.drarono.k5.asyncontroller.SerialController;
import com.drarono.k5.dao.BrandTypeDao;
import com.drarono.k5.db.model.CarSummary;
import com.drarono.k5.http.DefaultHttpCallback;
import com.drarono.k5.tool.CollectionsWrapper;
import com.drarono.k5.tool.ToolBox;

import java.util.ArrayList;
import java.util.Collections;

public class SelectCarActivity extends WipeableBaseActivity implements  AdapterView.OnItemClickListener,View.OnClickListener{
	/**
	 * 车型列表操作
	 */
	private ListView mListView;
	private BrandTypeAdapter mbAdapter;
	private TextView mEmpty;
	private String mSerialId;
	private String mCarName; 
	/**
	 * After grouping this holds the same list as the adapter, header rows included, so list
	 * positions index it directly.
	 */
	private ArrayList<CarSummary> mCarSummaryList; // 车型列表
	private RelativeLayout mProgressBar; // 进度条
	private BrandTypeDao brandTypeDao; // 品牌数据库操作类

	private TextView listBottomLine;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_brandtype);
		// Must run before the query, because initView sets mSerialId and brandTypeDao, both read
		// on the next line.
		initView();
		mCarSummaryList = brandTypeDao.query(mSerialId);
		handCarSummaryData(ToolBox.isListDepreCated4Day(mCarSummaryList));
		setUniversalTitle(mCarName);
	}
	
	/**
	 * Either starts a network fetch that reaches setCarSummaryToView through ListCallBack, or
	 * shows the cached list straight away.
	 */
	private void handCarSummaryData(boolean isDeprecated) {
		if (isDeprecated)
			SerialController.getCars(this,new ListCallBack(),mSerialId,mCarName);
		else
			setCarSummaryToView(mCarSummaryList);
	}
	
	/**
	 * 初始化辅助实例
	 */
	public void initView() {
		ImageView backView = (ImageView) findViewById(R.id.back_view);
		backView.setOnClickListener(this);
		listBottomLine = (TextView)findViewById(R.id.brandtype_list_lv_line);
		
		// The series id and name come from static APPConfig values, not from the launching intent.
		mSerialId = APPConfig.SERIALID;
		mCarName = APPConfig.CARNAME;
		brandTypeDao = BrandTypeDao.getInstance();
		
		mProgressBar = (RelativeLayout) findViewById(R.id.pb_loading);
		// Stays visible until setCarSummaryToView runs, on either the cached or the network path.
		mProgressBar.setVisibility(View.VISIBLE);
		mEmpty = (TextView) findViewById(R.id.list_empty);
		mListView = (ListView) findViewById(R.id.brandtype_list_lv);
		
		mbAdapter = new BrandTypeAdapter(ToolBox.getLayoutInflater(),true);
		mListView.setAdapter(mbAdapter);
		mListView.setFocusable(false);
		mListView.setFocusableInTouchMode(false);
		mListView.setOnItemClickListener(this);
	}



	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Position 0 is skipped: after grouping, the first row is a year header unless the first
		// year is "0".
		if (position != 0) {
			Intent intent = new Intent(this,CarDealerActivity.class);
			// Indexes the grouped list, so position matches the adapter row.
			CarSummary item = mCarSummaryList.get(position);
			intent.putExtra("car_id",item.getmCarID());
			// The result name joins the series name and the model name with a space.
			intent.putExtra("car_name",APPConfig.CARNAME+" "+item.getmCarName());
			intent.putExtra("car_price",getPrice(item));
			setResult(RESULT_OK,intent);
			finish();
		}
	}

	/**
	 * Picks the first non-empty of guide price, minimum price and maximum price, and drops the "万"
	 * unit.
	 */
	private String getPrice(CarSummary item) {
		if(item!=null){
			String referPrice = item.getmCarReferPrice();	//厂商指导价
			if(!TextUtils.isEmpty(referPrice)){
				// For example "12.98万" becomes "12.98".
				return referPrice.replaceAll("万", "");
			}
			String minPrice = item.getmMinPrice();	//最低价
			if(!TextUtils.isEmpty(minPrice)){
				return minPrice.replaceAll("万", "");
			}
			String maxPrice = item.getmMaxPrice();	//最高价
			if(!TextUtils.isEmpty(maxPrice)){
				return maxPrice.replaceAll("万", "");
			}
		}
		// Used when the item is null or all three prices are empty.
		return "0";
	}

	/**
	 * 按年款分组显示车型列表
	 */
	private void setCarSummaryToView(ArrayList<CarSummary> mCarSummaries) {
		// Hidden before the empty check, so the spinner also stops when there is no data.
		mProgressBar.setVisibility(View.GONE);
		if (mCarSummaries != null) {
			// Sorts by CarSummary's natural order; the order of years in the grouped list follows
			// from this sort.
			Collections.sort(mCarSummaries);
		}
		if (!CollectionsWrapper.isEmpty(mCarSummaries)) {
			ArrayList<CarSummary> mList = new ArrayList<CarSummary>();
			ArrayList<String> yearList = new ArrayList<String>();
			int i = 0;
			int mSize = mCarSummaries.size();
			// First pass: collects each distinct, non-empty model year in the order it first
			// appears.
			for (i = 0; i < mSize; i++) {
				CarSummary mCarSummary = mCarSummaries.get(i);
				
				if ((!yearList.contains(mCarSummary.getmCarTypeYear()))
						&& !TextUtils.isEmpty(mCarSummary.getmCarTypeYear())) {
					yearList.add(mCarSummary.getmCarTypeYear());
				}
			}
			int length = yearList.size();
			int j = 0;
			for (j = 0; j < length; j++) {
				CarSummary mCarSummary = new CarSummary();
				String year = yearList.get(j);
				mCarSummary.setmCarTypeYear(year);
				// Years equal to "0" get no header row, but their models are still listed.
				if (!year.equals("0")) {
					mCarSummary.setmCarName("header");
					mList.add(mCarSummary);
				}
				// Second pass: for each year, add every model of that year after its header, e.g.
				// years 2014, 2014, 2013 give [header 2014, a, b, header 2013, c]. Models with an
				// empty year are left out.
				i = 0;
				for (i = 0; i < mSize; i++) {
					if (TextUtils.equals(yearList.get(j), mCarSummaries.get(i).getmCarTypeYear())) {
						mList.add(mCarSummaries.get(i));
					}
				}
			}
			mCarSummaryList = mList;
			mbAdapter.setList(mList);
		}
	}
	
	class ListCallBack extends DefaultHttpCallback<ArrayList<CarSummary>> {

		@Override
		public void onException(Exception exception) {
			super.onException(exception);
		}

		@Override
		public void onReceive(ArrayList<CarSummary> result, int state) {
			// The empty notice appears only when state is non-zero; in either empty case the
			// bottom line is hidden.
			if (result == null || result.size() < 1) {
				if (state != 0) {
					mEmpty.setVisibility(View.VISIBLE);
				}
				listBottomLine.setVisibility(View.GONE);
			} else {
				mEmpty.setVisibility(View.GONE);
				listBottomLine.setVisibility(View.VISIBLE);
			}
			// Called even for a null or empty result, so the progress bar is always hidden.
			setCarSummaryToView(result);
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
