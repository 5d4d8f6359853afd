/*
 * Checks how the network settings gate downloads. setUp starts the store server, builds a plain
 * host activity, calls DownloadJobsSupport.network(false) and clears the warning flag. button()
 * puts a BtnDefaultDownload bound to a game into that activity; the tests click it and read the
 * outcome from AppManager, DownloadManager and Robolectric's toast and dialog shadows.
 * openWifiDialog() starts WifiDownLoadDialogActivity through DownloadUtil.checkWifiDownload and
 * builds it from the captured intent, so that its dialog can be answered.
 */
package com.baidu.gamecenter.downloads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.TextView;

import com.baidu.gamecenter.DownloadUtil;
import com.baidu.gamecenter.R;
import com.baidu.gamecenter.WifiDownLoadDialogActivity;
import com.baidu.gamecenter.data.AppInfo;
import com.baidu.gamecenter.myapp.AppManager;
import com.baidu.gamecenter.ui.BtnDefaultDownload;
import com.baidu.gamecenter.ui.CustomDialog;
import com.baidu.gamecenter.util.IdentityManager;
import com.baidu.gamecenter.util.PrefUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import storeserver.StoreServer;

/** Job 6: the Wi-Fi-only setting and the mobile-data dialog decide whether downloads run. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class NetworkRulesJobTest {
    private StoreServer server;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        server = DownloadJobsSupport.startServer();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        DownloadJobsSupport.network(false);
        // the mobile-data warning shows once until the flag is cleared; each test is a fresh start
        IdentityManager.getInstance(activity).setLoading(false);
    }

    @After
    public void tearDown() throws Exception {
        DownloadJobsSupport.stop(server);
    }

    private BtnDefaultDownload button(AppInfo game) {
        // Makes sure the AppManager exists before the button is bound.
        AppManager.getInstance(activity);
        BtnDefaultDownload button = new BtnDefaultDownload(activity, Robolectric.buildAttributeSet().build());
        // Set as the content view so the button is attached to the activity's window when it is
        // clicked.
        activity.setContentView(button);
        button.bind(game);
        return button;
    }

    @Test
    public void wifiOnlySettingKeepsDownloadsOffMobileData() throws Exception {
        // Writes the wifi_only preference straight into the app's shared preferences file.
        activity.getSharedPreferences(PrefUtils.PREF_NAME, 0).edit().putBoolean("wifi_only", true).commit();
        AppInfo game = DownloadJobsSupport.game(server);

        button(game).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Nothing is queued in either manager, and the single toast is the only feedback.
        assertNull(AppManager.getInstance(activity).getDownloadingItem(game.getInstallState()));
        assertEquals(0, DownloadManager.getInstance(activity).getDownloads().size());
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void mobileDataWarnsAndTheDialogLetsTheDownloadGoOn() throws Exception {
        AppInfo game = DownloadJobsSupport.game(server);
        // Held file bodies keep the download running so that the dialog has a running download to
        // pause.
        server.setFileMode(StoreServer.FILES_HOLD);
        button(game).performClick();
        // The click shows the mobile-network toast at once, without a looper idle.
        assertEquals(activity.getString(R.string.on_the_2g_3g_network), ShadowToast.getTextOfLatestToast());
        long id = AppManager.getInstance(activity).getDownloadingItem(game.getInstallState()).downloadId;
        DownloadJobsSupport.awaitBytes(id);

        WifiDownLoadDialogActivity dialogActivity = openWifiDialog();
        // Opening the dialog pauses the running download, and the positive button then resumes it.
        DownloadJobsSupport.await(id, DownloadState.PAUSE);
        ((CustomDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Serving files again lets the resumed download complete.
        server.setFileMode(StoreServer.FILES_SERVE);

        DownloadJobsSupport.await(id, DownloadState.FINISH);
        // Answering the dialog finishes the activity that hosts it.
        assertEquals(true, dialogActivity.isFinishing());
    }

    @Test
    public void backKeyInTheDialogLeavesTheDownloadPaused() throws Exception {
        AppInfo game = DownloadJobsSupport.game(server);
        server.setFileMode(StoreServer.FILES_HOLD);
        button(game).performClick();
        long id = AppManager.getInstance(activity).getDownloadingItem(game.getInstallState()).downloadId;
        DownloadJobsSupport.awaitBytes(id);

        WifiDownLoadDialogActivity dialogActivity = openWifiDialog();
        // A full back press is a down event followed by an up event.
        ShadowDialog.getLatestDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ShadowDialog.getLatestDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // Files are served again, so a resumed download would finish; the PAUSE check shows it did
        // not.
        server.setFileMode(StoreServer.FILES_SERVE);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(DownloadState.PAUSE, DownloadManager.getInstance(activity).getRecord(id).getState());
        assertEquals(true, dialogActivity.isFinishing());
        // The toast uses a custom view, so its text is read from the one_line_text child.
        TextView first = (TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.one_line_text);
        assertEquals("Downloads paused", first.getText().toString());
    }

    private WifiDownLoadDialogActivity openWifiDialog() {
        DownloadUtil.checkWifiDownload(activity);
        Intent started = shadowOf(activity).getNextStartedActivity();
        // Asserted here so that a wrong target fails before the activity is built.
        assertEquals(WifiDownLoadDialogActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(WifiDownLoadDialogActivity.class, started).setup().get();
    }
}
