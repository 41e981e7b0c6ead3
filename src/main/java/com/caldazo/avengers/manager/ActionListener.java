/*
 * Callback with one method, for reporting that an action is done.
 */
package com.caldazo.avengers.manager;

public interface ActionListener {
    void onDone();
}
