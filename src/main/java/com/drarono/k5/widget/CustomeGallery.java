/*
 * Replaces fling momentum with one simulated direction-pad press per fling, and claims mainly
 * horizontal drags from its parent.
 */
package com.drarono.k5.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewParent;
import android.widget.Gallery;

/**
 * 每次滑动只翻一张的Gallery；在列表头里横向拖动时不让列表抢走事件。
 */
public class CustomeGallery extends Gallery {

	public CustomeGallery(Context context) {
		super(context);
	}

	public CustomeGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomeGallery(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// A positive velocityX means the finger moved right, which maps to the left key and so to
		// the previous item. The size of the velocity is ignored, so a fling never moves more than
		// one step.
		int keyCode = velocityX > 0 ? KeyEvent.KEYCODE_DPAD_LEFT : KeyEvent.KEYCODE_DPAD_RIGHT;
		onKeyDown(keyCode, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
		return true;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		ViewParent parent = getParent();
		// Only a mainly horizontal step claims the gesture. Equal or mainly vertical steps leave
		// the parent free to take it.
		if (parent != null && Math.abs(distanceX) > Math.abs(distanceY)) {
			parent.requestDisallowInterceptTouchEvent(true);
		}
		return super.onScroll(e1, e2, distanceX, distanceY);
	}
}
