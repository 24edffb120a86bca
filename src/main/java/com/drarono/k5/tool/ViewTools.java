/*
 * Sets a ListView's height to the measured height of every row plus the dividers between them.
 */
package com.drarono.k5.tool;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

public class ViewTools {

	/** 按所有子项的高度设置 ListView 的高度（用于嵌套在列表项中的 ListView） */
	public static void setListViewHeightBasedOnChildren(ListView lv) {
		ListAdapter adapter = lv.getAdapter();
		if (adapter == null) {
			return;
		}
		// Each row is measured with no size limit, so it reports its natural height. Every row
		// view is built fresh, with no recycled view passed in.
		int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		int height = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			View item = adapter.getView(i, null, lv);
			item.measure(unspecified, unspecified);
			height += item.getMeasuredHeight();
		}
		// n rows have n-1 dividers: three 40px rows with a 2px divider give 120 + 4 = 124px. An
		// empty adapter gives height 0.
		if (adapter.getCount() > 1) {
			height += lv.getDividerHeight() * (adapter.getCount() - 1);
		}
		ViewGroup.LayoutParams params = lv.getLayoutParams();
		if (params == null) {
			params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
		} else {
			params.height = height;
		}
		lv.setLayoutParams(params);
	}
}
