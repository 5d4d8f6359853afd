/*
 * Runs a CacheCleaner for the activity with false as its second argument. Any Exception from
 * execute is swallowed, so a failed cleanup never escapes run.
 */
package com.baidu.gamecenter;

import com.baidu.gamecenter.util.config.CacheCleaner;

class DeferredTaskRunnable implements Runnable {

    final BaseActivity activity;

    DeferredTaskRunnable(BaseActivity baseactivity) {
        super();
        activity = baseactivity;
    }

    @Override
    public void run() {
        CacheCleaner cachecleaner = new CacheCleaner(activity, false);
        try {
            cachecleaner.execute();
        } catch (Exception exception) {
        }
    }
}
