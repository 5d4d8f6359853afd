/*
 * Tests DownloadManager directly against an in-process com.sun HttpServer on a free loopback port,
 * which serves a seeded 64 KiB body on four paths that behave differently. Each request's Range
 * header is logged in ranges, so tests can check whether a download resumed and from which byte.
 * The listeners that manager() registers record every state change and progress percent. The
 * release latch lets a test hold the slow path halfway through. tearDown counts it down, releases
 * the manager singleton and stops the server, so each test gets a fresh manager. await() polls a
 * record while idling the main looper, where listener callbacks are delivered.
 */
package com.baidu.gamecenter.downloads;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DownloadManagerTest {

    /**
     * 65536 bytes; HALF is 32768, the point where the slow and flaky paths stop on their first
     * request.
     */
    private static final int SIZE = 64 * 1024;
    private static final int HALF = SIZE / 2;

    /**
     * Filled from a fixed seed in setUp so the downloaded file can be compared byte for byte.
     */
    private final byte[] body = new byte[SIZE];
    /**
     * The Range header of every request in arrival order, null for requests without one; written
     * under its own monitor because handlers run on the server's thread.
     */
    private final List<String> ranges = new ArrayList<String>();
    /**
     * Counted down by a test or by tearDown to let the held slow request send its second half.
     */
    private final CountDownLatch release = new CountDownLatch(1);
    private HttpServer server;
    private String base;
    private Context context;
    private final List<DownloadState> states = new ArrayList<DownloadState>();
    private final List<Integer> percents = new ArrayList<Integer>();

    /**
     * Collects progress percents; after a full download the last entry is expected to be 100.
     */
    private final DownloadListener progressListener = new DownloadListener() {
        @Override
        public void onDownloadProgress(long id, int percent) {
            percents.add(percent);
        }
    };
    /**
     * Collects states in the order reported; tests check the first and last entries.
     */
    private final DownloadStateChangeListener stateListener = new DownloadStateChangeListener() {
        @Override
        public void onDownloadStateChanged(long id, DownloadRecord record) {
            states.add(record.getState());
        }
    };

    /** Serves the body; with a Range header the rest from that offset. */
    private class FileHandler implements HttpHandler {
        /** 0: whole body; 1: half, then wait for the test; 2: half, then close. */
        final int firstRequest;

        FileHandler(int firstRequest) {
            this.firstRequest = firstRequest;
        }

        @Override
        public void handle(HttpExchange ex) throws IOException {
            // A resume from byte 32768 arrives as "bytes=32768-".
            String range = ex.getRequestHeaders().getFirst("Range");
            synchronized (ranges) {
                ranges.add(range);
            }
            OutputStream out = ex.getResponseBody();
            try {
                if (range != null) {
                    // Removes the six characters of "bytes=" and the trailing dash: for
                    // "bytes=32768-", substring(6, 11) gives "32768". Only the open-ended form,
                    // with no end offset, is expected.
                    int from = Integer.parseInt(range.substring(6, range.length() - 1));
                    // 206 Partial Content with the remaining length, which is 32768 for a resume
                    // from HALF.
                    ex.sendResponseHeaders(206, SIZE - from);
                    out.write(body, from, SIZE - from);
                } else {
                    // Content-Length is always the full size, even when only half is written, so
                    // the client sees a short body.
                    ex.sendResponseHeaders(200, SIZE);
                    if (firstRequest == 0) {
                        out.write(body);
                    } else {
                        // The flush pushes the first half to the client before any wait, so the
                        // client's byte count can reach HALF while the request is held.
                        out.write(body, 0, HALF);
                        out.flush();
                        // Mode 1 waits and then sends the rest; mode 2 falls through to close
                        // after the first half, which the client sees as a dropped connection.
                        if (firstRequest == 1) {
                            // The wait is bounded at ten seconds so an unreleased test cannot hang
                            // the server thread; after a timeout the rest is still written.
                            release.await(10, TimeUnit.SECONDS);
                            out.write(body, HALF, SIZE - HALF);
                        }
                    }
                }
            } catch (InterruptedException e) {
                throw new IOException(e);
            } finally {
                // Closing in finally ends the exchange on every path, including the short body of
                // the flaky path.
                ex.close();
            }
        }
    }

    @Before
    public void setUp() throws IOException {
        // Seed 7 gives the same body in every run.
        new Random(7).nextBytes(body);
        // Port 0 picks a free port; the real port is read back below to build base.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/game.apk", new FileHandler(0));
        server.createContext("/slow.apk", new FileHandler(1));
        server.createContext("/flaky.apk", new FileHandler(2));
        // Always answers 404 with no body (length -1); it logs a null entry so request counts
        // include it.
        server.createContext("/missing.apk", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                synchronized (ranges) {
                    ranges.add(null);
                }
                ex.sendResponseHeaders(404, -1);
                ex.close();
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        context = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        // Frees any request still held on the slow path so that server.stop is not left waiting on
        // it.
        release.countDown();
        // Drops the DownloadManager singleton so the next getInstance builds a new one.
        DownloadManager.release();
        server.stop(0);
    }

    /**
     * Listeners are added on every call, including after release() in the restart test, so a new
     * instance reports to them too.
     */
    private DownloadManager manager() {
        DownloadManager manager = DownloadManager.getInstance(context);
        manager.addListener(progressListener);
        manager.addListener(stateListener);
        return manager;
    }

    /**
     * Every enqueue uses the same fileName and key, which the same-name test relies on.
     */
    private long enqueue(DownloadManager manager, String path) {
        DownloadRecord record = new DownloadRecord();
        record.url = base + path;
        record.fileName = "Game_v_1_0";
        record.mimeType = "application/vnd.android.package-archive";
        record.key = "com.example.game@1";
        return manager.enqueue(record);
    }

    /**
     * Polls up to 500 times at 20 ms, about ten seconds, then asserts, so a timeout fails with the
     * last state seen. The final idle delivers callbacks posted just before the state changed.
     */
    private DownloadRecord await(DownloadManager manager, long id, DownloadState state)
            throws InterruptedException {
        for (int i = 0; i < 500 && manager.getRecord(id).getState() != state; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        DownloadRecord record = manager.getRecord(id);
        assertEquals(state, record.getState());
        shadowOf(Looper.getMainLooper()).idle();
        return record;
    }

    @Test
    public void enqueuedRecordIsDownloadedToItsFileAndListenersAreTold() throws Exception {
        DownloadManager manager = manager();
        long id = enqueue(manager, "/game.apk");

        DownloadRecord record = await(manager, id, DownloadState.FINISH);

        // The file is named from fileName with an .apk suffix.
        assertTrue(record.getFilePath().endsWith("Game_v_1_0.apk"));
        assertArrayEquals(body, Files.readAllBytes(Paths.get(record.getFilePath())));
        assertEquals(SIZE, record.getTotalBytes());
        // WAITING is reported first, before DOWNLOADING.
        assertEquals(DownloadState.WAITING, states.get(0));
        assertTrue(states.contains(DownloadState.DOWNLOADING));
        assertEquals(DownloadState.FINISH, states.get(states.size() - 1));
        assertEquals(Integer.valueOf(100), percents.get(percents.size() - 1));
    }

    @Test
    public void pausedDownloadSurvivesRestartAndResumesFromSavedBytes() throws Exception {
        DownloadManager manager = manager();
        long id = enqueue(manager, "/slow.apk");
        // Waits until the first half has arrived while the server holds back the rest.
        for (int i = 0; i < 500 && manager.getRecord(id).getCurrentBytes() < HALF; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        // Paused while the handler still waits on release, so the bytes on disk stay at HALF.
        manager.pause(id, true);
        assertEquals(DownloadState.PAUSE, manager.getRecord(id).getState());
        // Lets the held handler send the rest; the paused download must not take it, as the HALF
        // check after the restart shows.
        release.countDown();
        // Gives the handler time to write and close before the manager is released.
        Thread.sleep(200);

        // Simulates a restart: the new instance must read the paused record and its byte count
        // back from storage.
        DownloadManager.release();
        manager = manager();
        DownloadRecord stored = manager.getRecord(id);
        assertEquals(DownloadState.PAUSE, stored.getState());
        assertEquals(HALF, stored.getCurrentBytes());

        manager.resumeDownload(id, true);
        DownloadRecord record = await(manager, id, DownloadState.FINISH);

        assertArrayEquals(body, Files.readAllBytes(Paths.get(record.getFilePath())));
        // The last request asks for "bytes=32768-", so the download continued from the saved bytes
        // instead of starting over.
        assertEquals("bytes=" + HALF + "-", ranges.get(ranges.size() - 1));
    }

    @Test
    public void droppedConnectionIsRetriedFromTheSavedBytes() throws Exception {
        DownloadManager manager = manager();
        long id = enqueue(manager, "/flaky.apk");

        DownloadRecord record = await(manager, id, DownloadState.FINISH);

        assertArrayEquals(body, Files.readAllBytes(Paths.get(record.getFilePath())));
        // Exactly two requests: the first, cut short at HALF, and one retry that asks for the
        // rest.
        assertEquals(2, ranges.size());
        assertEquals("bytes=" + HALF + "-", ranges.get(1));
    }

    @Test
    public void httpErrorFailsAtOnceWithItsStatus() throws Exception {
        DownloadManager manager = manager();
        long id = enqueue(manager, "/missing.apk");

        DownloadRecord record = await(manager, id, DownloadState.FAILED);

        // The error code is the HTTP status as text, and a single request shows the 404 was not
        // retried.
        assertEquals("404", record.getErrorCode());
        assertEquals(1, ranges.size());
        assertEquals(DownloadState.FAILED, states.get(states.size() - 1));
    }

    @Test
    public void notificationShowsRunningDownloadUntilHidden() throws Exception {
        DownloadManager manager = manager();
        long id = enqueue(manager, "/slow.apk");
        for (int i = 0; i < 500 && manager.getRecord(id).getCurrentBytes() < HALF; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        NotificationManager nm = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);

        Notification shown = shadowOf(nm).getNotification(DownloadNotifier.NOTIFICATION_ID);
        // Half of the body has arrived while the rest is held, so the progress reads 50.
        assertEquals(50, shown.extras.getInt(Notification.EXTRA_PROGRESS));

        // The receiver is called directly instead of through a broadcast, so no looper idle is
        // needed before the check.
        new DownloadReceiver().onReceive(context, new Intent(DownloadReceiver.ACTION_DOWNLOAD_HIDE));
        assertEquals(0, shadowOf(nm).size());
    }

    @Test
    public void aSecondDownloadUnderTheSameNameLeavesTheFirstFileAlone() throws Exception {
        DownloadManager manager = manager();
        // Both downloads share one fileName; the second fails, and the first file must still hold
        // the whole body.
        DownloadRecord first = await(manager, enqueue(manager, "/game.apk"), DownloadState.FINISH);

        await(manager, enqueue(manager, "/missing.apk"), DownloadState.FAILED);

        assertArrayEquals(body, Files.readAllBytes(Paths.get(first.getFilePath())));
    }
}
