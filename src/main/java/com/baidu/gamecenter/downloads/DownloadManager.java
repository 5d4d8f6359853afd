package com.baidu.gamecenter.downloads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * The app's download engine. Records are kept in SQLite and downloaded over HTTP on worker
 * threads (a few at a time) into the app's download folder. Listeners are told of progress and
 * state changes on the main thread; they are held weakly, so a view or screen that never removes
 * itself is not kept alive.
 */
public final class DownloadManager {

    private static final int MAX_RUNNING = 3;
    /** automatic retries after a network error, until the setting is pushed. */
    private static final int DEFAULT_AUTO_ERROR_COUNT = 1;

    private static DownloadManager instance = null;

    private final Context context;
    private final DownloadDb db;
    private final Map<Long, DownloadRecord> records = new LinkedHashMap<Long, DownloadRecord>();
    private final Map<Long, DownloadJob> jobs = new HashMap<Long, DownloadJob>();
    private final Map<Long, Integer> percents = new HashMap<Long, Integer>();
    private final ThreadPoolExecutor executor;
    private final Handler mainHandler;
    private final List<WeakReference<DownloadListener>> progressListeners = new ArrayList<WeakReference<DownloadListener>>();
    private final List<WeakReference<DownloadStateChangeListener>> stateListeners = new ArrayList<WeakReference<DownloadStateChangeListener>>();
    private final DownloadNotifier notifier;
    private volatile int autoErrorCount = DEFAULT_AUTO_ERROR_COUNT;

    private DownloadManager(Context context) {
        this.context = context;
        db = new DownloadDb(context);
        mainHandler = new Handler(Looper.getMainLooper());
        notifier = new DownloadNotifier(context);
        executor = new ThreadPoolExecutor(MAX_RUNNING, MAX_RUNNING, 30, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(), new ThreadFactory() {
                    private int count = 0;

                    @Override
                    public Thread newThread(Runnable r) {
                        Thread t = new Thread(r, "gamecenter_download_" + (++count));
                        t.setDaemon(true);
                        return t;
                    }
                });
        executor.allowCoreThreadTimeOut(true);
    }

    public static synchronized DownloadManager getInstance(Context context) {
        if (instance == null) {
            instance = new DownloadManager(context.getApplicationContext());
            instance.restore();
        }
        return instance;
    }

    /** Stops all jobs and drops the instance; the next getInstance loads the records again. */
    static synchronized void release() {
        if (instance != null) {
            synchronized (instance) {
                for (DownloadJob job : instance.jobs.values()) {
                    job.stop();
                }
                instance.jobs.clear();
            }
            instance.executor.shutdown();
            instance.db.close();
            instance = null;
        }
    }

    /** Loads the stored records; those that were waiting or running start again. */
    private synchronized void restore() {
        for (DownloadRecord r : db.loadAll()) {
            records.put(r.id, r);
            if (r.state == DownloadState.WAITING || r.state == DownloadState.DOWNLOADING) {
                r.state = DownloadState.WAITING;
                start(r);
            }
        }
        notifier.update(records.values());
    }

    /**
     * Stores the record and queues it. Returns its id, or -1 when it can't be stored or has no
     * URL.
     */
    public long enqueue(DownloadRecord record) {
        if (record == null || TextUtils.isEmpty(record.url)) {
            return -1;
        }
        synchronized (this) {
            record.state = DownloadState.WAITING;
            record.currentBytes = 0;
            record.totalBytes = -1;
            record.errorCode = 0;
            record.timestamp = System.currentTimeMillis();
            String name = buildFileName(record);
            File file = new File(StorageUtils.getSaveDir(context, record.savePath), name);
            for (int i = 1; isFileInUse(file.getAbsolutePath()); i++) {
                file = new File(file.getParentFile(), i + "_" + name);
            }
            // A file left under this name belongs to no record: start from nothing.
            file.delete();
            record.filePath = file.getAbsolutePath();
            record.id = db.insert(record);
            if (record.id == -1) {
                return -1;
            }
            records.put(record.id, record);
            start(record);
            notifier.show(records.values());
            notifyState(record);
        }
        return record.id;
    }

    /** true when a known record already keeps its file at this path. Called under the lock. */
    private boolean isFileInUse(String path) {
        for (DownloadRecord r : records.values()) {
            if (path.equals(r.filePath)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The record's file name, with .apk (or .bin for a patch) added when the name lacks it, and
     * taken from the URL when the record has none.
     */
    private static String buildFileName(DownloadRecord record) {
        String name = record.fileName;
        if (TextUtils.isEmpty(name)) {
            String path = android.net.Uri.parse(record.url).getLastPathSegment();
            name = TextUtils.isEmpty(path) ? "download" : path;
        }
        name = name.replace('/', '_');
        if ("application/vnd.android.package-archive".equals(record.mimeType)
                && !name.endsWith(".apk")) {
            name = name + ".apk";
        } else if ("application/com.baidu.gamecenter.patch".equals(record.mimeType)
                && !name.endsWith(".bin")) {
            name = name + ".bin";
        }
        return name;
    }

    /**
     * The job goes to a worker once the caller's turn on the main thread is over, so the notices
     * that the caller posts for the queued download come before its DOWNLOADING.
     */
    private void start(DownloadRecord record) {
        final DownloadJob job = new DownloadJob(this, record);
        jobs.put(record.id, job);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (DownloadManager.this) {
                    if (!job.isStopped() && !executor.isShutdown()) {
                        job.future = executor.submit(job);
                    }
                }
            }
        });
    }

    private void stopJob(long id) {
        DownloadJob job = jobs.remove(id);
        if (job != null) {
            job.stop();
        }
    }

    private void setState(DownloadRecord record, DownloadState state) {
        record.state = state;
        record.timestamp = System.currentTimeMillis();
        db.update(record);
    }

    private static void makeVisible(DownloadRecord record) {
        if (record.priority == DownloadRecord.PRIORITY_SILENT) {
            record.priority = 0;
        }
        record.visibility = 0;
    }

    public synchronized DownloadRecord getRecord(long id) {
        return records.get(id);
    }

    /** A copy of all records. */
    public synchronized Collection<DownloadRecord> getDownloads() {
        return new ArrayList<DownloadRecord>(records.values());
    }

    /** true when a record is waiting or downloading. */
    public synchronized boolean hasPendingDownloads() {
        for (DownloadRecord r : records.values()) {
            if (r.state == DownloadState.WAITING || r.state == DownloadState.DOWNLOADING) {
                return true;
            }
        }
        return false;
    }

    /**
     * Pauses a waiting or running download; the bytes already saved are kept for resume.
     * visible: the user paused it, so a silent download becomes a visible one.
     */
    public void pause(long id, boolean visible) {
        synchronized (this) {
            DownloadRecord record = records.get(id);
            if (record == null) {
                return;
            }
            if (visible) {
                makeVisible(record);
            }
            if (record.state != DownloadState.WAITING && record.state != DownloadState.DOWNLOADING) {
                db.update(record);
                return;
            }
            stopJob(id);
            setState(record, DownloadState.PAUSE);
            notifier.update(records.values());
            notifyState(record);
        }
    }

    /** Pauses every waiting or running download. */
    public void pauseAll() {
        List<Long> ids = new ArrayList<Long>();
        synchronized (this) {
            for (DownloadRecord r : records.values()) {
                if (r.state == DownloadState.WAITING || r.state == DownloadState.DOWNLOADING) {
                    ids.add(r.id);
                }
            }
        }
        for (Long id : ids) {
            pause(id, false);
        }
    }

    /**
     * Queues a paused or failed download again; it goes on from the bytes already saved.
     * visible: a silent download becomes a visible one.
     */
    public void resumeDownload(long id, boolean visible) {
        synchronized (this) {
            DownloadRecord record = records.get(id);
            if (record == null) {
                return;
            }
            if (visible) {
                makeVisible(record);
            }
            if (record.state != DownloadState.PAUSE && record.state != DownloadState.FAILED) {
                db.update(record);
                return;
            }
            record.errorCode = 0;
            setState(record, DownloadState.WAITING);
            start(record);
            notifier.show(records.values());
            notifyState(record);
        }
    }

    /**
     * Stops and forgets the downloads; listeners are told CANCEL. Their files stay: callers delete
     * them where they want to.
     */
    public void remove(long[] ids) {
        if (ids == null) {
            return;
        }
        for (long id : ids) {
            synchronized (this) {
                DownloadRecord record = records.remove(id);
                if (record == null) {
                    continue;
                }
                stopJob(id);
                percents.remove(id);
                record.state = DownloadState.CANCEL;
                record.timestamp = System.currentTimeMillis();
                db.delete(id);
                notifier.update(records.values());
                notifyState(record);
            }
        }
    }

    /** How often a download is retried by itself after a network error. */
    public void setAutoErrorCount(int count) {
        autoErrorCount = count;
    }

    int getAutoErrorCount() {
        return autoErrorCount;
    }

    /** Hides the download notification until a download is queued again. */
    public synchronized void hideNotification() {
        notifier.hide();
    }

    public void addListener(DownloadListener listener) {
        add(progressListeners, listener);
    }

    public void addListener(DownloadStateChangeListener listener) {
        add(stateListeners, listener);
    }

    public void removeListener(DownloadListener listener) {
        remove(progressListeners, listener);
    }

    public void removeListener(DownloadStateChangeListener listener) {
        remove(stateListeners, listener);
    }

    private static <T> void add(List<WeakReference<T>> list, T listener) {
        if (listener == null) {
            return;
        }
        synchronized (list) {
            for (WeakReference<T> ref : list) {
                if (ref.get() == listener) {
                    return;
                }
            }
            list.add(new WeakReference<T>(listener));
        }
    }

    private static <T> void remove(List<WeakReference<T>> list, T listener) {
        synchronized (list) {
            for (Iterator<WeakReference<T>> it = list.iterator(); it.hasNext();) {
                T l = it.next().get();
                if (l == null || l == listener) {
                    it.remove();
                }
            }
        }
    }

    private static <T> List<T> snapshot(List<WeakReference<T>> list) {
        List<T> result = new ArrayList<T>();
        synchronized (list) {
            for (Iterator<WeakReference<T>> it = list.iterator(); it.hasNext();) {
                T l = it.next().get();
                if (l == null) {
                    it.remove();
                } else {
                    result.add(l);
                }
            }
        }
        return result;
    }

    /** Called under the lock, so listeners get the record as it is at this change. */
    private void notifyState(DownloadRecord current) {
        final DownloadRecord record = current.snapshot();
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (DownloadStateChangeListener l : snapshot(stateListeners)) {
                    l.onDownloadStateChanged(record.id, record);
                }
            }
        });
    }

    private void notifyProgress(final long id, final int percent) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (DownloadListener l : snapshot(progressListeners)) {
                    l.onDownloadProgress(id, percent);
                }
            }
        });
    }

    // Called by DownloadJob on its worker thread. A job that was stopped (paused or removed)
    // changes nothing any more.

    boolean onJobStarted(DownloadJob job) {
        synchronized (this) {
            if (job.isStopped()) {
                return false;
            }
            setState(job.record, DownloadState.DOWNLOADING);
            notifyState(job.record);
        }
        return true;
    }

    void onJobProgress(DownloadJob job, long current, long total) {
        DownloadRecord record = job.record;
        int percent = -1;
        synchronized (this) {
            if (job.isStopped()) {
                return;
            }
            record.currentBytes = current;
            record.totalBytes = total;
            if (total > 0) {
                int p = (int) (current * 100 / total);
                Integer last = percents.get(record.id);
                if (last == null || last.intValue() != p) {
                    percents.put(record.id, p);
                    percent = p;
                    db.update(record);
                    notifier.update(records.values());
                }
            }
        }
        if (percent >= 0) {
            notifyProgress(record.id, percent);
        }
    }

    void onJobStopped(DownloadJob job) {
        synchronized (this) {
            DownloadRecord record = job.record;
            File file = new File(record.filePath);
            if (records.get(record.id) == record && file.exists()) {
                record.currentBytes = file.length();
                db.update(record);
            }
        }
    }

    void onJobFinished(DownloadJob job) {
        end(job, DownloadState.FINISH, 0);
    }

    void onJobFailed(DownloadJob job, int errorCode) {
        end(job, DownloadState.FAILED, errorCode);
    }

    private void end(DownloadJob job, DownloadState state, int errorCode) {
        DownloadRecord record = job.record;
        synchronized (this) {
            if (job.isStopped()) {
                onJobStopped(job);
                return;
            }
            jobs.remove(record.id);
            percents.remove(record.id);
            record.errorCode = errorCode;
            setState(record, state);
            notifier.update(records.values());
            notifyState(record);
        }
    }
}
