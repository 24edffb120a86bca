/*
 * Draws a column of index strings in equal-height rows and reports the string under the finger as
 * it moves. While it is touched, the view shows a translucent background and highlights the chosen
 * row. Lifting or cancelling the touch clears both.
 */
package com.drarono.k5.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.drarono.k5.tool.ToolBox;

/**
 * 右侧的字母索引条。
 */
public class LetterListView extends View {

	public interface OnTouchingLetterChangedListener {
		void onTouchingLetterChanged(String s);
	}

	private OnTouchingLetterChangedListener mListener;
	private String[] mPrefixes = new String[0];
	/**
	 * Index of the highlighted row, or -1 when no row is touched.
	 */
	private int mChoose = -1;
	private boolean mShowBkg;
	private final Paint mPaint = new Paint();

	public LetterListView(Context context) {
		super(context);
	}

	public LetterListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LetterListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void fillPrefixes(String[] prefixes) {
		mPrefixes = prefixes != null ? prefixes : new String[0];
		mChoose = -1;
		invalidate();
	}

	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
		mListener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (mShowBkg) {
			canvas.drawColor(Color.parseColor("#40000000"));
		}
		int count = mPrefixes.length;
		if (count == 0) {
			return;
		}
		int width = getWidth();
		// Rows split the height equally, and text is capped at 80% of a row or
		// ToolBox.dip2px(getContext(), 14). For example, 520px and 26 strings give 20px rows and
		// text of at most 16px.
		float singleHeight = (float) getHeight() / count;
		float textSize = Math.min(singleHeight * 0.8f, ToolBox.dip2px(getContext(), 14));
		mPaint.setAntiAlias(true);
		mPaint.setTextSize(textSize);
		for (int i = 0; i < count; i++) {
			mPaint.setColor(i == mChoose ? Color.parseColor("#ff2b7bd6") : Color.parseColor("#ff666666"));
			mPaint.setFakeBoldText(i == mChoose);
			float xPos = width / 2 - mPaint.measureText(mPrefixes[i]) / 2;
			// The baseline sits midway between the row top plus the text size and the row bottom:
			// with 20px rows and 16px text, the first baseline is at 18px.
			float yPos = singleHeight * i + (singleHeight + textSize) / 2;
			canvas.drawText(mPrefixes[i], xPos, yPos, mPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int count = mPrefixes.length;
		// Turns the touch y into a row: y = 130 in a 520px view with 26 rows gives 6.5, truncated
		// to 6. Before layout the height is 0 and the index is -1.
		int c = getHeight() > 0 ? (int) (event.getY() / getHeight() * count) : -1;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			mShowBkg = true;
			// The listener fires only when the row changes and is in range. Moving within a row,
			// or below the last row, reports nothing.
			if (c != mChoose && c >= 0 && c < count) {
				mChoose = c;
				if (mListener != null) {
					mListener.onTouchingLetterChanged(mPrefixes[c]);
				}
			}
			invalidate();
			break;
		default:
			mShowBkg = false;
			mChoose = -1;
			invalidate();
			break;
		}
		// Always consuming the event keeps the whole gesture coming here, including moves outside
		// the view.
		return true;
	}
}
