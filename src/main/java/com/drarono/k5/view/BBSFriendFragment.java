/*
 * Shows the forum post list of type "-2" for forum APPConfig.FROUMID, reusing all loading, paging
 * and display logic of BBSFragment.
 */
package com.drarono.k5.view;

import com.drarono.k5.APPConfig;
import com.drarono.k5.tool.Logger;

public class BBSFriendFragment extends BBSFragment {

    private static String TAG = "BBSFriendFragment";

    @Override
    protected String getType() {
    	Logger.v(TAG, "论坛-车友会");
        return "-2";
    }

	@Override
	protected String getBBSId() {
		return APPConfig.FROUMID;
	}
    
   
}
