/*
 * Callback contract with three hooks: loading in progress, load succeeded, load failed.
 */
package net.tsz.afinal.bitmap.core;

public interface OnLoadingStateChangeListener {

	void onLoading();
	
	void onLoadSuccess();
	
	void onLoadFail();
	
}
