/*
 * Runs off the UI thread to delete every received-file record. If the dialog checkbox is ticked,
 * it also deletes the saved files named in the copy it was given.
 */
package com.baidu.gamecenter.share.files.history;

import com.baidu.gamecenter.share.files.receiver.manager.ReceivedFile;
import com.baidu.gamecenter.share.files.receiver.manager.ReceivedFileDatabase;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

class DeleteFilesRunnable implements Runnable {
    final ConfirmClearClickListener parentListener;
    final ArrayList files;
    
    DeleteFilesRunnable(ConfirmClearClickListener parentListener, ArrayList files) {
        super();
        this.parentListener = parentListener;
        this.files = files;
    }

    @Override
    public void run() {
        // Clear the history records; the files themselves go only if the box was checked
        new ReceivedFileDatabase(this.parentListener.parentListener.activity).deleteAll();
        // The checkbox is read here on the worker thread, at run time rather than at click time.
        if (this.parentListener.checkBox.isChecked()) {
            Iterator iterator = this.files.iterator();
            while (true) {
                if (!(iterator.hasNext()))
                    break;
                ReceivedFile receivedFile = (ReceivedFile) iterator.next();
                File opFile = new File(receivedFile.getSavePath());
                // Missing paths and directories are skipped, so only regular files get deleted.
                if ((!(opFile.exists())) || (!(opFile.isFile())))
                    continue;
                opFile.delete();
            }
        }
        return ;
    }
}
