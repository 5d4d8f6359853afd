/*
 * Coordinates sending files over a self-hosted hotspot: it owns the local HTTP server, the socket
 * link through ConnectionManager, two maps of ReceiverSession objects, the transfer listeners and
 * a two-thread scheduler. WifiApStateReceiver writes the package-private fields wifiApState,
 * serverRunning and listenerAttached and calls the stored WifiApStateListener. setStateListener
 * reads the same fields to decide whether to report the hotspot or start it. Transfer events
 * arrive as integer codes in dispatchEvent and fan out to every TransferListener, and release
 * tears everything down and unregisters the receiver.
 */
package com.baidu.gamecenter.share.files.sender.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.baidu.gamecenter.share.files.sender.command.ReceiverSession;
import com.baidu.gamecenter.util.NamedThreadFactory;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public final class HotspotSender {

    private static HotspotSender instance = null;
    /**
     * Starts at 1 and rises once per generateTaskKey call, keeping keys built from the same name
     * distinct.
     */
    private int taskSequence = 1; // sequence id for each task
    private Context appContext;
    private LocalHttpServer localServer;
    /**
     * Both maps are created lazily by their put methods; lookups return null until then.
     */
    private ConcurrentHashMap tasksById;
    private ConcurrentHashMap tasksByKey;
    private CopyOnWriteArrayList eventListeners;
    /**
     * Set by WifiApStateReceiver from hotspot states, true while enabling or enabled, not by the
     * HTTP server.
     */
    boolean serverRunning = false;

    private final ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(2,
            new NamedThreadFactory("P2PSender"));

    /**
     * -1 until a hotspot broadcast arrives, then 10 to 14 as normalized by WifiApStateReceiver, or
     * -1 again for unknown states.
     */
    int wifiApState = -1;

    WifiApController wifiApController;
    WifiApStateListener listener;

    /**
     * True from setStateListener until the hotspot reports enabled or failed; while true, a
     * disabled broadcast restarts the hotspot instead of calling onApDisabled.
     */
    boolean listenerAttached;

    private final BroadcastReceiver wifiStateReceiver =
            new WifiApStateReceiver(this);

    public static synchronized HotspotSender getInstance(Context ctx) {
        if (instance == null) {
            instance = new HotspotSender(ctx);
        }
        return instance;
    }

    /**
     * Release resources
     */
    public static synchronized void release() {
        if (instance != null) {
            ConnectionManager.release();
            instance.scheduler.shutdownNow();
            instance.stopServer();
            // reset stops the hotspot through the controller, so it runs before
            // WifiApController.release drops that singleton.
            instance.reset();
            Context ctx = instance.appContext;
            ctx.unregisterReceiver(instance.wifiStateReceiver);
            WifiApController.release();
            instance = null;
        }
    }

    private HotspotSender(Context ctx) {
        appContext = ctx.getApplicationContext();
        wifiApController = WifiApController.getInstance(appContext);
        IntentFilter wifiIntentFilter = new IntentFilter();
        wifiIntentFilter.addAction("android.net.wifi.WIFI_AP_STATE_CHANGED");
        appContext.registerReceiver(wifiStateReceiver, wifiIntentFilter);
    }

    public ReceiverSession getTaskById(String key) {
        if (!TextUtils.isEmpty(key)) {
            if (tasksById != null && tasksById.size() > 0) {
                return (ReceiverSession) tasksById.get(key);
            }
        }
        return null;
    }

    public ScheduledFuture scheduleTask(Runnable runnable,
            long delaySeconds) {
        ScheduledFuture future = null;
        if (runnable != null) {
            // A delay of 0 runs the task at once and returns null; other delays return a future
            // that can cancel it. A null runnable also yields null.
            if (delaySeconds == 0l) {
                // directly execute
                scheduler.execute(runnable);
            } else {
                // execute after some seconds
                future = scheduler.schedule(runnable, delaySeconds,
                        TimeUnit.SECONDS);
            }
        }
        return future;
    }

    /**
     * Reset state
     */
    public void reset() {
        wifiApController.stopAp();
        if (tasksById != null) {
            tasksById.clear();
        }
    }

    public void stopTask(ReceiverSession task) {
        if (task != null) {
            task.stopDownload();
        }
    }

    public void sendTaskData(ReceiverSession task, List urls) {
        if (task != null) {
            task.sendFileList(urls);
        }
    }

    public void addEventListener(TransferListener listener) {
        if (listener != null) {
            if (eventListeners == null) {
                eventListeners = new CopyOnWriteArrayList();
            }
            eventListeners.add(listener);
        }

    }

    public void connect(ConnectionCallback callback) {
        // Fixed starting port; ConnectionManager steps up to 13829 while connecting fails.
        ConnectionManager.getInstance().connect(appContext,
                    13819, callback);
    }

    public boolean removeEventListener(TransferListener listener) {
        boolean result = false;
        if (listener != null && eventListeners != null
                && eventListeners.size() > 0) {
            result = eventListeners.remove(listener);
        }
        return result;
    }

    public void setStateListener(WifiApStateListener listener) {
        this.listener = listener;
        listenerAttached = true;
        // State 10 is disabling: nothing happens now, and the next disabled broadcast sees
        // listenerAttached and restarts the hotspot. Otherwise an already running hotspot is
        // reported at once, or the hotspot is started and the result arrives through the receiver.
        if (wifiApState != 10) {
            if (serverRunning) {
                if (listener != null) {
                    listener.onApEnabled();
                }
            } else {
                wifiApController.startAp();
            }
        }
    }

    public void dispatchEvent(String key, int event, int error) {
        if (eventListeners == null || eventListeners.size() == 0) {
            return;
        }
        // Codes: 0 paused, 1 canceled, 2 started, 3 finished, 4 progress with the value passed in
        // error, 5 failed unless error is -1; other codes are ignored.
        switch (event) {
            case 0:
                for (Object o : eventListeners) {
                    ((TransferListener) o).onTaskPaused(key);
                }
                break;
            case 1:
                for (Object o : eventListeners) {
                    ((TransferListener) o).onTaskCanceled(key);
                }
                break;
            case 2:
                for (Object o : eventListeners) {
                    ((TransferListener) o).onTaskStarted(key);
                }
                break;
            case 5:
                if (error != -1) {
                    for (Object o : eventListeners) {
                        ((TransferListener) o).onTaskFailed(key, error);
                    }
                }
                break;
            case 3:
                for (Object o : eventListeners) {
                    ((TransferListener) o).onTaskFinished(key);
                }
                break;
            case 4:
                for (Object o : eventListeners) {
                    ((TransferListener) o).onProgress(key, error);
                }
                break;
        }
    }

    public void notifyTaskState(String key, boolean completed) {
        if (eventListeners == null) {
            return;
        }
        for (Object o : eventListeners) {
            ((TransferListener) o).onCompletionChanged(key, completed);
        }
    }

    public boolean startServer(ServerCallback callback) {
        boolean result = false;
        if (localServer == null) {
            localServer = new LocalHttpServer(appContext);
        }

        // Returns true whatever happens; the real outcome reaches the ServerCallback later, and a
        // repeat call on a running server is a no-op.
        localServer.startServer(callback);
        result = true;
        return result;
    }

    public boolean isServerRunning() {
        return serverRunning;
    }

    public int getHttpPort() {
        // Needs startServer since the last stopServer, because stopServer sets localServer to
        // null.
        return localServer.getPort();
    }

    public ReceiverSession getTaskByKey(String key) {
        if (!TextUtils.isEmpty(key)) {
            if (tasksByKey != null && tasksByKey.size() > 0) {
                return (ReceiverSession) tasksByKey.get(key);
            }
        }
        return null;
    }

    public void putTaskById(ReceiverSession session) {
        if (tasksById == null) {
            tasksById = new ConcurrentHashMap();
        }
        if (session != null) {
            String key = session.getKey();
            if (!TextUtils.isEmpty(key)) {
                tasksById.put(key, session);
            }
        }
    }

    public synchronized void stopServer() {
        if (localServer != null) {
            localServer.stop();
            localServer = null;
        }
    }

    public void removeTaskById(String key) {
        if (!TextUtils.isEmpty(key)) {
            if (tasksById != null && tasksById.size() > 0) {
                tasksById.remove(key);
            }
        }
    }

    public void putTaskByKey(ReceiverSession session) {
        if (tasksByKey == null) {
            tasksByKey = new ConcurrentHashMap();
        }
        if (session != null) {
            // The generated key is written back to the session with setKey and used as its map
            // key.
            String key = generateTaskKey(session.getReceiverName());
            session.setKey(key);
            tasksByKey.put(key, session);
        }
    }

    public String generateTaskKey(String userNickName) {
        StringBuilder sb = new StringBuilder();
        // Example: a name of phone gives phone@1, then phone@2; a null name yields null@1, since
        // StringBuilder appends the text null.
        sb.append(userNickName);
        sb.append("@");
        sb.append(taskSequence++);
        return sb.toString();
    }

    public void disconnect() {
        ConnectionManager.getInstance().disconnect();
    }

    public ConcurrentHashMap getTaskMap() {
        // Returns the live map itself, or null if putTaskById was never called.
        return tasksById;
    }
}
