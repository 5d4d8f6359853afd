/*
 * Writes a server response string to the app-private file "SERVER_TEST" through the owning task's
 * context, replacing any earlier content; AppListTask submits it through AsyncTaskBase.execute.
 */
package com.baidu.gamecenter.myapp;

import android.content.Context;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

class CacheFileWriter implements Runnable {
    final String content;

    final AppListTask owner;

    CacheFileWriter(AppListTask owner, String content) {
        this.owner = owner;
        this.content = content;
    }

    @Override
    public void run() {
        FileOutputStream out = null;
        try {
            out = owner.appContext.openFileOutput("SERVER_TEST",
                    Context.MODE_PRIVATE);
            // getBytes encodes with the platform default charset.
            out.write(content.getBytes());
            out.close();
            // Nulling the stream after a successful close keeps the finally block from closing it
            // again; errors are only printed, so the caller gets no signal of a failed write.
            out = null;
        } catch (FileNotFoundException e) {

            e.printStackTrace();
        } catch (IOException e) {

            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

    }

}
