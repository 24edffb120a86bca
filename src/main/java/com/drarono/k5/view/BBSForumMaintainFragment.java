/*
 * Gives BBSFragment the fixed type "2" and a null forum id.
 */
package com.drarono.k5.view;

/**
 * 论坛-养车首页
 * 
 */
public class BBSForumMaintainFragment extends BBSFragment {

    @Override
    protected String getType() {
        return "2";
    }

    @Override
    protected String getBBSId() {
        return null;
    }

}
