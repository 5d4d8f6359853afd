/*
 * Checks the receive-history screen against records inserted straight into the received-files
 * table. Each test writes a file under the share folder, inserts a finished record for it through
 * the helper, builds the screen and drives it with taps. MyAppTestSupport.reset runs before and
 * after each test so the table and shared state start empty. Robolectric's shadows are read to
 * find the popup, the latest dialog and the started install intent.
 */
package com.baidu.gamecenter.share.files.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.baidu.gamecenter.MainScreensTest;
import com.baidu.gamecenter.R;
import com.baidu.gamecenter.StartAppTest;
import com.baidu.gamecenter.audio.AudioPlayer;
import com.baidu.gamecenter.downloads.DownloadState;
import com.baidu.gamecenter.myapp.MyAppTestSupport;
import com.baidu.gamecenter.share.files.receiver.manager.ReceivedFile;
import com.baidu.gamecenter.share.files.receiver.manager.ReceivedFileDatabase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;
import java.io.FileOutputStream;

/** The receive history: a received song is listed, plays in-app and opens its sound menu, a received game installs; clearing empties the record. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ReceiveHistoryTest {
    /**
     * Every test sets this field, and tearDown takes it through pause, stop and destroy.
     */
    private ActivityController<ActivityReceiveHistory> screen;

    @Before
    public void setUp() throws Exception {
        MyAppTestSupport.reset();
    }

    @After
    public void tearDown() throws Exception {
        screen.pause().stop().destroy();
        MyAppTestSupport.reset();
    }

    /** A finished record of a received file of the given type. */
    private static ReceivedFile finished(int type, File file) {
        ReceivedFile received = new ReceivedFile(type);
        received.setFileName(file.getName());
        received.setSavePath(file.getPath());
        // The FINISH ordinal is the state the tests pass to queryByState, so these records are the
        // ones those queries return.
        received.setState(DownloadState.FINISH.ordinal());
        return received;
    }

    @Test
    public void receivedSongIsListedPlaysAndClears() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The file goes under BaiduShare/audio in the files folder, the same folder layout the
        // loopback download saves into.
        File song = new File(app.getFilesDir(), "BaiduShare/audio/song.mp3");
        song.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(song);
        out.write(new byte[] {1, 2, 3});
        out.close();
        // Robolectric's shadow media player prepares only a data source it has media info for.
        // This registers a 180000 ms duration with no preparation delay for the song's file URI.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.fromFile(song)),
                new ShadowMediaPlayer.MediaInfo(180000, 0));
        ReceivedFile received = finished(3, song);
        ReceivedFileDatabase records = new ReceivedFileDatabase(app);
        records.insert(received);

        screen = Robolectric.buildActivity(ActivityReceiveHistory.class).setup();
        ActivityReceiveHistory history = screen.get();
        // The header count must be the formatted string for 1, matching the single inserted
        // record.
        assertEquals(app.getString(R.string.head_icon_file_count, 1),
                ((TextView) history.findViewById(R.id.head_count)).getText().toString());

        history.findViewById(R.id.action_play_toggle).performClick();
        // a player left by an earlier song prepares the next one 200 ms later
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The asserted state is read from the shared AudioPlayer singleton, which the clear step
        // later brings back to 0.
        assertEquals(2, AudioPlayer.getInstance(app).getState());

        View root = history.getWindow().getDecorView();
        // MainScreensTest.find locates the entry by its text, so it is tapped through the window's
        // view tree as a user would tap it.
        StartAppTest.tap(root, MainScreensTest.find(root, app.getString(R.string.share_receives_set_as)));
        assertTrue(history.adapter.actionMenu.isShowing());

        // The footer button asks for confirmation, and the latest dialog's positive button
        // confirms the clear.
        history.findViewById(R.id.share_list_footer_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive_button).performClick();
        // The delete may finish after the click returns. The table is polled up to 50 times with
        // 20 ms waits, about 1 s in all.
        for (int i = 0; i < 50 && !records.queryByState(DownloadState.FINISH.ordinal()).isEmpty(); i++) {
            Thread.sleep(20);
        }
        assertTrue(records.queryByState(DownloadState.FINISH.ordinal()).isEmpty());
        // Clearing must stop playback and hide the footer button. Only the record is removed: the
        // song file stays on disk.
        assertEquals(0, AudioPlayer.getInstance(app).getState());
        assertEquals(View.GONE, history.findViewById(R.id.share_list_footer_btn).getVisibility());
        assertTrue(song.exists());
    }

    @Test
    public void songsPopupDeleteEntryDeletesTheRow() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File song = new File(app.getFilesDir(), "BaiduShare/audio/tune.mp3");
        song.getParentFile().mkdirs();
        // An empty file is enough because this test never plays it.
        new FileOutputStream(song).close();
        ReceivedFile received = finished(3, song);
        ReceivedFileDatabase records = new ReceivedFileDatabase(app);
        records.insert(received);
        screen = Robolectric.buildActivity(ActivityReceiveHistory.class).setup();

        View root = screen.get().getWindow().getDecorView();
        // Tapping the row by its file name opens a popup. Idling one second lets delayed work on
        // the main looper run before the popup is read.
        StartAppTest.tap(root, MainScreensTest.find(root, song.getName()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View popup = shadowOf(app).getLatestPopupWindow().getContentView().getRootView();
        StartAppTest.tap(popup, MainScreensTest.find(popup, app.getString(R.string.delete)));
        // Delete asks again in a dialog. Its positive button must remove both the record and the
        // row's text from the window.
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        StartAppTest.tap(dialog, dialog.findViewById(R.id.dialog_positive_button));

        assertTrue(records.queryByState(DownloadState.FINISH.ordinal()).isEmpty());
        assertFalse(StartAppTest.contains(root, song.getName()));
    }

    @Test
    public void lastRowOfTwoReceivesBelongsToTheSecondSection() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ReceivedFileDatabase records = new ReceivedFileDatabase(app);
        // Four records are inserted. Rows 0 and 1 share receive time 2000000, rows 2 and 3 share
        // 1000000, and the download times run 10, 9, 8, 7. The test requires position 3, the
        // fourth row, to map to section 1.
        for (int i = 0; i < 4; i++) {
            ReceivedFile received = finished(4, new File(app.getFilesDir(), "BaiduShare/other/note" + i + ".txt"));
            received.setReceiveTime(i < 2 ? 2000000L : 1000000L);
            received.setDownloadTime(10 - i);
            records.insert(received);
        }
        screen = Robolectric.buildActivity(ActivityReceiveHistory.class).setup();

        assertEquals(1, screen.get().adapter.getSectionForPosition(3));
    }

    @Test
    public void receivedGameInstallsFromTheHistory() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File apk = new File(app.getFilesDir(), "BaiduShare/app/puzzle.apk");
        apk.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(apk);
        out.write(new byte[] {'P', 'K', 3, 4});
        out.close();
        // A type 1 record for the apk, with the package name stored as its path.
        ReceivedFile received = finished(1, apk);
        received.setPath("com.example.puzzle");
        received.setThumbnail("3");
        new ReceivedFileDatabase(app).insert(received);
        screen = Robolectric.buildActivity(ActivityReceiveHistory.class).setup();

        View root = screen.get().getWindow().getDecorView();
        // Tapping the Install text must start an activity whose data is the apk's file URI and
        // whose type is the Android package MIME type.
        StartAppTest.tap(root, MainScreensTest.find(root, app.getString(R.string.install)));

        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Uri.fromFile(apk), install.getData());
        assertEquals("application/vnd.android.package-archive", install.getType());
    }
}
