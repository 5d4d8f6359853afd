/*
 * Lists the files a connected sender offers and lets the receiver stop receiving. onCreate builds
 * the title bar and an empty list view, and registers this screen as the Wi-Fi manager's status
 * listener until onDestroy. It then reads the sender and file list from the intent, builds the
 * sender's HTTP base URL and passes the list to ThumbnailUrlTask. The back key and resumeSharing
 * both go through confirmation dialogs. A confirmed result finishes the screen, first opening
 * receive history when request code 0 was used.
 */
package com.baidu.gamecenter.share.files.receiver;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import com.baidu.gamecenter.R;
import com.baidu.gamecenter.downloads.DownloadManager;
import com.baidu.gamecenter.share.files.history.ActivityReceiveHistory;
import com.baidu.gamecenter.share.files.receiver.manager.ReceiverListener;
import com.baidu.gamecenter.share.files.receiver.message.FileShareSender;

import java.io.Serializable;
import java.util.ArrayList;

public class ActivityShareFileDownloadManager extends ActivityShareFilesReceiverBase
        implements ReceiverListener {
    private static final String TAG = ActivityShareFileDownloadManager.class.getSimpleName();
    View emptyView;
    ListView fileListView;
    private Button actionButton;
    private FileShareSender sender;
    ReceiveFileAdapter fileAdapter;
    String senderUrl;
    DownloadManager downloadManager;
    Handler uiHandler;

    public ActivityShareFileDownloadManager() {
        this.fileAdapter = null;
        this.uiHandler = new HistoryHandler(this);
    }

    /**
     * Starts the confirm dialog activity as a warning that offers to stop receiving. confirmType
     * becomes the request code that onActivityResult checks.
     */
    void showConfirmDialog(int confirmType) {
        Intent intent = new Intent(this, ActivityShareFileReceiverConfirmDialog.class);
        intent.putExtra("dialog_message", this.getString(R.string.confirm_terminate));
        intent.putExtra("positive_button", this.getString(R.string.terminate_receive));
        intent.putExtra("negative_button", this.getString(R.string.cancel));
        intent.putExtra("is_warning", true);
        this.resetFirstStart();
        this.startActivityForResult(intent, confirmType);
    }

    private void initViews() {
        titleBar.setTitle(this.getString(R.string.file_manager));
        titleBar.setLeftButton(0, new PrimaryActionClickListener(this));
        ViewStub stub = (ViewStub) findViewById(R.id.titlebar_custom_view_stub);
        View customView = stub.inflate();
        this.actionButton = (Button) customView.findViewById(R.id.titlebar_custom_view_button);
        this.actionButton.setText(R.string.all_history);
        this.actionButton.setOnClickListener(new SecondaryActionClickListener(this));
        this.actionButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.titlebar_file_search, 0, 0, 0);
        this.fileListView = (ListView) this.findViewById(R.id.receiver_file_list);
        // The screen starts in the empty state, with the list hidden and the empty view shown.
        this.fileListView.setVisibility(View.GONE);
        this.emptyView = this.findViewById(R.id.empty_text);
        this.emptyView.setVisibility(View.VISIBLE);
        ImageView loadingIcon = (ImageView) this.findViewById(R.id.loading_icon);
    }

    private void loadSenderFiles() {
        // Fetched before the intent is checked, so it is set even when the screen then finishes.
        this.downloadManager = DownloadManager.getInstance(this.getApplicationContext());
        Intent intent = this.getIntent();
        Serializable obj = intent.getSerializableExtra("current_sender");
        if (obj != null && obj instanceof FileShareSender) {
            this.sender = (FileShareSender) obj;
            this.senderUrl = "http://" + this.sender.getIp() + ":" + this.sender.getHttpPort() + "/";
            Serializable objFiles = intent.getSerializableExtra("ShareFileInfo_list");
            // A missing or wrongly typed file list ends the screen, just like a missing sender.
            if (objFiles == null || !(objFiles instanceof ArrayList)) {
                this.finish();
                return;
            }
            ArrayList fileList = (ArrayList) objFiles;
            // The list is passed as the only element of an ArrayList array, matching the varargs
            // form of execute.
            new ThumbnailUrlTask(this).execute(new ArrayList[]{fileList});
        } else {
            this.finish();
        }
    }

    @Override
    public void onMessage(FileShareSender sender) {
        if (this.fileAdapter != null) {
            this.fileAdapter.cancelUnfinished();
        }
    }

    @Override
    protected void resumeSharing() {
        super.resumeSharing();
        String message = this.getString(R.string.confirm_disconnect, new Object[]{this.sender.getName()});
        this.resetFirstStart();
        this.showMessageDialog(message);
    }

    @Override
    protected boolean canShowTip() {
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK (-1) acts; a cancelled dialog leaves the screen as it was.
        if (resultCode == -1) {
            // Request code 0 first opens receive history; any other confirmed code, such as 1 from
            // the back key, just finishes.
            if (requestCode == 0) {
                this.startActivity(new Intent(this, ActivityReceiveHistory.class));
            }
            this.finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.setContentView(R.layout.layout_receiver_file_manager);
        super.onCreate(savedInstanceState);
        this.initViews();
        // Registered here and removed in onDestroy, so the manager holds this screen only while it
        // exists.
        com.baidu.gamecenter.share.files.receiver.manager.WifiConnectManager.getInstance(this).setStatusListener(this);
        this.loadSenderFiles();
    }

    @Override
    protected void onDestroy() {
        com.baidu.gamecenter.share.files.receiver.manager.WifiConnectManager.getInstance(this).removeStatusListener(this);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean value = true;
        // 4 is KEYCODE_BACK. Back does not leave the screen; it opens the confirm dialog with
        // request code 1 and reports the key as handled.
        if (keyCode == 4) {
            this.showConfirmDialog(1);
        } else {
            value = super.onKeyDown(keyCode, event);
        }

        return value;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (this.fileAdapter != null) {
            this.fileAdapter.notifyDataSetChanged();
        }
    }
}
