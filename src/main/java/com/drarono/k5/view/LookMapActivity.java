/*
 * Shows one dealer's location on a map, taking the title, latitude and longitude from the
 * launching intent's string extras. The map manager lives on the application object. This screen
 * starts it on create and resume and stops it on pause. When both coordinates parse, the map is
 * centred and zoomed on them and a one-marker overlay is added; otherwise only the bare map is
 * shown.
 */
package com.drarono.k5.view;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.ItemizedOverlay;
import com.baidu.mapapi.MapActivity;
import com.baidu.mapapi.MapView;
import com.baidu.mapapi.OverlayItem;
import com.drarono.k5.HOApp;
import com.drarono.k5.R;
import com.drarono.k5.tool.Logger;

/**
 * 在地图上查看一个经销商的位置
 */
public class LookMapActivity extends MapActivity implements View.OnClickListener {

	private static final String TAG = "LookMapActivity";
	private HOApp app;
	private MapView mMapView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_lookmap);
		String name = getIntent().getStringExtra("name");
		TextView centerText = (TextView) findViewById(R.id.center_text);
		if (TextUtils.isEmpty(name)) {
			centerText.setText(R.string.look_map);
		} else {
			centerText.setText(name);
		}
		findViewById(R.id.back_view).setOnClickListener(this);

		app = (HOApp) getApplication();
		// The manager is shared through the application object, so it is created and initialised
		// with the stored key only once, and later screens reuse it.
		if (app.mBMapMan == null) {
			app.mBMapMan = new BMapManager(getApplication());
			app.mBMapMan.init(app.mStrKey, new HOApp.MyGeneralListener());
		}
		app.mBMapMan.start();
		super.initMapActivity(app.mBMapMan);

		mMapView = (MapView) findViewById(R.id.bmapView);
		mMapView.setBuiltInZoomControls(true);
		try {
			// Degrees become integer microdegrees, so a latitude of 31.5 becomes 31500000. A
			// missing extra or a bad number throws and ends up in the catch below.
			GeoPoint p = new GeoPoint((int) (Double.parseDouble(getIntent().getStringExtra("latitude")) * 1e6),
					(int) (Double.parseDouble(getIntent().getStringExtra("longitude")) * 1e6));
			mMapView.getController().setCenter(p);
			mMapView.getController().setZoom(15);
			mMapView.getOverlays().add(new DealerOverlay(getResources().getDrawable(R.drawable.annotation4s), p, name));
		} catch (Exception e) {
			// 没有经纬度时只显示地图
			Logger.w(TAG, "no position: " + e);
		}
	}

	@Override
	protected void onPause() {
		app.mBMapMan.stop();
		super.onPause();
	}

	@Override
	protected void onResume() {
		app.mBMapMan.start();
		super.onResume();
	}

	@Override
	protected boolean isRouteDisplayed() {
		return false;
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

	@Override
	public void finish() {
		super.finish();
		Activity activity = this;
		// The exit transition is applied to the top-level activity, because this screen may be
		// nested inside parent activities.
		while (activity.getParent() != null) {
			activity = activity.getParent();
		}
		activity.overridePendingTransition(R.anim.stack_pop, R.anim.slide_right_out);
	}

	/** 经销商所在位置的标记 */
	class DealerOverlay extends ItemizedOverlay<OverlayItem> {
		private OverlayItem item;

		public DealerOverlay(Drawable marker, GeoPoint point, String name) {
			// The marker is anchored at its bottom centre, so its tip rests on the point.
			super(boundCenterBottom(marker));
			item = new OverlayItem(point, name, "");
			// populate() must run after the item is set, because it reads size() and createItem()
			// to build the overlay.
			populate();
		}

		@Override
		protected OverlayItem createItem(int i) {
			return item;
		}

		@Override
		public int size() {
			return 1;
		}
	}
}
