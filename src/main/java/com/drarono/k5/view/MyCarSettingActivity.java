/*
 * Edits the saved car profile. Values are loaded from preferences into fields and inputs on
 * create. The car and the city are changed through picker screens whose results arrive in
 * onActivityResult. Nothing is written back until the Complete button calls save(), so leaving
 * through the back arrow discards every edit.
 */
package com.drarono.k5.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.drarono.k5.R;
import com.drarono.k5.WipeableBaseActivity;
import com.drarono.k5.tool.PreferenceTool;

/**
 * 我的爱车：车型、车牌号、发动机号和车牌所在城市，保存后供保养查询和违章查询使用
 */
public class MyCarSettingActivity extends WipeableBaseActivity implements View.OnClickListener {
	private TextView mCarNameTv;
	private EditText mCarNumEt;
	private EditText mEngineNumEt;
	private Button mCityBtn;
	/**
	 * The car id, car name and plate city are held in fields because they come from picker results
	 * rather than editable inputs. save() stores them as they stand.
	 */
	private String mCarId;
	private String mCarName;
	private String mCity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_mycar_setting);
		((TextView) findViewById(R.id.center_text)).setText(R.string.more_mycar_setting);
		Button complete = (Button) findViewById(R.id.right_button);
		complete.setText(R.string.complete);
		complete.setVisibility(View.VISIBLE);
		complete.setOnClickListener(this);
		findViewById(R.id.back_view).setOnClickListener(this);
		findViewById(R.id.mycar_layout_select).setOnClickListener(this);
		mCarNameTv = (TextView) findViewById(R.id.mycar_name_tv);
		mCarNumEt = (EditText) findViewById(R.id.car_num_et);
		mEngineNumEt = (EditText) findViewById(R.id.engine_num_et);
		mCityBtn = (Button) findViewById(R.id.city_bt);
		mCityBtn.setOnClickListener(this);

		mCarId = PreferenceTool.get("car_id");
		mCarName = PreferenceTool.get("car_name");
		mCity = PreferenceTool.get("car_num_city");
		mCarNameTv.setText(mCarName);
		mCarNumEt.setText(PreferenceTool.get("car_num"));
		mEngineNumEt.setText(PreferenceTool.get("car_engine_num"));
		mCityBtn.setText(mCity);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A result without an intent changes nothing.
		if (data == null) {
			return;
		}
		// A car choice is only taken on RESULT_OK. The request codes are constants inherited from
		// the base activity.
		if (requestCode == REQUEST_CODE_SELECT_CAR && resultCode == RESULT_OK) {
			mCarId = data.getStringExtra(REQUEST_CAR_ID);
			mCarName = data.getStringExtra(REQUEST_CAR_NAME);
			mCarNameTv.setText(mCarName);
		} else if (requestCode == REQUEST_CODE_SELECT_CITY) {
			// 选城市页总是以 0 返回，城市名在 cityname 中
			mCity = data.getStringExtra("cityname");
			mCityBtn.setText(mCity);
		}
	}

	private void save() {
		PreferenceTool.put("car_id", mCarId);
		PreferenceTool.put("car_name", mCarName);
		// Plate and engine numbers are trimmed before saving, and all five values are committed in
		// one batch.
		PreferenceTool.put("car_num", mCarNumEt.getText().toString().trim());
		PreferenceTool.put("car_engine_num", mEngineNumEt.getText().toString().trim());
		PreferenceTool.put("car_num_city", mCity);
		PreferenceTool.commit();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mycar_layout_select:
			startActivityForResult(SelectCarActivity.class, REQUEST_CODE_SELECT_CAR);
			break;
		case R.id.city_bt:
			// The city picker is opened through its own launcher with this request code, so its
			// result comes back to onActivityResult.
			ProvinceActivity.launchFromMyCarSetting(this, REQUEST_CODE_SELECT_CITY);
			break;
		case R.id.right_button:
			save();
			finish();
			break;
		case R.id.back_view:
			finish();
			break;

		default:
			break;
		}
	}
}
