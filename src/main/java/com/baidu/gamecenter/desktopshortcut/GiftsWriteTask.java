/*
 * Writes a gifts JSON string into the app-private file "APP_GIFTS" on whatever thread runs it, and
 * RubbleAppManager.readGiftsCache later reads the same file back, both sides using the platform
 * default charset.
 */
package com.baidu.gamecenter.desktopshortcut;

import android.content.Context;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

class GiftsWriteTask implements Runnable {

    final RubbleAppListRequest owner;
    final String content;

    GiftsWriteTask(RubbleAppListRequest rubbleAppListRequest, String jsonString) {
        owner = rubbleAppListRequest;
        content = jsonString;
    }

    @Override
    public void run() {
        FileOutputStream fos = null;
        try {
            // MODE_PRIVATE replaces any earlier contents, so the file holds only the latest gifts
            // array.
            fos = owner.appContext.openFileOutput("APP_GIFTS", Context.MODE_PRIVATE);
            fos.write(content.getBytes());
            fos.close();
            // Clearing the reference after a successful close stops the finally block from closing
            // a second time, so it closes only when writing failed.
            fos = null;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
