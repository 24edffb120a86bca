/*
 * Base support fragment with the same task tracking as BaseActivity, plus view and context lookups
 * that fall back to the HOApp instance when the fragment has no view or no activity.
 */
package com.drarono.k5;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.support.v4.app.Fragment;
import android.view.View;

import com.drarono.k5.http.Cancelable;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseFragment extends Fragment implements TaskManager {

    private List<Cancelable> tasks;

    protected View findViewById(int id) {
        final View container = getView();
        // Before the view exists, or after it is gone, this returns a new detached View rather
        // than null; a missing id inside an existing view can still give null.
        return container != null ? container.findViewById(id) : new View(getApplicationContext());
    }

    protected Application getApplicationContext() {
        return HOApp.getInstance();
    }

    protected Context getContext() {
        ContextWrapper activity = getActivity();
        // Falls back to the application when the fragment is not attached to an activity.
        return activity != null ? activity : getApplicationContext();
    }

    @Override
    public void onDestroy() {
        cancel();
        super.onDestroy();
    }

    @Override
    public void cancel() {
        if (tasks != null) {
            for (Cancelable c : tasks) {
                c.cancel();
            }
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

}
