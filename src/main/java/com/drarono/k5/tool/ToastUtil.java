/*
 * Shows messages through one shared Toast that is created on first use and then reused, so a new
 * message replaces the text and duration of the current one instead of stacking. The showMessage
 * variants start a short-lived thread that posts to a main-looper Handler, so they can be called
 * from any thread while the Toast is shown on the main thread. makeText returns the shared Toast
 * without showing it.
 */
package com.drarono.k5.tool;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;
import android.widget.Toast;

public class ToastUtil {
	private static Handler handler = new Handler(Looper.getMainLooper());
	private static Toast toast = null;
	private static Object synObj = new Object();
	/**
	 * These match Toast.LENGTH_LONG and Toast.LENGTH_SHORT, which are 1 and 0.
	 */
	public static int LENGTH_LONG = 1;
	public static int LENGTH_SHORT = 0;

	public static Toast makeText(Context context, String text, int duration) {
		return getToast(context, text, duration);
	}

	public static Toast makeText(Context context, int resId, int duration) {
		return getToast(context, context.getString(resId), duration);
	}

	public static void showMessage(final Context act, final String msg) {
		showMessage(act, msg, LENGTH_SHORT);
	}

	public static void showMessageLong(final Context act, final String msg) {
		showMessage(act, msg, LENGTH_LONG);
	}

	public static void showMessageLong(final Context act, final int msg) {
		showMessage(act, act.getString(msg), LENGTH_LONG);
	}

	public static void showMessage(final Context act, final String msg, final int len) {

		new Thread(new Runnable() {
			public void run() {
				handler.post(new Runnable() {
					public void run() {
						synchronized (synObj) {
							getToast(act, msg, len).show();

						}

					}
				});
			}
		}).start();
	}

	public static void showMessage(final Context act, final int msg,
			final int len) {
		new Thread(new Runnable() {
			public void run() {
				handler.post(new Runnable() {
					public void run() {
						synchronized (synObj) {
							getToast(act, act.getString(msg), len).show();
						}
					}
				});
			}
		}).start();
	}

	/**
	 * The first caller's context creates the Toast and sets its text size to 20; later calls
	 * change only the text and duration.
	 */
	private static Toast getToast(Context ctx, String msg, int len) {
		if (toast == null) {
			toast = Toast.makeText(ctx, msg, len);
			if (toast.getView() != null) { // 文字 Toast 自 Android 11 起没有 View
				((TextView) toast.getView().findViewById(android.R.id.message))
						.setTextSize(20);
			}
		}
		toast.setText(msg);
		toast.setDuration(len);
		return toast;
	}
}
