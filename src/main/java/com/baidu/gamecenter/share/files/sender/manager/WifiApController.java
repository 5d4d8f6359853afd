/*
 * Turns the device's Wi-Fi hotspot on as an open network and later puts the previous setup back.
 * startAp records the existing hotspot configuration and whether Wi-Fi was on, then switches Wi-Fi
 * off and builds an open configuration with the SSID from SsidProvider. It applies vendor tweaks
 * for HTC and Motorola devices and enables the hotspot through setWifiApEnabled, called by
 * reflection. stopAp disables it and restores the recorded configuration and Wi-Fi state. Failures
 * are swallowed and show up only as a false return.
 */
package com.baidu.gamecenter.share.files.sender.manager;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Build;

import com.baidu.gamecenter.share.files.SsidProvider;

import java.lang.reflect.Field;

/**
 * 热点操作类，主要实现热点的开启与关闭
 */
public final class WifiApController {

    private static WifiApController instance;

    private static final String TAG = WifiApController.class.getSimpleName();

    private String ssid;

    /**
     * Wi-Fi state before the capturing startAp, restored by stopAp.
     */
    private boolean wasWifiEnabled;

    /**
     * Non-null between a capturing startAp and stopAp; it holds what to restore and also marks
     * that there is something to restore.
     */
    private WifiConfiguration savedConfig;

    private WifiManager wifiManager;

    private WifiApController(Context ctx) {
        wifiManager = (WifiManager) (ctx.getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE));
        ssid = SsidProvider.getSsid(ctx.getApplicationContext());
    }

    public static synchronized WifiApController getInstance(Context ctx) {
        if (instance == null) {
            instance = new WifiApController(ctx);
        }
        return instance;
    }

    /**
     * 配置不同机型的热点配置信息
     */
    private void applyMotorolaSettings(WifiConfiguration config) {

        // Each hidden field is set in its own try block, so a field missing on this build skips
        // only that one setting.
        try {
            Field dhcpAddress = WifiConfiguration.class
                    .getDeclaredField("dhcp_start_addr");
            dhcpAddress.setAccessible(true);
            dhcpAddress.set(config, "192.168.43.2");
            dhcpAddress.setAccessible(false);
        } catch (Exception e) {
        }

        try {
            Field dhcpAddress = WifiConfiguration.class
                    .getDeclaredField("frequency");
            dhcpAddress.setAccessible(true);
            dhcpAddress.set(config, 6);
            dhcpAddress.setAccessible(false);
        } catch (Exception e) {
        }

        try {
            Field dhcpAddress = WifiConfiguration.class
                    .getDeclaredField("wifi_ap_gateway");
            dhcpAddress.setAccessible(true);
            dhcpAddress.set(config, "192.168.43.1");
            dhcpAddress.setAccessible(false);
        } catch (Exception e) {
        }

        try {
            Field dhcpAddress = WifiConfiguration.class
                    .getDeclaredField("dhcp_end_addr");
            dhcpAddress.setAccessible(true);
            dhcpAddress.set(config, "192.168.43.254");
            dhcpAddress.setAccessible(false);
        } catch (Exception e) {
        }
    }

    private void applyHtcProfile(WifiConfiguration config) {

        // One try covers the whole profile, so the first missing field stops the remaining ones; a
        // null profile object leaves the config untouched.
        try {
            Field mWifiApProfileField = WifiConfiguration.class
                    .getDeclaredField("mWifiApProfile");
            mWifiApProfileField.setAccessible(true);
            Object aMWifiApProfile = mWifiApProfileField.get(config);
            mWifiApProfileField.setAccessible(false);

            if (aMWifiApProfile != null) {
                Field ssidField = aMWifiApProfile.getClass().getDeclaredField(
                        "SSID");
                ssidField.setAccessible(true);
                ssidField.set(aMWifiApProfile, config.SSID);
                ssidField.setAccessible(false);

                Field secureTypeField = aMWifiApProfile.getClass()
                        .getDeclaredField("secureType");
                secureTypeField.setAccessible(true);
                secureTypeField.set(aMWifiApProfile, "open");
                secureTypeField.setAccessible(false);

                Field dhcpEnableField = aMWifiApProfile.getClass()
                        .getDeclaredField("dhcpEnable");
                dhcpEnableField.setAccessible(true);
                dhcpEnableField.set(aMWifiApProfile, 1);
                dhcpEnableField.setAccessible(false);
            }
        } catch (Exception e) {

        }

    }

    /**
     * Release, stop specific controller.
     */
    public static synchronized void release() {
        // Only forgets the singleton and does not stop the hotspot; HotspotSender.release does
        // that through reset beforehand.
        instance = null;
    }

    public boolean startAp() {
        boolean result = false;
        try {
            // Captured only once per start and stop cycle, so repeated startAp calls, such as
            // restarts from WifiApStateReceiver, do not overwrite the original settings with this
            // class's own. If the platform returns a null configuration, nothing is marked for
            // restoring and stopAp does nothing.
            if (savedConfig == null) {
                wasWifiEnabled = wifiManager.isWifiEnabled();
                savedConfig = (WifiConfiguration) wifiManager.getClass()
                        .getMethod("getWifiApConfiguration").invoke(wifiManager);
            }
            if (wifiManager.isWifiEnabled()) {
                wifiManager.setWifiEnabled(false);
            }

            // A fresh config with every security set cleared and only KeyMgmt.NONE allowed, which
            // gives a network with no password.
            WifiConfiguration config = new WifiConfiguration();
            config.SSID = ssid;
            config.allowedAuthAlgorithms.clear();
            config.allowedGroupCiphers.clear();
            config.allowedKeyManagement.clear();
            config.allowedPairwiseCiphers.clear();
            config.allowedProtocols.clear();
            // open network, no security
            config.wepKeys[0] = "";
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
            config.wepTxKeyIndex = 0;
            if ("HTC".equalsIgnoreCase(Build.MANUFACTURER)) {
                applyHtcProfile(config);
            }
            if ("motorola".equalsIgnoreCase(Build.MANUFACTURER)) {
                applyMotorolaSettings(config);
            }
            // setWifiApEnabled is a hidden WifiManager method, so it is looked up by reflection;
            // its Boolean result becomes the return value.
            result = (Boolean) wifiManager.getClass()
                    .getMethod("setWifiApEnabled", WifiConfiguration.class,
                            boolean.class)
                    .invoke(wifiManager, config, true);

        } catch (NoSuchMethodException e) {

        } catch (Exception e) {

        }

        return result;
    }

    public boolean stopAp() {
        boolean result = false;
        try {
            if (savedConfig != null) {
                // A null config together with false turns the hotspot off; the saved config is
                // then written back and Wi-Fi is returned to its earlier state.
                result = (Boolean) wifiManager
                        .getClass()
                        .getMethod("setWifiApEnabled", WifiConfiguration.class,
                                boolean.class)
                        .invoke(wifiManager, (WifiConfiguration) null, false);
                wifiManager.getClass()
                        .getMethod("setWifiApConfiguration",
                                WifiConfiguration.class)
                        .invoke(wifiManager, savedConfig);
                wifiManager.setWifiEnabled(wasWifiEnabled);
                // Cleared last, so an exception earlier leaves it set and a later stopAp retries
                // the restore.
                savedConfig = null;
            }
        } catch (Exception e) {
        }
        return result;
    }
}
