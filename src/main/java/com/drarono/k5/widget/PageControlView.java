/*
 * A horizontal row of page dots. setCount stores the count and rebuilds with the first dot
 * focused. Each generatePageControl call removes every dot and recreates them with the given index
 * focused.
 */
package com.drarono.k5.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.drarono.k5.R;
import com.drarono.k5.tool.ToolBox;

/**
 * 焦点图下面的页码圆点。
 */
public class PageControlView extends LinearLayout {
	private int mCount;

	public PageControlView(Context context) {
		super(context);
		setOrientation(HORIZONTAL);
	}

	public PageControlView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
	}

	public void setCount(int count) {
		mCount = count;
		generatePageControl(0);
	}

	public void generatePageControl(int currentIndex) {
		removeAllViews();
		int margin = ToolBox.dip2px(getContext(), 3);
		for (int i = 0; i < mCount; i++) {
			ImageView dot = new ImageView(getContext());
			// An index outside 0 to count-1 leaves every dot unfocused.
			dot.setImageResource(i == currentIndex ? R.drawable.page_indicator_focused
					: R.drawable.page_indicator);
			LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			// A margin of ToolBox.dip2px(getContext(), 3) on each side separates neighbouring
			// dots.
			lp.setMargins(margin, 0, margin, 0);
			addView(dot, lp);
		}
	}
}
