/*
 * Shows the forum post list of type "1" for forum APPConfig.FROUMID, reusing all loading, paging
 * and display logic of BBSFragment.
 */
package com.drarono.k5.view;

import com.drarono.k5.APPConfig;
import com.drarono.k5.tool.Logger;

public class BBSGetCarFragment extends BBSFragment {

    private static String TAG = "BBSGetCarFragment";

    @Override
    protected String getType() {
    	Logger.v(TAG, "论坛-提车");
        return "1";
    }
  

	@Override
	protected String getBBSId() {
		return APPConfig.FROUMID;
	}
    
    
}
