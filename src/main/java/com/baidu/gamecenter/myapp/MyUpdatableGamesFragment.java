/*
 * Shows the updatable-games tab. onCreate registers UpdatableGamesToastReceiver on the application
 * context for the three refresh actions. onCreateView inflates the layout and runs
 * checkUpdatableGames, which matches AppManager's downloading items to DownloadManager records to
 * decide on a toast. It then schedules a delayed init task unless refreshDone is set. The receiver
 * reads listView and gamesActivity to stop the refresh and update the tab indicator. onDestroy
 * marks the fragment destroyed, clears AppManager listeners and unregisters the receiver.
 */
package com.baidu.gamecenter.myapp;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.baidu.gamecenter.R;
import com.baidu.gamecenter.downloads.DownloadManager;
import com.baidu.gamecenter.downloads.DownloadRecord;
import com.baidu.gamecenter.ui.xlistview.ScrollListener;
import com.baidu.gamecenter.ui.xlistview.XListView;
import com.baidu.gamecenter.util.AppUtils;
import com.baidu.gamecenter.util.IdentityManager;
import com.baidu.gamecenter.util.ImageLoadManager;

import java.util.Collection;

/**
 * 我的游戏可更新游戏列表
 */
public class MyUpdatableGamesFragment extends MyGameBaseFragment implements ScrollListener {
    XListView listView = null;
    UpdatableAppsAdapter adapter = null;
    Context appContext;
    /**
     * While false, onCreateView runs the download scan; this class never sets it.
     */
    boolean dataLoaded;
    MyGamesActivity gamesActivity;
    View rootView;
    ImageLoadManager updateHelper;
    /**
     * While false, onCreateView posts the delayed init task.
     */
    boolean refreshDone = false;
    private Handler handler = new Handler();
    private UpdatableGamesToastReceiver toastReceiver = null;

    public static MyUpdatableGamesFragment newInstance() {
        return new MyUpdatableGamesFragment();
    }

    private void checkUpdatableGames() {
        // IdentityManager.enabled is static, so once the loop below sets it, the scan is skipped
        // in every later call in the same process.
        if (!dataLoaded && !IdentityManager.enabled) {
            int pauseNum = 0;
            int totalDownloadingAndPause = 0;
            // 统计需要更新的下载项，以及其中已暂停的数量
            for (AppItem appItem : (Collection<AppItem>) AppManager.getInstance(appContext).getDownloadingItems().values()) {
                // Items without a download record are ignored and count toward neither total.
                DownloadRecord record = DownloadManager.getInstance(appContext).getRecord(appItem.downloadId);
                if (record == null) {
                    continue;
                }
                boolean downloading = false;
                // Only unfinished downloads that are updates count; finished or non-update items
                // leave both counters unchanged.
                if ((!record.isFinished()) && appItem.isUpdate()) {
                    downloading = true;
                }
                // An active official-game update ends the scan immediately, so the pause toast
                // cannot follow it. For example, two paused items then an official one give
                // pauseNum 2 and a total of 3.
                if (downloading && appItem.isOfficialGame() && (!appItem.pausedDownload)) {
                    totalDownloadingAndPause++;
                    Toast.makeText(gamesActivity, getString(R.string.offical_game_app_updater_found_identity), Toast.LENGTH_LONG)
                            .show();
                    IdentityManager.enabled = true;
                    break;
                } else {
                    if (downloading && appItem.pausedDownload) {
                        totalDownloadingAndPause++;
                        pauseNum++;
                    } else if (downloading) {
                        totalDownloadingAndPause++;
                    }
                }
            }
            // The pause toast needs every counted update to be paused. For example, 2 paused of 2
            // shows it, 1 paused and 1 running gives 1 of 2 and no toast, and no updates gives 0
            // and no toast.
            if (pauseNum > 0 && pauseNum == totalDownloadingAndPause) {
                Toast.makeText(gamesActivity, getString(R.string.game_app_updater_found_pause), Toast.LENGTH_LONG).show();
            }
        }
        if (!refreshDone) {
            // Posted with a 500 ms delay, so the init task runs after onCreateView has returned
            // the root view.
            handler.postDelayed(new FragmentInitTask(this), 500);
        }
    }

    @Override
    public void onRefresh() {
        // Each pull-to-refresh posts a fresh task 1000 ms later; earlier pending tasks are not
        // removed.
        handler.postDelayed(new UpdatableGamesUserRequestRunnable(this), 1000);
    }

    @Override
    public void onLoadMore() {
    }

    @Override
    public void reloadData() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.baidu.gamecenter.action.REFRESH");
        filter.addAction("com.baidu.gamecenter.action.refresh.FAILED");
        filter.addAction("com.baidu.gamecenter.action.NORMALREFRESH");
        gamesActivity = (MyGamesActivity) getActivity();
        toastReceiver = new UpdatableGamesToastReceiver(this);
        appContext = gamesActivity.getApplicationContext();
        // Registered on the application context, so onDestroy must unregister on that same
        // context.
        appContext.registerReceiver(toastReceiver, filter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.myapps_indexer_layout_ui, null, false);

        updateHelper = gamesActivity.getLifecycleHelper();
        checkUpdatableGames();
        return rootView;
    }

    boolean destroyed = false;

    @Override
    public void onDestroy() {
        super.onDestroy();
        destroyed = true;
        // Clears every listener on the shared AppManager instance, including any registered by
        // other tabs.
        AppManager.getInstance(appContext).clearAppListeners();
        // The receiver is only created in onCreate, so the null check covers a destroy without it.
        if (toastReceiver != null) {
            appContext.unregisterReceiver(toastReceiver);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs after super.onResume and uses the host activity as context.
        AppUtils.showSilentUpdateFinished(gamesActivity);
    }

}
