/*
 * Runs after a resume to refresh the record's DNS server, start a new lookup timing, resolve the
 * download host to an IP, and save the record through the owner's store.
 */
package com.baidu.gamecenter.statistic.download;

import android.net.Uri;

import com.baidu.gamecenter.util.NetworkUtils;

import java.net.InetAddress;
import java.net.UnknownHostException;

class ResumeReportThread extends Thread {

    final DownloadRecord item;
    final DownloadStatistics owner;
    
    ResumeReportThread(DownloadStatistics owner, String name, DownloadRecord item) {
        super(name);
        this.owner = owner;
        this.item = item;
    }

    @Override
    public void run() {
        String dns = NetworkUtils.getDns(owner.context);
        item.setDownloadDns(dns);
        // Starts a separate DnsProbeThread; its dnsSpend result may land after the store write
        // below.
        item.startDnsProbe();

        Uri uri = Uri.parse(item.getDownloadUrl());
        String ip = "";
        try {
            ip = InetAddress.getByName(uri.getHost()).getHostAddress();
        } catch (UnknownHostException e) {
        }

        item.setDownloadIp(ip);
        // This is the only store write for a resume, so the state 5, the new start time and the r_
        // mark reach storage here.
        owner.store.updateRecord(item);
    }
}
