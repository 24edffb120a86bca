/*
 * Gives BBSFragment the type "2" and the forum id APPConfig.FROUMID, and logs each time the type
 * is read.
 */
package com.drarono.k5.view;

import com.drarono.k5.APPConfig;
import com.drarono.k5.tool.Logger;

/**
 * 论坛 -用车论坛
 *
 */
public class BBSUseCarFragment extends BBSFragment {

	private static String TAG = "BBSUseCarFragment";

	@Override
	protected String getType() {
		Logger.v(TAG, "论坛-用车");
		return "2";
	}

	@Override
	protected String getBBSId() {
		return APPConfig.FROUMID;
	}

}
