package com.baidu.gamecenter.myapp;

class LocalGamesStateListener implements SettingsListener {
    final MyLocalGamesFragment fragment;
    LocalGamesStateListener(MyLocalGamesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onIntSet(String key, int value) {
    }

    @Override
    public void onBoolSet(String key, boolean value) {
        if (value) {
            if (fragment.adapter != null) {
                fragment.adapter.refreshItem(key);
            }
        } else {
            if (fragment.adapter != null) {
                fragment.adapter.removeItem(key);
            }
        }
        // Both notifications depend on selectionManager rather than the adapter, so they are
        // skipped while selectionManager is null.
        if (fragment.selectionManager != null) {
            fragment.selectionManager.notifyDataSetChanged();
            fragment.adapterListener.onRefresh();
        }
    }
}
