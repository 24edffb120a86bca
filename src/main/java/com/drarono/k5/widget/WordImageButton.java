/*
 * A button that draws its contentDescription in white, centred both ways, over the image that
 * ImageButton draws first. The paint is set up once in the constructor with a size of 14 scaled
 * pixels, so the text follows the user's font scale.
 */
package com.drarono.k5.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageButton;

/**
 * 只靠图片示意的按钮（返回、保存、分享、卫星菜单）：图片是纯色块，按钮上写出它的 contentDescription。
 */
public class WordImageButton extends ImageButton {
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public WordImageButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint.setColor(Color.WHITE);
		mPaint.setTextAlign(Paint.Align.CENTER);
		mPaint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		CharSequence word = getContentDescription();
		if (word != null) {
			// ascent is negative, so this puts the text's middle at the view's middle: a height of
			// 100, ascent -13 and descent 3 give (100 + 13 - 3) / 2 = 55 as the baseline.
			float y = (getHeight() - mPaint.ascent() - mPaint.descent()) / 2;
			canvas.drawText(word.toString(), getWidth() / 2f, y, mPaint);
		}
	}
}
