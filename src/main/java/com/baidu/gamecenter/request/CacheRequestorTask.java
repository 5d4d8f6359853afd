/*
 * Reads a FileCache's text on a shared background pool and reports it through a CacheReadCallback:
 * execute() queues the task, and run() reads the file and calls onSuccess with non-empty text or
 * onError(-3) when the text is empty. The callback runs on a pool thread, not on the thread that
 * called execute().
 */
package com.baidu.gamecenter.request;

import android.text.TextUtils;

import com.baidu.gamecenter.util.NamedThreadFactory;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 读取缓存请求的类
 */
public class CacheRequestorTask implements Runnable {
    private static final String TAG = CacheRequestorTask.class
            .getSimpleName();
    /**
     * One static pool of five threads serves every task, so at most five cache reads run at once
     * and the rest wait in its queue.
     */
    private static final ExecutorService EXECUTOR = Executors
            .newFixedThreadPool(5, new NamedThreadFactory("CacheRequestorTask"));

    private FileCache cacheSource; // 缓存的文件
    private CacheReadCallback callback; // 代理回调接口

    public CacheRequestorTask(FileCache cacheSource, CacheReadCallback callback) {
        this.cacheSource = cacheSource;
        this.callback = callback;
    }

    /**
     * 添加到线程池中执行
     */
    public void execute() {
        EXECUTOR.execute(this);
    }

    @Override
    public final void run() {
        // A null or missing file, or a null callback, ends the task without calling back at all.
        if (cacheSource == null || (!cacheSource.exists() || callback == null)) {
            return;
        }
        if (cacheSource == null) {
            callback.onError(-2);
            return;
        }
        String response = cacheSource.readText();
        if (TextUtils.isEmpty(response)) {
            callback.onError(-3);
        } else {
            callback.onSuccess(response);
        }
    }
}
