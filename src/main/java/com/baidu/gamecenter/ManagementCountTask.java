/*
 * Reads the activity's download state as an Integer in doInBackground. In onPostExecute it runs
 * the base class's post-execute step and then passes the value to updateLoginIcon.
 */
package com.baidu.gamecenter;

class ManagementCountTask extends com.baidu.gamecenter.util.BackgroundTask {

    final ManagementActivity activity;

    ManagementCountTask(ManagementActivity activity) {

        this.activity = activity;
    }

    protected Integer countItems(Void... params) {
        return activity.getDownloadState();
    }

    @Override
    protected Object doInBackground(Object[] params) {
        // The untyped entry points cast their arguments and forward them to the typed methods.
        return countItems((Void[]) params);
    }

    protected void applyCount(Integer count) {
        super.onPostExecute(count);
        activity.updateLoginIcon(count);
    }

    @Override
    protected void onPostExecute(Object result) {
        applyCount((Integer) result);
    }
}
