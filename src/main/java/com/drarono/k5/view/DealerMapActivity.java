/*
 * Shows on a map the dealers that sell one car, grouped into four kinds of marker. onResume
 * registers the location listener and calls showView. showView either starts DealerAndPriceTask to
 * refresh stale dealer data or starts downLoadTask directly. Each location fix is
 * reverse-geocoded, and that result also starts downLoadTask. downLoadTask reads five dealer lists
 * from LocalDealerDao off the UI thread, then refreshView redraws the overlays and a hidden popup.
 * Tapping a marker fills and shows the popup, and tapping elsewhere hides it.
 */
package com.drarono.k5.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.ItemizedOverlay;
import com.baidu.mapapi.LocationListener;
import com.baidu.mapapi.MKAddrInfo;
import com.baidu.mapapi.MKBusLineResult;
import com.baidu.mapapi.MKDrivingRouteResult;
import com.baidu.mapapi.MKPoiResult;
import com.baidu.mapapi.MKSearch;
import com.baidu.mapapi.MKSearchListener;
import com.baidu.mapapi.MKSuggestionResult;
import com.baidu.mapapi.MKTransitRouteResult;
import com.baidu.mapapi.MKWalkingRouteResult;
import com.baidu.mapapi.MapActivity;
import com.baidu.mapapi.MapView;
import com.baidu.mapapi.MyLocationOverlay;
import com.baidu.mapapi.OverlayItem;
import com.baidu.mapapi.Projection;
import com.drarono.k5.HOApp;
import com.drarono.k5.R;
import com.drarono.k5.dao.LocalDealerDao;
import com.drarono.k5.dao.PriceDao;
import com.drarono.k5.db.model.Dealer;
import com.drarono.k5.task.DealerAndPriceTask;
import com.drarono.k5.tool.Logger;
import com.drarono.k5.tool.PreferenceTool;
import com.drarono.k5.tool.ToolBox;

import java.util.ArrayList;
import java.util.List;

public class DealerMapActivity extends MapActivity {
	private static final String TAG = "DealerMapActivity";
	/**
	 * Set to the most recently created instance in onCreate.
	 */
	public static DealerMapActivity activity;

	private LocationListener mLocationListener = null; // onResume时注册此listener，onPause时需要Remove
	private MyLocationOverlay mLocationOverlay = null; // 定位图层

	/**
	 * Last location fix in microdegrees, written by onLocationChanged. locationcity is only set by
	 * the reverse geocode of this point, so pt is already set whenever refreshView animates to it.
	 */
	private GeoPoint pt;

	private LocalDealerDao dealerDao;

	/**
	 * All dealers for the car and city; refreshView uses it only to test for emptiness and as a
	 * fallback map center.
	 */
	private ArrayList<Dealer> list;
	/**
	 * list4s, list4snow, listzh and listzhnow each feed one OverItemT overlay with its own marker
	 * drawable.
	 */
	private ArrayList<Dealer> list4s;
	private ArrayList<Dealer> list4snow;
	private ArrayList<Dealer> listzh;
	private ArrayList<Dealer> listzhnow;
	private ArrayList<Dealer> dealerList;

	private String locationcity;
	private String cityName;
	private String carid;
	private String serialid;
	MKSearch mSearch = null; // 搜索模块，地理编码
	private View mPopView = null;
	private MapView mMapView = null;
	private HOApp app;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_lookmap);
		findViewById(R.id.title_layout).setVisibility(View.GONE);
		activity = this;
		serialid = getIntent().getStringExtra("serialid");
		carid = getIntent().getStringExtra("carid");
		cityName = PreferenceTool.get("cityname", "北京");
		dealerDao = LocalDealerDao.getInstance();
		PriceDao.getInstance();
		app = (HOApp) this.getApplication();
		// The map manager lives on the application object, so it is created and initialized only
		// when no earlier screen has done so.
		if (app.mBMapMan == null) {
			app.mBMapMan = new BMapManager(getApplication());
			app.mBMapMan.init(app.mStrKey, new HOApp.MyGeneralListener());
		}

		// The manager is started before initMapActivity, which takes it as its argument.
		app.mBMapMan.start();
		// 如果使用地图SDK，请初始化地图Activity
		super.initMapActivity(app.mBMapMan);

		mMapView = (MapView) findViewById(R.id.bmapView);
		mMapView.setBuiltInZoomControls(true);
		// 设置在缩放动画过程中也显示overlay,默认为不绘制
		mMapView.setDrawOverlayWhenZooming(true);

		mLocationOverlay = new MyLocationOverlay(this, mMapView);

		// 注册定位事件
		mLocationListener = new LocationListener() {
			@Override
			public void onLocationChanged(Location location) {
				if (location != null) {
					// GeoPoint takes integer microdegrees: a latitude of 39.9 becomes 39900000,
					// and the int cast truncates any further fraction.
					Logger.v(TAG, "la= " + location.getLatitude() * 1e6);
					Logger.v(TAG, "long= " + location.getLongitude() * 1e6);
					pt = new GeoPoint((int) (location.getLatitude() * 1e6),
							(int) (location.getLongitude() * 1e6));
					// Every fix starts a reverse geocode, and its callback starts a dealer reload,
					// so each location update redraws the map.
					mSearch.reverseGeocode(pt);
					Log.v(TAG, "onLocationChanged");
				}
			}
		};
		mSearch = new MKSearch();
		mSearch.init(app.mBMapMan, new MKSearchListener() {
			@Override
			public void onGetAddrResult(MKAddrInfo res, int error) {
				// On a null result, locationcity keeps its earlier value (null at first), but the
				// download still runs; refreshView then centers on the first dealer instead.
				if (res != null) {

					locationcity = res.addressComponents.city;
					Log.v(TAG, "city = " + locationcity);
				}
				Log.v(TAG, "cityName = " + cityName);
				downLoadTask task = new downLoadTask();
				task.execute("");
			}

			@Override
			public void onGetBusDetailResult(MKBusLineResult res, int error) {
			}

			@Override
			public void onGetDrivingRouteResult(MKDrivingRouteResult res,
					int error) {
			}

			@Override
			public void onGetPoiDetailSearchResult(int type, int error) {
			}

			@Override
			public void onGetPoiResult(MKPoiResult res, int type, int error) {
			}

			@Override
			public void onGetRGCShareUrlResult(String str, int error) {
			}

			@Override
			public void onGetSuggestionResult(MKSuggestionResult res, int error) {
			}

			@Override
			public void onGetTransitRouteResult(MKTransitRouteResult res,
					int error) {
			}

			@Override
			public void onGetWalkingRouteResult(MKWalkingRouteResult res,
					int error) {
			}
		});

	}

	public void showView(String cityName) {
		this.cityName = cityName;

		// City id "201" is used when no city has been stored.
		dealerList = dealerDao.query(carid, PreferenceTool.get("cityid", "201"));
		String curDate = ToolBox.getDate();
		// The first row's update time is compared with today's date: if they differ,
		// DealerAndPriceTask refetches in "local" mode; if they match, or today's date is null,
		// the map is redrawn from the cached rows. A null or empty result starts
		// DealerAndPriceTask with an empty mode.
		if (dealerList != null && dealerList.size() > 0) {
			String lastDate = dealerList.get(0).getUpdatetime();
			Logger.v(TAG, "lastDate = " + lastDate);
			Logger.v(TAG, "curDate = " + curDate);

			if (curDate != null && !curDate.equals(lastDate)) {
				DealerAndPriceTask dealerTask = new DealerAndPriceTask(this,
						carid, "local");
				dealerTask.execute("");
			} else {
				RunTask("");
			}

		} else {
			DealerAndPriceTask dealerTask = new DealerAndPriceTask(this, carid,
					"");
			dealerTask.execute("");
		}
		Logger.v(TAG, "showView = ");
	}

	@Override
	protected void onPause() {
		// 移除listener
		app.mBMapMan.getLocationManager().removeUpdates(mLocationListener);
		mLocationOverlay.disableMyLocation();
		mLocationOverlay.disableCompass(); // 关闭指南针
		app.mBMapMan.stop();
		super.onPause();
	}

	@Override
	protected void onResume() {
		Logger.v(TAG, "resumecity= " + PreferenceTool.get("cityname"));
		app.mBMapMan.getLocationManager().requestLocationUpdates(
				mLocationListener);
		app.mBMapMan.start();
		mLocationOverlay.enableMyLocation();
		mLocationOverlay.enableCompass(); // 打开指南针
		// Runs on every resume, so returning to this screen always re-checks freshness and reloads
		// dealers.
		showView(PreferenceTool.get("cityname"));
		super.onResume();
	}

	@Override
	protected boolean isRouteDisplayed() {
		return false;
	}

	// 更新经销商和价格
	public void RunTask(String cityId, String cityName) {
		downLoadTask task = new downLoadTask();
		task.execute("");
	}

	/**
	 * Stores the city name that refreshView matches against the located city, then reloads in the
	 * background.
	 */
	public void RunTask(String cityName) {
		this.cityName = cityName;
		downLoadTask task = new downLoadTask();
		task.execute("");
	}

	/**
	 * Runs on the downLoadTask background thread; all five queries use the same carid and stored
	 * city id, and refreshView reads the fields after the task completes.
	 */
	public void downLoadData() {
		String cityId = PreferenceTool.get("cityid", "201");
		list = dealerDao.query(carid, cityId);
		list4s = dealerDao.query4s(carid, cityId);
		list4snow = dealerDao.query4sNow(carid, cityId);
		listzh = dealerDao.queryzh(carid, cityId);
		listzhnow = dealerDao.queryzhnow(carid, cityId);
	}

	public void refreshView() {
		// With no dealers nothing is cleared or drawn, so the previous overlays stay on screen.
		if (list != null && list.size() > 0) {
			Dealer result = list.get(0);
			// 再次刷新时先移除上次添加的图层和弹出框
			mMapView.getOverlays().clear();
			if (mPopView != null) {
				mMapView.removeView(mPopView);
			}
			Log.v(TAG, "city = " + locationcity);
			Log.v(TAG, "cityName = " + cityName);
			// A substring test: a located city of "北京市" contains a selected cityName of "北京", so
			// the map moves to the user's position. An empty cityName is excluded, since every
			// string contains "".
			if (locationcity != null
					&& !"".equals(cityName)
					&& (locationcity.contains(cityName))) {
				Log.v(TAG, "dingwei");
				mMapView.getController().animateTo(pt);
				mMapView.getOverlays().add(mLocationOverlay);
			} else {
				// Otherwise the map is centered on the first dealer, but only when both
				// coordinates are non-empty; if not, the center is left unchanged.
				if (result.getLatitude() != null
						&& result.getLongitude() != null
						&& !result.getLatitude().equals("")
						&& !result.getLongitude().equals("")) {
					GeoPoint p = new GeoPoint(
							(int) (Double.valueOf(result.getLatitude()) * 1e6),
							(int) (Double.valueOf(result.getLongitude()) * 1e6));
					mMapView.getController().setCenter(p);
				}
			}

			Drawable marker4sx = getResources().getDrawable(
					R.drawable.annotation4sx);
			Drawable marker4s = getResources().getDrawable(
					R.drawable.annotation4s);
			Drawable markerzhx = getResources().getDrawable(
					R.drawable.annotationzhx);
			Drawable markerzh = getResources().getDrawable(
					R.drawable.annotationzh);

			// 为maker定义位置和边界
			marker4sx.setBounds(0, 0, marker4sx.getIntrinsicWidth(),
					marker4sx.getIntrinsicHeight());

			// 添加4sx
			mMapView.getOverlays().add(new OverItemT(marker4sx, this, list4s));

			// 添加4s
			mMapView.getOverlays().add(new OverItemT(marker4s, this, list4snow));

			// 添加综合店
			mMapView.getOverlays().add(new OverItemT(markerzhx, this, listzh));

			// 添加综合店
			mMapView.getOverlays()
					.add(new OverItemT(markerzh, this, listzhnow));
			// 添加pop

			mPopView = super.getLayoutInflater().inflate(R.layout.popdealerview,
					null);

			mMapView.addView(mPopView, new MapView.LayoutParams(
					android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
					android.view.ViewGroup.LayoutParams.WRAP_CONTENT, null,
					Gravity.TOP | Gravity.LEFT));

			mPopView.setVisibility(View.GONE);
		}
	}

	/**
	 * Runs the DAO queries in doInBackground and redraws in onPostExecute on the UI thread; an
	 * exception from refreshView is printed instead of crashing the screen.
	 */
	class downLoadTask extends AsyncTask<String, Void, String> {
		@Override
		protected void onPreExecute() {

		}

		@Override
		protected String doInBackground(String... params) {
			downLoadData();
			return "";
		}

		@Override
		protected void onPostExecute(String result) {
			try {
				refreshView();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * One overlay per dealer kind. Only dealers with non-empty coordinates become items, and the
	 * kept dealers are stored in the same order, so index i in mGeoList and in list refer to the
	 * same dealer.
	 */
	class OverItemT extends ItemizedOverlay<OverlayItem> {
		private Drawable marker;
		private List<OverlayItem> mGeoList = new ArrayList<OverlayItem>();
		// 与mGeoList一一对应的经销商
		private ArrayList<Dealer> list;

		public OverItemT(Drawable marker, Context context,
				ArrayList<Dealer> list) {
			// boundCenterBottom anchors the marker's bottom-center on the item's point.
			super(boundCenterBottom(marker));

			this.marker = marker;
			this.list = new ArrayList<Dealer>();

			for (int i = 0; i < list.size(); i++) {
				Dealer info = list.get(i);
				if (info.getLatitude() != null && info.getLongitude() != null
						&& !info.getLatitude().equals("")
						&& !info.getLongitude().equals("")) {
					GeoPoint p = new GeoPoint(
							(int) (Double.valueOf(info.getLatitude()) * 1e6),
							(int) (Double.valueOf(info.getLongitude()) * 1e6));
					mGeoList.add(new OverlayItem(p, info.getVendorName(), ""));
					this.list.add(info);
				}
			}
			// populate must run after mGeoList is filled; it builds the items through size and
			// createItem.
			populate();
		}

		@Override
		public void draw(Canvas canvas, MapView mapView, boolean shadow) {
			// 绘制所有的overlay
			Projection projection = mapView.getProjection();

			// Each dealer name is drawn in blue at size 15, starting 30 pixels left of the point.
			// super.draw comes after this, so the markers paint over the text.
			for (int index = size() - 1; index >= 0; index--) {
				OverlayItem overLayItem = getItem(index);

				String title = overLayItem.getTitle();
				// 绘制文本要自己设置参数，画笔、颜色、字体大小等
				Point point = projection
						.toPixels(overLayItem.getPoint(), null);
				Paint paintText = new Paint();
				paintText.setColor(Color.BLUE);
				paintText.setTextSize(15);
				canvas.drawText(title, point.x - 30, point.y, paintText);
			}

			super.draw(canvas, mapView, shadow);

			marker = getResources().getDrawable(R.drawable.annotation4s);
			// 调整一个drawable边界，使得（0，0）是这个marker底部向上的中心点
			boundCenterBottom(marker);
		}

		@Override
		protected OverlayItem createItem(int i) {
			return mGeoList.get(i);
		}

		@Override
		public int size() {
			return mGeoList.size();
		}

		@Override
		protected boolean onTap(int i) {
			// i indexes mGeoList, and the filtered list is aligned with it, so this is the dealer
			// behind the tapped marker.
			Dealer info = list.get(i);
			setFocus(mGeoList.get(i));

			GeoPoint pt = mGeoList.get(i).getPoint();

			mMapView.updateViewLayout(mPopView, new MapView.LayoutParams(
					android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
					android.view.ViewGroup.LayoutParams.WRAP_CONTENT, pt,
					MapView.LayoutParams.BOTTOM_CENTER));
			// 设置图片
			ImageView dealerImg = (ImageView) mPopView
					.findViewById(R.id.dealer_img);
			// The business mode "综合店" picks the comprehensive-store image; any other value,
			// including null, shows the 4S image.
			if ("综合店".equals(info.getVendorBizMode())) {
				dealerImg.setImageResource(R.drawable.dealer_zonghe);
			} else {
				dealerImg.setImageResource(R.drawable.dealer_4s);
			}
			// 设置名称
			TextView tv_name = (TextView) mPopView
					.findViewById(R.id.dealer_name);
			tv_name.setText(info.getVendorName());
			// 设置价格
			TextView tv_price = (TextView) mPopView
					.findViewById(R.id.dealer_price);
			// The last two characters of the price string are dropped and "万" is appended; for
			// example, "12.5800" shows as 报价:12.58万.
			tv_price.setText("报价:"
					+ info.getVcl_VendorPrice().substring(0,
							info.getVcl_VendorPrice().length() - 2) + "万");

			// 查看经销商详情
			Button placeMore = (Button) mPopView.findViewById(R.id.placeMore);
			// The listener is replaced on every tap, so the button opens the details of the most
			// recently tapped dealer.
			placeMore.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(DealerMapActivity.this,
							DealerDetailActivity.class);
					intent.putExtra("carname",
							getIntent().getStringExtra("carname"));
					intent.putExtra("name", getIntent().getStringExtra("name"));
					intent.putExtra("cityid",
							PreferenceTool.get("cityid", "201"));
					intent.putExtra("venderprice", info.getVcl_VendorPrice()
							.substring(
									0,
									info.getVcl_VendorPrice().length() - 2));
					// The total is rounded to two decimals: 12.345 × 100 = 1234.5, rounded to
					// 1235, divided by 100.0 gives 12.35.
					intent.putExtra("totalprice", "" + Math.round(info.getTotlePrice()* 100.0) / 100.0);
					intent.putExtra("vendorid", info.getVendorID());
					intent.putExtra("title", info.getVendorName());
					intent.putExtra("smsprice", info.getSmsprice());
					intent.putExtra("serialid", serialid);
					intent.putExtra("carid",
							getIntent().getStringExtra("carid"));
					intent.putExtra("img", getIntent().getStringExtra("img"));
					// carname, name, carid, img and color are copied from this activity's own
					// launching intent.
					intent.putExtra("color", getIntent().getStringArrayListExtra("color"));
					DealerMapActivity.this.startActivity(intent);

				}
			});
			mPopView.setVisibility(View.VISIBLE);
			return true;
		}

		@Override
		public boolean onTap(GeoPoint p, MapView mapView) {
			// 点击地图其他位置时隐藏弹出框
			mPopView.setVisibility(View.GONE);

			// The popup is hidden first; super.onTap then hit-tests the items and may call
			// onTap(int), which shows it again for a marker tap.
			return super.onTap(p, mapView);
		}
	}
}
