/*
 * Delete action of a history item's popup: logs a statistics event, closes the popup and opens the
 * adapter's delete confirmation for the stored position.
 */
package com.baidu.gamecenter.share.files.history;

import android.view.View;

import com.baidu.gamecenter.share.files.receiver.manager.ReceivedFile;
import com.baidu.gamecenter.statistic.StatisticProcessor;

class DeleteClickListener implements View.OnClickListener {
    final FileHistoryAdapter adapter;
    final int position;

    DeleteClickListener(final FileHistoryAdapter adapter, final int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        
        StatisticProcessor.addEvent(adapter.activity, "018603");
        
        adapter.dismissItemPopup();
        // The position is looked up in adapter.receivedFiles when the click happens, not when the
        // popup was built.
        adapter.showDeleteDialog((ReceivedFile) adapter.receivedFiles.get(position));
    }
}
