/*
 * Builds the launch screen as a tab host with five tabs, each running its own activity, switched
 * by five bottom buttons rather than by the tab indicators. onCreate registers each tab and
 * records which button maps to which tag, then wires the buttons, selects the news tab and starts
 * the sync service. selectTab is the one path for switching: it changes the tab, refreshes the
 * tool page's weather only when that tab is chosen, and marks just the chosen button as selected.
 */
package com.drarono.k5;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.widget.TabHost;

import com.drarono.k5.service.SyncService;
import com.drarono.k5.view.BBSActivity;
import com.drarono.k5.view.BrandActivity;
import com.drarono.k5.view.MoreActivity;
import com.drarono.k5.view.NewsActivity;
import com.drarono.k5.view.ToolActivity;

/**
 * 启动页：底部五个按钮切换的 TabActivity，每个按钮对应一个标签页 Activity
 */
public class MainActivity extends TabActivity implements View.OnClickListener {

	/**
	 * These ids must match the button ids passed to addTab; onCreate and selectTab both walk this
	 * array.
	 */
	private static final int[] BUTTONS = { R.id.main_news_btn, R.id.main_car_btn, R.id.main_bbs_btn,
			R.id.main_tool_btn, R.id.main_more_btn };

	private TabHost mTabHost;
	/** 按钮 id 对应的标签 */
	private SparseArray<String> mTabTags = new SparseArray<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		mTabHost = getTabHost();
		addTab("news", R.id.main_news_btn, NewsActivity.class);
		addTab("car", R.id.main_car_btn, BrandActivity.class);
		addTab("bbs", R.id.main_bbs_btn, BBSActivity.class);
		addTab("tool", R.id.main_tool_btn, ToolActivity.class);
		addTab("more", R.id.main_more_btn, MoreActivity.class);
		// Listeners are set after every tab exists, because onClick only acts on ids that addTab
		// has already registered.
		for (int id : BUTTONS) {
			findViewById(id).setOnClickListener(this);
		}
		// Selecting the news tab here also sets the initial highlight on its button; the tool
		// tab's weather refresh does not run at startup.
		selectTab(R.id.main_news_btn);
		startService(new Intent(this, SyncService.class));
	}

	/**
	 * The tag is used as the indicator text and as the key for setCurrentTabByTag and the local
	 * activity lookup.
	 */
	private void addTab(String tag, int buttonId, Class<? extends Activity> clss) {
		mTabHost.addTab(mTabHost.newTabSpec(tag).setIndicator(tag).setContent(new Intent(this, clss)));
		mTabTags.put(buttonId, tag);
	}

	@Override
	public void onClick(View v) {
		// Clicks from a view whose id has no registered tag get null from the SparseArray and are
		// ignored.
		if (mTabTags.get(v.getId()) != null) {
			selectTab(v.getId());
		}
	}

	private void selectTab(int buttonId) {
		mTabHost.setCurrentTabByTag(mTabTags.get(buttonId));
		// The tab is switched first, so the tool activity has been started before it is looked up
		// by the "tool" tag and cast to ToolActivity.
		if (buttonId == R.id.main_tool_btn) {
			// 天气和限行只在显示工具页时更新
			((ToolActivity) getLocalActivityManager().getActivity("tool")).updateWeather();
		}
		// Exactly one button ends up selected: the one whose id equals buttonId.
		for (int id : BUTTONS) {
			findViewById(id).setSelected(id == buttonId);
		}
	}
}
