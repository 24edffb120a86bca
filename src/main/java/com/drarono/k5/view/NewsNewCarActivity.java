/*
 * Configures GeneralNewsActivity with news type "5" and the new-car item-click analysis key.
 */
package com.drarono.k5.view;

public class NewsNewCarActivity extends GeneralNewsActivity {

	@Override
	public String getType() {
		return "5";
	}

	@Override
	protected String getAnalysisKey() {
		return "news-newcar-item-click";
	}
}
