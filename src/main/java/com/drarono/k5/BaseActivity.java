/*
 * Base activity that keeps a list of cancelable tasks, cancels them all when it is destroyed, and
 * applies a slide transition whenever it starts another activity. Its helpers show a shared title
 * bar and launch activities by class. Both launch helpers go through the overridden startActivity
 * methods, so the transition is applied there as well.
 */
package com.drarono.k5;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.drarono.k5.http.Cancelable;

import java.util.ArrayList;
import java.util.List;

public class BaseActivity extends Activity implements TaskManager {

    /**
     * Created lazily on the first addTask and set to null by cancel, so a later addTask starts a
     * fresh list.
     */
    private List<Cancelable> tasks;

    /**
     * <p>
     * defined some common attribute.
     * </p>
     */

    protected static final int REQUEST_CODE_SELECT_CAR = 1;
    protected static final int REQUEST_CODE_SELECT_CITY = 2;

    protected static final String REQUEST_CAR_NAME = "car_name";
    protected static final String REQUEST_CAR_ID = "car_id";
    protected static final String REQUEST_CAR_PRICE = "car_price";

    public void setUniversalTitle(int titleResId) {
        setUniversalTitle(getString(titleResId));
    }

    /**
     * Does nothing when the current layout has no view with id txt_universal_title; otherwise it
     * reveals common_title_layout and sets the text.
     */
    public void setUniversalTitle(String title) {
        TextView titleTxt = (TextView) findViewById(R.id.txt_universal_title);
        if (titleTxt != null) {
            findViewById(R.id.common_title_layout).setVisibility(View.VISIBLE);
            titleTxt.setText(title);
        }
    }

    protected final void startActivity(Class<? extends Activity> clazz) {
        Intent intent = new Intent(this, clazz);
        startActivity(intent);
    }

    protected final void startActivityForResult(Class<? extends Activity> clazz, int requestCode) {
        Intent intent = new Intent(this, clazz);
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void onDestroy() {
        // Tracked tasks are cancelled before super.onDestroy runs.
        cancel();
        super.onDestroy();
    }

    @Override
    public void cancel() {
        if (tasks != null) {
            for (Cancelable c : tasks) {
                c.cancel();
            }
            // Dropping the list rather than clearing it makes removeTask and cancel no-ops until a
            // task is added again.
            tasks = null;
        }
    }

    @Override
    public void addTask(Cancelable c) {
        if (tasks == null) {
            tasks = new ArrayList<Cancelable>();
        }

        tasks.add(c);
    }

    @Override
    public void removeTask(Cancelable c) {
        if (tasks != null && c != null) {
            tasks.remove(c);
        }
    }

    /**
     * <p>
     * return String if not exist return "".
     * </p>
     * 
     * @param key extra key
     * @return the extra value, or "" if absent
     */
    protected final String getStringExtra(String key) {
        String value = getIntent().getStringExtra(key);
        return value == null ? "" : value;
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        setAnimation();
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        setAnimation();
    }

    /**
     * 设置动画
     */
    private void setAnimation() {
        Activity activity = this;
        // Walks up to the outermost parent activity so the transition is set on the top-level one;
        // for a standalone activity this is the activity itself.
        while (activity.getParent() != null) {
            activity = activity.getParent();
        }
        activity.overridePendingTransition(R.anim.slide_right_in, R.anim.stack_push);
    }

}
