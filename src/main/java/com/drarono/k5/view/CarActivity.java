/*
 * Shows the car-style layout with its shared title set from the carstyle string resource.
 */
package com.drarono.k5.view;

import android.os.Bundle;

import com.drarono.k5.BaseActivity;
import com.drarono.k5.R;

public class CarActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_cartype_main);
		this.setUniversalTitle(R.string.carstyle);
	}
}
