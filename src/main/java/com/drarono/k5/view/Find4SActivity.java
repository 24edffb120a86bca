/*
 * Finds car dealers near the user and shows them as markers on a Baidu map or as a list, with a
 * popup and a dial dialog for calling a dealer. onCreate sets up the shared BMapManager, the views
 * and an MKSearch, then shows a loading dialog. Location updates start in onResume. Each fix is
 * reverse-geocoded, and onGetAddrResult turns the geocoded city into a city id and requests
 * dealers. DealersCallback then fills the list adapter and calls refreshView, which rebuilds the
 * OverItemT marker layer and prepares the popup that OverItemT.onTap fills. The left button
 * switches between map and list mode; in list mode a swipe to the right closes the screen.
 */
package com.drarono.k5.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.ItemizedOverlay;
import com.baidu.mapapi.LocationListener;
import com.baidu.mapapi.MKAddrInfo;
import com.baidu.mapapi.MKBusLineResult;
import com.baidu.mapapi.MKDrivingRouteResult;
import com.baidu.mapapi.MKGeocoderAddressComponent;
import com.baidu.mapapi.MKPoiResult;
import com.baidu.mapapi.MKSearch;
import com.baidu.mapapi.MKSearchListener;
import com.baidu.mapapi.MKSuggestionResult;
import com.baidu.mapapi.MKTransitRouteResult;
import com.baidu.mapapi.MKWalkingRouteResult;
import com.baidu.mapapi.MapActivity;
import com.baidu.mapapi.MapView;
import com.baidu.mapapi.MyLocationOverlay;
import com.baidu.mapapi.Overlay;
import com.baidu.mapapi.OverlayItem;
import com.baidu.mapapi.Projection;
import com.drarono.k5.HOApp;
import com.drarono.k5.R;
import com.drarono.k5.adapter.Find4sDealerAdapter;
import com.drarono.k5.assets.ReadCity;
import com.drarono.k5.asyncontroller.ToolsController;
import com.drarono.k5.db.model.Dealer;
import com.drarono.k5.http.HttpCallBack;
import com.drarono.k5.listener.OnWipeToRightListener;
import com.drarono.k5.listener.WipeRightGestureListener;
import com.drarono.k5.model.City;
import com.drarono.k5.tool.PreferenceTool;
import com.drarono.k5.tool.ToastUtil;
import com.drarono.k5.tool.ToolBox;
import com.drarono.k5.widget.CancelableDialog;
import com.drarono.k5.widget.DialDialog;

import java.util.ArrayList;
import java.util.List;

public class Find4SActivity extends MapActivity implements View.OnClickListener,OnWipeToRightListener{
    /**
     * The BMapManager lives on the application object, so it is created once and reused, while
     * this activity starts and stops it in step with its own lifecycle.
     */
    private HOApp mApp= HOApp.getInstance();
    private MapView mMapView;
    protected GestureDetector detector;
    private Button mLocationBtn, mViewChangeBtn;
    private LocationListener mLocationListener = null;// 定位监听
    private MyLocationOverlay mLocationOverlay = null;// 自定义图层
    /**
     * Last fix in integer microdegrees; it stays null until the first location update, which is
     * why the location button checks it.
     */
    private GeoPoint mMyLocation;
    private MKSearch mSearch = null;	// 搜索模块
    /**
     * True means map mode. onClick toggles it, and dispatchTouchEvent reads it to decide whether
     * swipe gestures are examined.
     */
    private boolean mMapIsShowing = true;
    private ListView mListView;
    /**
     * Inflated once by refreshView and reused for every marker tap; OverItemT only exists after
     * refreshView has run, so the popup is ready before any tap.
     */
    private View mPopView = null;
    private OverItemT mDealerOverlay;
    /**
     * Filled at the end of onCreate and read by onGetAddrResult, which only runs after location
     * updates begin in onResume.
     */
    private ArrayList<City> mCities;
    //This is the city code for searching the dealers
    private String mCityId;

    // On the views top
    private CancelableDialog mDialog;

    // On the list_item
    private DialDialog mDialDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The listener reports swipes back to this activity through onWipeToRight and
        // onWipeToLeft.
        detector=new GestureDetector(this,new WipeRightGestureListener(this));
        setContentView(R.layout.view_tool_find4s);
        ((TextView)this.findViewById(R.id.center_text)).setText(R.string.tool_find4s);
        // initData must run before setListener, because MKSearch.init there is given the manager
        // that initData creates or reuses.
        initData();
        initView();
        setListener();
        mDialog = new CancelableDialog(this);
        // The loading dialog stays up until DealersCallback.onReceive dismisses it.
        ToolBox.showDialog(this,mDialog);
        mCities = ReadCity.returnAllCities();
    }

    private void initData(){
        // The manager is created and initialised with the app key only when it is absent, but it
        // is started on every onCreate.
        if (mApp.mBMapMan == null) {
            mApp.mBMapMan = new BMapManager(getApplicationContext());
            mApp.mBMapMan.init(mApp.mStrKey,new HOApp.MyGeneralListener());
        }
        mApp.mBMapMan.start();
        super.initMapActivity(mApp.mBMapMan );
    }

    private void initView(){
        findViewById(R.id.back_view).setOnClickListener(this);
        mMapView = (MapView) findViewById(R.id.bmapView);
        mMapView.setBuiltInZoomControls(true);
        //设置在缩放动画过程中也显示overlay,默认为不绘制
        mMapView.setDrawOverlayWhenZooming(true);
        mListView = (ListView) findViewById(R.id.dealer_list);
        // 添加定位图层
        mLocationOverlay = new MyLocationOverlay(this, mMapView);
        mMapView.getOverlays().add(mLocationOverlay);
        mViewChangeBtn = (Button)findViewById(R.id.left_button);
        mViewChangeBtn.setVisibility(View.VISIBLE);
        mViewChangeBtn.setOnClickListener(this);
        mLocationBtn = (Button)findViewById(R.id.location_btn);
        mLocationBtn.setOnClickListener(this);
        mDialDialog = new DialDialog(this);
        mDialDialog.setOnWheelOnClickListener(new DialDialog.OnWheelOnClickListener() {
            @Override
            public void onClick(View v, String selection) {
                Uri telUri = Uri.parse("tel:"+selection);
                Intent intent = new Intent(Intent.ACTION_DIAL, telUri);
                startActivity(intent);
            }
        });
        setState(true);

    }

    private void setListener(){
        mLocationListener =new LocationListener(){
            @Override
            public void onLocationChanged(Location location) {
                if (location !=null){
                    // Degrees are scaled to integer microdegrees, so a latitude of 31.234567
                    // becomes 31234567; the cast drops any fraction that remains.
                    mMyLocation = new GeoPoint((int)(location.getLatitude()*1e6)
                            ,(int)(location.getLongitude()*1e6));
                    // Every fix starts a new reverse-geocode, so each location change leads to
                    // another dealer request from onGetAddrResult.
                    mSearch.reverseGeocode(mMyLocation);
                    mMapView.getController().animateTo(mMyLocation);
                }
            }
        };
        mSearch = new MKSearch();
        mSearch.init(mApp.mBMapMan, new MKSearchListener(){

            @Override
            public void onGetAddrResult(MKAddrInfo result, int iError) {
                // A null result returns early without requesting dealers, so the loading dialog
                // stays up.
                if (result == null )
                    return ;
                MKGeocoderAddressComponent addressComponent =result.addressComponents;
                // The first city whose name is contained in the geocoded city name wins. For
                // example, a geocoded "Abc City" matches a list entry named "Abc", and the loop
                // stops there.
                int len = mCities.size();
                String city = addressComponent.city;
                if (!TextUtils.isEmpty(city)) {
                    for (int idx = 0; idx < len; idx++) {
                        City c = mCities.get(idx);
                        if (city.contains(c.getCityName())) {
                            mCityId = c.getCityId();
                            break;
                        }
                    }
                }

                // When nothing matches, mCityId keeps any id it already had. Only a never-set id
                // falls back to the stored "cityid" preference, with "201" as the default.
                if (TextUtils.isEmpty(mCityId)){
                    mCityId = PreferenceTool.get("cityid", "201");
                }
                ToolsController.get4SDealers(null,new DealersCallback(),mCityId);
            }
            // Only reverse geocoding is requested on this screen, so the remaining search
            // callbacks are left empty.
            @Override
            public void onGetBusDetailResult(MKBusLineResult result,
                                             int iError) {
            }

            @Override
            public void onGetDrivingRouteResult(MKDrivingRouteResult result,
                                                int iError) {
            }

            @Override
            public void onGetPoiDetailSearchResult(int type, int iError) {
            }

            @Override
            public void onGetPoiResult(MKPoiResult result, int type,
                                       int iError) {
            }

            @Override
            public void onGetRGCShareUrlResult(String result, int iError) {
            }

            @Override
            public void onGetSuggestionResult(MKSuggestionResult result,
                                              int iError) {
            }

            @Override
            public void onGetTransitRouteResult(MKTransitRouteResult result,
                                                int iError) {
            }

            @Override
            public void onGetWalkingRouteResult(MKWalkingRouteResult result,
                                                int iError) {
            }
        });

    }

    @Override
    protected void onPause() {
        // These steps undo onResume: location updates stop, so no geocode or dealer requests start
        // while paused, and the manager is stopped along with the sensors.
        mApp.mBMapMan.getLocationManager().removeUpdates(mLocationListener);
        mLocationOverlay.disableMyLocation();
        mLocationOverlay.disableCompass();
        // 关闭GPS等传感器
        mApp.mBMapMan.stop();
        super.onPause();
    }

    @Override
    protected void onResume() {
        // Location updates begin here, not in onCreate, so the first fix and the first dealer
        // request only come after the activity is resumed.
        mApp.mBMapMan.getLocationManager().requestLocationUpdates(mLocationListener);
        mLocationOverlay.enableMyLocation();
        mLocationOverlay.enableCompass();
        mApp.mBMapMan.start();
        super.onResume();
    }

    @Override
    protected boolean isRouteDisplayed() {
        return false;
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.left_button:
                mMapIsShowing = !mMapIsShowing;
                setState(mMapIsShowing);
                break;
            case R.id.back_view:
                finish();
                break;
            case R.id.location_btn:
                // Taps on the location button do nothing until the first fix has arrived.
                if(mMyLocation!=null){
                    mMapView.getController().animateTo(mMyLocation);
                }
                break;
        }
    }

    public void refreshView(ArrayList<Dealer> dealers){
        // A null or empty dealer list leaves the current markers and popup unchanged.
        if ( dealers != null &&  dealers.size() > 0) {
            Drawable marker = getResources().getDrawable(R.drawable.annotation4sx);
            marker.setBounds(0, 0, marker.getIntrinsicWidth(), marker.getIntrinsicHeight());
            List<Overlay> listOfOverlays = mMapView.getOverlays();
            if (listOfOverlays != null) {
                // The old marker layer is removed before the new one is added, so only one dealer
                // layer is ever on the map; on the first call mDealerOverlay is still null.
                listOfOverlays.remove(mDealerOverlay);
                mDealerOverlay = new OverItemT(marker, this, dealers);
                listOfOverlays.add(mDealerOverlay);
            }
            if (mPopView == null){
                mPopView = super.getLayoutInflater().inflate(R.layout.popfind4sdealerview, null);
            }

            // 包裹内容大小，左上对齐
            if (mPopView.getParent() == null)
                mMapView.addView(mPopView, new MapView.LayoutParams(MapView.LayoutParams.WRAP_CONTENT,
                        MapView.LayoutParams.WRAP_CONTENT,null, MapView.LayoutParams.TOP_LEFT));
            // The popup is hidden after every refresh so it can't stay pinned to a dealer from the
            // previous list; OverItemT.onTap shows it again.
            mPopView.setVisibility(View.GONE);	// 隐藏
        }
    }

    /**
     * 展示view
     * @param state
     */
    private void setState(boolean state){
        // Map mode shows the map and the location button and hides the list; list mode does the
        // reverse, and the toggle button's background changes to match.
        if (state){
            mViewChangeBtn.setBackgroundResource(R.drawable.find4s_for_map_selector);
        } else {
            mViewChangeBtn.setBackgroundResource(R.drawable.find4s_for_list_selector);
        }
        mMapView.setVisibility(state?View.VISIBLE:View.GONE);
        mLocationBtn.setVisibility(state?View.VISIBLE:View.GONE);
        mListView.setVisibility(!state?View.VISIBLE:View.GONE);
    }

    /**
     * 在最外层的Activity上设置退出动画
     */
    @Override
    public void finish() {
        super.finish();
        Activity activity = this;
        // For a top-level activity the loop does not run, and the transition is applied to this
        // activity itself.
        while (activity.getParent() != null) {
            activity = activity.getParent();
        }
        activity.overridePendingTransition(R.anim.stack_pop, R.anim.slide_right_out);
    }

    public void onWipeToRight() {
        finish();
        // Applies the same transition to this activity too, in addition to the one finish already
        // set on the outermost activity.
        this.overridePendingTransition(R.anim.stack_pop , R.anim.slide_right_out);
    }

    @Override
    public void onWipeToLeft() {
        //Do nothing
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev){
        // In map mode the detector is skipped, so panning the map is never read as a swipe.
        if(mMapIsShowing){
            return super.dispatchTouchEvent(ev);
        }
        else if(detector!=null && detector.onTouchEvent(ev)){
            // In list mode, an event the detector consumes is swallowed only when it is ACTION_UP;
            // DOWN and MOVE events still reach the list, so it keeps scrolling.
            if(ev.getAction()==MotionEvent.ACTION_UP){
                return true;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * The marker layer holds one item per dealer that has coordinates. mGeoList and list are kept
     * parallel, so item index i in onTap identifies the dealer at list index i.
     */
    class OverItemT extends ItemizedOverlay<OverlayItem> {
        private Drawable marker;
        private List<OverlayItem> mGeoList = new ArrayList<OverlayItem>();
        // 与mGeoList一一对应的经销商
        private ArrayList<Dealer> list ;
        public OverItemT(Drawable marker, Context context,ArrayList<Dealer> list) {
            super(boundCenterBottom(marker));
            this.marker = marker;
            this.list = new ArrayList<Dealer>();
            // A dealer with null or empty coordinates is skipped in both lists, which keeps the
            // indexes aligned. A non-numeric coordinate string makes Double.valueOf throw
            // NumberFormatException, and nothing here catches it.
            for (int j = 0; j < list.size(); j++) {
                final Dealer dealer = list.get(j);
                if (dealer.getLatitude() == null || dealer.getLongitude() == null ||
                        dealer.getLatitude().equals("") || dealer.getLongitude().equals("")){
                    continue;
                }
                GeoPoint p = new GeoPoint((int) (Double.valueOf(dealer.getLatitude()) * 1E6),
                        (int) (Double.valueOf(dealer.getLongitude()) * 1E6));
                mGeoList.add(new OverlayItem(p, dealer.getVendorName(), ""));
                this.list.add(dealer);
            }

            populate(); // createItem(int)方法构造item。一旦有了数据，在调用其它方法前，首先调用这个方法
        }

        @Override
        public void draw(Canvas canvas, MapView mapView, boolean shadow) {
            Projection projection = mapView.getProjection();
            // The titles are drawn before super.draw, so the markers are painted over the text.
            // Each label starts 30 px left of its point, with its baseline at the point's y.
            for (int index = size() - 1; index >= 0; index--) { // 遍历BaiduOverlayItems
                OverlayItem overLayItem = getItem(index); // 得到给定索引的item

                String title = overLayItem.getTitle();
                // 把经纬度变换到相对于MapView左上角的屏幕像素坐标
                Point point = projection.toPixels(overLayItem.getPoint(), null);
                Paint paintText = new Paint();
                paintText.setColor(Color.BLUE);
                paintText.setTextSize(15);
                canvas.drawText(title, point.x - 30, point.y, paintText); // 绘制文本
            }
            super.draw(canvas, mapView, shadow);
            // 调整一个drawable边界，使得（0，0）是这个drawable底部最后一行中心的一个像素
            this.marker = getResources().getDrawable(R.drawable.annotation4s);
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
        protected boolean onTap(final int i) {
            // i is the item index passed in by the base class; the parallel list turns it into the
            // matching dealer.
            final Dealer dealer = list.get(i);
            setFocus(mGeoList.get(i));
            // The popup is anchored bottom-centre at the marker's point, so it sits directly above
            // the tapped marker.
            GeoPoint pt =mGeoList.get(i).getPoint();
            // 包裹内容大小，底部居中对齐
            mMapView.updateViewLayout(mPopView, new MapView.LayoutParams(MapView.LayoutParams.WRAP_CONTENT,
                    MapView.LayoutParams.WRAP_CONTENT,pt, MapView.LayoutParams.BOTTOM_CENTER));
            TextView name = (TextView)mPopView.findViewById(R.id.dealer_name);
            name.setText(dealer.getVendorName());

            TextView tel = (TextView)mPopView.findViewById(R.id.dealer_tel);
            tel.setText(dealer.getCallCenterNumber());

            Button more = (Button)mPopView.findViewById(R.id.placeMore);
            // The listener is replaced on every tap, so the button always calls the dealer that
            // was tapped last.
            more.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    final String tel = dealer.getCallCenterNumber();
                    // The dial dialog is shown and then given the single number; its wheel
                    // listener from initView starts ACTION_DIAL with that number.
                    ToolBox.showDialog(Find4SActivity.this,mDialDialog);
                    mDialDialog.setTel(new String[]{tel});
                }
            });

            mPopView.setVisibility(View.VISIBLE);
            return true;
        }

        @Override
        public boolean onTap(GeoPoint p, MapView mapView) {
            // The popup is hidden first. If the tap hits a marker, the base class passes it on to
            // onTap(int), which shows the popup again; a tap on empty map leaves it hidden.
            mPopView.setVisibility(View.GONE);
            return super.onTap(p, mapView);
        }
    }

    private class DealersCallback implements HttpCallBack<ArrayList<Dealer>> {
        @Override
        public void onReceive(ArrayList<Dealer> dealers, int status) {
            System.out.println(dealers);
            // The loading dialog is dismissed for any response, including a null list.
            ToolBox.dismissDialog(Find4SActivity.this,mDialog);
            if (dealers != null){
                // The list and the map get the same dealers, and the adapter receives mDialDialog
                // so list rows can place calls too.
                mListView.setAdapter(new Find4sDealerAdapter(dealers, mDialDialog));
                refreshView(dealers);
            }
        }
        @Override
        public void onException(Exception e) {
            ToastUtil.makeText(getApplicationContext(), R.string.net_error, ToastUtil.LENGTH_LONG).show();
        }
    }

}
