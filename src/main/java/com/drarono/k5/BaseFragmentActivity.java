/*
 * Plays slide transitions whenever this FragmentActivity-based screen opens another activity or
 * closes itself. Each override calls the superclass first and then sets the transition.
 * overrideTransition walks up the parent chain so the transition is set on the outermost activity,
 * which matters for an activity embedded inside another one, such as a tab content.
 */
package com.drarono.k5;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;

/**
 * FragmentActivity 版的 BaseActivity：打开和关闭页面时播放切换动画。
 */
public class BaseFragmentActivity extends FragmentActivity {

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        // Opening uses this pair, with the new screen sliding in from the right;
        // startActivityForResult uses the same pair.
        overrideTransition(R.anim.slide_right_in, R.anim.stack_push);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        overrideTransition(R.anim.slide_right_in, R.anim.stack_push);
    }

    @Override
    public void finish() {
        super.finish();
        // Closing reverses the pair: the previous screen pops back while this one slides out to
        // the right.
        overrideTransition(R.anim.stack_pop, R.anim.slide_right_out);
    }

    /**
     * 在最外层的Activity上设置切换动画
     */
    private void overrideTransition(int enterAnim, int exitAnim) {
        Activity activity = this;
        // The loop stops at the first activity with no parent, so for a top-level activity the
        // transition is set on this activity itself.
        while (activity.getParent() != null) {
            activity = activity.getParent();
        }
        activity.overridePendingTransition(enterAnim, exitAnim);
    }

}
