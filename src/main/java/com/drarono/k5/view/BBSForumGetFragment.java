/*
 * Gives BBSFragment the fixed type "1" and the forum id from APPConfig.FROUMID.
 */
package com.drarono.k5.view;

import com.drarono.k5.APPConfig;

/**
 * 论坛-懂车首页
 * 
 */
public class BBSForumGetFragment extends BBSFragment {

    @Override
    protected String getType() {
        return "1";
    }

    @Override
    protected String getBBSId() {
        return APPConfig.FROUMID;
    }
}
