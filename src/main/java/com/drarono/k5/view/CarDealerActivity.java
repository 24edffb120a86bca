/*
 * Hosts one car's dealer screens as three tabs: price quotes, a dealer map and car parameters.
 * Each tab is built from an Intent that forwards extras from the incoming Intent along with the
 * city, which is read from preferences. Three buttons and their enclosing layouts switch tabs
 * through one index, which also sets which button is highlighted. A right swipe closes the screen,
 * but only on the first tab or when the parameters tab reports its scroll as idle. A static
 * reference exposes the live instance, and back-key handling clears the dealer map's static
 * reference.
 */
package com.drarono.k5.view;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.drarono.k5.R;
import com.drarono.k5.listener.OnWipeToRightListener;
import com.drarono.k5.listener.WipeRightGestureListener;
import com.drarono.k5.tool.PreferenceTool;

import java.util.HashMap;

public class CarDealerActivity extends TabActivity implements View.OnClickListener, OnWipeToRightListener {
	
	private static final int BUTTONSIZE = 3;
	public static final String TAG = "CarDealerActivity";
	/**
	 * Set in onCreate and cleared in onDestroy only if it still points to this instance, so a
	 * newer instance keeps its reference.
	 */
	public static CarDealerActivity activity;
	private ImageView backView;
	private TextView centerText;
	private Button rightButton,  button[] = new Button[BUTTONSIZE];
	public String cityId;
	private String cityName;

	private String serialid;
	/**
	 * Current tab, 0 to 2; it also decides which button is highlighted and which index is sent to
	 * the city picker.
	 */
	private int index;// 点击按钮的索引
	private TabHost mTabHost;
    protected GestureDetector detector;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_dealer_message);
		getIntent().getStringExtra("carid");
		activity = this;
		index = 0;
		initView();
		changeButtonBg(0);
		// Defaults "201" and "北京" apply when no city has been saved.
		cityId = PreferenceTool.get("cityid", "201");
		cityName = PreferenceTool.get("cityname", "北京");
		rightButton.setText(cityName);
		rightButton.setOnClickListener(this);
		serialid = getIntent().getStringExtra("serialid");
		addTab();
        // Created last; dispatchTouchEvent checks it for null, so earlier touches go straight to
        // the default handling.
        detector = new GestureDetector(this, new WipeRightGestureListener(this));
	}
	
	/**
	 * Tabs are added in the order price, map, parameters, matching index values 0, 1 and 2 and the
	 * three buttons.
	 */
	public void addTab() {
		mTabHost = getTabHost();
		TabHost.TabSpec mTabSpec1 = mTabHost.newTabSpec("DealerActivity");
		Intent intent01 = new Intent(this, DealerActivity.class);
		intent01.putExtra("carid", getIntent().getStringExtra("carid"));
		intent01.putExtra("cityId", cityId);
		intent01.putExtra("serialid", serialid);
		intent01.putExtra("name", getIntent().getStringExtra("name"));
		intent01.putExtra("carname", getIntent().getStringExtra("carname"));
		intent01.putExtra("img", getIntent().getStringExtra("img"));
		intent01.putExtra("title",  getIntent().getStringExtra("title"));
		intent01.putExtra("referprice",  getIntent().getStringExtra("referprice"));
		intent01.putExtra("rang",  getIntent().getStringExtra("rang"));
		intent01.putExtra("color",getIntent().getStringArrayListExtra("color"));
		mTabSpec1.setContent(intent01);
		mTabSpec1.setIndicator("", getResources().getDrawable(R.drawable.icon));
		mTabHost.addTab(mTabSpec1);

		TabHost.TabSpec mTabSpec2 = mTabHost.newTabSpec("DealerMapActivity");
		Intent intent02 = new Intent(this, DealerMapActivity.class);
		intent02.putExtra("serialid", serialid);
		intent02.putExtra("carid", getIntent().getStringExtra("carid"));
		intent02.putExtra("cityId", cityId);
		intent02.putExtra("title",  getIntent().getStringExtra("title"));
		intent02.putExtra("carname", getIntent().getStringExtra("carname"));
		intent02.putExtra("name", getIntent().getStringExtra("name"));
		intent02.putExtra("img", getIntent().getStringExtra("img"));
		intent02.putExtra("color",getIntent().getStringArrayListExtra("color"));
		intent02.putExtra("cityId", cityId);
		intent02.putExtra("cityName", cityName);
		mTabSpec2.setContent(intent02);
		mTabSpec2.setIndicator("", getResources().getDrawable(R.drawable.icon));
		mTabHost.addTab(mTabSpec2);
		TabHost.TabSpec mTabSpec3 = mTabHost.newTabSpec("CarDetailActivity");
		Intent intent03 = new Intent(this, CarDetailActivity.class);
		intent03.putExtra("carid", getIntent().getStringExtra("carid"));
		mTabSpec3.setContent(intent03);
		mTabSpec3.setIndicator("", getResources().getDrawable(R.drawable.icon));
		mTabHost.addTab(mTabSpec3);
		// Opens the tab held in index, which onCreate sets to 0.
		mTabHost.setCurrentTab(index);
	}
	
	/**
	 * 初始化title及控件
	 */
	public void initView() {
		rightButton = (Button) findViewById(R.id.right_button);
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setBackgroundResource(R.drawable.navigation_submit_bg);
		// This text is replaced in onCreate by the saved city name.
		rightButton.setText("北京");
		backView = (ImageView) findViewById(R.id.back_view);
		backView.setOnClickListener(this);
		centerText = (TextView) findViewById(R.id.center_text);
		String carname = getIntent().getStringExtra("carname");
		centerText.setText("" + carname);

		// The three layouts use the same onClick cases as the matching buttons, so tapping either
		// one switches the same tab.
		findViewById(R.id.li01).setOnClickListener(this);
		findViewById(R.id.li02).setOnClickListener(this);
		findViewById(R.id.li03).setOnClickListener(this);
		button[0] = (Button) findViewById(R.id.brand_button01);
		button[0].setText(R.string.tabprice);
		button[0].setOnClickListener(this);
		button[1] = (Button) findViewById(R.id.brand_button02);
		button[1].setText(R.string.tabmap);
		button[1].setOnClickListener(this);
		button[2] = (Button) findViewById(R.id.brand_button03);
		button[2].setText(R.string.tabparam);
		button[2].setOnClickListener(this);
	}
	
	public void changeButtonBg(int num) {
		for (int i = 0; i < BUTTONSIZE; i++) {
			// Only the current tab's button is marked selected; all others are cleared.
			button[i].setSelected(i == num);
		}
	}

	/**
	 * 更改城市ID
	 * @param id 城市ID
	 */
	public void changeCity(String id, String name) {
		// Updates only the fields and the button text; the tab intents were built with the city
		// from onCreate.
		cityName = name;
		cityId = id;
		rightButton.setText(cityName);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if(event.getKeyCode() == KeyEvent.KEYCODE_BACK){
			// Any back key event clears the dealer map's static reference before normal handling.
			DealerMapActivity.activity = null;
		}
		return super.dispatchKeyEvent(event);
	}
	
	@Override
	public void onBackPressed() {
		DealerMapActivity.activity = null;
		super.onBackPressed();
	}
	
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_view:
			finish();
			break;
		case R.id.right_button:
			Intent intent = new Intent(this, ProvinceActivity.class);
			// The city picker gets index 0 from the price tab and 4 from any other tab.
			if (index == 0) {
				intent.putExtra("index", 0);
			} else {
				intent.putExtra("index", 4);
			}
			startActivity(intent);
			break;
		case R.id.li01:
		case R.id.brand_button01:
			// The guard skips work when the chosen tab is already showing.
			if (index != 0) {
				HashMap<String, String> properties = new HashMap<String, String>();
				properties.put("Segment", "最新报价");
				index = 0;
				mTabHost.setCurrentTab(index);
				changeButtonBg(index);
			}
			break;
		case R.id.li02:
		case R.id.brand_button02:
			if (index != 1) {
				HashMap<String, String> properties = new HashMap<String, String>();
				properties.put("Segment", "商家地图");
				index = 1;
				mTabHost.setCurrentTab(index);
				changeButtonBg(index);
			}
			break;
		case R.id.li03:
		case R.id.brand_button03:
			if (index != 2) {
				HashMap<String, String> properties = new HashMap<String, String>();
				properties.put("Segment", "参数配置");
				index = 2;
				mTabHost.setCurrentTab(index);
				changeButtonBg(index);
			}
			break;

		default:
			break;
		}
	}
	
	public void finish() {
		super.finish();
		// Every close, including back and swipe, plays the pop and slide-right animation.
		overridePendingTransition(R.anim.stack_pop, R.anim.slide_right_out);
	}

	@Override
	protected void onDestroy() {
		if (activity == this) {
			activity = null;
		}
		super.onDestroy();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK){
			// finish runs first, then the key still goes to the default handling.
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

    private boolean wipeAble() {
        Activity activity = this.getCurrentActivity();
        if (activity != null && activity instanceof CarDetailActivity) {
        	CarDetailActivity carDetailActivity = (CarDetailActivity) activity;
            // On the parameters tab a swipe counts only while that activity reports its scroll as
            // idle.
            return carDetailActivity.isScollIdle();
        } else{
            // On the other tabs a swipe is allowed only on the price tab.
            return index == 0;
        }
    }
    
    @Override
    public void onWipeToRight() {
        finish();
        // finish already sets the same transition, so the call is made a second time here.
        overridePendingTransition(R.anim.stack_pop, R.anim.slide_right_out);
    }

    @Override
    public void onWipeToLeft() {
    	
    }
    
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // When swiping is allowed, wipeAble is checked before the detector runs, and only an
        // ACTION_UP that the detector consumes is swallowed; every other event goes on to the
        // default handling.
        if (wipeAble() && detector != null && detector.onTouchEvent(ev)) {
            if (ev.getAction() == MotionEvent.ACTION_UP) {
                return true;
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
