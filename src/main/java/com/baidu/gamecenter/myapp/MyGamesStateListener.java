package com.baidu.gamecenter.myapp;

/**
 * Ignores all setting changes: both callbacks are empty.
 */
class MyGamesStateListener implements SettingsListener {
    final MyGamesActivity activity;

    MyGamesStateListener(MyGamesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onIntSet(String key, int value) {
    }

    @Override
    public void onBoolSet(String key, boolean value) {
    }
}
