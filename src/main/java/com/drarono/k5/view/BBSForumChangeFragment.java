/*
 * Gives BBSFragment the fixed type "3" and a null forum id.
 */
package com.drarono.k5.view;

/**
 * 论坛-维权帖子
 * 
 */
public class BBSForumChangeFragment extends BBSFragment {

    @Override
    protected String getType() {
        return "3";
    }

    @Override
    protected String getBBSId() {
        return null;
    }

}
