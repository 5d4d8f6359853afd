/*
 * On click, records a statistics event, dismisses the adapter's item popup and opens the record at
 * the stored position in adapter.receivedFiles.
 */
package com.baidu.gamecenter.share.files.history;

import android.view.View;

import com.baidu.gamecenter.share.files.receiver.manager.ReceivedFile;
import com.baidu.gamecenter.statistic.StatisticProcessor;

class OpenItemClickListener implements View.OnClickListener {
    final FileHistoryAdapter adapter;
    /**
     * Fixed at construction, so it must still be a valid index into receivedFiles when the click
     * arrives.
     */
    final int position;
    
    OpenItemClickListener(FileHistoryAdapter adapter, int position) {
        super();
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        StatisticProcessor.addEvent(this.adapter.activity, "018603");
        adapter.dismissItemPopup();
        adapter.openReceivedFile((ReceivedFile) adapter.receivedFiles.get(position));
    }
}
