/*
 * Activity base that watches touches for a rightward swipe through WipeRightGestureListener and
 * finishes itself in response, using a closing slide transition. Subclasses can switch the swipe
 * off and on.
 */
package com.drarono.k5;

import android.app.Activity;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.drarono.k5.listener.OnWipeToRightListener;
import com.drarono.k5.listener.WipeRightGestureListener;

public class WipeableBaseActivity extends BaseActivity implements OnWipeToRightListener {

    protected GestureDetector detector;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        detector = new GestureDetector(this, new WipeRightGestureListener(this));
    }

    @Override
    public void finish() {
        super.finish();

        Activity activity = this;
        while (activity.getParent() != null) {
            activity = activity.getParent();
        }

        // Mirrors the opening transition in BaseActivity and is applied on the outermost parent
        // activity.
        activity.overridePendingTransition(R.anim.stack_pop, R.anim.slide_right_out);
    }

    @Override
    public void onWipeToRight() {
        finish();
    }

    @Override
    public void onWipeToLeft() {
    }

    private boolean isWipeable = true;

    protected void disableWipe() {
        this.isWipeable = false;
    }

    protected void enableWipe() {
        this.isWipeable = true;
    }

    public boolean dispatchTouchEvent(MotionEvent ev) {
        // When wiping is disabled, the detector is not fed at all. An ACTION_UP that the detector
        // consumes is swallowed; every other event still reaches normal dispatch.
        if (isWipeable && detector != null && detector.onTouchEvent(ev)) {
            if (ev.getAction() == MotionEvent.ACTION_UP) {
                return true;
            }
        }

        return super.dispatchTouchEvent(ev);
    }
}
