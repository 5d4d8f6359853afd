/*
 * Resolves the host of a new record's download URL to an IP address on its own thread, then writes
 * the record back through its DownloadStatistics owner. An unknown host stores empty text as the
 * IP.
 */
package com.baidu.gamecenter.statistic.download;

import android.net.Uri;

import java.net.InetAddress;
import java.net.UnknownHostException;

class AddItemThread extends Thread {

    final DownloadRecord item;
    final DownloadStatistics owner;
    
    AddItemThread(DownloadStatistics owner, String name, DownloadRecord item) {
        super(name);
        this.owner = owner;
        this.item = item;
    }
    
    @Override
    public void run() {

        Uri uri = Uri.parse(item.getDownloadUrl());
        String ip = "";
        try {
            ip = InetAddress.getByName(uri.getHost()).getHostAddress();
        } catch (UnknownHostException e) {
        }

        item.setDownloadIp(ip);
        // The owner's updateItem writes to an existing row, so this thread must run after the
        // record has been inserted.
        owner.updateItem(item);
    }
}
