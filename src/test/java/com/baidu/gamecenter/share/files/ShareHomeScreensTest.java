/*
 * Opens the file-sharing screens, one per test, and checks where their buttons lead and what they
 * save or send. Each test builds its screen through open, which keeps the controller so tearDown
 * can pause, stop and destroy it before releasing both sharing managers. After each click, the
 * next started activity is taken from the shadow's queue, so every click is checked on its own.
 */
package com.baidu.gamecenter.share.files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.baidu.gamecenter.MainScreensTest;
import com.baidu.gamecenter.R;
import com.baidu.gamecenter.StartAppTest;
import com.baidu.gamecenter.share.files.history.ActivityReceiveHistory;
import com.baidu.gamecenter.share.files.invite.BluetoothInviteActivity;
import com.baidu.gamecenter.share.files.invite.InviteActivity;
import com.baidu.gamecenter.share.files.receiver.ActivityShareFileScanSender;
import com.baidu.gamecenter.share.files.receiver.manager.WifiConnectManager;
import com.baidu.gamecenter.share.files.sender.ActivityShareFilesSelectFiles;
import com.baidu.gamecenter.share.files.sender.manager.HotspotSender;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;

/** The sharing home's entries, the profile editor and the two invites (SMS, Bluetooth). */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ShareHomeScreensTest {
    /**
     * The controller of the screen the current test opened; tearDown uses it to end that screen's
     * lifecycle.
     */
    private ActivityController<? extends Activity> screen;

    @After
    public void tearDown() {
        screen.pause().stop().destroy();
        // the sender screens' managers outlive them
        HotspotSender.release();
        WifiConnectManager.release();
    }

    private <T extends Activity> T open(Class<T> type) {
        // setup() takes the screen through create, start and resume before any view is clicked.
        ActivityController<T> controller = Robolectric.buildActivity(type).setup();
        screen = controller;
        return controller.get();
    }

    private static String clickOpens(Activity activity, int viewId) {
        activity.findViewById(viewId).performClick();
        // Takes the next intent off the shadow's queue, so consecutive calls each see only the
        // activity their own click started.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void homeOpensSendReceiveHistoryProfileAndInvite() {
        ActivityShareFileHome home = open(ActivityShareFileHome.class);

        assertEquals(ActivityShareFilesSelectFiles.class.getName(), clickOpens(home, R.id.btn_goto_share));
        assertEquals(ActivityShareFileScanSender.class.getName(), clickOpens(home, R.id.btn_goto_receive));
        assertEquals(ActivityReceiveHistory.class.getName(), clickOpens(home, R.id.btn_show_receive_history));
        assertEquals(ActivityShareFileEditUserInfo.class.getName(), clickOpens(home, R.id.container_user_info));
        assertEquals(InviteActivity.class.getName(), clickOpens(home, R.id.txt_titlebar_right_btn));
    }

    @Test
    public void profileKeepsThePickedFaceAndNickname() {
        ActivityShareFileEditUserInfo editor = open(ActivityShareFileEditUserInfo.class);
        GridView faces = (GridView) editor.findViewById(R.id.grid_faces);

        // Clicks the face at position 3 with id 3; no item view is passed.
        faces.performItemClick(null, 3, 3);
        ((EditText) editor.findViewById(R.id.edit_username)).setText("  Lily ");
        // The name was typed with spaces around it, and the value saved after confirming has them
        // trimmed.
        editor.findViewById(R.id.btn_sure).performClick();

        // Face index and name are read back from the fileshare preferences, showing that the
        // confirm button wrote them.
        SharedPreferences prefs = editor.getSharedPreferences("fileshare", Context.MODE_PRIVATE);
        assertEquals(3, prefs.getInt("share_files_userface_index", -1));
        assertEquals("Lily", prefs.getString("share_files_username", null));
        assertTrue(editor.isFinishing());
    }

    @Test
    public void inviteRowsOpenTheMessagingAppWithTheInviteTextAndTheBluetoothInvite() {
        InviteActivity invite = open(InviteActivity.class);
        View root = invite.getWindow().getDecorView();

        // Rows are found by their visible text and tapped with helpers from the other test
        // classes.
        StartAppTest.tap(root, MainScreensTest.find(root, invite.getString(R.string.share_files_invite_send_message)));

        Intent sms = shadowOf(invite).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        // An smsto: address with no number leaves the recipient to the user, with the invite text
        // in sms_body.
        assertEquals(Uri.parse("smsto:"), sms.getData());
        assertEquals(invite.getString(R.string.invite_sms_msg), sms.getStringExtra("sms_body"));

        StartAppTest.tap(root, MainScreensTest.find(root, invite.getString(R.string.share_files_invite_bluetooth)));
        assertEquals(BluetoothInviteActivity.class.getName(), shadowOf(invite).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void bluetoothInviteHandsTheAppsOwnApkToTheSystemBluetoothShare() throws Exception {
        // Registers a system app with an activity that accepts ACTION_SEND of any type in the
        // default category, so the package manager has a Bluetooth share target to resolve.
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        PackageInfo bluetooth = new PackageInfo();
        bluetooth.packageName = "com.android.bluetooth";
        bluetooth.applicationInfo = new ApplicationInfo();
        bluetooth.applicationInfo.packageName = bluetooth.packageName;
        bluetooth.applicationInfo.flags = ApplicationInfo.FLAG_SYSTEM;
        // FLAG_SYSTEM marks the package as a system app.
        packages.installPackage(bluetooth);
        ComponentName opp = new ComponentName(bluetooth.packageName, "com.android.bluetooth.opp.LauncherActivity");
        packages.addActivityIfNotPresent(opp);
        IntentFilter send = new IntentFilter(Intent.ACTION_SEND);
        send.addCategory(Intent.CATEGORY_DEFAULT);
        send.addDataType("*/*");
        packages.addIntentFilterForActivity(opp, send);
        BluetoothInviteActivity invite = open(BluetoothInviteActivity.class);

        invite.findViewById(R.id.btn_bluetooth_send).performClick();

        Intent sent = shadowOf(invite).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("com.android.bluetooth", sent.getPackage());
        // publicSourceDir is the path of the app's own installed APK, and the sent stream must
        // point to that file.
        String ownApk = invite.getPackageManager().getPackageInfo(invite.getPackageName(), 0).applicationInfo.publicSourceDir;
        assertEquals(Uri.fromFile(new File(ownApk)), sent.getParcelableExtra(Intent.EXTRA_STREAM));
    }
}
