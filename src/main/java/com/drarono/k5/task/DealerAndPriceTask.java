/*
 * Downloads dealers for one car and city, stores them with their prices, then refreshes the dealer
 * screens. onPreExecute shows a cancelable dialog unless local is "local", doInBackground runs
 * downLoadData, and onPostExecute dismisses the dialog. It then calls the static
 * DealerActivity.activity, which must be non-null by then, and DealerMapActivity.activity if it is
 * set.
 */
package com.drarono.k5.task;

import android.app.Activity;
import android.os.AsyncTask;

import com.drarono.k5.dao.LocalDealerDao;
import com.drarono.k5.dao.PriceDao;
import com.drarono.k5.db.model.Dealer;
import com.drarono.k5.db.model.DealerPrice;
import com.drarono.k5.parser.DealerParser;
import com.drarono.k5.tool.LinkURL;
import com.drarono.k5.tool.Logger;
import com.drarono.k5.tool.PreferenceTool;
import com.drarono.k5.tool.ToolBox;
import com.drarono.k5.view.DealerActivity;
import com.drarono.k5.view.DealerMapActivity;
import com.drarono.k5.widget.CancelableDialog;

import java.util.ArrayList;

public class DealerAndPriceTask extends AsyncTask<String, Void, String> {
	private Activity context;
	private String carid;
	private String local;
	private static final String TAG = "DealerAndPriceTask";
	private LocalDealerDao dealerDao = LocalDealerDao.getInstance();
	private PriceDao priceDao = PriceDao.getInstance();
	private ArrayList<DealerPrice> priceList;
	private ArrayList<Dealer> list;
	private CancelableDialog mDialog;

	public DealerAndPriceTask(Activity context, String carid, String local) {
		this.carid = carid;
		this.local = local;
		this.context = context;
	}

	@Override
	protected void onPreExecute() {
		Logger.v(TAG, "local = " + local);
		if (!"local".equals(local)) {
			mDialog = new CancelableDialog(context);
			ToolBox.showDialog(context, mDialog);
		}
	}

	@Override
	protected String doInBackground(String... params) {
		downLoadData();
		return "";
	}

	@Override
	protected void onPostExecute(String result) {
		// In "local" mode no dialog was created, so mDialog is null here.
		ToolBox.dismissDialog(context, mDialog);
		mDialog = null;
		// Non-local runs call downLoadData, setView and down on the dealer screen; local runs call
		// only setRefreshView.
		if (!"local".equals(local)) {
			DealerActivity.activity.downLoadData();
			DealerActivity.activity.setView();
			DealerActivity.activity.down();
		} else {
			DealerActivity.activity.setRefreshView();
		}

		if (DealerMapActivity.activity != null) {
			DealerMapActivity.activity.RunTask("");
		}
	}

	/**
	 * The city id comes from preferences, defaulting to "201", and is re-read for each query and
	 * write.
	 */
	public void downLoadData() {
		priceList = priceDao.query(carid,
				PreferenceTool.get("cityid", "201"));
		DealerParser parser = new DealerParser(LinkURL.DEALER + carid + "&city="
				+ PreferenceTool.get("cityid", "201"));
		list = parser.Paser2Object();
		// A null or empty parse result writes nothing, leaving stored rows as they were.
		if (list != null && list.size() > 0 && list != null) {
			priceDao.setList(list);
			// Prices already stored for this car and city go through insertOrUpdate; otherwise
			// insert is called for the car and city.
			if (priceList != null && priceList.size() > 0) {
				priceDao.insertOrUpdate(carid, priceList,
						PreferenceTool.get("cityid", "201"));
			} else {
				priceDao.insert(carid,
						PreferenceTool.get("cityid", "201"));
			}
			dealerDao.setList(list);
			ArrayList<Dealer> localDealer = dealerDao.query(carid, PreferenceTool.get("cityid", "201"));
			dealerDao.insertOrUpdate(localDealer);
		}
	}
}
