/*
 * Stands in for the vendor common library's util.CommonParam (not to be had): getCUID gives the
 * client's unique id sent with requests, here the stable device id of DeviceId.
 */
package com.baidu.android.common.util;

import android.content.Context;

public final class CommonParam {

    private CommonParam() {
    }

    public static String getCUID(Context context) {
        return DeviceId.getDeviceID(context);
    }
}
