/*
 * Gives BBSFragment the fixed type "4" and a null forum id.
 */
package com.drarono.k5.view;

/**
 * 论坛-社交首页
 * 
 */
public class BBSForumPartyFragment extends BBSFragment {

    @Override
    protected String getType() {
        return "4";
    }

    @Override
    protected String getBBSId() {
        return null;
    }

}
