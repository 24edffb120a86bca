/*
 * Receives a horizontal swipe, split into left and right by direction.
 */
package com.drarono.k5.listener;

public interface OnWipeToRightListener {

	public void onWipeToLeft();
	
	public void onWipeToRight();
	
}
