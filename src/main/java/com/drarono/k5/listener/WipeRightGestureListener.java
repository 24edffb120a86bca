/*
 * Detects fast, mostly horizontal flings and reports them by direction to an
 * OnWipeToRightListener. The thresholds are set once in the constructor from the screen density
 * and the system minimum fling velocity.
 */
package com.drarono.k5.listener;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.drarono.k5.HOApp;

public class WipeRightGestureListener extends GestureDetector.SimpleOnGestureListener {
	
	public static final float DISTANCE_X = 80.0f;
	public static final float VELOCITY_X = 3.0f;
	
	/**
	 * Horizontal travel must be more than this many times the vertical travel.
	 */
	public static final float DISTANCE4Y = 2.0f;
	/**
	 * Horizontal speed must be more than this many times the vertical speed.
	 */
	public static final float VELOCITY4Y = 1.5f;
	
	public float mMinDistance;
	public float mMinVelocity;
	private OnWipeToRightListener listener;
	public WipeRightGestureListener(OnWipeToRightListener listener) {
		this.listener = listener;
		HOApp app = HOApp.getInstance();
		ViewConfiguration viewConfiguration = ViewConfiguration.get(app);
		// At density 2.0 the fling must move more than 160 px horizontally.
		mMinDistance = app.getResources().getDisplayMetrics().density * DISTANCE_X;
		mMinVelocity = VELOCITY_X * viewConfiguration.getScaledMinimumFlingVelocity();
	}
	
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		boolean ret = false;
		// A qualifying fling is consumed and returns true even when no listener is set.
		if(wipeable(e1, e2, velocityX, velocityY)) {
			if(listener != null) {
				// A positive velocityX means the finger moved right.
				if(velocityX > 0) {
					listener.onWipeToRight();
				} else {
					listener.onWipeToLeft();
				}
			}			
			ret = true;
		}
		return ret;
	}
	
	/**
	 * 友情说明：
	 * 水平移动距离不能小于 DISTANCE_X * 密度
	 * 并且，
	 * 水平移动距离不能小于竖直移动距离 * 2 【举例移动距离足够，但是有向左斜上的趋势】
	 * 并且，
	 * 水平移动速率不能小于 VELOCITY_X * 系统常量最小速率
	 * 并且，
	 * 水平移动速率不能小于竖直移动速率 * 1.5 【举例移动速率足够，但是有向左斜上的趋势】
	 */
	private boolean wipeable (MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// If either event is missing, the distance counts as 0, which never exceeds the positive
		// mMinDistance, so the fling is rejected.
		boolean isDelta = e1 != null && e2 != null;
		float delatX = Math.abs(isDelta ? e2.getX() - e1.getX() : 0);
		float delatY = Math.abs(isDelta ? e1.getY() - e2.getY() : 0);
		float absVelocityX = Math.abs(velocityX), absVelocityY = Math.abs(velocityY);
		return delatX > mMinDistance 
				&& delatX > DISTANCE4Y * Math.abs(delatY)
				&& absVelocityX > mMinVelocity
				&& absVelocityX > VELOCITY4Y * absVelocityY;
	}

}
