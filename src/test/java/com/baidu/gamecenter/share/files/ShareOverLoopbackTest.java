package com.baidu.gamecenter.share.files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import com.baidu.gamecenter.R;
import com.baidu.gamecenter.StartAppTest;

import com.baidu.gamecenter.downloads.DownloadState;
import com.baidu.gamecenter.myapp.MyAppTestSupport;
import com.baidu.gamecenter.share.files.receiver.ActivityShareFileDownloadManager;
import com.baidu.gamecenter.share.files.receiver.manager.ReceivedFileDatabase;

import com.baidu.gamecenter.share.files.receiver.manager.ReceivedFile;
import com.baidu.gamecenter.share.files.receiver.manager.ReceiverSocketClient;
import com.baidu.gamecenter.share.files.receiver.manager.ShareEventCallback;
import com.baidu.gamecenter.share.files.receiver.manager.WifiConnectManager;
import com.baidu.gamecenter.share.files.receiver.message.FileShareSender;
import com.baidu.gamecenter.share.files.sender.ActivityShareFileSenderConfirmDialog;
import com.baidu.gamecenter.share.files.sender.ActivityShareFilesShareToReceiver;
import com.baidu.gamecenter.share.files.sender.command.ReceiverSession;
import com.baidu.gamecenter.share.files.sender.manager.ConnectionCallback;
import com.baidu.gamecenter.share.files.sender.manager.HotspotSender;
import com.baidu.gamecenter.share.files.sender.manager.ServerCallback;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Two phones as two ends on 127.0.0.1: the sender's command endpoint and HTTP server, the
 * receiver's socket client. The receiver joins, is sent the picked file's entry, accepts, and its
 * download-manager screen fetches the file from the sender's server into the share folder.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ShareOverLoopbackTest {

    /**
     * These are fields rather than locals so tearDown can close whatever the test reached before a
     * failure. Each one stays null until it is set.
     */
    private HotspotSender sender;
    private ReceiverSocketClient receiver;
    private ActivityController<ActivityShareFileDownloadManager> screen;
    private ActivityController<ActivityShareFilesShareToReceiver> sending;

    @After
    public void tearDown() throws Exception {
        // Each close is null-checked because an assertion can fail before a later field is
        // assigned. Screens go down before the receiver's socket is shut and the singletons are
        // released.
        if (screen != null) {
            screen.pause().stop().destroy();
        }
        if (sending != null) {
            sending.pause().stop().destroy();
        }
        if (receiver != null) {
            receiver.shutdown();
        }
        HotspotSender.release();
        WifiConnectManager.release();
        // the received-files table and the download engine are process-wide
        MyAppTestSupport.reset();
    }

    @Test
    public void pickedFileArrivesByteForByte() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The 70000 bytes come from a fixed seed, so the content is the same on every run. The
        // array is kept for the final byte-for-byte comparison.
        byte[] content = new byte[70000];
        new Random(3).nextBytes(content);
        File picked = new File(context.getFilesDir(), "song.mp3");
        FileOutputStream out = new FileOutputStream(picked);
        out.write(content);
        out.close();

        // All callbacks post into this one queue, whatever thread calls them. A timed poll returns
        // null instead of blocking, so a missing event fails an assertion rather than hanging. add
        // throws IllegalStateException once ten events are queued and not polled.
        final BlockingQueue<Object> events = new ArrayBlockingQueue<Object>(10);
        sender = HotspotSender.getInstance(context);
        sender.startServer(new ServerCallback() {
            public void onStarted() {
                events.add("http");
            }

            public void onFailed() {
                events.add("http failed");
            }
        });
        sender.connect(new ConnectionCallback() {
            public void onConnected() {
                events.add("socket");
            }

            public void onConnectFailed() {
                events.add("socket failed");
            }

            public void onStopped() {
            }
        });
        // The server's start must be reported before the socket's connect. A failure callback
        // would put a different string here and fail these equals checks.
        assertEquals("http", events.poll(5, TimeUnit.SECONDS));
        assertEquals("socket", events.poll(5, TimeUnit.SECONDS));

        // As on the receiver's screens, its manager is made on the main thread.
        WifiConnectManager.getInstance(context);
        FileShareSender found = new FileShareSender();
        found.setIp("127.0.0.1");
        receiver = new ReceiverSocketClient(context);
        receiver.connectTo(found, new ShareEventCallback() {
            public void onSenderAdded(FileShareSender s) {
                events.add(s);
            }

            public void onFilesReceived(FileShareSender s, ArrayList files) {
                events.add(files);
            }

            public void onSenderRemoved(FileShareSender s) {
                events.add("removed");
            }

            public void onConnectFailed(FileShareSender s) {
                events.add("connect failed");
            }

            public void onTransferFinished(FileShareSender s) {
                events.add("finished");
            }
        });
        // The handshake names the sender after the sender's profile.
        FileShareSender joined = (FileShareSender) events.poll(10, TimeUnit.SECONDS);
        assertNotNull(joined);
        assertEquals(UserInfoStore.getUserInfo(context).getUsername(), joined.getName());

        // connectsuccess moves the receiver's session to the joined table.
        ReceiverSession session = null;
        // Waits up to 50 rounds of 100 ms, about 5 s, for the sender's table to hold a session.
        // The first value found is taken as this receiver's session.
        for (int i = 0; i < 50 && session == null; i++) {
            Map joinedSessions = sender.getTaskMap();
            if (joinedSessions != null && !joinedSessions.isEmpty()) {
                session = (ReceiverSession) joinedSessions.values().iterator().next();
            } else {
                Thread.sleep(100);
            }
        }
        assertNotNull(session);

        // The entry names the file by its absolute path and carries type 3 and the real length.
        // The offer the receiver gets is checked against these values.
        FileEntry entry = new FileEntry(3);
        entry.setName(picked.getAbsolutePath());
        entry.setSize(picked.length());
        ArrayList files = new ArrayList();
        files.add(entry);
        // The receivers' screen lists the joined receiver; tapping its action pushes the list.
        // (Not shown in a window: the row of an accepting receiver spins without end.)
        Intent toReceivers = new Intent(context, ActivityShareFilesShareToReceiver.class);
        toReceivers.putExtra("share_files", files);
        sending = Robolectric.buildActivity(ActivityShareFilesShareToReceiver.class, toReceivers).create().start().resume();
        ListView receivers = (ListView) sending.get().findViewById(R.id.receiver_list);
        assertEquals(1, receivers.getAdapter().getCount());
        // getView builds a fresh row for position 0 outside any window. Clicking that row's action
        // button pushes the list to the joined receiver.
        receivers.getAdapter().getView(0, null, receivers).findViewById(R.id.share_files_receiver_action).performClick();

        // The offered list arrives through onFilesReceived with type and size unchanged. The
        // sender object from the handshake must already carry the server's HTTP port.
        ArrayList received = (ArrayList) events.poll(5, TimeUnit.SECONDS);
        assertEquals(1, received.size());
        ReceivedFile offered = (ReceivedFile) received.get(0);
        assertEquals(3, offered.getType());
        assertEquals(content.length, offered.getSize());
        assertEquals(sender.getHttpPort(), joined.getHttpPort());

        // The receiver's OK on the confirm dialog reaches the sender's session.
        receiver.sendReceiveConfirm(true);
        // Polls for up to about 5 s for the session state to become 1, the value the test requires
        // once the receiver's confirm has been handled.
        for (int i = 0; i < 50 && session.getState() != 1; i++) {
            Thread.sleep(100);
        }
        assertEquals(1, session.getState());

        // The connect screen's OK opens the download manager with the offered list and sender;
        // it fetches each file from the sender's server into the share folder and records it.
        Intent accepted = new Intent(context, ActivityShareFileDownloadManager.class);
        accepted.putExtra("ShareFileInfo_list", received);
        accepted.putExtra("current_sender", joined);
        screen = Robolectric.buildActivity(ActivityShareFileDownloadManager.class, accepted).setup();
        // The table is queried once before the loop in case the file has already finished. After
        // that it waits up to 100 rounds of 100 ms, idling the main looper each time so work
        // posted to the main thread runs before the next read.
        ReceivedFileDatabase history = new ReceivedFileDatabase(context);
        ArrayList done = history.queryByState(DownloadState.FINISH.ordinal());
        for (int i = 0; i < 100 && done.isEmpty(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            done = history.queryByState(DownloadState.FINISH.ordinal());
        }
        assertEquals(1, done.size());
        File got = new File(((ReceivedFile) done.get(0)).getSavePath());
        // The failure message is the path, so a failure shows where the file went. The saved file
        // must sit in the audio folder of the share tree.
        assertTrue(got.getPath(), got.getParent().endsWith("BaiduShare/audio"));
        assertArrayEquals(content, Files.readAllBytes(got.toPath()));

        // Leaving the receivers' screen while the receiver still takes files asks first: a tap on
        // Cancel goes on with the send; asked again, a tap on Stop sending ends it.
        for (int stop = 0; stop < 2; stop++) {
            // Round 0 taps Cancel and round 1 taps OK. Each back press starts the confirm dialog
            // for a result. The dialog is built from that intent and tapped, and its result code
            // is handed back to the receivers' screen by hand. Only round 1 may leave the screen
            // finishing, and in both rounds the session stays in state 1.
            sending.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            Intent ask = shadowOf(sending.get()).getNextStartedActivityForResult().intent;
            ActivityShareFileSenderConfirmDialog dialog = Robolectric.buildActivity(ActivityShareFileSenderConfirmDialog.class, ask).setup().get();
            View root = dialog.getWindow().getDecorView();
            StartAppTest.tap(root, dialog.findViewById(stop == 0 ? R.id.cancel_btn : R.id.ok_btn));
            shadowOf(sending.get()).receiveResult(ask, shadowOf(dialog).getResultCode(), null);
            assertEquals(stop == 1, sending.get().isFinishing());
            assertEquals(1, session.getState());
        }
    }
}
