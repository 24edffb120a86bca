/*
 * Account and settings hub. Each row opens another activity, and the account row picks the
 * user-info or login screen according to whether a user id is stored. A toggle writes the
 * check_wifi preference. The account label is refreshed in onResume, so it shows a login made on
 * another screen.
 */
package com.drarono.k5.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.drarono.k5.BaseActivity;
import com.drarono.k5.R;
import com.drarono.k5.tool.PreferenceTool;

/**
 * 更多：登录/个人信息、我的爱车、浏览历史、关于，以及非 WiFi 网络下浏览小图的开关
 */
public class MoreActivity extends BaseActivity implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener {

	private TextView mLoginText;
	private ToggleButton mWifiButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_more);
		((TextView) findViewById(R.id.center_text)).setText(R.string.more_title);
		// The back arrow is hidden but still takes its space in the title bar.
		findViewById(R.id.back_view).setVisibility(View.INVISIBLE);
		mLoginText = (TextView) findViewById(R.id.more_login_tv);
		findViewById(R.id.more_login_rl).setOnClickListener(this);
		findViewById(R.id.more_mycar_setting).setOnClickListener(this);
		findViewById(R.id.more_read_history_rl).setOnClickListener(this);
		findViewById(R.id.more_about_rl).setOnClickListener(this);
		mWifiButton = (ToggleButton) findViewById(R.id.more_wifiBtn_btn);
		// The toggle defaults to on when the preference has never been saved.
		mWifiButton.setChecked(PreferenceTool.get("check_wifi", true));
		mWifiButton.setOnCheckedChangeListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 登录后显示用户名
		mLoginText.setText(isLogin() ? PreferenceTool.get("username") : "登录");
	}

	private boolean isLogin() {
		// Logged-in state comes only from the stored user id. An empty or missing id means logged
		// out.
		return !TextUtils.isEmpty(PreferenceTool.get("userid"));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.more_login_rl:
			if (isLogin()) {
				startActivity(UserInfoActivity.class);
			} else {
				startActivity(LoginActivity.class);
			}
			break;
		case R.id.more_mycar_setting:
			startActivity(MyCarSettingActivity.class);
			break;
		case R.id.more_read_history_rl:
			startActivity(ReadHistoryActivity.class);
			break;
		case R.id.more_about_rl:
			startActivity(AboutActivity.class);
			break;

		default:
			break;
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		PreferenceTool.put("check_wifi", isChecked);
		// Each change is committed at once rather than when the screen closes.
		PreferenceTool.commit();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 拦截返回键
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
}
