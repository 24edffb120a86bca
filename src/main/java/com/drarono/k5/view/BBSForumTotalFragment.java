/*
 * Gives BBSFragment the fixed type "-2" and a null forum id, logging under the tag
 * BBSForumTotalFragment each time getType is called.
 */
package com.drarono.k5.view;

import com.drarono.k5.tool.Logger;

/**
 * 论坛-所有帖子
 * 
 */
public class BBSForumTotalFragment extends BBSFragment {
    private static String TAG = "BBSForumTotalFragment";

    @Override
    protected String getType() {
        
        Logger.v(TAG, "论坛-所有帖子<>-2");
        return "-2";
    }

    @Override
    protected String getBBSId() {
        return null;
    }
}
