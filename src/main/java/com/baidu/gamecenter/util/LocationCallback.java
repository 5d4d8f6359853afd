/*
 * Registered by LocationFetchTask; each update overwrites only the manager's address, leaving the
 * coordinates as the task set them.
 */
package com.baidu.gamecenter.util;

class LocationCallback implements LocationListener {

    final IdentityManager manager;

    LocationCallback(final IdentityManager manager) {
        this.manager = manager;
    }

    @Override
    public void onLocationReceived(LocationInfo data) {
        manager.setAddress(data.getAddress());
    }
}
