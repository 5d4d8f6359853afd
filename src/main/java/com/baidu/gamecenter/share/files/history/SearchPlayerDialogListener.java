/*
 * Positive-button handler for the no-player dialog: it launches an in-app search for a player,
 * then records a statistics event.
 */
package com.baidu.gamecenter.share.files.history;

import android.content.DialogInterface;

import com.baidu.gamecenter.R;
import com.baidu.gamecenter.audio.MediaType;
import com.baidu.gamecenter.search.SearchLauncher;
import com.baidu.gamecenter.search.SearchSource;
import com.baidu.gamecenter.statistic.StatisticProcessor;

class SearchPlayerDialogListener implements DialogInterface.OnClickListener {
    final OpenFileClickListener parentListener;
    final MediaType mediaType;
    
    SearchPlayerDialogListener(OpenFileClickListener parentListener, MediaType mediaType) {
        super();
        this.parentListener = parentListener;
        this.mediaType = mediaType;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The query is the video_player string for MEDIA_VIDEO and the audio_player string for any
        // other type; 8 and APP_BOX_TXT are passed to SearchLauncher unchanged.
        SearchLauncher.launchSearch(parentListener.adapter.activity,
                mediaType == MediaType.MEDIA_VIDEO ? parentListener.adapter.activity.getResources()
                        .getString(R.string.video_player) : parentListener.adapter.activity
                        .getResources().getString(R.string.audio_player),
                8, SearchSource.APP_BOX_TXT);
        // Recorded after the launch, so the event is logged only if launchSearch returns normally.
        StatisticProcessor.addEvent(parentListener.adapter.activity, "013744");
    }
}
