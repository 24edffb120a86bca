/*
 * Lets the user pick a city, either from four fixed shortcuts in a list header or by expanding a
 * list row into a grid of cities fetched for it. onCreate requests the base list through
 * OtherController, and DataCallBack builds the header and adapter from the reply. Tapping a row
 * requests that row's cities, and DataOnLineCallBack sizes and toggles the row's grid.
 * mIsFromMyCarSetting, set by launchFromMyCarSetting, decides whether jump saves the choice to
 * preferences and whether position is read from the intent. A shortcut choice is returned as a
 * result or applied through ToolBox.loadCity, and then the screen closes.
 */
package com.drarono.k5.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.drarono.k5.R;
import com.drarono.k5.WipeableBaseActivity;
import com.drarono.k5.adapter.CityAdapter;
import com.drarono.k5.adapter.CityGridAdapter;
import com.drarono.k5.asyncontroller.OtherController;
import com.drarono.k5.http.DefaultHttpCallback;
import com.drarono.k5.model.City;
import com.drarono.k5.tool.Logger;
import com.drarono.k5.tool.PreferenceTool;
import com.drarono.k5.tool.ToastUtil;
import com.drarono.k5.tool.ToolBox;

import java.util.ArrayList;

/**
 * 省市选择界面
 * 
 */
public class ProvinceActivity extends WipeableBaseActivity implements AdapterView.OnItemClickListener,View.OnClickListener{
	
	private ListView lstView ;
	private CityAdapter adapter ;
	private LayoutInflater inflater ;
	private ImageView backView ; 
	private String mCityId;
	
	private boolean mIsFromMyCarSetting = false;
	
	private static final String FROM_MY_CAR_SETTING = "FROM_MY_CAR_SETTING";
	
	private static final String TAG = "ProvinceActivity";
	/*四个按钮*/
	private TextView beijing;
	private TextView shanghai;
	private TextView tianjing;
	private TextView chongqing;
	/*中央顶部名字*/
	private TextView centerText;
	
	/**
	 * Passed to ToolBox.loadCity when a header choice is applied rather than returned.
	 */
	private int index;
	/**
	 * Type sent with the first city list request; row expansion requests send 0 instead.
	 */
	private final static int TYPE_LOCAL = 1 ;  
	
	
	private String provinceId;
	private ArrayList<City> cityList;
	private ArrayList<City> city2List;
	
	/**
	 * Stays "0" when launched from car settings, so jump then always returns a result; otherwise
	 * it takes the intent's "position" extra, and a missing extra leaves it null.
	 */
	public String position = "0";
	/**
	 * 操作headr组件
	 */
	private View header;

	/**
	 * Row whose cities were last requested; DataOnLineCallBack looks up the grid and toggle inside
	 * it, so it must still be the clicked row when the reply arrives.
	 */
	private View mView;
	/**
	 * 启动ProvinceActivity
	 * @param activity 启动该Activity的Activity
	 * @param requestCode 对应使用startActivityForResult的请求号
	 */
	public static void launchFromMyCarSetting(Activity activity,
			int requestCode) {
		Intent intent = new Intent(activity, ProvinceActivity.class);
		intent.putExtra(FROM_MY_CAR_SETTING, true);
		activity.startActivityForResult(intent,requestCode);
	}
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        mIsFromMyCarSetting = getIntent().getBooleanExtra(FROM_MY_CAR_SETTING, false);
        
        setContentView(R.layout.view_province);
        backView = (ImageView) findViewById(R.id.back_view);
        backView.setOnClickListener(this);
        centerText = (TextView) findViewById(R.id.center_text);
        centerText.setText("选择城市"); // 设置中间文字"选择城市"
        inflater = LayoutInflater.from(this);
        lstView = (ListView) findViewById(R.id.proviceLstView);
        lstView.setOnItemClickListener(this);
        index = getIntent().getIntExtra("index", 0);
        
        // Outside the car-settings flow, the caller's "position" extra decides in jump whether the
        // choice is returned or applied.
        if(!mIsFromMyCarSetting){
			position = getIntent().getStringExtra("position");
        }

        provinceId = PreferenceTool.get("provinceId");
        // The list is built only in DataCallBack, once this request answers.
        OtherController
                .getCity(this, new DataCallBack(), TYPE_LOCAL, "", mIsFromMyCarSetting);
    }
    
    /**
     * 刷新选择页面 
     */
    public void refreshView(){
    	// Nothing is shown until a non-null list arrives; the header is added before setAdapter so
    	// it sits above the rows.
    	if(cityList != null){
	        header = inflater.inflate(R.layout.adapter_city_header, null);
	        
	        beijing = (TextView)header.findViewById(R.id.beijing);
	        shanghai = (TextView)header.findViewById(R.id.shanghai);
	        tianjing = (TextView)header.findViewById(R.id.tianjin);
	        chongqing = (TextView)header.findViewById(R.id.chongqing);
	        beijing.setOnClickListener(this);
	        shanghai.setOnClickListener(this);
	        tianjing.setOnClickListener(this);
	        chongqing.setOnClickListener(this);
	        
	        adapter = new CityAdapter(this , cityList,provinceId);
	        lstView.addHeaderView(header);
	        lstView.setAdapter(adapter);
    	}
    }
    
    
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// A view without a City tag is ignored.
		City city = (City)view.getTag();
		
		if(city != null){
			LinearLayout li = (LinearLayout)view.findViewById(R.id.bottom);
			
			
			// Rows with an empty city id never expand, and an open row collapses locally without a
			// request.
			if(!city.getCityId().equals("")){
				// linearlayout如果可见则收起
				if (li.getVisibility() == View.VISIBLE) {
					li.setVisibility(View.GONE);
					view.findViewById(R.id.button).setBackgroundResource(R.drawable.city_down);
				} else {
					// Opening a row needs its cities first, so the row is kept in mView and the
					// request uses type 0 with this city id.
					mView = view;
					mCityId = ((City)(view.getTag())).getCityId();
					OtherController.getCity(this, new DataOnLineCallBack(), 0, mCityId, mIsFromMyCarSetting);
				}
			}
		}
		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	    Logger.v(TAG, "requestCode=" + requestCode);
	    Logger.v(TAG, "resultCode=" + resultCode);
		// Any launched screen that returns RESULT_OK closes this one as well.
		if(resultCode == RESULT_OK){
			this.finish();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.beijing :
			beijing.setBackgroundResource(R.drawable.select_list_bg);
			jump("201" , "北京");
			break ;
		case R.id.shanghai :
			shanghai.setBackgroundResource(R.drawable.select_list_bg);
			jump("2401" , "上海");
			break ;
		case R.id.tianjin :
			tianjing.setBackgroundResource(R.drawable.select_list_bg);
			jump("2601" , "天津");
			break ;
		case R.id.chongqing :
			chongqing.setBackgroundResource(R.drawable.select_list_bg);
			jump("3101" , "重庆");
			break;
		case R.id.back_view :
			finish();
			break ;
		}
		
	}
	

	/**
	 * Preferences are written only outside the car-settings flow.
	 */
	private void jump(String cityCode , String cityName){
		if(!mIsFromMyCarSetting){
			PreferenceTool.put("cityid" , cityCode);
			PreferenceTool.put("cityname" , cityName);
			PreferenceTool.commit();
		}
		
		// With a position, the choice goes back to the caller as "cityid" and "cityname" under
		// result code 0. Without one, it is built into a City and, outside car settings, applied
		// with ToolBox.loadCity. The screen closes in both cases.
		if(position != null){
			Intent i = new Intent();
			i.putExtra("cityid", cityCode);
			i.putExtra("cityname", cityName);
			this.setResult(0, i);
		}else{
			City item = new City();
			item.setCityId(cityCode);
			item.setCityName(cityName);
			if(!mIsFromMyCarSetting){
                Logger.v(TAG, "index= " + index);
                ToolBox.loadCity(item, index);
			}
		}
		this.finish();
	}
	
	/**
	 * 获取线上数据回调类 , 刷新 listView数据集合
	 * 
	 */
	private class DataOnLineCallBack extends DefaultHttpCallback<ArrayList<City>> {

		@Override
		public void onReceive(ArrayList<City> result, int state) {
			city2List = result;
			// A null or empty reply only shows a failure toast and leaves the row unchanged.
			if ((city2List != null) && (city2List.size() > 0)) {
				GridView gridView = (GridView) mView.findViewById(R.id.gridview);
				// GridView显示的行数=Math.ceil(result.size()/4)
				int count = city2List.size();
				// The grid shows four cities per line, rounded up, so 9 cities give ceil(2.25) = 3
				// lines.
				int lineSum = (int) Math.ceil(count / 4.0);
				Logger.v("GridView line= ", lineSum +"");
				// Each line takes 10dp in pixels plus 75, so where 10dp is 20px a 3-line grid is
				// (20 + 75) * 3 = 285px tall.
				int height = (ToolBox.dip2px(ProvinceActivity.this, 10) + 75) * lineSum;
				
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
				gridView.setLayoutParams(lp);
				gridView.setAdapter(new CityGridAdapter(ProvinceActivity.this, city2List,mCityId,mIsFromMyCarSetting));
				TextView button = (TextView) mView.findViewById(R.id.button);
				
				LinearLayout li = (LinearLayout) mView.findViewById(R.id.bottom);
				
				// The same reply toggles the panel: it opens when hidden and closes otherwise,
				// swapping the arrow drawable to match.
				if (li.getVisibility() == View.GONE) {
					li.setVisibility(View.VISIBLE);
					button.setBackgroundResource(R.drawable.city_up);
				} else {
					li.setVisibility(View.GONE);
					button.setBackgroundResource(R.drawable.city_down);
				}
			} else {
				ToastUtil.showMessage(ProvinceActivity.this, "获取城市失败!");
			}
		}
	}
	private class DataCallBack extends DefaultHttpCallback<ArrayList<City>> {
    
        @Override
        public void onReceive(ArrayList<City> result, int state) {
            // Stores the list that refreshView reads; a null result leaves the screen empty.
            cityList = result;
            
            // 刷新列表
            refreshView() ;
            
        }
    }
}
