/*
 * Shows one forum's thread list by placing BBSAllCity2SingleFragment in realtabcontent, under a
 * title taken from the "name" extra. The forum id comes from the "bbscityid" preference,
 * defaulting to "2", and is passed to the compose screen. The right button opens BBSSendActivity
 * when a user id is stored, or LoginActivity with pointto "bbssend" otherwise.
 */
package com.drarono.k5.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarono.k5.R;
import com.drarono.k5.dao.FavorDao;
import com.drarono.k5.tool.PreferenceTool;

public class BBSSingleCityAllActivity extends FragmentActivity implements
		View.OnClickListener {

	private static final String TAG = "BBSSingleCityAllActivity";
	private static final int FRAGEMENT_TAG = 1;
	private String fgid;
	private TextView centerText;
	private Button rightButton;
	private ImageView backView;
	FragmentTransaction ft;
	private BBSAllCity2SingleFragment allCity2SingleFragment;
	private boolean mIsFavor;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_bbssinglecityall);
		initView();
		loadFragment();
	}

	private void initView() {
		fgid = PreferenceTool.get("bbscityid", "2");
		centerText = (TextView) findViewById(R.id.center_text);
		centerText.setText(getIntent().getStringExtra("name"));

		rightButton = (Button) findViewById(R.id.right_button);
		rightButton.setBackgroundResource(R.drawable.bbssend_for_blue_selector);
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setOnClickListener(this);

		backView = (ImageView) findViewById(R.id.back_view);
		backView.setOnClickListener(this);

		mIsFavor = FavorDao.getInstance().isFavor(fgid, FavorDao.TYPE_BBS);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.right_button:
			final Intent intent;
			String uid = PreferenceTool.get("userid");
			if (!TextUtils.isEmpty(uid)) {
				intent = new Intent(this, BBSSendActivity.class);
			} else {
				intent = new Intent(this, LoginActivity.class);
				intent.putExtra("pointto", "bbssend");
			}
			// Extras are set for both targets; BBSSendActivity itself reads only fgid and takes
			// the user details from preferences.
			intent.putExtra("userid", uid);
			intent.putExtra("username", PreferenceTool.get("username"));
			intent.putExtra("fgid", fgid);
			startActivity(intent);
			break;
		case R.id.back_view:
			finish();
			break;
		default:
			break;
		}
	}

	private void loadFragment() {

		FragmentManager fm = getSupportFragmentManager();
		ft = fm.beginTransaction();

		// replace puts a fresh fragment into the container on every onCreate, recreation included.
		ft.replace(R.id.realtabcontent, new BBSAllCity2SingleFragment());
		ft.commit();
	}
}
