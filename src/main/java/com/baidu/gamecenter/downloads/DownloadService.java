package com.baidu.gamecenter.downloads;

import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Started with extra service_start_type (1 after the app's database is upgraded): loads the
 * download records, which restarts the unfinished ones, and lets the application hook its
 * download listener up again through UpdateCallback.
 */
public class DownloadService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        DownloadManager.getInstance(getApplicationContext());
        Application app = getApplication();
        if (app instanceof UpdateCallback) {
            ((UpdateCallback) app).checkClientUpdate();
        }
        // The downloads run on the manager's own threads.
        stopSelf(startId);
        return START_NOT_STICKY;
    }
}
