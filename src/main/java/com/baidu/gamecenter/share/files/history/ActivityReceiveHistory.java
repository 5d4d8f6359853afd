/*
 * Shows the received files whose records are in the finished state as a pinned-header list, with a
 * count line and a clear button. onCreate sets the layout, then loadRecordsAndViews queries the
 * database and binds the views, and showHistoryList either wires up the adapter or, when nothing
 * was found, hides the count and button. historyFiles and adapter are package-visible because the
 * clear-dialog listeners empty the list and refresh the adapter through them. onStop stops audio
 * playback and drops the selection, and onDestroy clears the adapter's cache.
 */
package com.baidu.gamecenter.share.files.history;

import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.TextView;

import com.baidu.gamecenter.BaseActivity;
import com.baidu.gamecenter.R;
import com.baidu.gamecenter.audio.AudioPlayer;
import com.baidu.gamecenter.downloads.DownloadState;
import com.baidu.gamecenter.share.files.receiver.manager.ReceivedFileDatabase;
import com.baidu.gamecenter.ui.PinnedHeaderListView;

import java.util.ArrayList;

public class ActivityReceiveHistory extends BaseActivity {

    private PinnedHeaderListView listView = null;
    FileHistoryAdapter adapter = null;
    /**
     * Filled once in loadRecordsAndViews; ConfirmClearClickListener copies it for deletion and
     * then clears it in place.
     */
    ArrayList historyFiles = null;
    private ReceivedFileDatabase fileStore = null;
    private TextView countText = null;
    private String countLabel = null;
    private Button clearButton = null;
    private View footerView = null;

    private void loadRecordsAndViews() {
        this.fileStore = new ReceivedFileDatabase(getApplicationContext());
        this.historyFiles = this.fileStore.queryByState(DownloadState.FINISH
                .ordinal());
        this.countText = (TextView) findViewById(R.id.head_count);
        this.listView = (PinnedHeaderListView) findViewById(R.id.share_list);
        // Inflated with listView as parent but not attached, so it gets list layout params;
        // showHistoryList later passes it to setHeaderView.
        footerView = getLayoutInflater().inflate(
                R.layout.share_file_history_list_footer_btn, listView, false);
        // A ViewStub can be inflated only once, so this method must run only once per layout.
        ViewStub stub = (ViewStub) findViewById(R.id.share_list_footer_wrapper);
        this.clearButton = (Button) stub.inflate().findViewById(R.id.share_list_footer_btn);
        titleBar.setTitle(getString(R.string.string_show_file_history_receive));
        titleBar.setLeftButton(0, new FinishClickListener(this));
    }

    private void showHistoryList() {
        // With no records the adapter, empty view and listeners are never set, and the clear
        // button never gets its click listener.
        if (this.historyFiles.size() > 0) {
            initClearButton();
            // With 3 records, the head_icon_file_count string is formatted with the number 3.
            this.countLabel = getResources().getString(
                    R.string.head_icon_file_count,
                    new Object[] { Integer.valueOf(this.historyFiles.size()) });
            this.countText.setText(this.countLabel);
            // The adapter and header are created on the first call only; later calls reuse them.
            if (this.adapter == null) {
                this.adapter = new FileHistoryAdapter(this, this.historyFiles, this.listView);
                this.listView.setHeaderView(this.footerView);
            }
            this.listView.setAdapter(this.adapter);
            this.listView.setEmptyView(findViewById(R.id.share_list_empty));
            this.listView.setOnItemClickListener(this.adapter);
            this.listView.setOnScrollListener(this.adapter);
            this.adapter.updateSections();
        } else {
            hideCountAndClearButton();
        }
    }

    void initClearButton() {
        this.clearButton.setText(R.string.btn_clear_file_history);
        this.clearButton.setOnClickListener(new ShowClearDialogClickListener(this));
    }

    public void hideCountAndClearButton() {
        this.countText.setVisibility(View.GONE);
        this.clearButton.setVisibility(View.GONE);
    }

    public void refreshCountText() {
        if (this.historyFiles != null) {
            this.countLabel = getResources().getString(R.string.head_icon_file_count,
                    new Object[] { Integer.valueOf(this.historyFiles.size()) });
            this.countText.setText(this.countLabel);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.share_list);
        super.onCreate(savedInstanceState);
        // Order matters: showHistoryList reads the records and views that loadRecordsAndViews sets.
        loadRecordsAndViews();
        showHistoryList();
    }

    @Override
    protected void onDestroy() {
        if (this.adapter != null) {
            this.adapter.clearCache();
        }
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Leaving the screen stops playback and clears the adapter's selected file.
        AudioPlayer.getInstance(this).stop();
        if (this.adapter != null)
            this.adapter.setSelectedFile(null);
    }

}
