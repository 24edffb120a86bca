package com.drarono.k5;

import com.drarono.k5.http.Cancelable;

/**
 * A Cancelable that also registers other Cancelables so they can be cancelled together.
 */
public interface TaskManager extends Cancelable {

    void addTask(Cancelable c);

    void removeTask(Cancelable c);

}
