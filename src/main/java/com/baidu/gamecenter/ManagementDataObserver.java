/*
 * Observer that passes each update's payload to a ManagementDataUpdateTask on the UI thread,
 * because the adapter it changes must be changed there.
 */
package com.baidu.gamecenter;

import java.util.Observable;
import java.util.Observer;

class ManagementDataObserver implements Observer {

    final ManagementActivity activity;

    ManagementDataObserver(ManagementActivity activity) {
        this.activity = activity;
    }

    @Override
    public void update(Observable observable, Object data) {
        activity.runOnUiThread(new ManagementDataUpdateTask(this, data));
    }
}
