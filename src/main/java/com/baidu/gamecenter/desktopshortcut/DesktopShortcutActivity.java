/*
 * Hosts the shortcut page: onCreate requests portrait on phones and user orientation on tablets,
 * builds the ScrapeCardView content and registers for download-manager progress and app-manager
 * state callbacks. onStart posts a ShortcutInitTask to run 3 seconds later. A progress callback
 * updates only the matching cell's bar by walking the pager's grids and matching the key tag that
 * AppGridAdapter sets, while a state change refreshes the whole page view. The activity finishes
 * itself in onStop, and onDestroy unregisters from DownloadManager and clears pageView.
 */
package com.baidu.gamecenter.desktopshortcut;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;

import com.baidu.gamecenter.R;
import com.baidu.gamecenter.downloads.DownloadListener;
import com.baidu.gamecenter.downloads.DownloadManager;
import com.baidu.gamecenter.downloads.DownloadRecord;
import com.baidu.gamecenter.myapp.AppItem;
import com.baidu.gamecenter.myapp.AppManager;
import com.baidu.gamecenter.myapp.DownloadState;
import com.baidu.gamecenter.statistic.StatisticProcessor;
import com.baidu.gamecenter.ui.ColorfulProgressBar;
import com.baidu.gamecenter.util.ImageLoadManager;
import com.baidu.gamecenter.util.NetworkUtils;
import com.baidu.gamecenter.util.SessionTracker;
import com.baidu.gamecenter.util.TaskScheduler;

public class DesktopShortcutActivity extends Activity implements
        View.OnClickListener, DownloadListener,
        com.baidu.gamecenter.myapp.DownloadListener {

    /**
     * Null after onDestroy; both download callbacks check it before touching the page.
     */
    ScrapeCardView pageView; // 主体View
    private ImageLoadManager lifecycleHelper;
    private DownloadManager downloadManager;

    /**
     * Only grids currently attached to the pager and their present child cells are searched; a
     * cell not found here shows the stored progress the next time it is bound.
     */
    private void refreshProgressBar(AppItem appItem) {
        if (pageView != null) {
            int count = pageView.cardPager.getChildCount();
            for (int i = 0; i < count; i++) {
                GridView grid = (GridView)pageView.cardPager.getChildAt(i);
                int childCount = grid.getChildCount();
                for (int j = 0; j < childCount; j++) {
                    View icon = grid.getChildAt(j);
                    String key = (String)icon.getTag(R.id.app_item_tag);
                    // TextUtils.equals also handles cells with no key tag, such as blank cells
                    // that never reached bindItem.
                    if (TextUtils.equals(key, appItem.getKey())) {
                        ColorfulProgressBar bar = (ColorfulProgressBar)icon
                                .findViewById(R.id.progress_bar);
                        if (bar != null) {
                            if (appItem.isPatchAvailable()) {
                                // 设置进度
                                bar.setProgressRange(appItem
                                        .getPatchProgress());
                            } else {
                                bar.setProgress(appItem.progress);
                            }
                        }
                        // Keys identify one app, so the search stops at the first matching cell.
                        return;
                    }
                }
            }

        }
    }

    @Override
    public void onProgress(int progress) {
    }

    @Override
    public void onDownloadProgress(long id, int progress) {
        // Progress arrives by download id and is mapped to an app through the record's key.
        // Unknown ids and apps missing from the store are ignored.
        DownloadRecord record = downloadManager.getRecord(id);
        if (record != null) {
            AppItem item = AppManager.getInstance(this).getItemStore()
                    .getByKey(record.key);
            if (item != null) {
                // Progress is stored on the shared item as well, so later rebinds of the cell show
                // the same value.
                item.progress = progress;
                refreshProgressBar(item);
            }
        }
    }

    @Override
    public void onStateChanged(String key, DownloadState state) {
        // Only keys known to the item store trigger a full refresh of the page.
        if (AppManager.getInstance(this).getItemStore().getByKey(key) != null) {
            if (pageView != null) {
                pageView.refresh();
            }
        }

    }

    private void scheduleLoad() {
        postLoadTask();
    }

    /**
     * 延迟3秒后执行加载任务
     */
    private void postLoadTask() {
        // Every onStart posts a new task, built with this activity.
        TaskScheduler.postDelayed(new ShortcutInitTask(this), 3000L);
    }

    public void registerListeners() {
        // If AppManager already exists the activity registers now; otherwise the work is handed to
        // AppManagerLoader on a new thread. The download listener is added in both cases.
        if (AppManager.isInstanceCreated()) {
            AppManager.getInstance(this).addListener(this);
        } else {
            new Thread(new AppManagerLoader(this)).start();
        }
        downloadManager.addListener(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        StatisticProcessor.saveEvent(getApplicationContext(), "012214");
    }

    @Override
    public void onClick(View v) {
        // The id is read and nothing else happens.
        v.getId();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // Orientation is requested before super.onCreate and before any content view is set.
        if (!NetworkUtils.isTablet(this)) {
            // 手机
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            // 平板
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
        }
        super.onCreate(bundle);
        // The image loader is shared with the page view and follows the activity lifecycle: paused
        // in onPause, resumed in onResume, stopped in onDestroy.
        lifecycleHelper = new ImageLoadManager(this);
        downloadManager = DownloadManager.getInstance(this);
        pageView = new ScrapeCardView(this, lifecycleHelper,
                new ShortcutActivityListener(this));
        setContentView(pageView);
        registerListeners();
        StatisticProcessor.addEvent(getApplicationContext(), "012202");
        SessionTracker.start(getApplicationContext());

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        lifecycleHelper.stop();
        downloadManager.removeListener(this);
        // AppManager keeps its listeners only weakly, so it does not hold the activity. Its state
        // callbacks check pageView for null, so callbacks after destroy do nothing.
        pageView = null;
    }

    @Override
    protected void onPause() {
        super.onPause();
        lifecycleHelper.pause();
        SessionTracker.pause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        lifecycleHelper.resumeQueue();
        SessionTracker.resume(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        scheduleLoad();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Leaving the screen ends the activity, so every visit starts from a fresh onCreate.
        finish();
    }
}
