/*
 * Runs on the main looper when fetchAddress posts it. It reads the current location snapshot and
 * registers a LocationCallback for later updates in the static field that release unregisters. It
 * then copies address, longitude and latitude into the manager, the coordinates turned into
 * strings by concatenation.
 */
package com.baidu.gamecenter.util;

import android.content.Context;

class LocationFetchTask implements Runnable {

    final IdentityManager manager;
    final Context context;

    LocationFetchTask(final IdentityManager manager, final Context context) {
        this.manager = manager;
        this.context = context;
    }

    @Override
    public void run() {
        LocationInfo data = BDLocationManager.getInstance(context).getLocationInfo();
        IdentityManager.locationListener = new LocationCallback(manager);
        BDLocationManager.getInstance(context).addCallback(IdentityManager.locationListener);

        manager.address = data.getAddress();
        manager.longitude = "" + data.getLongitude();
        manager.latitude = "" + data.getLatitude();
    }
}
