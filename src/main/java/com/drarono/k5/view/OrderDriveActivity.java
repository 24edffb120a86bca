/*
 * Collects a test-drive booking for one car and submits it to the server. onCreate runs initData,
 * initProgressDialog and initView in that order: initData builds the AskPrice request from intent
 * extras and stored preferences, and initView fills the car caption, the series image and the
 * contact fields, which addView stores in the clickView array. Tapping commit copies the name and
 * phone fields into the request, rejects either one being empty, and starts OrderSub, which posts
 * the request off the main thread and stores the reply in backPrice. Name and phone are written
 * back to preferences on every pause, so they prefill the next form.
 */
package com.drarono.k5.view;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarono.k5.APPConfig;
import com.drarono.k5.HOApp;
import com.drarono.k5.R;
import com.drarono.k5.WipeableBaseActivity;
import com.drarono.k5.api.AccountAPI;
import com.drarono.k5.dao.SeriesDao;
import com.drarono.k5.db.model.Serial;
import com.drarono.k5.model.AskPrice;
import com.drarono.k5.tool.AsyncTask;
import com.drarono.k5.tool.Logger;
import com.drarono.k5.tool.PreferenceTool;
import com.drarono.k5.tool.ToastUtil;
import com.drarono.k5.tool.ToolBox;
import com.drarono.k5.widget.CancelableDialog;

public class OrderDriveActivity extends WipeableBaseActivity implements View.OnClickListener {

	private static final String TAG = null;
	private AskPrice askPrice;
	/**
	 * Server reply set by OrderSub.doInBackground; it is null when the call threw.
	 */
	private AskPrice backPrice;
	private String carname, name, uname, tel;
	private TextView centerText, mTitleView, nameTxt;
	private SeriesDao seriesDao;
	private ImageView backView, img;
	private Button mCommitButton;
	private CancelableDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_askprice);
		// initData must run before initView, because initView reads the carname and name fields
		// that initData sets.
		initData();
		initProgressDialog();
		initView();
	}
	
	private void initProgressDialog() {
		progressDialog = new CancelableDialog(this);
		progressDialog.setText(getString(R.string.upload));
	}

	private void initData() {
		askPrice = new AskPrice();
		carname = getIntent().getStringExtra("carname");
		name = getIntent().getStringExtra("name");
		askPrice.setDealerid(getIntent().getStringExtra("dealerid"));
		askPrice.setCarid(getIntent().getStringExtra("carid"));
		// Fixed source and type codes sent with every booking request.
		askPrice.setSourceid("17");
		askPrice.setTypeid("2");
		// Falls back to city "201" and salutation "先生" when nothing is stored.
		askPrice.setCityid(PreferenceTool.get("cityid", "201"));
		askPrice.setUsersex(PreferenceTool.get("usersex", "先生"));
		askPrice.setAppId("YOUR_APP_ID");
		askPrice.setProId(APPConfig.PID);
		askPrice.setChannel(ToolBox.getAppInfo("UMENG_CHANNEL"));
	}

	private void initView() {
		centerText = (TextView) findViewById(R.id.center_text);
		centerText.setText("预约试驾");
		mTitleView = (TextView) findViewById(R.id.estimateTotalPrice);
		mTitleView.setText(getResources().getString(R.string.orderdrive));
		backView = (ImageView) findViewById(R.id.back_view);
		backView.setOnClickListener(this);
		mCommitButton = (Button) findViewById(R.id.commit1);
		mCommitButton.setOnClickListener(this);
		seriesDao = SeriesDao.getInstance();
		nameTxt = (TextView) findViewById(R.id.car_name);
		img = (ImageView) findViewById(R.id.brandType_image);
		// With a name extra the caption reads "name carname"; otherwise it shows carname alone.
		if (name != null) {
			nameTxt.setText(name + " " + carname);
		} else {
			nameTxt.setText(carname);
		}
		Serial serial = seriesDao.querySingleSerial(getIntent().getStringExtra("serialid"));
		String imgUrl = serial.getPicture();
		// Falls back to the cover photo when the series picture URL is null or empty.
		if (imgUrl == null || imgUrl.equals("")) {
			imgUrl = serial.getCoverPhoto();
		}
		HOApp.getInstance().getBitmapManager().display(img, imgUrl);
		uname = PreferenceTool.get("inputname");
		tel = PreferenceTool.get("usertel");
		addView();
	}

	private void addView() {
		// Slots 1, 2 and 3 of clickView hold name, salutation and phone; onClick, the dialog and
		// saveUserInfos all rely on these indices.
		clickView[1] = (EditText) findViewById(R.id.ask_name);
		clickView[1].setOnClickListener(this);
		clickView[2] = (TextView) findViewById(R.id.ask_sex);
		clickView[2].setText(PreferenceTool.get("usersex", "先生"));
		clickView[2].setOnClickListener(this);
		clickView[3] = (EditText) findViewById(R.id.ask_tel);
		clickView[3].setOnClickListener(this);
		clickView[1].setText(uname);
		clickView[3].setText(tel);
	}

	@Override
	protected void onPause() {
		// Saving before super.onPause keeps the typed name and phone even when the form is left
		// without submitting.
		saveUserInfos();
		super.onPause();
	}

	private void saveUserInfos() {
		String uname = clickView[1].getText().toString();
		String usertel = clickView[3].getText().toString();
		PreferenceTool.put("inputname", uname);
		PreferenceTool.put("usertel", usertel);
		PreferenceTool.commit();
	}
	
	
	String[] conditions;

	TextView[] clickView = new TextView[6];
	boolean flag = false;

	/**
	 * The tentative pick lives in mSexIndex: Cancel restores checkedItem, and OK writes
	 * array[mSexIndex] to the salutation field, the request and preferences.
	 */
	private AlertDialog searchDialg(String title, final String[] array, final int checkedItem) {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
		alertDialog.setTitle(title);
		alertDialog.setSingleChoiceItems(array, checkedItem, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				mSexIndex = which;
			}
		});
		alertDialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				mSexIndex = checkedItem;
				dialog.dismiss();
			}
		});
		alertDialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				clickView[2].setText(array[mSexIndex]);
				// Index 0 maps to 先生 and any other index to 女士, matching the order of the
				// salutations array built in onClick.
				if (mSexIndex == 0) {
					askPrice.setUsersex("先生");
				} else {
					askPrice.setUsersex("女士");
				}
				PreferenceTool.put("usersex", array[mSexIndex]);
				PreferenceTool.commit();
			}
		});
		return alertDialog.create();
	}

	/**
	 * Shared by onClick and the dialog listeners and kept between dialogs, so field text matching
	 * neither salutation reopens the dialog on the previous choice.
	 */
	private int mSexIndex;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ask_sex:
			String[] salutations = new String[] { "先生", "女士" };
			String sexString = clickView[2].getText().toString();
			if (!TextUtils.isEmpty(sexString)) {
				if (sexString.equals("先生")) {
					mSexIndex = 0;
				} else if (sexString.equals("女士")) {
					mSexIndex = 1;
				}
			}
			searchDialg("称呼", salutations, mSexIndex).show();
			break;
		case R.id.commit1:
			Logger.v(TAG, "title_button");
			askPrice.setUname(clickView[1].getText().toString());
			askPrice.setUsertel(clickView[3].getText().toString());
			// The name is checked first, so with both fields empty only the name toast appears and
			// nothing is sent.
			if (askPrice.getUname() == null || (askPrice.getUname()).equals("")) {
				ToastUtil.makeText(getApplicationContext(), "姓名不能为空", ToastUtil.LENGTH_LONG).show();
				return;
			} else if (askPrice.getUsertel() == null || (askPrice.getUsertel()).equals("")) {
				ToastUtil.makeText(getApplicationContext(), "联系电话不能为空", ToastUtil.LENGTH_LONG).show();
				return;
			}
			new OrderSub().execute();
			break;
		case R.id.back_view:
			finish();
			break;
		}
	}

	/**
	 * Calls AccountAPI.ask between showing and dismissing the progress dialog; the reply travels
	 * through the backPrice field rather than the task result.
	 */
	class OrderSub extends AsyncTask<Void, Void, Void> {
		@Override
		protected void onPreExecute() {
			ToolBox.showDialog(OrderDriveActivity.this, progressDialog);
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				backPrice = AccountAPI.ask(null, askPrice);
			} catch (Exception e) {
				backPrice = null;
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			ToolBox.dismissDialog(OrderDriveActivity.this, progressDialog);
			if (backPrice != null) {
				// Status "2" counts as success and closes the screen; any other status shows the
				// server's message and leaves the form open for another try.
				if (backPrice.getStatus().equals("2")) {
					ToastUtil.makeText(getApplicationContext(), getResources().getString(R.string.orderdrive_toast_message), ToastUtil.LENGTH_LONG).show();
					finish();
				} else {
					ToastUtil.makeText(getApplicationContext(), backPrice.getMessage(), ToastUtil.LENGTH_LONG).show();
				}
			} else {
				// A null reply means the request threw, which is reported as a generic data error.
				ToastUtil.makeText(getApplicationContext(), getResources().getString(R.string.dataexception), ToastUtil.LENGTH_LONG).show();
			}
			super.onPostExecute(result);
		}
	}
}
