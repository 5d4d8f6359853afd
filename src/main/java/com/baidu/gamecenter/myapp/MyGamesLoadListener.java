package com.baidu.gamecenter.myapp;

/**
 * The foundup argument is ignored. The result is read from UpdateChecker on the UI thread.
 */
class MyGamesLoadListener implements CheckListener {
    final MyGamesActivity activity;

    MyGamesLoadListener(MyGamesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFinished(boolean foundup) {
        activity.runOnUiThread(new MyGamesLoadRunnable(this));
    }
}
