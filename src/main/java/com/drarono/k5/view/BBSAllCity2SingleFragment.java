/*
 * Gives BBSFragment the type "-2" and the bbscityid preference saved by BBSAllAreaFragment, or "2"
 * when it is unset.
 */
package com.drarono.k5.view;

import com.drarono.k5.tool.PreferenceTool;

/**
 * 论坛-所有帖子
 * 
 */
public class BBSAllCity2SingleFragment extends BBSFragment {

    @Override
    protected String getType() {
        return "-2";
    }

    @Override
    protected String getBBSId() {
        return PreferenceTool.get("bbscityid", "2");
    }

}
