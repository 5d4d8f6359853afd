/*
 * Hotspot state changes, delivered by WifiApStateReceiver to the listener that HotspotSender
 * holds.
 */
package com.baidu.gamecenter.share.files.sender.manager;

/**
 * Hotspot state listener
 */
public interface WifiApStateListener {

    void onApDisabling();

    void onApDisabled();

    void onApEnabling();

    void onApEnabled();

    void onApFailed();
}
