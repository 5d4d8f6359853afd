/*
 * Times a blocking DNS lookup of a record's download host on its own thread and writes the elapsed
 * milliseconds straight into the record's package-private dnsSpend field. The thread does not save
 * the record; a store write of the same object does that.
 */
package com.baidu.gamecenter.statistic.download;

import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.UnknownHostException;

class DnsProbeThread extends Thread {

    final DownloadRecord item;

    DnsProbeThread(DownloadRecord item) {
        super();
        this.item = item;
    }

    // Measures how long resolving the download host takes; -1 when it cannot be resolved.
    @Override
    public void run() {
        long start = System.currentTimeMillis();
        try {
            InetAddress.getByName(new URL(this.item.downloadUrl).getHost());
            item.dnsSpend = (short) (System.currentTimeMillis() - start);
        } catch (UnknownHostException e) {
            // Only an unknown host sets -1; a malformed URL or any other exception leaves dnsSpend
            // as it was.
            item.dnsSpend = (short) -1;
            e.printStackTrace();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The thread was built without a Runnable, so super.run() has no target and returns.
        super.run();
    }
}
