/*
 * Drives the download flow end to end under Robolectric against a local store server: downloads
 * start through DownloadUtil, their notification is read from the shadow NotificationManager, and
 * its content intent is followed into DownloadManagerActivity. The rows() helper drains the main
 * looper and then reads the activity's private adapter by reflection, so every check on list
 * contents must come after it. rowOf() finds the on-screen view whose tag holds a given item.
 * setUp starts the server and creates the AppManager before each test, and tearDown stops the
 * server.
 */
package com.baidu.gamecenter.downloads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.baidu.gamecenter.DownloadManagerActivity;
import com.baidu.gamecenter.DownloadUtil;
import com.baidu.gamecenter.R;
import com.baidu.gamecenter.StartAppTest;
import com.baidu.gamecenter.data.AppInfo;
import com.baidu.gamecenter.myapp.AppItem;
import com.baidu.gamecenter.myapp.AppManager;
import com.baidu.gamecenter.myapp.DownloadManagerAdapter;
import com.baidu.gamecenter.ui.xlistview.MultiColLoadmoreListView;
import com.baidu.gamecenter.ui.xlistview.XListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import storeserver.StoreServer;

/**
 * Jobs 3 and 4: the download notification shows a running download's progress and opens the
 * download manager, which lists unfinished and finished downloads live and removes one from its
 * row popup; DOWNLOAD_HIDE hides the notification.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DownloadManagerScreenJobTest {
    /**
     * Local store server from DownloadJobsSupport; its file mode decides whether file bodies are
     * held back or served.
     */
    private StoreServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = DownloadJobsSupport.startServer();
        app = RuntimeEnvironment.getApplication();
        // The AppManager must exist before start() looks up downloading items, so it is created
        // here for every test.
        AppManager.getInstance(app);
    }

    @After
    public void tearDown() throws Exception {
        DownloadJobsSupport.stop(server);
    }

    /**
     * Starts a download the way the app does and returns the AppManager item keyed by the game's
     * install state; its downloadId is what the await helpers poll.
     */
    private static AppItem start(AppInfo game) {
        Context context = RuntimeEnvironment.getApplication();
        DownloadUtil.startDownload(context, game);
        return AppManager.getInstance(context).getDownloadingItem(game.getInstallState());
    }

    /** The items the manager's list shows, unfinished first. */
    private static List<AppItem> rows(DownloadManagerActivity activity) throws Exception {
        // Idles the main looper a hundred times with 10 ms sleeps, about one second, so that state
        // changes posted from download threads reach the adapter before it is read.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // The adapter field is private, so it is read by reflection; renaming the field breaks
        // this helper.
        Field field = DownloadManagerActivity.class.getDeclaredField("adapter");
        field.setAccessible(true);
        // Copied so later adapter updates cannot change the list the test asserts on.
        return new ArrayList<AppItem>(((DownloadManagerAdapter) field.get(activity)).getItems());
    }

    /** The shown row (or cell) that the renderer bound to the item. */
    private static View rowOf(View view, AppItem item) {
        // Identity comparison: the row must carry this exact AppItem under the tag id, so an equal
        // but distinct object would not match.
        if (view.getTag(R.id.downloadmanager_event_data) == item) {
            return view;
        }
        // Depth-first search through the children; returns null when no shown view is bound to the
        // item.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = rowOf(((ViewGroup) view).getChildAt(i), item);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void notificationOpensTheManagerWhichListsAndRemovesDownloads() throws Exception {
        AppInfo first = DownloadJobsSupport.game(server, 0);
        AppInfo second = DownloadJobsSupport.game(server, 1);
        // The first game runs to FINISH before the second starts, which gives one finished row and
        // one unfinished row.
        DownloadJobsSupport.await(start(first).downloadId, DownloadState.FINISH);
        // FILES_HOLD keeps the second download running, so its notification shows partial
        // progress.
        server.setFileMode(StoreServer.FILES_HOLD);
        AppItem running = start(second);
        // Waiting for the first bytes makes the progress read below greater than zero.
        DownloadJobsSupport.awaitBytes(running.downloadId);

        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = shadowOf(nm).getNotification(DownloadNotifier.NOTIFICATION_ID);
        int progress = shown.extras.getInt(Notification.EXTRA_PROGRESS);
        assertTrue(progress > 0 && progress < 100);
        // Sending the PendingIntent only queues the start; idling the looper lets it reach the
        // shadow application.
        shown.contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(DownloadManagerActivity.class.getName(), opened.getComponent().getClassName());

        DownloadManagerActivity activity = Robolectric.buildActivity(DownloadManagerActivity.class, opened).setup().get();
        List<AppItem> rows = rows(activity);
        // Unfinished downloads come first, so the running second game is row 0 and the finished
        // first game is row 1.
        assertEquals(2, rows.size());
        assertEquals(second.getInstallState(), rows.get(0).getKey());
        assertEquals(first.getInstallState(), rows.get(1).getKey());

        // each download is a full-width row with its name, state and progress
        View window = activity.getWindow().getDecorView();
        // Saves a picture of the window, drawn with the NATIVE graphics mode set on the class.
        StartAppTest.writePng(window, new File("target/download-manager.png"));
        XListView list = ((MultiColLoadmoreListView) activity.findViewById(R.id.downloadingListView)).getListView();
        View row = rowOf(list, rows.get(0));
        // Equal widths show that the running row spans the whole list rather than being one cell
        // among several columns.
        assertEquals(list.getWidth(), row.getWidth());
        assertTrue(StartAppTest.contains(row, rows.get(0).getAppName(app)));
        assertTrue(StartAppTest.contains(row, "%"));
        assertTrue(StartAppTest.contains(rowOf(list, rows.get(1)), rows.get(1).getAppName(app)));

        // a tap on the running row opens its popup, whose first action cancels the download
        list.performItemClick(row, list.getPositionForView(row), 0);
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        ViewGroup items = (ViewGroup) popup.getContentView().findViewById(R.id.popup_live_area_container);
        // The first child of the popup's action container is the cancel action.
        items.getChildAt(0).performClick();
        // Removal finishes off the main thread, so the test waits until the record is gone before
        // reading the rows again.
        DownloadJobsSupport.awaitGone(running.downloadId);

        rows = rows(activity);
        assertEquals(1, rows.size());
        assertEquals(first.getInstallState(), rows.get(0).getKey());
        // With the running download cancelled and the other one finished, no notification remains.
        assertEquals(0, shadowOf(nm).size());
    }

    @Test
    public void hideActionHidesTheRunningDownloadsNotification() throws Exception {
        // Held file bodies keep the download in progress so that its notification stays up.
        server.setFileMode(StoreServer.FILES_HOLD);
        AppItem running = start(DownloadJobsSupport.game(server, 0));
        DownloadJobsSupport.awaitBytes(running.downloadId);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(nm).size());

        // setPackage addresses the broadcast to the app's own package.
        app.sendBroadcast(new Intent("com.baidu.gamecenter.intent.action.DOWNLOAD_HIDE").setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(0, shadowOf(nm).size());
    }

    @Test
    public void managerWithoutDownloadsShowsNoRows() throws Exception {
        // Built with no intent and with no download started, so there is nothing to list.
        DownloadManagerActivity activity = Robolectric.buildActivity(DownloadManagerActivity.class).setup().get();

        assertEquals(0, rows(activity).size());
        View window = activity.getWindow().getDecorView();
        // The decor view is laid out so that the text search over it sees the empty-state views.
        StartAppTest.layOut(window);
        // The search hint string is the text that proves the empty state is shown.
        assertTrue(StartAppTest.contains(window, app.getString(R.string.download_appsearch_hint_msg)));
    }
}
