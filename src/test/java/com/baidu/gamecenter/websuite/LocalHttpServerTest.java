/*
 * Starts the file-sharing HTTP server in setUp, serving a 150000-byte file of seeded random bytes,
 * and drives it over loopback with HttpURLConnection. The tests cover whole downloads, PNG and
 * JPEG thumbnails, byte ranges, and refused requests. Every request names a file by its absolute
 * path, encoded with Uri.encode into a query parameter, and the server is stopped after each test.
 */
package com.baidu.gamecenter.websuite;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.baidu.gamecenter.share.files.sender.manager.LocalHttpServer;
import com.baidu.gamecenter.share.files.sender.manager.ServerCallback;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Random;

/**
 * The sender's HTTP server on 127.0.0.1 hands a picked file to the receiver's download URL.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LocalHttpServerTest {

    private LocalHttpServer server;
    private File file;
    private byte[] content;
    /**
     * Slot 0 is set by onStarted and slot 1 by onFailed, so a test can tell which callback ran.
     */
    private boolean[] started = new boolean[2];

    @Before
    public void setUp() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        content = new byte[150000];
        // A fixed seed gives the same 150000 bytes on every run, so a failed comparison can be
        // reproduced.
        new Random(7).nextBytes(content);
        // The space in the name is checked twice: once by the path encoding and once in the quoted
        // Content-Disposition filename.
        file = new File(context.getFilesDir(), "picked game.apk");
        FileOutputStream out = new FileOutputStream(file);
        out.write(content);
        out.close();
        server = new LocalHttpServer(context);
        server.startServer(new ServerCallback() {
            @Override
            public void onStarted() {
                started[0] = true;
            }

            @Override
            public void onFailed() {
                started[1] = true;
            }
        });
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private HttpURLConnection open(String path) throws Exception {
        // The receiver's form: http://<sender>:<httpport>/download?filePath=<Uri.encode(path)>
        URL url = new URL("http://127.0.0.1:" + server.getPort() + "/download?filePath=" + Uri.encode(path));
        return (HttpURLConnection) url.openConnection();
    }

    private static byte[] read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        // Reads until read returns -1 at end of stream, copying only the n bytes each call filled,
        // so the last short chunk is not padded.
        for (int n; (n = in.read(buf)) != -1;) {
            out.write(buf, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    @Test
    public void receiverFetchesThePickedFileByteForByte() throws Exception {
        // The test expects onStarted to have run by the time its body starts, since the requests
        // below need the server listening.
        assertTrue(started[0]);
        HttpURLConnection conn = open(file.getAbsolutePath());
        assertEquals(200, conn.getResponseCode());
        assertEquals("attachment; filename=\"picked game.apk\"", conn.getHeaderField("Content-Disposition"));
        assertEquals("application/vnd.android.package-archive", conn.getContentType());
        assertArrayEquals(content, read(conn.getInputStream()));
    }

    private static File photo() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // A solid 400 by 300 bitmap saved as PNG gives the thumbnail routes a real image file to
        // scale; PNG ignores the quality value and stays lossless.
        Bitmap photo = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        photo.eraseColor(0xff336699);
        File image = new File(context.getFilesDir(), "photo.png");
        FileOutputStream out = new FileOutputStream(image);
        photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return image;
    }

    @Test
    public void receiverGetsAPngThumbnailOfAnOfferedImage() throws Exception {
        File image = photo();
        // The receiver's form for an image row: file_type=2&image_path=<path>
        HttpURLConnection conn = (HttpURLConnection) new URL("http://127.0.0.1:" + server.getPort()
                + "/get_download_file_thumbnail?file_type=2&image_path=" + Uri.encode(image.getAbsolutePath()))
                .openConnection();
        assertEquals(200, conn.getResponseCode());
        assertEquals("image/png", conn.getContentType());
        byte[] png = read(conn.getInputStream());
        // decodeByteArray returns null for bytes it cannot decode, so a non-null result means the
        // body is a real image in the stated format.
        assertNotNull(BitmapFactory.decodeByteArray(png, 0, png.length));
    }

    @Test
    public void webClientGetsAJpegThumbnailOfAMediaImage() throws Exception {
        // The web page's form: down_thumbnail?mediaType=image&id=<media id>&path=<path>
        HttpURLConnection conn = (HttpURLConnection) new URL("http://127.0.0.1:" + server.getPort()
                + "/down_thumbnail?mediaType=image&id=5&path=" + Uri.encode(photo().getAbsolutePath()))
                .openConnection();
        assertEquals(200, conn.getResponseCode());
        assertEquals("image/jpeg", conn.getContentType());
        byte[] jpeg = read(conn.getInputStream());
        assertNotNull(BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length));
    }

    @Test
    public void rangeRequestResumesFromTheOffset() throws Exception {
        HttpURLConnection conn = open(file.getAbsolutePath());
        // HTTP byte ranges include both ends, so 100000-100009 is 10 bytes; the expected array
        // copies those same 10 bytes from offset 100000.
        conn.setRequestProperty("Range", "bytes=100000-100009");
        assertEquals(206, conn.getResponseCode());
        assertEquals("bytes 100000-100009/150000", conn.getHeaderField("Content-Range"));
        byte[] expected = new byte[10];
        System.arraycopy(content, 100000, expected, 0, 10);
        assertArrayEquals(expected, read(conn.getInputStream()));
    }

    @Test
    public void rangeEndingPastTheFileIsCutAtItsLastByte() throws Exception {
        HttpURLConnection conn = open(file.getAbsolutePath());
        // The requested end, 199999, lies past the last byte, 149999, so the server is expected to
        // shorten the range to 149990-149999, which is 149999 - 149990 + 1 = 10 bytes.
        conn.setRequestProperty("Range", "bytes=149990-199999");
        assertEquals(206, conn.getResponseCode());
        assertEquals("bytes 149990-149999/150000", conn.getHeaderField("Content-Range"));
        assertEquals("10", conn.getHeaderField("Content-Length"));
    }

    @Test
    public void rangePastTheEndAndMissingFilesAreRefused() throws Exception {
        HttpURLConnection conn = open(file.getAbsolutePath());
        // Byte 150000 is one past the last index, 149999, so no part of the range exists and 416
        // is expected.
        conn.setRequestProperty("Range", "bytes=150000-");
        assertEquals(416, conn.getResponseCode());
        // The same route with a path that names no existing file must answer 404.
        assertEquals(404, open(file.getAbsolutePath() + ".gone").getResponseCode());
    }
}
