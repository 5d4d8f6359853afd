package com.baidu.gamecenter.util;

/**
 * Told of each new location fix by {@link BDLocationManager}.
 */
interface LocationListener {

    void onLocationReceived(LocationInfo data);
}
