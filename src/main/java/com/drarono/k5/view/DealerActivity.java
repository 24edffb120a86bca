/*
 * Shows the dealers that sell one car model in the chosen city, with two price header rows above
 * the list. onCreate reads the intent extras into fields and into a map for the adapter, builds
 * the list with both headers empty, then loads the locally stored dealers. When local rows exist
 * they are shown and a background price download starts; a DealerAndPriceTask runs when there are
 * no rows or their update date is not today. When the download finishes, refreshPriceView fills
 * either the full price header or the fallback header, and may show a one-time hint popup.
 */
package com.drarono.k5.view;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.drarono.k5.BaseActivity;
import com.drarono.k5.R;
import com.drarono.k5.adapter.DealerAdapter;
import com.drarono.k5.dao.LocalDealerDao;
import com.drarono.k5.dao.PriceDao;
import com.drarono.k5.db.model.Dealer;
import com.drarono.k5.model.CarPrice;
import com.drarono.k5.parser.CarPriceParser;
import com.drarono.k5.task.DealerAndPriceTask;
import com.drarono.k5.tool.Logger;
import com.drarono.k5.tool.NetUtil;
import com.drarono.k5.tool.PreferenceTool;
import com.drarono.k5.tool.ToolBox;

import java.util.ArrayList;
import java.util.HashMap;

public class DealerActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	/**
	 * Views in the full price header; they are filled only when both market prices parse to
	 * nonzero numbers.
	 */
	private TextView MsMinPriceTxt;
	private TextView MsMaxPriceTxt;
	private TextView ReferSalePriceTxt;
	private TextView MinPriceTxt;
	private TextView MaxPriceTxt;
	private TextView ReferPriceTxt;

	/**
	 * Stays null until setView runs, so the refresh methods check it before use.
	 */
	private DealerAdapter adapter;
	private LinearLayout ll_noprice;
	private LinearLayout ll_price;
	private TextView mHeaderTxtView = null;
	private TextView mHeaderNoTxtView;
	/**
	 * Created in refreshPriceView, and dismissed by the popup's ask button and in onPause.
	 */
	private PopupWindow pw = null;
	private View poplayout;
	private LayoutInflater inflater;
	/**
	 * Screen density, used to turn the popup's dp offsets into pixels.
	 */
	private float scale;
	private ArrayList<Dealer> dealerList;
	/**
	 * Car details handed to every DealerAdapter that setView creates.
	 */
	private HashMap<String, Object> map;
	private LocalDealerDao dealerDao;
	private PriceDao priceDao;

	private ListView listView;
	private TextView emptyTxt;

	/**
	 * Fallback header views whose widths are set between 180 and 250 dp so the three prices can be
	 * compared by length.
	 */
	private TextView venderpriceTxt;
	private TextView maxpriceTxt;
	private TextView minpriceTxt;
	/**
	 * Assigned in both header loaders, so it ends up holding the no-price header's button, but
	 * both buttons get this activity as listener.
	 */
	private ImageButton clickImg;

	private CarPrice carPrice;

	/**
	 * Set to the newest instance in initData.
	 */
	public static DealerActivity activity = null;
	
	private final static String TAG = "DealerActivity";

	private String carid;

	/**
	 * Filled from the "rang" extra with the unit removed; they stay null when the extra is missing
	 * or has no "-".
	 */
	private String minprice;
	private String maxprice;

	private String rangprice;
	private String referprice;

	private View header_priceview;
	private View header_nopriceview;

	private String title;
	private String carName;
	private String serialid;
	private String image;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initData();
		initView();
		showView();

	}

	/**
	 * Example: rang "10万-15万" splits into "10万" and "15万", giving minprice "10" and maxprice "15".
	 */
	private void initData() {
		scale = this.getResources().getDisplayMetrics().density;

		title = getIntent().getStringExtra("title");
		carid = getIntent().getStringExtra("carid");
		carName = getIntent().getStringExtra("carname");
		serialid = getIntent().getStringExtra("serialid");
		image = getIntent().getStringExtra("img");
		referprice = getIntent().getStringExtra("referprice");
		// The unit suffix is removed so the value can be parsed, and it is added back when the
		// value is shown.
		if (referprice != null && !referprice.equals("")) {
			referprice = referprice.replace("万", "");
		}
		rangprice = getIntent().getStringExtra("rang");
		Logger.v(TAG, "referprice = " + referprice);
		Logger.v(TAG, "rangprice = " + rangprice);
		if (rangprice != null) {
			String[] prices = rangprice.split("-");
			Logger.v(TAG, "prices[0]  = " + prices[0]);
			if (prices != null && prices.length > 1) {
				if (prices[0] != null && !prices[0].equals("")) {
					minprice = prices[0].replace("万", "");
				}
				if (prices[1] != null && !prices[1].equals("")) {
					maxprice = prices[1].replace("万", "");
				}
			}

		}

		map = new HashMap<String, Object>();
		map.put("name", title);
		map.put("carName", carName);
		map.put("serialid", serialid);
		map.put("image", image);
		map.put("color", getIntent().getStringArrayListExtra("color"));
		map.put("carId", getIntent().getStringExtra("carid"));

		// Sets the static field and gets the shared DAO instances used by the later queries and by
		// item clicks.
		activity = this;
		dealerDao = LocalDealerDao.getInstance();
		priceDao = PriceDao.getInstance();
	}

	/**
	 * Both headers are inflated and added before setAdapter; the adapter is still null here, so
	 * only the headers exist until setView builds one.
	 */
	private void initView() {
		setContentView(R.layout.view_dealer);
		listView = (ListView) findViewById(R.id.dealer_list);
		emptyTxt = (TextView) findViewById(R.id.list_empty);
		inflater = getLayoutInflater();
		poplayout = inflater.inflate(R.layout.view_askpop, null);
		loadCompetent();
		loadCompetentNoprice();
		listView.addHeaderView(header_priceview);
		listView.addHeaderView(header_nopriceview);
		// Both header contents stay hidden until refreshPriceView picks which one to fill.
		ll_price.setVisibility(View.GONE);
		ll_noprice.setVisibility(View.GONE);
		listView.setAdapter(adapter);
		Button askbtn = (Button) poplayout.findViewById(R.id.ask_btn);
		askbtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (pw != null)
					pw.dismiss();
			}
		});
	}

	// Shows the cached dealers; reloads them when the cache is missing or not from today
	public void showView() {
		dealerList = dealerDao.query(carid, PreferenceTool.get("cityid", "201"));
		String curDate = ToolBox.getDate();
		// With local rows, they are shown at once and prices are fetched; a "local" refresh task
		// also runs when the first row's updatetime differs from today's date.
		if (dealerList != null && dealerList.size() > 0) {
			setView();
			// down carPrice
			down();
			String lastDate = dealerList.get(0).getUpdatetime();
			Logger.v(TAG, "lastDate = " + lastDate);
			Logger.v(TAG, "curDate = " + curDate);
			if (curDate != null && !curDate.equals(lastDate)) {
				DealerAndPriceTask task = new DealerAndPriceTask(this, carid, "local");
				task.execute("");
			}

		} else {
			// With no local rows, the list has no adapter until the task loads the data.
			listView.setAdapter(null);
			DealerAndPriceTask task = new DealerAndPriceTask(this, carid, "");
			task.execute("");
		}
		Logger.v(TAG, "showView = ");
	}

	/**
	 * Re-reads the local rows into the existing adapter; it does nothing when no adapter exists
	 * yet or the query is empty, so the rows already shown stay.
	 */
	public void setRefreshView() {
		dealerList = dealerDao.query(carid, PreferenceTool.get("cityid", "201"));
		if (adapter != null) {

			if (dealerList != null && dealerList.size() > 0) {
				adapter.setList(dealerList);
				adapter.notifyDataSetChanged();

			}
		}

	}

	/**
	 * Starts the price download only while downflag is still 0.
	 */
	public void down() {
		Logger.v(TAG, "downflag = " + downflag);
		if (downflag == 0) {
			new downLoadPriceTask().execute("");
		}

	}

	/**
	 * Must run before the header is added to the list, because it sets header_priceview.
	 */
	public void loadCompetent() {
		header_priceview = inflater.inflate(R.layout.component_dealer_price, null);
		clickImg = (ImageButton) header_priceview.findViewById(R.id.dealer_click_img);
		mHeaderTxtView = (TextView) header_priceview.findViewById(R.id.last_price);
		MsMinPriceTxt = (TextView) header_priceview.findViewById(R.id.msMinPrice);
		MsMaxPriceTxt = (TextView) header_priceview.findViewById(R.id.msMaxPrice);
		ReferSalePriceTxt = (TextView) header_priceview.findViewById(R.id.referSalePrice);
		MinPriceTxt = (TextView) header_priceview.findViewById(R.id.minPrice);
		MaxPriceTxt = (TextView) header_priceview.findViewById(R.id.maxPrice);
		ReferPriceTxt = (TextView) header_priceview.findViewById(R.id.referPrice);
		ll_price = (LinearLayout) header_priceview.findViewById(R.id.ll_price);
		clickImg.setOnClickListener(this);

	}

	public void loadCompetentNoprice() {
		header_nopriceview = inflater.inflate(R.layout.component_dealer_noprice, null);
		mHeaderNoTxtView = (TextView) header_nopriceview.findViewById(R.id.last_price);
		minpriceTxt = (TextView) header_nopriceview.findViewById(R.id.minprice);
		maxpriceTxt = (TextView) header_nopriceview.findViewById(R.id.maxprice);
		venderpriceTxt = (TextView) header_nopriceview.findViewById(R.id.vendorprice);
		clickImg = (ImageButton) header_nopriceview.findViewById(R.id.dealer_click_img);
		ll_noprice = (LinearLayout) header_nopriceview.findViewById(R.id.ll_noprice);
		clickImg.setOnClickListener(this);
	}

	private int downflag = 0;

	/**
	 * Runs on the task's worker thread; without a network connection carPrice keeps its old value,
	 * so refreshPriceView may skip the header update.
	 */
	private void downLoadPrice() {
		downflag = 1;
		if (NetUtil.checkNet(this)) {
			CarPriceParser carPriceParser = new CarPriceParser("http://api.carprice.example/webapi/carprice.ashx?carid=" + carid);
			carPrice = carPriceParser.paser2Object();
		}
	}

	/**
	 * Runs on the UI thread from onPostExecute, after the download.
	 */
	public void refreshPriceView() {

		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}

		if (carPrice != null) {
			Logger.v(TAG, "carPrice.getMsMaxPrice() = " + carPrice.getMsMaxPrice());
			Logger.v(TAG, "carPrice.getMsMinPrice() = " + carPrice.getMsMinPrice());

			String msMaxPrice = carPrice.getMsMaxPrice();
			String msMinPrice = carPrice.getMsMinPrice();
			// Apostrophes are removed before parsing; commas are removed in the check below, so
			// "1,234" parses as 1234.
			if (msMaxPrice != null && !msMaxPrice.equals("")) {
				msMaxPrice = msMaxPrice.replace("'", "");
			}
			if (msMinPrice != null && !msMinPrice.equals("")) {
				msMinPrice = msMinPrice.replace("'", "");

			}
			try {
				// Any exception from the parsing ends in the catch below, which leaves both
				// headers hidden.
				if (!"".equals(msMaxPrice) && !"".equals(msMinPrice) && (0 != Double.parseDouble(msMaxPrice.replaceAll(",", ""))) && (0 != Double.parseDouble(msMinPrice.replaceAll(",", "")))) {
					Logger.v(TAG, "loadCompetent ");
					ll_price.setVisibility(View.VISIBLE);
					mHeaderTxtView.setVisibility(View.VISIBLE);
					MsMinPriceTxt.setText(carPrice.getMsMinPrice() + "万");
					MsMaxPriceTxt.setText(carPrice.getMsMaxPrice() + "万");
					ReferSalePriceTxt.setText(carPrice.getReferSalePrice() + "万");
					MinPriceTxt.setText(carPrice.getMinPrice() + "万");
					MaxPriceTxt.setText(carPrice.getMaxPrice() + "万");
					ReferPriceTxt.setText(carPrice.getReferPrice() + "万");
				} else {
					Logger.v(TAG, "loadCompetentNoprice ");
					ll_noprice.setVisibility(View.VISIBLE);
					mHeaderNoTxtView.setVisibility(View.VISIBLE);
					Logger.v(TAG, "referprice = " + referprice);

					// This branch needs a usable reference price, a local range, and all three
					// downloaded prices; the widths come from the downloaded values while the
					// texts come from the intent values.
					if (referprice != null && !"无".equals(referprice) && minprice != null && carPrice.getMinPrice() != null && !"".equals(carPrice.getMinPrice())
							&& carPrice.getMaxPrice() != null && !"".equals(carPrice.getMaxPrice()) && carPrice.getReferPrice() != null
							&& !"".equals(carPrice.getReferPrice())) {
						double min = Double.parseDouble(carPrice.getMinPrice().replaceAll(",", ""));
						double max = Double.parseDouble(carPrice.getMaxPrice().replaceAll(",", ""));
						double refer = Double.parseDouble(carPrice.getReferPrice().replaceAll(",", ""));
						Logger.v(TAG, "min = " + min);
						Logger.v(TAG, "max = " + max);
						Logger.v(TAG, "refer = " + refer);
						// A case not listed here, such as refer below min, keeps the widths from
						// the layout.
						if (min < refer && refer < max) {
							minpriceTxt.setWidth(ToolBox.dip2px(this, 180));
							maxpriceTxt.setWidth(ToolBox.dip2px(this, 250));
							// Example: min 10, max 20, refer 15 gives ratio 0.5 and a width of 180
							// + 35 = 215 dp.
							double ratio = (refer - min) / (max - min);
							int value = (int) (180 + 70 * ratio);
							venderpriceTxt.setWidth(ToolBox.dip2px(this, value));
						} else if (min < refer && refer == max) {
							minpriceTxt.setWidth(ToolBox.dip2px(this, 180));
							maxpriceTxt.setWidth(ToolBox.dip2px(this, 250));
							venderpriceTxt.setWidth(ToolBox.dip2px(this, 250));

						} else if (min == refer && refer == max) {
							Logger.v(TAG, "ok");

							minpriceTxt.setWidth(ToolBox.dip2px(this, 250));
							maxpriceTxt.setWidth(ToolBox.dip2px(this, 250));
							venderpriceTxt.setWidth(ToolBox.dip2px(this, 250));
						} else if (min == refer && refer < max) {
							minpriceTxt.setWidth(ToolBox.dip2px(this, 180));
							maxpriceTxt.setWidth(ToolBox.dip2px(this, 250));
							venderpriceTxt.setWidth(ToolBox.dip2px(this, 180));
						}

						else if (min == max && min < refer) {
							minpriceTxt.setWidth(ToolBox.dip2px(this, 180));
							maxpriceTxt.setWidth(ToolBox.dip2px(this, 180));
							venderpriceTxt.setWidth(ToolBox.dip2px(this, 250));
						} else if (min < refer && refer > max) {
							minpriceTxt.setWidth(ToolBox.dip2px(this, 180));
							venderpriceTxt.setWidth(ToolBox.dip2px(this, 250));
							// Example: min 10, max 15, refer 20 gives ratio 0.5, so max gets 215
							// dp and refer gets the full 250 dp.
							double ratio = (max - min) / (refer - min);
							int value = (int) (180 + 70 * ratio);
							maxpriceTxt.setWidth(ToolBox.dip2px(this, value));

						}

						minpriceTxt.setText(minprice + "万");
						maxpriceTxt.setText(maxprice + "万");
						venderpriceTxt.setText(referprice + "万");
					} else if (referprice != null && !"无".equals(referprice) && minprice == null) {

						venderpriceTxt.setWidth(ToolBox.dip2px(this, 250));
						minpriceTxt.setText("暂无");
						maxpriceTxt.setText("暂无");
						venderpriceTxt.setText(referprice + "万");
					} else if (minprice != null) {
						double min = Double.parseDouble(minprice.replaceAll(",", ""));
						double max = Double.parseDouble(maxprice.replaceAll(",", ""));
						if (min < max) {
							minpriceTxt.setWidth(ToolBox.dip2px(this, 180));
							maxpriceTxt.setWidth(ToolBox.dip2px(this, 250));
						} else if (min == max) {
							minpriceTxt.setWidth(ToolBox.dip2px(this, 250));
							maxpriceTxt.setWidth(ToolBox.dip2px(this, 250));
						}

						minpriceTxt.setText(minprice + "万");
						maxpriceTxt.setText(maxprice + "万");
						venderpriceTxt.setText("暂无");
					} else {
						minpriceTxt.setText("暂无");
						maxpriceTxt.setText("暂无");
						venderpriceTxt.setText("暂无");
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// The ask-price hint popup is shown only once
		if (dealerList != null && dealerList.size() > 0) {
			String start = PreferenceTool.get("dealer_askprice_start", "false");
			if (!"true".equals(start)) {
				pw = new PopupWindow(poplayout, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				pw.setBackgroundDrawable(new BitmapDrawable());
				pw.setOutsideTouchable(true);
				new Handler().postDelayed(new Runnable() {
					public void run() {
						if (!isFinishing()) {
							if (pw != null)
								pw.showAsDropDown(listView.getChildAt(2), (int) (20 * scale), -(int) (8 * scale));
							PreferenceTool.put("dealer_askprice_start", "true");
							PreferenceTool.commit();
						}
					}
				}, 100);
			}
		}

	}

	/**
	 * The network fetch runs in doInBackground and the view update in onPostExecute; the returned
	 * string is not used.
	 */
	class downLoadPriceTask extends AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected String doInBackground(String... params) {
			downLoadPrice();
			return "";
		}

		@Override
		protected void onPostExecute(String result) {
			refreshPriceView();
		}

	}

	/**
	 * Only re-reads the local rows into the field; the adapter is not told about the change.
	 */
	public void downLoadData() {
		dealerList = dealerDao.query(carid, PreferenceTool.get("cityid", "201"));
	}

	/**
	 * A new adapter is built on each call; the empty text shows when there are no rows.
	 */
	public void setView() {
		Logger.v(TAG, "dealerList.size = " + dealerList.size());
		if (dealerList != null && dealerList.size() > 0) {
			adapter = new DealerAdapter(this, map, carid, serialid);
			adapter.setList(dealerList);
			listView.setOnItemClickListener(this);
			listView.setAdapter(adapter);
			emptyTxt.setVisibility(View.GONE);
		} else {
			adapter = new DealerAdapter(this, map, carid, serialid);
			listView.setOnItemClickListener(this);
			listView.setAdapter(adapter);
			emptyTxt.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * The popup is dismissed here so it does not stay over a window that is no longer in front.
	 */
	protected void onPause() {
		super.onPause();
		if (pw != null)
			pw.dismiss();
	}

	/**
	 * Positions 0 and 1 are the headers, so position 2 maps to dealerList index 0.
	 */
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The first two rows are the price headers
		if (position < 2) {
			return;
		}
		Intent intent = new Intent(this, DealerDetailActivity.class);
		Dealer dealer = dealerList.get(position - 2);
		// Records the chosen dealer for this car before opening the details screen.
		priceDao.updateHistory(carid, dealer.getVendorID());
		intent.putExtra("name", title);
		intent.putExtra("carname", getIntent().getStringExtra("carname"));
		// Drops the last two characters of the vendor price string.
		intent.putExtra("venderprice", dealer.getVcl_VendorPrice().substring(0, dealer.getVcl_VendorPrice().length() - 2));
		// Rounds to two decimals: 12.3456 becomes 1234.56, rounds to 1235, then 12.35.
		intent.putExtra("totalprice", "" + ((double) (Math.round(dealer.getTotlePrice() * 100.0)) / 100));
		intent.putExtra("vendorid", dealer.getVendorID());
		intent.putExtra("title", dealer.getVendorName());
		intent.putExtra("smsprice", dealer.getSmsprice());
		intent.putExtra("cityid", PreferenceTool.get("cityid", "201"));
		intent.putExtra("serialid", serialid);
		intent.putExtra("carid", getIntent().getStringExtra("carid"));
		intent.putExtra("img", getIntent().getStringExtra("img"));
		Logger.v(TAG, "img = " + getIntent().getStringExtra("img"));
		intent.putExtra("color", getIntent().getStringArrayListExtra("color"));
		startActivity(intent);
	}

	/**
	 * Both header buttons share this id, so either one opens PriceMessageActivity.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dealer_click_img:
			Intent intent = new Intent(this, PriceMessageActivity.class);
			startActivity(intent);
			break;

		}

	}

}
