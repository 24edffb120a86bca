/*
 * GeneralNewsActivity variant with list type "3" and its own item-click analytics key.
 */
package com.drarono.k5.view;

public class NewsEvaluationActivity extends GeneralNewsActivity {

	@Override
	public String getType() {
		return "3";
	}

	@Override
	protected String getAnalysisKey() {
		return "news-reviews-item-click";
	}
}
