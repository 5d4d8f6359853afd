/*
 * Runs one download record on an executor worker: run takes the record's lock, asks the manager
 * whether it may start, then calls transfer until it succeeds, fails for good or is stopped, and
 * reports the outcome back to the manager. transfer resumes from the length of the file on disk
 * and streams the body into it while passing progress on. stop may come from another thread at any
 * time and acts through the volatile stopped flag, the Future and the open connection.
 */
package com.baidu.gamecenter.downloads;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Future;

/**
 * Downloads one record over HTTP into its file on a worker thread. A file that is already partly
 * there is continued with a Range request. Network errors are retried as often as the manager's
 * auto error count allows; HTTP errors and write errors fail at once.
 */
class DownloadJob implements Runnable {

    private static final int CONNECT_TIMEOUT = 20000;
    private static final int READ_TIMEOUT = 30000;
    private static final long RETRY_DELAY = 500;

    private final DownloadManager manager;
    final DownloadRecord record;
    private volatile boolean stopped = false;
    private volatile HttpURLConnection connection;
    Future<?> future;

    DownloadJob(DownloadManager manager, DownloadRecord record) {
        this.manager = manager;
        this.record = record;
    }

    boolean isStopped() {
        return stopped;
    }

    /**
     * Called by the manager (under its lock) on pause and remove. The connection is closed on its
     * own thread, so the caller (often the main thread) never waits on the network.
     */
    void stop() {
        stopped = true;
        if (future != null) {
            // false: a running job is not interrupted but ends through the stopped flag and the
            // closed connection, while a job still queued never runs.
            future.cancel(false);
        }
        // Read once into a local, because transfer may set the field to null at any moment.
        final HttpURLConnection conn = connection;
        if (conn != null) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    conn.disconnect();
                }
            }, "gamecenter_download_stop").start();
        }
    }

    @Override
    public void run() {
        // One job at a time writes a record's file: a resumed job waits for the stopped one.
        synchronized (record) {
            if (!manager.onJobStarted(this)) {
                return;
            }
            // With an auto error count of 1, the first network error sleeps and retries and the
            // second fails with ERROR_NETWORK; each attempt resumes from the current file length.
            int retries = 0;
            while (true) {
                try {
                    transfer();
                    manager.onJobFinished(this);
                    return;
                } catch (HttpStatusException e) {
                    manager.onJobFailed(this, e.status);
                    return;
                } catch (StorageException e) {
                    manager.onJobFailed(this, DownloadRecord.ERROR_STORAGE);
                    return;
                } catch (IOException e) {
                    // Checked first because stop's disconnect itself surfaces as an IOException,
                    // which must count neither as a retry nor as a failure.
                    if (stopped) {
                        manager.onJobStopped(this);
                        return;
                    }
                    if (retries >= manager.getAutoErrorCount()) {
                        manager.onJobFailed(this, DownloadRecord.ERROR_NETWORK);
                        return;
                    }
                    retries++;
                    try {
                        Thread.sleep(RETRY_DELAY);
                    } catch (InterruptedException ie) {
                        manager.onJobStopped(this);
                        return;
                    }
                }
            }
        }
    }

    private void transfer() throws IOException {
        File file = new File(record.filePath);
        long offset = file.exists() ? file.length() : 0;
        // A file that already holds the known total needs no request: totalBytes 1000 and a
        // 1000-byte file report 1000 of 1000 and return.
        if (record.totalBytes > 0 && offset >= record.totalBytes) {
            manager.onJobProgress(this, offset, record.totalBytes);
            return;
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(record.url).openConnection();
        // Published before the stopped check: a stop that came earlier is caught by the flag, one
        // that comes later sees the connection and closes it.
        connection = conn;
        try {
            if (stopped) {
                throw new IOException("stopped");
            }
            conn.setConnectTimeout(CONNECT_TIMEOUT);
            conn.setReadTimeout(READ_TIMEOUT);
            conn.setInstanceFollowRedirects(true);
            // identity keeps the body byte for byte as it lands on disk, so Content-Length and
            // Range offsets count the same bytes.
            conn.setRequestProperty("Accept-Encoding", "identity");
            // Without keep-alive, closing the connection on a stop does not first read the rest of
            // the body.
            conn.setRequestProperty("Connection", "close");
            if (offset > 0) {
                conn.setRequestProperty("Range", "bytes=" + offset + "-");
            }
            int status = conn.getResponseCode();
            boolean append;
            // A 206 after a Range request appends; a 200 means the server sent everything, so the
            // file is rewritten from zero; any other status fails with that status as error code.
            if (status == HttpURLConnection.HTTP_PARTIAL && offset > 0) {
                append = true;
            } else if (status == HttpURLConnection.HTTP_OK) {
                // The server sent the whole file: start again from the beginning.
                append = false;
                offset = 0;
            } else {
                throw new HttpStatusException(status);
            }
            long length = -1;
            String lengthHeader = conn.getHeaderField("Content-Length");
            if (lengthHeader != null) {
                try {
                    length = Long.parseLong(lengthHeader.trim());
                } catch (NumberFormatException e) {
                    length = -1;
                }
            }
            // Content-Length counts only the bytes still to come: offset 400 and a length of 600
            // give a total of 1000; without a usable header the total stays -1.
            long total = length >= 0 ? offset + length : -1;
            manager.onJobProgress(this, offset, total);

            InputStream in = conn.getInputStream();
            OutputStream out;
            try {
                // A file that can't be opened is a storage failure, which is not retried; the
                // response stream is closed first.
                out = new FileOutputStream(file, append);
            } catch (IOException e) {
                in.close();
                throw new StorageException();
            }
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    if (stopped) {
                        throw new IOException("stopped");
                    }
                    try {
                        out.write(buffer, 0, n);
                    } catch (IOException e) {
                        throw new StorageException();
                    }
                    offset += n;
                    manager.onJobProgress(this, offset, total);
                }
            } finally {
                try {
                    out.close();
                } catch (IOException e) {
                    // nothing more to write
                }
                in.close();
            }
            // A body that ends short is a plain IOException, so it is retried and the next attempt
            // resumes from the bytes written.
            if (total > 0 && offset < total) {
                throw new IOException("connection closed at " + offset + " of " + total);
            }
            // With no known length, the final count is reported as both current and total, e.g.
            // 5000 of 5000, so the record ends at 100%.
            if (total < 0) {
                manager.onJobProgress(this, offset, offset);
            }
        } finally {
            connection = null;
            conn.disconnect();
        }
    }

    /**
     * Carries the response status, which run passes to the manager as the error code.
     */
    private static class HttpStatusException extends IOException {
        final int status;

        HttpStatusException(int status) {
            super("HTTP " + status);
            this.status = status;
        }
    }

    private static class StorageException extends IOException {
        StorageException() {
            super("can't write the download file");
        }
    }
}
