/*
 * Collects a name, phone number and salutation for a price inquiry about one car and submits it.
 * initData fills an AskPrice from intent extras, fixed source and type ids and stored preferences;
 * initView then loads the layout, the serial picture via SeriesDao, and prefills the fields from
 * values saved by the previous onPause. The commit button copies the fields into the AskPrice,
 * requires both to be non-empty, and runs Sub, which calls AccountAPI.ask behind a progress dialog
 * and closes the screen when the reply status is "2". initData must run before initView, which
 * reads name, carname and serialid.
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

import java.util.ArrayList;

public class AskPriceActivity extends WipeableBaseActivity implements
		View.OnClickListener {
	
	private static final String TAG = "AskPriceActivity";
	private ImageView backView;
	private TextView centerText;

	private TextView mHeadView;

	private String carname;
	private String serialid;
	private ArrayList<String> dealers;
	private SeriesDao seriesDao;
	private ImageView img;
	private TextView nameTxt;
	private Button mCommitButton;

	private CancelableDialog progressDialog;
	private String name;
	public static final int ASKPRICE_CITYNAME = 0;

	private String uname;
	private String tel;
	/**
	 * Index into the two-entry salutation array, shared by onClick and the dialog listeners in
	 * searchDialg.
	 */
	private int mSexIndex;

	private AskPrice askPrice;
	private AskPrice backPrice;

	boolean flag = false;
	String[] conditions;
	/**
	 * Only slots 1 to 3 are filled, by addView: name, salutation and phone; other slots stay null.
	 */
	TextView[] clickView = new TextView[7];

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initData();
		initProgressDialog();
		initView();
	}

	private void initData() {

		askPrice = new AskPrice();
		this.carname = getIntent().getStringExtra("carname");
		this.name = getIntent().getStringExtra("name");
		this.serialid = getIntent().getStringExtra("serialid");
		
		Logger.v(TAG, "serialid= " + serialid);
		
		this.dealers = getIntent().getStringArrayListExtra("dealers");
        seriesDao = SeriesDao.getInstance();
        
        askPrice.setDealerid(getIntent().getStringExtra("dealerid"));
		askPrice.setCarid(getIntent().getStringExtra("carid"));
		askPrice.setDealerids(dealers);
		askPrice.setSourceid("50"); //提交是来源标识
		askPrice.setTypeid("1");
		// Stored preferences win; the given defaults are used only when no city id or salutation
		// has been saved.
		askPrice.setCityid(PreferenceTool.get("cityid", "201"));
		askPrice.setUsersex(PreferenceTool.get("usersex", "先生"));
		
		askPrice.setAppId("YOUR_APP_ID");
		askPrice.setProId(APPConfig.PID);
		askPrice.setChannel(ToolBox.getAppInfo("UMENG_CHANNEL"));

	}

	private void initProgressDialog() {
		progressDialog = new CancelableDialog(this);
		progressDialog.setText(getString(R.string.upload));
	}

	private void initView() {

		setContentView(R.layout.view_askprice);
		backView = (ImageView) findViewById(R.id.back_view);
		backView.setOnClickListener(this);
		centerText = (TextView) findViewById(R.id.center_text);
		centerText.setText("询问底价");
		backView.setVisibility(View.VISIBLE);
		backView.setOnClickListener(this);
		mHeadView = (TextView) findViewById(R.id.estimateTotalPrice);
	    
	    mCommitButton = (Button) findViewById(R.id.commit1);
		mCommitButton.setOnClickListener(this);
		nameTxt = (TextView) findViewById(R.id.car_name);
		img = (ImageView) findViewById(R.id.brandType_image);
		// With no name extra the label shows the car name alone, otherwise the name and car name
		// separated by a space.
		if(name != null){
			nameTxt.setText(name + " "	+ carname);
		}
		else{
			nameTxt.setText(carname);
		}
		
		// The serial is used below for its picture, so serialid must name a serial that SeriesDao
		// can return.
		Serial serial = seriesDao.querySingleSerial(serialid);
	
		// The header choice depends only on whether the smsprice extra is absent or empty.
		if(TextUtils.isEmpty(getIntent().getStringExtra("smsprice"))){
			mHeadView.setText(getResources().getString(R.string.askmessage));
		}else{
			mHeadView.setText(getResources().getString(R.string.ask_message));
		}
		
		String imgUrl = serial.getPicture();
				
		// A null or empty picture URL falls back to the serial's cover photo.
		if (imgUrl == null || imgUrl.equals("")) {
			imgUrl = serial.getCoverPhoto();
		}
		
		HOApp.getInstance().getBitmapManager().display(img, imgUrl);
		
		uname = PreferenceTool.get("inputname");
		tel = PreferenceTool.get("usertel");
		addView();
	}

	/**
	 * Both name and phone must be EditText views in the layout; the salutation field is a plain
	 * TextView opened as a dialog on click.
	 */
	private void addView() {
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
		// Saving on every pause keeps typed values across visits, since initView reads the same
		// keys back.
		saveUserInfos();
		super.onPause();
	};

	/**
	 * 保存用户数据
	 */
	private void saveUserInfos() {
		// The name is stored as typed while the phone is trimmed, matching how onClick later fills
		// the AskPrice.
		String inputName = clickView[1].getText().toString();
		String usertel = clickView[3].getText().toString().trim();
		PreferenceTool.put("inputname", inputName);
		PreferenceTool.put("usertel", usertel);
		PreferenceTool.commit();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ask_sex:
			String[] salutations = { "先生", "女士"};
			// Preselects the current salutation; an empty or unrecognized label keeps the previous
			// index, which starts at 0.
			String sexString = clickView[2].getText().toString();
			if(!TextUtils.isEmpty(sexString)){
				if(sexString.equals("先生")){
					mSexIndex = 0;
				}else if(sexString.equals("女士")){
					mSexIndex = 1;
				}
			}
			searchDialg("称呼", salutations, mSexIndex).show();
			break;
		case R.id.commit1:
			
			Logger.v(TAG, "title_button");
			// Example: a phone field of "  " trims to "" and triggers the empty-phone toast, while
			// the name is checked untrimmed.
			askPrice.setUname(clickView[1].getText().toString());
			askPrice.setUsertel(clickView[3].getText().toString().trim());
			if (askPrice.getUname() != null && !askPrice.getUname().equals("")) {
				if (askPrice.getUsertel() != null
						&& !askPrice.getUsertel().equals("")) {
					new Sub().execute();
				} else {
					ToastUtil.makeText(getApplicationContext(),
							"联系电话不能为空", ToastUtil.LENGTH_LONG).show();
				}
			} else {
				ToastUtil.makeText(getApplicationContext(),
						"姓名" + "不能为空", ToastUtil.LENGTH_LONG).show();
			}

			break;
		case R.id.back_view:
			this.finish();
			break;
		}
	}

	/**
	 * Builds the salutation chooser. Tapping an item updates mSexIndex at once, Cancel restores
	 * the index the dialog opened with, and OK writes the chosen label to the view, the AskPrice
	 * and preferences. Example: opened at 0, the user taps item 1 then Cancel, so mSexIndex
	 * returns to 0 and nothing is saved.
	 */
	private AlertDialog searchDialg(String title, final String[] array,
			final int checkedItem) {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
		alertDialog.setTitle(title);
		alertDialog.setSingleChoiceItems(array, checkedItem,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						mSexIndex = which;
					}
		});
		alertDialog.setNegativeButton("取消",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						mSexIndex = checkedItem;
						dialog.dismiss();
					}
				});
		alertDialog.setPositiveButton("确定",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {

						clickView[2].setText(array[mSexIndex]);
						// Index 0 maps to the first salutation and any other index to the second.
						if(mSexIndex == 0){
							askPrice.setUsersex("先生");
						}else{
							askPrice.setUsersex("女士");
						}

						PreferenceTool.put("usersex", array[mSexIndex]);
						PreferenceTool.commit();
					}
				});
		return alertDialog.create();
	}

	/**
	 * Runs the inquiry on a background thread; any exception becomes a null backPrice, which
	 * onPostExecute reports with the data-exception toast.
	 */
	class Sub extends AsyncTask<Void, Void, Void> {
		@Override
		protected void onPreExecute() {
			ToolBox.showDialog(AskPriceActivity.this, progressDialog);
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
			ToolBox.dismissDialog(AskPriceActivity.this, progressDialog);
			if (backPrice != null) {			
				// Status "2" counts as success; any other status shows the server's message and
				// leaves the form open for correction.
				if (backPrice.getStatus().equals("2")) {
					
					String smsprice = getIntent().getStringExtra("smsprice");
					
					// This test is for null only, unlike the header's isEmpty check: an empty
					// smsprice extra gives the short header text but this longer toast.
					if(smsprice != null){
						ToastUtil.makeText(getApplicationContext(),
								getResources().getString(R.string.askprice_toast_message), ToastUtil.LENGTH_LONG)
								.show();
					}else{
						ToastUtil.makeText(getApplicationContext(),
								getResources().getString(R.string.askprice_toast_message_simple), ToastUtil.LENGTH_LONG)
								.show();
					}
					
					//如果成功 则回上一级
					finish();
				} else {
					ToastUtil.makeText(getApplicationContext(),
							backPrice.getMessage(), ToastUtil.LENGTH_LONG)
							.show();
				}
			} else {
				ToastUtil.makeText(getApplicationContext(),
						getResources().getString(R.string.dataexception), ToastUtil.LENGTH_LONG).show();
			}
			super.onPostExecute(result);
		}
	}
}
