/*
 * Shows the maintenance schedule for the car whose ID is stored under car_id in preferences.
 * onCreate opens a progress dialog and starts the request. MaintenanceCallback closes the dialog,
 * then either fills the list with the per-cycle items and their details or, when nothing came
 * back, replaces the list with the empty view.
 */
package com.drarono.k5.view;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.drarono.k5.R;
import com.drarono.k5.WipeableBaseActivity;
import com.drarono.k5.adapter.MaintenanceAdapter;
import com.drarono.k5.asyncontroller.ToolsController;
import com.drarono.k5.http.HttpCallBack;
import com.drarono.k5.model.MaintenanceList;
import com.drarono.k5.tool.CollectionsWrapper;
import com.drarono.k5.tool.PreferenceTool;
import com.drarono.k5.tool.ToolBox;
import com.drarono.k5.widget.CancelableDialog;

/**
 * 保养查询：我的爱车（pref car_id）各保养周期的项目和费用
 */
public class MaintenanceActivity extends WipeableBaseActivity implements View.OnClickListener {
	private ListView mListView;
	private View mEmptyView;
	private CancelableDialog mDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_tool_maintenance);
		((TextView) findViewById(R.id.center_text)).setText(R.string.tool_maintenance);
		findViewById(R.id.back_view).setOnClickListener(this);
		mListView = (ListView) findViewById(R.id.maintenance_list);
		mEmptyView = findViewById(R.id.maintenance_empty);
		mDialog = new CancelableDialog(this);
		ToolBox.showDialog(this, mDialog);
		ToolsController.getMaintenance(this, new MaintenanceCallback(), PreferenceTool.get("car_id"));
	}

	private class MaintenanceCallback implements HttpCallBack<MaintenanceList> {

		@Override
		public void onReceive(MaintenanceList result, int state) {
			ToolBox.dismissDialog(MaintenanceActivity.this, mDialog);
			// A null result and a result with no items both show the empty view.
			if (result == null || CollectionsWrapper.isEmpty(result.getItems())) {
				mEmptyView.setVisibility(View.VISIBLE);
				mListView.setVisibility(View.GONE);
			} else {
				mListView.setAdapter(new MaintenanceAdapter(result.getItems(), result.getDetails()));
			}
		}

		/**
		 * The cast requires maintenance_empty in the layout to be a TextView.
		 */
		@Override
		public void onException(Exception exception) {
			((TextView) mEmptyView).setText(R.string.net_error);
		}
	}

	@Override
	public void onClick(View v) {
		// Only the back view is handled, and it closes the screen.
		switch (v.getId()) {
		case R.id.back_view:
			finish();
			break;

		default:
			break;
		}
	}
}
