/*
 * Callback base that ignores exceptions, so subclasses only need to implement onReceive.
 */
package com.drarono.k5.http;

public abstract class DefaultHttpCallback<Result> implements HttpCallBack<Result> {
	@Override
	public void onException(Exception exception) {
		
	}
}
