package com.baidu.gamecenter.share.files.history;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.baidu.gamecenter.R;
import com.baidu.gamecenter.audio.MediaType;
import com.baidu.gamecenter.share.files.receiver.manager.ReceivedFile;
import com.baidu.gamecenter.ui.AlertDialogBuilder;

import java.io.File;

class OpenFileClickListener implements View.OnClickListener {
    final FileHistoryAdapter adapter;
    final ReceivedFile item;
    
    OpenFileClickListener(FileHistoryAdapter adapter, ReceivedFile item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        File opFile = new File(item.getSavePath());
        // type is set to video here, so the not-found message chosen below and the search term
        // used later both follow the video branch.
        MediaType type = MediaType.MEDIA_VIDEO;
        // isFile is false both for a missing path and for a directory, and either case goes to
        // showNoFileDialog.
        if (opFile.isFile()) {
            Uri uri = Uri.fromFile(new File(item.getSavePath()));
            try {
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setDataAndType(uri, "video/*");
                // The intent is started from the adapter's activity with NEW_TASK added.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                this.adapter.activity.startActivity(intent);
            } catch (ActivityNotFoundException error) {
                // No player installed: offer to search for one
                new AlertDialogBuilder(this.adapter.activity)
                        .setMessage((type == MediaType.MEDIA_VIDEO ? R.string.video_player_not_found
                                : R.string.audio_player_not_found))
                        .setPositiveButton(
                                R.string.search_player,
                                new SearchPlayerDialogListener(this, type))
                        .setNegativeButton(R.string.back, null).show();
            }
        } else {
            this.adapter.showNoFileDialog();
        }
    }
}
