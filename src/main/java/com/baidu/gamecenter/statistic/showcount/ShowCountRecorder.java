/*
 * Process-wide entry point for show-count records. The first getInstance stores the application
 * context and starts a RecordWriterThread, and enqueue hands records to that thread. release stops
 * the writer and drops the singleton, so a later getInstance starts a new writer.
 */
package com.baidu.gamecenter.statistic.showcount;

import android.content.Context;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Queue;

public final class ShowCountRecorder {
    
    private static ShowCountRecorder instance = null;
    /**
     * Static so that the writer thread can reach it; it is set before the first writer starts.
     */
    static Context appContext = null;

    volatile boolean running = false;
    
    Queue pending = new LinkedList();
    private Thread writerThread = null;
    
    private ShowCountRecorder() {
        writerThread = new RecordWriterThread(this);
        writerThread.setName("ShowCountRecorder");
        // Set before start so that the writer loop sees true on its first check.
        running = true;
        writerThread.start();
    }
    
    public static synchronized ShowCountRecorder getInstance(Context context) {
        if (instance == null) {
            appContext = context.getApplicationContext();
            instance = new ShowCountRecorder();
        }
        return instance;
    }
    
    public static synchronized void release() {
        if (instance != null) {
            instance.stop();
            instance = null;
        }
    }
    
    private void stop() {
        running = false;
        writerThread.interrupt();
        writerThread = null;
    }
    
    @SuppressWarnings("unchecked")
    public void enqueue(ArrayList records) {
        // The lock is required because the writer polls and waits on this same monitor, and
        // notifyAll wakes it.
        synchronized (pending) {
            pending.addAll(records);
            pending.notifyAll();
        }
    }
}
