/*
 * Stands in for the vendor common library's util.DeviceId (not to be had): a stable device id,
 * 32 upper-case hex digits (MD5 of the Android id and an install-wide random UUID kept in
 * SharedPreferences), the same on every call for this install.
 */
package com.baidu.android.common.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

public final class DeviceId {

    private static final String PREFS = "common_device_id";
    private static final String KEY_UUID = "uuid";

    private static String cached;

    private DeviceId() {
    }

    public static synchronized String getDeviceID(Context context) {
        if (cached != null) {
            return cached;
        }
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String uuid = prefs.getString(KEY_UUID, null);
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            prefs.edit().putString(KEY_UUID, uuid).commit();
        }
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        cached = md5Hex((androidId == null ? "" : androidId) + uuid);
        return cached;
    }

    static String md5Hex(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder(32);
            for (byte b : digest) {
                sb.append(String.format("%02X", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
