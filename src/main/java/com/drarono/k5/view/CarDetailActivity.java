/*
 * Shows one car's parameter table with its color swatches and size figures. Each part is read from
 * a local store and fetched again from the web service only when its stored month differs from
 * ToolBox.getMonth. onCreate wires the views and DAOs, then starts downLoadDataAsync. Its
 * background step runs downLoadData, which calls downLoadHeader first and fills the shared fields
 * mList, localHeaderList, localValueList, carColorList and carSize. Back on the UI thread,
 * onPostExecute calls refreshView, which builds the header panels and creates the adapter, so
 * adapter is unset until then.
 */
package com.drarono.k5.view;

import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarono.k5.BaseActivity;
import com.drarono.k5.R;
import com.drarono.k5.adapter.SectionCarDetailAdapter;
import com.drarono.k5.dao.LocalCarColorDao;
import com.drarono.k5.dao.LocalCarDetailDao;
import com.drarono.k5.dao.LocalCarParamDao;
import com.drarono.k5.dao.LocalCarParameterHeaderDao;
import com.drarono.k5.dao.LocalCarSizeDao;
import com.drarono.k5.db.model.CarParam;
import com.drarono.k5.model.CarColor;
import com.drarono.k5.model.CarParamValue;
import com.drarono.k5.model.CarSize;
import com.drarono.k5.parser.CarParamHeaderParser;
import com.drarono.k5.parser.CarParamParserTwo;
import com.drarono.k5.tool.Logger;
import com.drarono.k5.tool.TimeAnalysis;
import com.drarono.k5.tool.ToolBox;
import com.drarono.k5.widget.CancelableDialog;
import com.drarono.k5.widget.ColorImageView;
import com.drarono.k5.widget.PinnedHeaderListView;
import com.drarono.k5.widget.RemoteImageView;

import java.util.ArrayList;

public class CarDetailActivity extends BaseActivity{
	private static final String TAG = "CarDetailActivity";
	private PinnedHeaderListView listView;
	private ArrayList<CarParam> headerList;//表头
	/**
	 * Values parsed from one network response, one per header column; they are joined with ";"
	 * before being stored.
	 */
	private ArrayList<String> valueList;//接口一次性获取的表值
	private ArrayList<CarParam> localHeaderList;//保存在本地的表头
	/**
	 * Values split back out of the stored string; the adapter shows these, paired position by
	 * position with localHeaderList.
	 */
	private ArrayList<String> localValueList;
	/**
	 * Group headers read from headerDao; onPostExecute draws nothing while this is null.
	 */
	private ArrayList<CarParam> mList;//数据库中的表头
	private CarParamParserTwo carParaParser;//用来解析参数、颜色、尺寸
	private CarParamHeaderParser carParaHeaderParser;//用来解析表头
	private SectionCarDetailAdapter adapter;
	
	private String url;
	
	private LayoutInflater inflater;
	/**
	 * Color panel; it is set to GONE when there are no colors and is then not added as a list
	 * header.
	 */
	private View view;
	private View carsizeview;
	/**
	 * The swatch now marked selected; the first swatch built in addColorView sets it.
	 */
	private ColorImageView currentImage;
	private ArrayList<CarParam> list;
	private RemoteImageView carcolorImg;//显示车颜色图片
	private LinearLayout ll_color;//显示车颜色图片列表
	private ArrayList<CarColor> carColorList;//车颜色列表
	private CarSize carSize;//车尺寸
	
	//尺寸参数
	private TextView OutSet_LengthTxt;
	private TextView OutSet_WidthTxt;
	private TextView OutSet_HeightTxt;
	private TextView OutSet_WheelBaseTxt;
	private TextView OutSet_FrontTreadTxt;
	private TextView OutSet_BackTreadTxt;
	private TextView OutSet_NearCornerTxt;
	private TextView OutSet_AwayCornerTxt;
	private TextView OutSet_MinGapFromEarthTxt;
	
	private LocalCarParamDao headerDao;
	private LocalCarParameterHeaderDao headerDao2;
	private LocalCarDetailDao detailDao;
	private LocalCarColorDao carColorDao;
	private LocalCarSizeDao carSizeDao;
	
	private String carid;
	
	/**
	 * Stored row for carid: getKey holds the ";"-joined values and getUpdateTime the month they
	 * were fetched.
	 */
	private CarParamValue paramValue;
	
	private CancelableDialog mDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	setContentView(R.layout.view_car_detail);
    	listView = (PinnedHeaderListView) findViewById(R.id.listView);
    	
    	inflater = getLayoutInflater();
    	// Both panels are inflated without a parent so refreshView can add them as list header
    	// views.
    	view = inflater.inflate(R.layout.component_carcolor, null);
    	carsizeview = inflater.inflate(R.layout.component_carsize, null);
    	carcolorImg = (RemoteImageView) view.findViewById(R.id.carcolor);
    	ll_color = (LinearLayout) view.findViewById(R.id.color);
    	OutSet_LengthTxt = (TextView) carsizeview.findViewById(R.id.OutSet_Length);
    	OutSet_WidthTxt = (TextView) carsizeview.findViewById(R.id.OutSet_Width);
    	OutSet_HeightTxt = (TextView) carsizeview.findViewById(R.id.OutSet_Height);
    	OutSet_WheelBaseTxt = (TextView) carsizeview.findViewById(R.id.OutSet_WheelBase);
    	OutSet_FrontTreadTxt = (TextView) carsizeview.findViewById(R.id.OutSet_FrontTread);
    	OutSet_BackTreadTxt = (TextView) carsizeview.findViewById(R.id.OutSet_BackTread);
    	OutSet_NearCornerTxt = (TextView) carsizeview.findViewById(R.id.OutSet_NearCorner);
    	OutSet_AwayCornerTxt = (TextView) carsizeview.findViewById(R.id.OutSet_AwayCorner);
    	OutSet_MinGapFromEarthTxt = (TextView) carsizeview.findViewById(R.id.OutSet_MinGapFromEarth);
    	
        headerDao = LocalCarParamDao.getInstance();
        headerDao2 = LocalCarParameterHeaderDao.getInstance();
        detailDao = LocalCarDetailDao.getInstance();
        carColorDao = LocalCarColorDao.getInstance();
        carSizeDao = LocalCarSizeDao.getInstance();
    	
    	// carid keys every DAO query and the values request.
    	carid = getIntent().getStringExtra("carid");
    	Logger.d(TAG, "carid = " + carid);
    	url = "http://api.autoinfo.example/webapi/param.ashx?carids="+ carid;
    	carParaHeaderParser = new CarParamHeaderParser("http://api.autoinfo.example/webapi/param.ashx?key=group");
    	carParaParser = new CarParamParserTwo();
    	// Network and database work run off the UI thread; the empty argument is not read.
    	new downLoadDataAsync().execute("");
    }
  
    class downLoadDataAsync extends AsyncTask<String, String, String>{

		@Override
		protected void onPreExecute() {
			// The dialog is created once and reused on later runs.
			if (mDialog == null) {
				mDialog = new CancelableDialog(CarDetailActivity.this);
			}
			ToolBox.showDialog(CarDetailActivity.this,mDialog);
		}

		@Override
		protected String doInBackground(String... params) {
			// The returned string is unused; onPostExecute reads the fields this call sets.
			downLoadData();
			return "";
		}

		@Override
		protected void onPostExecute(String result) {
			TimeAnalysis.startAnalysis("downLoadDataAsync onPostExecute");
			super.onPostExecute(result);
			ToolBox.dismissDialog(CarDetailActivity.this,mDialog);
			if(mList != null){
				refreshView();
				adapter.notifyDataSetChanged();
			}
			TimeAnalysis.endAnalysis("downLoadDataAsync onPostExecute");
		}
    	
    }
    
    /**
     * Compares the current month with the update month on the first cached header row. An empty
     * cache leaves lastMonth as "", so any non-null month differs and triggers a fetch. On a fetch
     * the new list is merged with the old mList through insertOrUpdate and read back, so mList
     * always holds the stored form. Example: cached month A and current month B fetches; A and A
     * keeps the cache.
     */
    private void downLoadHeader(){
    	String curMonth = ToolBox.getMonth();
    	String lastMonth = "";
    	mList = headerDao.query();//读取数据库中的数据
    	if(mList != null && mList.size() > 0){
    		lastMonth = mList.get(0).getUpdateMonth();
    		Logger.d(TAG, "lastMonth = " + lastMonth);
    	}else{
    		Logger.d(TAG, "mList is null");
    	}
    	if(curMonth != null && !curMonth.equals(lastMonth)){
			Logger.d(TAG, "curMonth = " + curMonth + " lastMonth = " + lastMonth);
			list = carParaHeaderParser.Parser2Object();//表头列表
			headerDao.setList(list);
			headerDao.insertOrUpdate(mList);
			mList = headerDao.query();
		}
    	Logger.d(TAG, "mList.size() = " + mList.size());
    }
    
    /**
     * Headers must load first because parse2Object maps the response onto mList.
     */
    public void downLoadData(){
    	downLoadHeader();
    	String curMonth = ToolBox.getMonth();
    	String lastMonth = "";
    	String storedValues;
    	paramValue = detailDao.queryDB(carid);//读取数据库中的数据
    	localHeaderList = headerDao2.queryDB(carid);
    	carColorList = carColorDao.queryCarColor(carid);
    	carSize = carSizeDao.queryCarSize(carid);
    	Logger.d(TAG, "---localHeaderList.size() = " + localHeaderList.size());
    	storedValues = paramValue.getKey();
    	// A null key means no values are cached, so lastMonth stays "" and a fetch follows
    	// whenever curMonth is non-null.
    	if(storedValues != null){
    		lastMonth = paramValue.getUpdateTime();
    	}
    	if(curMonth != null && !curMonth.equals(lastMonth)){
			carParaParser.setUrl(url);
			// One response string feeds three parsers (values, colors, size), so the service is
			// called once per refresh.
			String result = carParaParser.getResult();
			valueList = carParaParser.parse2Object(mList, result);//表值列表
			Logger.d(TAG, "valueList.size() = " + valueList.size());
			headerList = carParaParser.getList();
			Logger.d(TAG, "headerList.size() = " + headerList.size());
			String joinedValues;
			// For example, ["4.5","1.8","1.4"] becomes "4.5;1.8;1.4".
			if(valueList != null && valueList.size() > 0){
				StringBuilder builder = new StringBuilder(valueList.get(0));
				for (int i = 1; i < valueList.size(); i++) {
					builder.append(";" + valueList.get(i));
				}
					joinedValues = builder.toString();
			}else{
				StringBuilder builder = new StringBuilder(" ");
				for (int i = 1; i < headerList.size(); i++) {
					builder.append("; ");
				}
					joinedValues = builder.toString();
			}
			detailDao.setValues(joinedValues);
			detailDao.insertOrUpdate(carid);
			// The row is read back so storedValues below reflects exactly what was written.
			paramValue = detailDao.queryDB(carid);
			headerDao2.setList(headerList);//这三行是为了将访问网络第一次返回的全部headerList保存本地好
			headerDao2.insertOrUpdate(localHeaderList, carid);
			localHeaderList = headerDao2.queryDB(carid);
			Logger.d(TAG, " localHeaderList.size() = " + localHeaderList.size());
			storedValues = paramValue.getKey();
			//颜色
			ArrayList<CarColor>remotecarColorList = carParaParser.parse2Color(result);
			carColorDao.setList(remotecarColorList);
			// Remote colors are merged with the previously stored list for this car, then read
			// back.
			carColorDao.insertOrUpdate(carColorList, String.valueOf(carid));
			carColorList = carColorDao.queryCarColor(carid);
			//尺寸
			CarSize remoteSize = carParaParser.parse2Size(result);
			carSizeDao.insertOrUpdate(remoteSize, carid);
			carSize = carSizeDao.queryCarSize(carid);
		}
    	ArrayList<String> storedValueList = new ArrayList<String>();
    	// String.split drops trailing empty strings, so "a;b;" gives 2 entries, not 3. A value
    	// that itself contains ";" would shift every later column.
    	String[] values = storedValues.split(";");		
		Logger.d(TAG, "values.length = " + values.length);
			for (int i = 0; i < values.length; i++) {
				storedValueList.add(values[i]);
			}
		localValueList = storedValueList;
		Logger.d(TAG, "localValueList.size() = " + localValueList.size());
    }
    
    /**
     * Lays out swatches five to a row inside ll_color. The first loop creates one row for each
     * index divisible by 5, so 7 colors make rows at i=0 and i=5, 2 in all.
     */
    private void addColorView(){
		int colorSize = (int) getResources().getDimension(R.dimen.cardetail_carcolor);
		if (carColorList != null && carColorList.size() > 0) {
			int j = 1;
			ArrayList<LinearLayout> ll_line = new ArrayList<LinearLayout>();
			// 每5个颜色一行
			for (int i = 0; i < carColorList.size() ; i++) {
				if (i % 5 == 0) {
					LinearLayout ll = new LinearLayout(this);
					LinearLayout.LayoutParams ll_params = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					ll.setLayoutParams(ll_params);
					ll_color.addView(ll);
					ll_line.add(ll);
				}
			}
			
			Log.v(TAG, " lls.size()=" + ll_line.size());
			
			for(int i = 0;i<carColorList.size();i++){
				final CarColor carColor = carColorList.get(i);
				Log.v(TAG,"name=" + carColor.getName() +"  rgb = "+ carColor.getRGB());
				final LinearLayout ll = new LinearLayout(this);
				// Each swatch sits in a square container colorSize+6 wide with a 6-pixel margin on
				// every side.
				LinearLayout.LayoutParams p_ll = new LinearLayout.LayoutParams(colorSize+6, colorSize+6);
				p_ll.setMargins(6, 6, 6, 6);
				ll.setLayoutParams(p_ll);

				final ColorImageView image = new ColorImageView(CarDetailActivity.this);
				LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(colorSize+6, colorSize+6);
				image.setLayoutParams(p);
				// Color.parseColor throws IllegalArgumentException for a string it cannot parse,
				// such as one without a leading "#".
				image.setBackgroundColor(Color.parseColor(carColor.getRGB()));
				
				ImageView image_back = new ImageView(this);
				image_back.setLayoutParams(p_ll);
				image_back.setBackgroundColor(Color.BLUE);
				
				ll.setGravity(Gravity.CENTER);
				ll.addView(image);	
				
				// Pre-selecting the first swatch gives currentImage a value, so the first click in
				// handleImageView has a selection to clear.
				if (i == 0) {
					image.setSelection();
					currentImage = image;
					// An empty or null URL falls back to the bundled placeholder picture.
					if (carColor.getUrl() != null && !carColor.getUrl().equals("")) {
						setImage(carColor);
					} else {
						//颜色选择加载不出来显示图片
						carcolorImg.setImageResource(R.drawable.colorcarback);
					}
				}
				
				image.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						handleImageView(image);
						ll.setVisibility(View.VISIBLE);
						if (carColor.getUrl() != null && !carColor.getUrl().equals("")) {
							setImage(carColor);
						} else {
							//颜色选择加载不出来显示图片
							carcolorImg.setImageResource(R.drawable.colorcarback);
						}
					}
				});
				
				// j is the 1-based current row. Since i rises by one, it moves on exactly when i
				// reaches j*5. Example: i=5 gives 5<5 false, so j becomes 2 and the swatch goes
				// into row index 1.
				if (i < j * 5) {
					ll_line.get(j-1).addView(ll);					
				} else {
					j++;
					ll_line.get(j-1).addView(ll);	
				}
			}	
		}
		else{
			// With no colors, refreshView sees GONE and leaves the panel out of the list.
			view.setVisibility(View.GONE);
		}
	}
    
    /**
     * With no stored size, the text views keep whatever the inflated layout holds.
     */
    private void addSizeView(){
    	if (carSize != null) {
			OutSet_LengthTxt.setText("长:" + ToolBox.getParam(carSize.getOutSet_Length()));// 外部尺寸
			OutSet_WidthTxt.setText("宽:" + ToolBox.getParam(carSize.getOutSet_Width()));
			OutSet_HeightTxt.setText("高:" + ToolBox.getParam(carSize.getOutSet_Height()));
			OutSet_WheelBaseTxt.setText("轴距:" + ToolBox.getParam(carSize.getOutSet_WheelBase()));
			OutSet_FrontTreadTxt.setText("前轮距:" + ToolBox.getParam(carSize.getOutSet_FrontTread()));// 轮距
			OutSet_BackTreadTxt.setText("后轮距:" + ToolBox.getParam(carSize.getOutSet_BackTread()));
			OutSet_NearCornerTxt.setText("接近角:" + ToolBox.getParam(carSize.getOutSet_NearCorner()));// 离去角/接近角
			OutSet_AwayCornerTxt.setText("离去角:" + ToolBox.getParam(carSize.getOutSet_AwayCorner()));
			OutSet_MinGapFromEarthTxt.setText("最小离地间隙:" + ToolBox.getParam(carSize.getOutSet_MinGapFromEarth()));// 最小离地/接地间隙
		}
    }
    
    /**
     * All swatches share the one carcolorImg, so each call replaces the picture shown for the
     * previous color.
     */
    private void setImage(CarColor carColor) {
		carcolorImg.setTag(carColor.getUrl());
		carcolorImg.setDefaultImage(R.drawable.default_image);
		carcolorImg.setImageUrl(carColor.getUrl());
	}  
  
	/**
	 * Clears the old swatch before marking the new one, so only one swatch shows as selected at a
	 * time.
	 */
	private void handleImageView(ColorImageView imageView) {
		currentImage.setNoSelection();
		imageView.setSelection();
		currentImage = imageView;
	}
	
	/**
	 * Header views are added before setAdapter, color panel first, so the color panel sits above
	 * the size panel and both sit above the table rows.
	 */
	public void refreshView(){
		addColorView();
		addSizeView();
		if(view.getVisibility() != View.GONE){
			listView.addHeaderView(view);
		}
		listView.addHeaderView(carsizeview);
		adapter = new SectionCarDetailAdapter(getLayoutInflater(),localHeaderList,localValueList);
		listView.setAdapter(adapter);
		// The adapter receives scroll events as well as supplying rows.
		listView.setOnScrollListener(adapter);
		// Passing null sets no pinned header view.
		listView.setPinnedHeaderView(null);
		adapter.notifyDataSetChanged();
	}
	
	/**
	 * True only while the list is not scrolling.
	 */
	public boolean isScollIdle() {
		return listView.getScrollState() == AbsListView.OnScrollListener.SCROLL_STATE_IDLE; 
	}
}
