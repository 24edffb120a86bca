/*
 * Shows one car series: a header with the series picture, level, displacement, fuel use and
 * picture count, then that series' car models grouped into years and engine sizes. Series and car
 * lists are read from local DAOs first; the network is used only when the series is missing or
 * when ToolBox reports the cached car list as out of date, and both paths end in the same
 * view-filling methods. Car models are split into one button per year, newest first, and each
 * button's tag holds its year's list. Showing a year flattens its list into engine-size groups
 * with synthetic header rows, and that flattened list also drives item clicks.
 */
package com.drarono.k5.view;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarono.k5.BaseFragment;
import com.drarono.k5.HOApp;
import com.drarono.k5.R;
import com.drarono.k5.adapter.BrandTypeAdapter;
import com.drarono.k5.asyncontroller.SerialController;
import com.drarono.k5.dao.BrandTypeDao;
import com.drarono.k5.dao.HistoryDao;
import com.drarono.k5.dao.SeriesDao;
import com.drarono.k5.db.model.CarSummary;
import com.drarono.k5.db.model.Serial;
import com.drarono.k5.http.DefaultHttpCallback;
import com.drarono.k5.tool.CollectionsWrapper;
import com.drarono.k5.tool.Logger;
import com.drarono.k5.tool.ToolBox;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class BrandTypeFragment extends BaseFragment implements AdapterView.OnItemClickListener, View.OnClickListener{
	
	private final static String TAG = "BrandTypeFragment";
	private BrandTypeAdapter mbAdapter;
	private BrandTypeDao brandTypeDao;
	private SeriesDao seriesDao;
	private LayoutInflater inflater;

	private ListView mListView;
	private TextView mImgCount;
	private RelativeLayout mProgressBar;
	/**
	 * Read from the fragment arguments "serialid" and "serialName"; mCarName is later replaced by
	 * the series alias name and is passed to the car request and to the dealer screen.
	 */
	private String mSerialId, mCarName;
	/**
	 * Stays empty until series data with a brand name arrives; used as the title for the picture
	 * screen.
	 */
	private String mBrandname = "";
	private TextView mCarNameTxt,mExhaustTxt,mExhaustText,mLevelTxt,mLevelText,mOfficialFuelTxt,mOfficialFuelText,listBottomLine,mEmpty; 
	private View mView;
	private ImageView mSeriesView;
	/**
	 * First holds the cached query result; once a year is shown it is replaced by that year's
	 * flattened list with header rows, so its indices match the adapter rows.
	 */
	private ArrayList<CarSummary> mCarSummaryList;
	private Serial serial;
	private int flag;
	private LinearLayout mYearLi;
	private HorizontalScrollView mYearScroll;
	/**
	 * One button per distinct year, in the order of getYearList; each button's tag is that year's
	 * car list.
	 */
	private ArrayList<Button> mYearButtons;
	private boolean isHotFlag;
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.view_brandtype, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// Must run before the queries below, because it sets mSerialId and both DAOs.
		initView();
		
		mCarSummaryList = brandTypeDao.query(mSerialId);
		handSeriserData(isHotFlag);
		
		// The boolean from ToolBox picks a network refresh (true) or showing the cached list as it
		// is (false).
		handCarSummaryData(ToolBox.isListDepreCated4Day(mCarSummaryList));
	}

	private void handSeriserData(boolean isNotHot) {
		// The local copy is used when present; otherwise the detail is fetched and arrives in
		// CallBack.
		serial = seriesDao.querySingleSerial(mSerialId);
		if (serial != null) {
			setSeriesDataToView(serial, 0);
		} else{
			SerialController.getDetail(this, new CallBack(), mSerialId);
		}
	}

	private void handCarSummaryData(boolean isDeprecated) {
		if (isDeprecated) {
			// The result arrives in ListCallBack, which updates the empty view and then calls
			// setCarSummaryToView.
			SerialController.getCars(this, new ListCallBack(), mSerialId, mCarName);
		} else{
			setCarSummaryToView(mCarSummaryList);
		}
	}
	
	/**
	 * 视图初始化
	 */
	public void initView() {
		listBottomLine = (TextView) findViewById(R.id.brandtype_list_lv_line);
		mSerialId = getArguments().getString("serialid");
		mCarName = getArguments().getString("serialName");
		
		inflater = ToolBox.getLayoutInflater();
		brandTypeDao = BrandTypeDao.getInstance();
		seriesDao = SeriesDao.getInstance();
		mProgressBar = (RelativeLayout) findViewById(R.id.pb_loading);
		mProgressBar.setVisibility(View.GONE);
		mView = inflater.inflate(R.layout.component_cartype, null);
        mEmpty = (TextView) findViewById(R.id.list_empty);
		mSeriesView = (ImageView) mView.findViewById(R.id.brandType_image);
		mSeriesView.setOnClickListener(this);
		mLevelTxt = (TextView) mView.findViewById(R.id.level);
		mLevelText = (TextView) mView.findViewById(R.id.brandType_text02);
		mExhaustTxt = (TextView) mView.findViewById(R.id.displacement);
		mExhaustText = (TextView) mView.findViewById(R.id.brandType_text03);
		mOfficialFuelTxt = (TextView) mView.findViewById(R.id.officialFuel);
		mOfficialFuelText = (TextView) mView.findViewById(R.id.brandType_text01);
		mCarNameTxt = (TextView) mView.findViewById(R.id.car_name);
		mImgCount = (TextView) mView.findViewById(R.id.pic_count);
		mListView = (ListView) findViewById(R.id.brandtype_list_lv);
		// The series header view takes list position 0, so every car row sits one position after
		// its index in mCarSummaryList.
		mListView.addHeaderView(mView);
		mbAdapter = new BrandTypeAdapter(ToolBox.getLayoutInflater());
		mListView.setAdapter(mbAdapter);
		mListView.setFocusable(false);
		mListView.setFocusableInTouchMode(false);
		mListView.setOnItemClickListener(this);
		mYearButtons = new ArrayList<Button>();
		mYearLi = (LinearLayout) mView.findViewById(R.id.cartype_year);
		mYearScroll = (HorizontalScrollView) mView.findViewById(R.id.hs_year);
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view,
            int position, long id) {
		 Logger.v(TAG, "position" + position);
		 // Position 0 is the series header, which opens nothing.
		 if(position == 0|| flag == 1) {
			 return;
		 }
		 Intent intent = new Intent(getActivity(), CarDealerActivity.class);
		 // Subtracts one for the header view; the index reaches the flattened list built by
		 // setListData, so it lines up with what the adapter shows.
		 CarSummary item = mCarSummaryList.get(position - 1);
		 String carid = item.getmCarID();
		 Logger.v(TAG, "carid = " + carid);
		 intent.putExtra("carid", carid);
		 Logger.v("brandtype carid= ","" + carid);
		 // Records the chosen car in history before the dealer screen opens.
		 HistoryDao.getInstance().history(item, carid, HistoryDao.TYPE_CAR);
		 intent.putExtra("img", item.getmCarImage()  );
		intent.putExtra("referprice", item.getmCarReferPrice());
		intent.putExtra("rang",item.getmAveragePrice());
		intent.putExtra("carname", item.getmCarName());
		intent.putExtra("name", mCarName);
		intent.putExtra("year", item.getmCarTypeYear());
		intent.putExtra("serialid",item.getmSerierId());
		intent.putExtra("pailiang", item.getmEngine_ExhaustForFloat());
		intent.putExtra("speed", item.getmUnderPan_ForwardGearNum());
		intent.putExtra("bsx",item.getmUnderPan_TransmissionType());
		startActivity(intent);
	}
	
	
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.brandType_image:
			Intent intent = new Intent(getActivity(), SatelliteMenuActivity.class);
			intent.putExtra("serialid", mSerialId);
			intent.putExtra("title", mBrandname);
			startActivity(intent);
			break;

		default:
			break;
		}
	}
	
	class ListCallBack extends DefaultHttpCallback<ArrayList<CarSummary>> {
		
		public void onException(Exception e) {
			super.onException(e);
		}

		@Override
		public void onReceive(ArrayList<CarSummary> result, int reason) {
			// An empty or null result shows the empty text only when reason is non-zero; the
			// bottom line is hidden either way.
			if (result == null || result.size() < 1) {
                if (reason != 0) {
                    mEmpty.setVisibility(View.VISIBLE);
                }
                listBottomLine.setVisibility(View.GONE);
            } else {
            	mEmpty.setVisibility(View.GONE);
                listBottomLine.setVisibility(View.VISIBLE);
            }
			// Still called for an empty result so the progress view and the host dialog are
			// dismissed.
			setCarSummaryToView(result);
		}

	}
	
	
	class CallBack extends DefaultHttpCallback<Serial> {

		@Override
		public void onReceive(Serial serial, int reason) {
			// The reason code is passed on but setSeriesDataToView does not use it.
			BrandTypeFragment.this.setSeriesDataToView(serial, reason);
		}

	}
	
	/**
	 * 加载车型列表年份分组
	 * @param carSummaries
	 */
	private void setCarSummaryToView(ArrayList<CarSummary> carSummaries) {
		mProgressBar.setVisibility(View.GONE);
		// The host activity must be a BrandActivity, or this cast fails; a null host (fragment
		// detached) is skipped.
		BrandActivity parent = (BrandActivity) getActivity();
		if (parent != null) {
			parent.dismissDialog();
		}
		if (!CollectionsWrapper.isEmpty(carSummaries)) {
			ArrayList<String> allYears = getYearList(carSummaries);
			// Buttons are created for all years before any year's list is attached, because
			// getYearCar looks each button up by its text.
			addYears(allYears);
			for (String year : allYears) {
				getYearCar(year, carSummaries);
			}
		}
	}
	
	private void setSeriesDataToView(Serial serial, int reason) {
		if (serial != null) {
			// The alias name replaces mCarName, which onItemClick later sends as the "name" extra.
			mCarName = serial.getAliasName();
			mImgCount.setText(ToolBox.getImgCount(serial)+ "张图片");
			// With no pictures the image stops taking clicks, so the picture screen cannot be
			// opened.
			if (ToolBox.getImgCount(serial) < 1) {
				mSeriesView.setClickable(false);
			}
			if (!TextUtils.isEmpty(serial.getDisplacement())) {
				mExhaustTxt.setText(serial.getDisplacement());
			} else {
				// When a value is empty, its label view is hidden instead.
				mExhaustText.setVisibility(View.GONE);
			}
			if (!TextUtils.isEmpty(serial.getLevel())) {
				mLevelTxt.setText(serial.getLevel());
			} else {
				mLevelText.setVisibility(View.GONE);
			}
			if (!TextUtils.isEmpty(serial.getBrandName())) {
				mBrandname = serial.getBrandName();
				mCarNameTxt.setText(serial.getAliasName());
			} else{
				mCarNameTxt.setVisibility(View.GONE);
			}
			if (!TextUtils.isEmpty(serial.getmOfficialFuel())) {
				mOfficialFuelTxt.setText(serial.getmOfficialFuel() + "/100km");
			} else {
				mOfficialFuelText.setVisibility(View.GONE);
			}
			HOApp.getInstance().getBitmapManager().display(mSeriesView, serial.getPicture());
		}
	}
	
	private void addYears(ArrayList<String> allYears) {
		for (String year : allYears) {
			Button yearButton = new Button(getActivity());
			yearButton.setOnClickListener(mListener);
			if (!TextUtils.isEmpty(year)) {
				yearButton.setText(year + "款");
			} else{
				yearButton.setText("待查");
			}
			mYearButtons.add(yearButton);
			mYearLi.addView(yearButton);
		}	
	}

	/**
	 * The clicked button's tag is its year's car list; the button whose tag equals it is
	 * highlighted and that list is shown.
	 */
	View.OnClickListener mListener=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			Logger.v(TAG, "buttonListener");
			Object object=v.getTag();
			for(int i=0;i<mYearButtons.size();i++){
				Object ob=mYearButtons.get(i).getTag();
				if(object.equals(ob)){
					changeButtonBg(i);
				}
			}
			setListData(object);
		}
	};
	
	/**
	 * 得到年份列表
	 * @param carList
	 * @return
	 */
	private ArrayList<String> getYearList(ArrayList<CarSummary> carList) {
		ArrayList<String> yearList = new ArrayList<String>();
		for (int i = 0; i < carList.size(); i++) {
			CarSummary carType = carList.get(i);
			String nowYear = carType.getmCarTypeYear();
			// Drops null, empty and repeated years; for example 2014, 2015, 2014, "" gives [2014,
			// 2015], which the sort turns into [2015, 2014].
			if (!yearList.contains(nowYear) && nowYear != null && !nowYear.equals("")) {		
				yearList.add(nowYear);
			}
		}
		Logger.v(TAG, "yearList = " + yearList.toString());
		ComparatorYear comparator = new ComparatorYear();
		Collections.sort(yearList, comparator);
		return yearList;
	}
	
	public class ComparatorYear implements Comparator {

		public int compare(Object lhs, Object rhs) {
			String year1 = (String) lhs;
			String year2 = (String) rhs;
			// Reversed string comparison, so later years come first, e.g. "2015" before "2014".
			return year2.compareTo(year1);
		}

	}
	
	/**
	 * 根据年份
	 * @param year 年份
	 * @param carSummaries 车型列表
	 */
	private void getYearCar(String year, ArrayList<CarSummary> carSummaries){
		ArrayList<CarSummary> list = new ArrayList<CarSummary>();
		// A null or empty year leaves the group empty.
		if (year != null && !"".equals(year)) {
			for (int i = 0; i < carSummaries.size(); i++) {
				CarSummary carType = carSummaries.get(i);
				if (year.equals(carType.getmCarTypeYear())) {
					list.add(carType);
				}
			}
		}
		// Sorts by CarSummary's own natural ordering, so CarSummary must be Comparable.
		Collections.sort(list);
		for (int i = 0; i < mYearButtons.size(); i++) {
			Button button = mYearButtons.get(i);
			// Matches by text, e.g. the label "2014款" contains "2014", so that button's tag
			// becomes this list.
			if (button.getText().toString().contains(year)) {
				button.setTag(list);
			}
		}
		// Runs after each year is attached, so the first button (the newest year) ends up
		// highlighted and its list shown.
		if (mYearButtons.size() > 0) {
			changeButtonBg(0);
			setListData(mYearButtons.get(0).getTag());
		}
	}
	
	private void setListData(Object object) {
		if (null!=object) {
			ArrayList<CarSummary> yearGroup = (ArrayList<CarSummary>) object;
			if (!(yearGroup == null) && yearGroup.size() > 0) {
				ArrayList<CarSummary> mList = new ArrayList<CarSummary>();
				ArrayList<String> literList = new ArrayList<String>();
				int mSize = yearGroup.size();
				for (int i = 0; i < mSize; i++) {
					CarSummary mCarSummary = yearGroup.get(i);
					String liter = mCarSummary.getmEngine_ExhaustForFloat();
					// Collects each distinct, non-empty engine size once.
					if (!literList.contains(liter) && !TextUtils.isEmpty(liter)) {
						literList.add(liter);
					}
				}
				ComparatorLiter comparatorLiter = new ComparatorLiter();
				Collections.sort(literList, comparatorLiter);
				
				int length = literList.size();
				for (int j = 0; j < length; j++) {
					CarSummary mCarSummary = new CarSummary();
					String carLiter = literList.get(j);
					mCarSummary.setmEngine_ExhaustForFloat(carLiter);
					// Each size group gets a synthetic row named "header" except size "0"; e.g.
					// sizes "2.0", "1.6", "1.6" give [header 1.6, car, car, header 2.0, car].
					if (!carLiter.equals("0")) {
						mCarSummary.setmCarName("header");
						mList.add(mCarSummary);
					}
					for (int i = 0; i < mSize; i++) {
						if (TextUtils.equals(literList.get(j), yearGroup.get(i).getmEngine_ExhaustForFloat())) {
							mList.add(yearGroup.get(i));
						}
					}
				}
				// Replaced so that onItemClick indexes the same rows the adapter shows.
				mCarSummaryList = mList;
				mbAdapter.setList(mList);
			}
		}
	}
	
	public class ComparatorLiter implements Comparator {

		public int compare(Object lhs, Object rhs) {
			String liter1 = (String) lhs;
			String liter2 = (String) rhs;
			// Plain string order, e.g. "1.6" before "2.0".
			return liter1.compareTo(liter2);// 升序
		}

	}
	
	public void changeButtonBg(int num) {
		if(mYearButtons!=null){
			for(int i=0;i<mYearButtons.size();i++){
				Button button=mYearButtons.get(i);
				// The chosen button gets the clicked background and white text; every other button
				// gets the second background and black text.
				if(i==num){
					button.setBackgroundResource(R.drawable.carpage_yearbutton_clicked);
					ColorStateList csl = getActivity().getBaseContext().getResources().getColorStateList(R.color.white);
					button.setTextColor(csl);
					
				}else {
					button.setBackgroundResource(R.drawable.carpage_yearbutton_clicked_2);
					ColorStateList csl = getActivity().getBaseContext().getResources().getColorStateList(R.color.black);
					button.setTextColor(csl);
				}
			}
		}
	}

}
