/*
 * Static screen that shows the price explanation layout under a titled header whose back arrow
 * closes it.
 */
package com.drarono.k5.view;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.drarono.k5.R;
import com.drarono.k5.WipeableBaseActivity;

/**
 * 价格说明：报价页各项价格的含义
 */
public class PriceMessageActivity extends WipeableBaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_price_message);
		((TextView) findViewById(R.id.center_text)).setText(R.string.price_message);
		findViewById(R.id.back_view).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Closing is the only action; clicks on any other view are ignored.
		case R.id.back_view:
			finish();
			break;

		default:
			break;
		}
	}
}
