/*
 * Carries out a confirmed clear. It hides the count and clear button and stops audio, then deletes
 * the records, and the files if chosen, on a background thread. Last, it empties the in-memory
 * list and refreshes the adapter.
 */
package com.baidu.gamecenter.share.files.history;

import android.content.DialogInterface;
import android.widget.CheckBox;

import com.baidu.gamecenter.audio.AudioPlayer;

import java.util.ArrayList;

class ConfirmClearClickListener implements DialogInterface.OnClickListener {
    final ShowClearDialogClickListener parentListener;
    final CheckBox checkBox;
    
    ConfirmClearClickListener(ShowClearDialogClickListener parentListener, CheckBox checkBox) {
        this.parentListener = parentListener;
        this.checkBox = checkBox;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.parentListener.activity.hideCountAndClearButton();
        AudioPlayer.getInstance(this.parentListener.activity).stop();
        if (this.parentListener.activity.historyFiles.size() > 0) {
            // The thread gets a copy because historyFiles is cleared right after start, possibly
            // before the thread has read it.
            ArrayList files = new ArrayList();
            files.addAll(this.parentListener.activity.historyFiles);
            new Thread(new DeleteFilesRunnable(this, files),
                    "appsearch_thread_ShareFilesReceiveHistoryDeleteFiles").start();
        }
        this.parentListener.activity.historyFiles.clear();
        // adapter is used without a null check; it is set only when the list had records, and that
        // is also the only case where the clear button gets this dialog.
        this.parentListener.activity.adapter.updateSections();
        this.parentListener.activity.adapter.notifyDataSetChanged();
    }
}
