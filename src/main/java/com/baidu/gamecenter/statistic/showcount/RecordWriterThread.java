/*
 * Background consumer for show-count records. It takes records from the recorder's pending queue
 * and appends each one as a JSON line to the private file s_count_rcd. It asks
 * ShowCountUploadManager for an upload when the queue runs dry or the file grows large. The
 * pending queue is also the monitor that enqueue notifies, so a waiting writer wakes as soon as
 * records arrive. The loop ends when the recorder's running flag is cleared or an interrupt
 * arrives while it waits.
 */
package com.baidu.gamecenter.statistic.showcount;

import android.os.Process;

import com.baidu.gamecenter.util.config.ConfigManager;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

class RecordWriterThread extends Thread {
    
    final ShowCountRecorder recorder;
    
    RecordWriterThread(ShowCountRecorder recorder) {
        super();
        this.recorder = recorder;
    }
    
    public void run() {
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        if (ShowCountRecorder.appContext == null) {
            return;
        }
        ConfigManager config = ConfigManager.getInstance(ShowCountRecorder.appContext);
        File f = ShowCountRecorder.appContext.getFileStreamPath("s_count_rcd");
        ShowCountRecord record = null;
        while (recorder.running) {
            synchronized (recorder.pending) {
                // Checked again inside the lock because stop may have cleared the flag while this
                // thread was blocked entering the monitor.
                if (!recorder.running) {
                    break;
                }
                record = (ShowCountRecord) recorder.pending.poll();
                if (record == null) {
                    // queue is empty: try an upload, then wait for new records
                    ShowCountUploadManager.getInstance(ShowCountRecorder.appContext).upload();
                    try {
                        // Waits up to the configured interval, so an idle queue still retries
                        // uploads periodically; for example, 30 minutes gives 1,800,000 ms. An
                        // interrupt from stop ends the loop.
                        recorder.pending.wait(config.getIntervalMinutes() * 60000L);
                    } catch (InterruptedException e) {
                        break;
                    }
                }
            }
            // The file is written outside the lock so that enqueue callers are not held up by disk
            // I/O.
            if (record != null) {
                FileWriter out = null;
                try {
                    out = new FileWriter(f, true);
                    out.write(record.toJson() + "\r\n");
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    if (out != null) {
                        try {
                            out.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                // Once the file passes 10240 bytes, an upload is requested and the file is
                // removed, so appends start again on an empty file.
                if (f.length() > 10240L) {
                    ShowCountUploadManager.getInstance(ShowCountRecorder.appContext).upload();
                    f.delete();
                }
            }
        }
    }
}
