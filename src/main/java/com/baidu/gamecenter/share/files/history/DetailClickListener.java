/*
 * Info action of a history item's popup: it closes the popup, fills a detail layout for the file
 * through the adapter's bindDetailLayout, and shows it in a dialog titled with the file name.
 */
package com.baidu.gamecenter.share.files.history;

import android.view.View;
import android.widget.LinearLayout;

import com.baidu.gamecenter.R;
import com.baidu.gamecenter.share.files.receiver.manager.ReceivedFile;
import com.baidu.gamecenter.ui.AlertDialogBuilder;

class DetailClickListener implements View.OnClickListener {
    final FileHistoryAdapter adapter;
    final int position;

    DetailClickListener(final FileHistoryAdapter adapter, final int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        adapter.dismissItemPopup();
        LinearLayout layout = (LinearLayout) adapter.activity.getLayoutInflater().inflate(R.layout.dialog_file_detail_large_landscape, null);

        // The file is looked up by position twice, here and for the title, so both reads see the
        // list as it stands at click time.
        adapter.bindDetailLayout(layout, (ReceivedFile) adapter.receivedFiles.get(position));

        AlertDialogBuilder builder = new AlertDialogBuilder(adapter.activity);
        builder.setTitle(((ReceivedFile) adapter.receivedFiles.get(position)).getFileName()).setCustomView(layout)
                .setNegativeButton(R.string.ok,  new ItemDialogNoOpListener(this)).show();
    }
}
