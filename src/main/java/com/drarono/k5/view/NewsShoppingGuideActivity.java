/*
 * Configures GeneralNewsActivity with news type "4" and the guide item-click analysis key.
 */
package com.drarono.k5.view;

public class NewsShoppingGuideActivity extends GeneralNewsActivity {
	@Override
	public String getType() {
		return "4";
	}

	@Override
	protected String getAnalysisKey() {
		return "news-guide-item-click";
	}
}
