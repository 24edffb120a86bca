/*
 * Receives a task's result with a state code saying where it came from, plus any error raised
 * along the way.
 */
package com.drarono.k5.http;

public interface HttpCallBack<Result> {

	public static final int STATE_LOCAL = 0;
	
	public static final int STATE_ENOUGH_DATA = 1;

	public static final int STATE_NO_MORE = 2;

	public static final int STATE_FROM_NET = 3;

	public static final int STATE_FROM_NET_EMPTY = 4;

	public static final int STATE_FROM_NET_EXCEPTION = 5;

	public void onReceive(Result result, int state);

	public void onException(Exception exception);
}
