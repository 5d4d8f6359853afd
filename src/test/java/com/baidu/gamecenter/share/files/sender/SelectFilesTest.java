/*
 * Checks that items picked on the select-files screen reach the receivers' screen as FileEntry
 * extras. One test installs a game through MyAppTestSupport and picks it from the grid. The other
 * registers a MediaStore provider with one video and one song and picks each on its pager page. In
 * both, the badge counts the picks, a tap on the avatar starts the next screen, and the
 * share_files list is read from that intent.
 */
package com.baidu.gamecenter.share.files.sender;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.GridView;
import android.widget.ListView;

import com.baidu.gamecenter.R;
import com.baidu.gamecenter.StartAppTest;
import com.baidu.gamecenter.myapp.AppItem;
import com.baidu.gamecenter.myapp.AppManager;
import com.baidu.gamecenter.myapp.MyAppTestSupport;
import com.baidu.gamecenter.share.files.FileEntry;
import com.baidu.gamecenter.share.files.sender.manager.HotspotSender;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;

/** Sending: installed games, videos and songs are picked on their pages and the avatar sends them on to the receivers' screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SelectFilesTest {
    /**
     * Closed in tearDown, which then releases the HotspotSender singleton and resets shared app
     * state.
     */
    private ActivityController<ActivityShareFilesSelectFiles> screen;

    @Before
    public void setUp() throws Exception {
        MyAppTestSupport.reset();
    }

    @After
    public void tearDown() throws Exception {
        screen.pause().stop().destroy();
        HotspotSender.release();
        MyAppTestSupport.reset();
    }

    @Test
    public void pickedGameGoesToTheReceiversScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The package's source dir is kept to compare with the entry's name later. The installed
        // item is keyed by package and version, here com.example.puzzle@3.
        String apk = MyAppTestSupport.install(app, "com.example.puzzle", 3).applicationInfo.sourceDir;
        AppItem puzzle = (AppItem) AppManager.getInstance(app).getInstalledItems().get("com.example.puzzle@3");
        // The item is marked as a game before the screen is built, so the screen's load sees that
        // type.
        puzzle.setAppType("game");
        screen = Robolectric.buildActivity(ActivityShareFilesSelectFiles.class).setup();
        ActivityShareFilesSelectFiles select = screen.get();
        GridView apps = (GridView) select.findViewById(R.id.main_grid_view);
        // The grid fills after the load. The test waits up to 100 rounds of 20 ms, idling the main
        // looper each time, about 2 s at most.
        for (int i = 0; i < 100 && apps.getChildCount() == 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        apps.performItemClick(apps.getChildAt(0), 0, 0);
        // One pick must show 1 on the badge.
        assertEquals("1", ((android.widget.TextView) select.findViewById(R.id.homepage_warning_badge_text)).getText().toString());
        select.findViewById(R.id.homepage_icon).performClick();
        // Two seconds of looper time let any delayed work started by the avatar tap run before the
        // started intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        Intent next = shadowOf(select).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(ActivityShareFilesShareToReceiver.class.getName(), next.getComponent().getClassName());
        ArrayList files = (ArrayList) next.getSerializableExtra("share_files");
        assertEquals(1, files.size());
        FileEntry entry = (FileEntry) files.get(0);
        // A game entry must carry type 1, the package as its path and the apk file as its name.
        assertEquals(1, entry.getType());
        assertEquals("com.example.puzzle", entry.getPath());
        assertEquals(apk, entry.getName());
    }

    @Test
    public void pickedVideoAndSongGoToTheReceiversScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The provider reads these static fields, so they must be set before it is registered and
        // queried.
        MediaRows.video = media(app, "clip.mp4", 5000);
        MediaRows.song = media(app, "song.mp3", 3000);
        Robolectric.setupContentProvider(MediaRows.class, MediaStore.AUTHORITY);
        screen = Robolectric.buildActivity(ActivityShareFilesSelectFiles.class).setup();
        ActivityShareFilesSelectFiles select = screen.get();

        // the video page, then the music page, as a swipe brings them; a tap on each page's row
        for (int page = 2; page <= 3; page++) {
            select.viewPager.setCurrentItem(page, false);
            shadowOf(Looper.getMainLooper()).idle();
            ListView list = (ListView) ((FragmentShareFilesBase) select.pagerAdapter.getPage(page)).getView().findViewById(R.id.media_list_view);
            // Lays out the window so the list creates its child rows, which getChildAt(0) then
            // returns.
            StartAppTest.layOut(select.getWindow().getDecorView());
            list.performItemClick(list.getChildAt(0), 0, 0);
        }
        // Two picks, one on each page, make the badge read 2.
        assertEquals("2", ((android.widget.TextView) select.findViewById(R.id.homepage_warning_badge_text)).getText().toString());

        select.findViewById(R.id.homepage_icon).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        ArrayList files = (ArrayList) shadowOf(select).getNextStartedActivity().getSerializableExtra("share_files");
        // Entries follow the pick order. The video comes first with type 4 and its 5000-byte size,
        // which comes from the _size column. The song follows with type 3.
        assertEquals(2, files.size());
        assertEquals(4, ((FileEntry) files.get(0)).getType());
        assertEquals(MediaRows.video.getPath(), ((FileEntry) files.get(0)).getName());
        assertEquals(5000, ((FileEntry) files.get(0)).getSize());
        assertEquals(3, ((FileEntry) files.get(1)).getType());
        assertEquals(MediaRows.song.getPath(), ((FileEntry) files.get(1)).getName());
    }

    /**
     * Writes size zero bytes, so file.length(), which the provider reports as _size, equals size.
     */
    private static File media(Application app, String name, int size) throws Exception {
        File file = new File(app.getFilesDir(), name);
        FileOutputStream out = new FileOutputStream(file);
        out.write(new byte[size]);
        out.close();
        return file;
    }

    /** MediaStore as the device holds it: one video and one song. */
    public static class MediaRows extends ContentProvider {
        static File video;
        static File song;

        public boolean onCreate() {
            return true;
        }

        /**
         * The file is chosen by URI: the external video URI gives video, the external audio URI
         * gives song, and any other URI gives an empty cursor. Each requested column is filled by
         * name: _id is 1, _data is the path, _display_name is the file name, duration is 60000,
         * _size is the file's length, and any other column is null. A null projection yields a
         * cursor with only an _id column.
         */
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            File file = uri.equals(MediaStore.Video.Media.EXTERNAL_CONTENT_URI) ? video
                    : uri.equals(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI) ? song : null;
            MatrixCursor rows = new MatrixCursor(projection == null ? new String[] {"_id"} : projection);
            if (file != null) {
                Object[] row = new Object[projection.length];
                for (int i = 0; i < row.length; i++) {
                    String column = projection[i];
                    row[i] = "_id".equals(column) ? (Object) 1 : "_data".equals(column) ? file.getPath()
                            : "_display_name".equals(column) ? file.getName()
                            : "duration".equals(column) ? (Object) 60000 : "_size".equals(column) ? (Object) file.length() : null;
                }
                rows.addRow(row);
            }
            return rows;
        }

        /**
         * The remaining provider operations do nothing and return null or 0.
         */
        public String getType(Uri uri) {
            return null;
        }

        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
