/*
 * Drives the receiver's connect screen from a scanned sender to the download manager without any
 * socket. The sender is put into the WiFi manager's scan list by reflection, and the screen is
 * opened for it. The listener's onFilesReceived is then called directly with an answer that
 * carries the same WiFi id and an HTTP port. The confirm dialog is built from the intent the
 * screen started, and its result is fed back so the screen starts the download manager and
 * finishes.
 */
package com.baidu.gamecenter.share.files.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.baidu.gamecenter.R;
import com.baidu.gamecenter.share.files.receiver.manager.ReceivedFile;
import com.baidu.gamecenter.share.files.receiver.manager.WifiConnectManager;
import com.baidu.gamecenter.share.files.receiver.message.FileShareSender;
import com.baidu.gamecenter.share.files.sender.manager.HotspotSender;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/**
 * Receiving: files offered by the joined sender are put to the user in the confirm dialog; its OK
 * hands the list and the sender's HTTP port to the download manager.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ConnectSenderTest {
    private ActivityController<ActivityShareFileConnectSender> connect;
    private ActivityController<ActivityShareFileReceiverConfirmDialog> dialog;

    @After
    public void tearDown() {
        // dialog stays null if the test fails before the confirm step, hence the null check.
        if (dialog != null) {
            dialog.pause().stop().destroy();
        }
        connect.pause().stop().destroy();
        WifiConnectManager.release();
        HotspotSender.release();
    }

    @Test
    public void offeredFilesAreConfirmedAndHandedToTheDownloadManager() {
        FileShareSender sender = new FileShareSender();
        sender.setIp("127.0.0.1");
        sender.setName("Ann");
        sender.setWifiId(7);
        // the scan found it (see ScanSenderTest)
        ((List) ReflectionHelpers.getField(WifiConnectManager.getInstance(RuntimeEnvironment.getApplication()),
                "networks")).add(sender);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ActivityShareFileConnectSender.class);
        open.putExtra("file_sender", sender);
        // not shown in a window: the connecting animation repeats until the sender answers
        connect = Robolectric.buildActivity(ActivityShareFileConnectSender.class, open).create().start().resume();
        ActivityShareFileConnectSender screen = connect.get();

        // The answer carries only WiFi id 7, matching the sender, and port 8123. It has no name,
        // so the dialog's "Ann" must come from the sender the screen was opened with.
        FileShareSender answer = new FileShareSender();
        answer.setWifiId(7);
        answer.setHttpPort(8123);
        ReceivedFile song = new ReceivedFile(3);
        song.setName("/sdcard/music/song.mp3");
        ArrayList offered = new ArrayList();
        offered.add(song);
        new ConnectionEventListener(screen).onFilesReceived(answer, offered);
        // idle runs anything posted to the main looper before the started intent is read.
        shadowOf(Looper.getMainLooper()).idle();

        Intent ask = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(ActivityShareFileReceiverConfirmDialog.class.getName(), ask.getComponent().getClassName());
        assertTrue(ask.getStringExtra("dialog_message").contains("Ann"));
        dialog = Robolectric.buildActivity(ActivityShareFileReceiverConfirmDialog.class, ask).setup();
        dialog.get().findViewById(R.id.positive_button_txt).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(dialog.get()).getResultCode());

        // Robolectric does not route a result from one activity to another, so the dialog's OK is
        // handed to the connect screen by hand.
        shadowOf(screen).receiveResult(ask, Activity.RESULT_OK, null);
        Intent download = shadowOf(screen).getNextStartedActivity();
        assertEquals(ActivityShareFileDownloadManager.class.getName(), download.getComponent().getClassName());
        assertEquals(offered, download.getSerializableExtra("ShareFileInfo_list"));
        // The port must come from the answer, since the sender the screen was opened with never
        // had a port set.
        assertEquals(8123, ((FileShareSender) download.getSerializableExtra("current_sender")).getHttpPort());
        assertTrue(screen.isFinishing());
    }
}
