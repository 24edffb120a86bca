/*
 * Fills a grid with one centered TextView per City, each sized from a quarter of the screen width,
 * and turns a tap into a city choice for the hosting ProvinceActivity. When the activity's
 * position field is set, the choice goes back in a result Intent. Otherwise, unless the adapter
 * came from the car-setting path, the choice is saved through PreferenceTool and passed to
 * ToolBox.loadCity. Every tap then finishes the activity.
 */
package com.drarono.k5.adapter;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.drarono.k5.HOApp;
import com.drarono.k5.R;
import com.drarono.k5.model.City;
import com.drarono.k5.tool.PreferenceTool;
import com.drarono.k5.tool.ToolBox;
import com.drarono.k5.view.ProvinceActivity;

import java.util.ArrayList;

public class CityGridAdapter extends BaseAdapter {
	private ProvinceActivity mContext;
	private ArrayList<City> cities;
	private String provinceId;
	/**
	 * Set to a quarter of the screen width minus three times ToolBox.dip2px(2.0F). For example, on
	 * a 1080-pixel-wide screen where dip2px returns 6, this gives 270 - 18 = 252 pixels.
	 */
	private int mCityItemWidth;
	private int mCityItemHeight;
	/**
	 * Only the four-argument constructor sets this. With the three-argument one it stays false, so
	 * a tap with no position set saves the city to preferences.
	 */
	private boolean mIsFromMyCarSetting;

	public CityGridAdapter(ProvinceActivity context, ArrayList<City> citys, String prId) {
		this.mContext = context;
		this.cities = citys;
		this.provinceId = prId;
		this.mCityItemWidth = (HOApp.getInstance().getDisplayParams().widthPixels) / 4
				- ToolBox.dip2px(mContext, 2.0F) * 3;
		this.mCityItemHeight = ToolBox.dip2px(mContext, 45.0F);
	}

	public CityGridAdapter(ProvinceActivity context, ArrayList<City> citys, String prId, boolean mIsFromMyCarSetting) {
		this.mContext = context;
		this.cities = citys;
		this.provinceId = prId;
		this.mCityItemWidth = (HOApp.getInstance().getDisplayParams().widthPixels) / 4
				- ToolBox.dip2px(mContext, 2.0F) * 3;
		this.mCityItemHeight = ToolBox.dip2px(mContext, 45.0F);
		this.mIsFromMyCarSetting = mIsFromMyCarSetting;
	}

	@Override
	public int getCount() {
		return cities.size();
	}

	@Override
	public Object getItem(int position) {

		// Returns the position itself rather than the City, so a caller that wants the city must
		// index the list.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final City item = cities.get(position);
		TextView textView;
		if (convertView == null) {
		    textView = new TextView(mContext);
			textView.setGravity(Gravity.CENTER);
			// Layout params are set only on new views; recycled views keep the size they were
			// created with.
			textView.setLayoutParams(new AbsListView.LayoutParams(mCityItemWidth,
					mCityItemHeight));
		} else {
		    textView = (TextView) convertView;
		}
		textView.setGravity(Gravity.CENTER);
		textView.setTextColor(mContext.getResources().getColor(R.color.black));
		textView.setBackgroundResource(R.drawable.list_selector_background);
		if (item != null) {
		    textView.setText(item.getCityName());
		    // A new listener is attached on each bind, so a recycled view reports the city it now
		    // shows, not the one it held before.
		    textView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// A non-null position means the chosen city goes back under "cityid" and
					// "cityname" with result code 0, and nothing is saved.
					if (mContext.position != null) {
						Intent i = new Intent();
						i.putExtra("cityid", item.getCityId());
						i.putExtra("cityname", item.getCityName());
						mContext.setResult(0, i);
					} else {
						if(!mIsFromMyCarSetting){
							PreferenceTool.put("cityid", item.getCityId());
							PreferenceTool.put("cityname", item.getCityName());							
							PreferenceTool.put("provinceId", provinceId);
							// The three values are committed before loadCity runs. The "index"
							// extra defaults to 0 when the launching Intent lacks it.
							PreferenceTool.commit();
							ToolBox.loadCity(item, mContext.getIntent().getIntExtra("index", 0));
						}
					}
					// Reached on every branch, including the car-setting case where nothing is
					// saved or returned.
					mContext.finish();
				}

			});
		}

		return textView;
	}
}
