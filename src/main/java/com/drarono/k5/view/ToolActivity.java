/*
 * Shows a car tools screen with today's date, tomorrow's plate-number driving limit, the current
 * weather, and links to other tools. Limit rules come from NumberLimitDao, fall back to
 * NumLimitRule.DEFAULT_RULES, and can be refreshed from the network. setDateAndLimit picks the
 * first rule whose deadline is on or after tomorrow and shows the two restricted digits for that
 * weekday. updateWeather, which callers invoke after onCreate, requests the weather for the stored
 * city id; WeatherCallback renders the result or an error state and clears the busy flag. Clicks
 * open other screens, and some of them first check stored car settings.
 */
package com.drarono.k5.view;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarono.k5.APPConfig;
import com.drarono.k5.BaseActivity;
import com.drarono.k5.HOApp;
import com.drarono.k5.R;
import com.drarono.k5.asyncontroller.ToolsController;
import com.drarono.k5.dao.NumberLimitDao;
import com.drarono.k5.db.model.NumLimitRule;
import com.drarono.k5.http.HttpCallBack;
import com.drarono.k5.model.Weather;
import com.drarono.k5.tool.CollectionsWrapper;
import com.drarono.k5.tool.PreferenceTool;
import com.drarono.k5.tool.ToastUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import net.tsz.afinal.FinalBitmap;

public class ToolActivity extends BaseActivity implements View.OnClickListener {
	private TextView mDateTv;
	private ImageView mWeatherIv;
	private TextView mCityTv;
	private TextView mTemperatureTv;
	private TextView mWeatherTv;
	private TextView mWashCarTv;
	private TextView mNumberLimitTv;
	/**
	 * Indexed by Calendar.DAY_OF_WEEK minus one, so entry 0 is the Sunday label.
	 */
	private String[] mDaysOfWeek;
	/**
	 * Set when a weather request starts and cleared in WeatherCallback.onReceive; it stops
	 * overlapping requests.
	 */
	private boolean mWeatherIsUpdating;
	private TextView m1stLimitNum;
	private TextView m2ndLimitNum;
	private ArrayList<NumLimitRule> mLimitRules;
	private LinearLayout mWeatherLl;
	private FinalBitmap mBitmapManager;
	private Bitmap mErrorBitmap;
	/**
	 * Last background category applied, so setWeatherToView only swaps the drawable when the
	 * category changes.
	 */
	private int mWeather = 1;
	private static final int SUNNY = 1;
	private static final int RAINY = 2;
	private static final int CLOUDY = 4;

	/**
	 * Caps the rule refetches triggered when no rule covers tomorrow at three per activity
	 * instance.
	 */
	private int mRetryTimes = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_tool);
		// An empty local table falls back to the built-in default rules, so mLimitRules is never
		// empty here.
		mLimitRules = NumberLimitDao.getInstance().queryAll();
		if (CollectionsWrapper.isEmpty(mLimitRules)) {
			mLimitRules = NumLimitRule.DEFAULT_RULES;
		}
		TextView centerTxt = (TextView) findViewById(R.id.center_text);
		centerTxt.setText(APPConfig.CARNAME + getText(R.string.main_tool));
		initView();
		// Loaded after initView and before any call to updateWeather, which reads it through
		// setDateAndLimit.
		mDaysOfWeek = getResources().getStringArray(R.array.week_cn);
		mBitmapManager = HOApp.getInstance().getBitmapManager();
	}

	private void initView() {
		mDateTv = (TextView) findViewById(R.id.tool_date_tv);
		mWeatherIv = (ImageView) findViewById(R.id.tool_weather_iv);
		mCityTv = (TextView) findViewById(R.id.tool_city_tv);
		mTemperatureTv = (TextView) findViewById(R.id.tool_temperature_tv);
		mWeatherTv = (TextView) findViewById(R.id.tool_weather_tv);
		mWashCarTv = (TextView) findViewById(R.id.tool_washcar_tv);
		mNumberLimitTv = (TextView) findViewById(R.id.tool_numlimit_tv);

		m1stLimitNum = (TextView) findViewById(R.id.tool_1stnum_tv);
		m2ndLimitNum = (TextView) findViewById(R.id.tool_2ndnum_tv);
		mWeatherLl = (LinearLayout) findViewById(R.id.weather_ll);

		findViewById(R.id.tool_find_4s).setOnClickListener(this);
		findViewById(R.id.tool_insurance_cal).setOnClickListener(this);
		findViewById(R.id.tool_maintenance).setOnClickListener(this);

		mErrorBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.weather_error);
	}

	public void updateWeather() {
		if (!mWeatherIsUpdating) {
			setDateAndLimit();
			// Uses the city id stored under "cityid", or "201" when none is stored.
			ToolsController.getWeather(this, new WeatherCallback(),
					PreferenceTool.get("cityid", "201"));
			mWeatherIsUpdating = true;
		}
	}

	private void setDateAndLimit() {
		Calendar calendar = Calendar.getInstance(Locale.CHINA);
		int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
		int monthOfYear = calendar.get(Calendar.MONTH);
		int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
		// Calendar.MONTH is zero-based, hence the plus one; e.g. March 5 on a Tuesday shows "3月5日"
		// plus the Tuesday label.
		String date = (monthOfYear + 1) + "月" + dayOfMonth + "日" + "  "
				+ mDaysOfWeek[dayOfWeek - 1];
		mDateTv.setText(date);
		// 显示明天限行数字
		calendar.add(Calendar.DAY_OF_MONTH, 1);
		// 周末不限行
		if (dayOfWeek == Calendar.FRIDAY || dayOfWeek == Calendar.SATURDAY) {
			noLimit();
			return;
		}
		int size = mLimitRules.size();
		// yyyy-MM-dd strings sort the same way as the dates, so compareTo below compares dates.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd",
				Locale.CHINA);
		String tomorrow = format.format(calendar.getTime());
		NumLimitRule numLimitRule = null;
		for (int i = 0; i < size; i++) {
			// Takes the first rule, in list order, whose deadline is on or after tomorrow.
			if (tomorrow.compareTo(mLimitRules.get(i).getDeadLine()) <= 0) {
				numLimitRule = mLimitRules.get(i);
				break;
			}
		}
		if (numLimitRule == null) {
			mNumberLimitTv.setText(R.string.tool_tomorrow_notlimit);
			m1stLimitNum.setVisibility(View.GONE);
			m2ndLimitNum.setVisibility(View.GONE);
			mNumberLimitTv.setVisibility(View.INVISIBLE);
			// No rule covers tomorrow: the screen shows no limit and asks for fresh rules, and
			// LimitCallback then runs this method again.
			if (mRetryTimes < 3) {
				mRetryTimes++;
				ToolsController.getLimitRule(this, new LimitCallback());
			}
			return;
		}
		String unLimit = numLimitRule.getUnLimit();
		// 不限行日期比较是否包含，包含则不限行
		if (unLimit != null && unLimit.contains(tomorrow)) {
			noLimit();
			return;
		}
		String limit = numLimitRule.getLimit();
		if (limit != null) {
			String[] split = limit.split(",");
			// Expects five entries for Monday to Friday. Today's dayOfWeek minus one picks
			// tomorrow's entry, e.g. Sunday (1) gives index 0, Monday's digits.
			if (split.length == 5) {
				String limitNum = split[dayOfWeek - 1];
				mNumberLimitTv.setText(R.string.tool_tomorrow_limit);
				mNumberLimitTv.setVisibility(View.VISIBLE);
				m1stLimitNum.setVisibility(View.VISIBLE);
				m2ndLimitNum.setVisibility(View.VISIBLE);
				// Each entry is read as two characters, one restricted digit per view.
				m1stLimitNum.setText(limitNum.substring(0, 1));
				m2ndLimitNum.setText(limitNum.substring(1, 2));
			}
		}
	}

	private void noLimit() {
		mNumberLimitTv.setText(R.string.tool_tomorrow_notlimit);
		mNumberLimitTv.setVisibility(View.VISIBLE);
		m1stLimitNum.setVisibility(View.GONE);
		m2ndLimitNum.setVisibility(View.GONE);
	}

	/**
	 * The icon loads through FinalBitmap, with mErrorBitmap shown if it fails.
	 */
	private void setWeatherToView(Weather weather) {
		mBitmapManager.display(mWeatherIv, weather.getPicture(), null,
				mErrorBitmap);
		mCityTv.setText(weather.getLocation());
		mTemperatureTv.setText(weather.getTempRegion());
		String weatherDescription = weather.getWeatherDescription();
		String wind = weather.getWind();
		String desc = "";
		if (weatherDescription != null) {
			desc += weatherDescription + " ";
			// "晴" selects the sunny background, "雨" the rainy one, and any other description the
			// cloudy one.
			if (weatherDescription.contains("晴")) {
				if (mWeather != SUNNY) {
					mWeatherLl.setBackgroundResource(R.drawable.weather_sunny);
					mWeather = SUNNY;
				}
			} else if (weatherDescription.contains("雨")) {
				if (mWeather != RAINY) {
					mWeatherLl.setBackgroundResource(R.drawable.weather_rainy);
					mWeather = RAINY;
				}
			} else {
				if (mWeather != CLOUDY) {
					mWeatherLl.setBackgroundResource(R.drawable.weather_cloudy);
					mWeather = CLOUDY;
				}
			}
		}
		if (wind != null) {
			desc += wind;
		}
		mWeatherTv.setText(desc);
		mWashCarTv.setText(weather.getWash());
	}

	/**
	 * Shown when the weather callback gets a null result.
	 */
	private void fecthWeatherError() {
		mWeatherIv.setImageResource(R.drawable.weather_error);
		mCityTv.setText("");
		mTemperatureTv.setText(R.string.weather_network_error);
		mWeatherTv.setText("");
		mWashCarTv.setText(R.string.weather_network_error_desc);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tool_find_4s:
			startActivity(Find4SActivity.class);
			break;
		case R.id.tool_insurance_cal:
			startActivity(CarCalculatorActivity.class);
			break;
		case R.id.tool_maintenance:
			// Maintenance needs a stored car id; when it is empty the dialog sends the user to car
			// settings.
			if("".equals(PreferenceTool.get("car_id"))){
				showNoticeDialog(R.string.notice_to_car_set_carid);
			}else{
				startActivity(MaintenanceActivity.class);
			}
			break;
		case R.id.tool_weizhang:
			// Needs the plate number, its city and the engine number to be stored.
			if(TextUtils.isEmpty(PreferenceTool.get("car_num"))||TextUtils.isEmpty(PreferenceTool.get("car_num_city"))||TextUtils.isEmpty(PreferenceTool.get("car_engine_num"))){
				showNoticeDialog(R.string.notice_to_car_set_carnum);
			}else{
				ToastUtil.showMessage(this, "李华亲，该功能现没法做呢，@王磊同学怎么说吧。。 可能会把这块去掉呢。");
			}
			break;
		default:
			break;
		}
	}

	/**
	 * The positive button opens MyCarSettingActivity and the negative button only closes the
	 * dialog.
	 */
	private void showNoticeDialog(int msgId) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(msgId);
		builder.setPositiveButton(R.string.go_and_set,new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				startActivity(MyCarSettingActivity.class);
				dialog.dismiss();
			}
		});
		builder.setNegativeButton(R.string.cancel,new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();				
			}
		});
		builder.show();
	}

	private class WeatherCallback implements HttpCallBack<Weather> {

		@Override
		public void onReceive(Weather result, int state) {
			// Cleared before handling the result, so the next updateWeather can request again.
			mWeatherIsUpdating = false;
			if (result != null) {
				setWeatherToView(result);
			} else {
				fecthWeatherError();
			}
		}

		@Override
		public void onException(Exception exception) {

		}

	}

	private class LimitCallback implements HttpCallBack<ArrayList<NumLimitRule>> {

		@Override
		public void onReceive(ArrayList<NumLimitRule> result, int state) {
			if (!CollectionsWrapper.isEmpty(result)) {
				// Only a non-empty result replaces the rules and redraws the limit; an empty one
				// keeps the current rules.
				mLimitRules = result;
				setDateAndLimit();
			}
		}

		@Override
		public void onException(Exception exception) {
			
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A first, non-repeated Back press returns false without calling the superclass, so it is
		// reported as unhandled here.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
}
