/*
 * Shows a list of Wzitem records fetched for the car details saved in preferences. onCreate
 * inflates the layout, wires the views, then reads the engine number, plate number and city
 * through PreferenceTool and passes them to ToolsController with a WeizhangCallback. The callback
 * shows either the empty view or the list. A network exception only replaces the empty view's text
 * with an error message. The back view finishes the activity.
 */
package com.drarono.k5.view;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.drarono.k5.R;
import com.drarono.k5.WipeableBaseActivity;
import com.drarono.k5.adapter.WeizhangAdapter;
import com.drarono.k5.asyncontroller.ToolsController;
import com.drarono.k5.http.HttpCallBack;
import com.drarono.k5.model.Wzitem;
import com.drarono.k5.tool.CollectionsWrapper;
import com.drarono.k5.tool.PreferenceTool;

import java.util.ArrayList;

public class WeizhangActivity extends WipeableBaseActivity implements View.OnClickListener{
	private ListView mListView;
	private View mEmptyView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.view_tool_weizhang);
		// initView must run before the request starts, so mListView and mEmptyView are set by the
		// time the callback uses them.
		this.initView();
		String engineNum = PreferenceTool.get("car_engine_num");
		String carNum = PreferenceTool.get("car_num");
		String cityName = PreferenceTool.get("car_num_city");
		ToolsController.getWeizhangItems(this, new WeizhangCallback(), engineNum,carNum,cityName);
	}
	
	private void initView(){
		TextView centerView = ((TextView) findViewById(R.id.center_text));
		centerView.setText(R.string.tool_weizhang);
		
		mListView = (ListView)findViewById(R.id.weizhang_lv);
		findViewById(R.id.back_view).setOnClickListener(this);
		mEmptyView = findViewById(R.id.empty_view);
	}
	private class WeizhangCallback implements HttpCallBack<ArrayList<Wzitem>>{
		/**
		 * On an exception, visibility is left as it is and only the empty view's text changes.
		 */
		@Override
		public void onException(Exception exception) {
			((TextView) mEmptyView).setText(R.string.net_error);
		}

		@Override
		public void onReceive(ArrayList<Wzitem> result, int state) {
			// A null or empty result shows the empty view and hides the list, so only one of the
			// two is ever visible after a response.
			if(CollectionsWrapper.isEmpty(result)){
				mEmptyView.setVisibility(View.VISIBLE);
				mListView.setVisibility(View.GONE);
			}else{
				mEmptyView.setVisibility(View.GONE);
				mListView.setVisibility(View.VISIBLE);
				// A new adapter is built for each response, replacing any earlier rows.
				mListView.setAdapter(new WeizhangAdapter(result));
			}
		}
		
	}
	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.back_view:
			finish();
			break;

		default:
			break;
		}
	}
}
