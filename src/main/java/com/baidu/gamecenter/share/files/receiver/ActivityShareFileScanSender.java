/*
 * Scans for nearby senders and moves the receiver to the right next step. initViews ends by
 * showing the scanning state, which starts a scan with this activity as the ScanListener.
 * onNetworksFound and onNoNetworksFound only post message codes to ScanSenderHandler, so the
 * callbacks touch no views themselves. showSenderList and showEmptyState switch between the result
 * and empty layouts. openConnectSender hands a sender to ActivityShareFileConnectSender and
 * finishes this screen.
 */
package com.baidu.gamecenter.share.files.receiver;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.gamecenter.R;
import com.baidu.gamecenter.share.files.UserInfo;
import com.baidu.gamecenter.share.files.UserInfoStore;
import com.baidu.gamecenter.share.files.receiver.manager.ScanListener;
import com.baidu.gamecenter.share.files.receiver.manager.WifiConnectManager;
import com.baidu.gamecenter.share.files.receiver.message.FileShareSender;

import java.util.List;

public class ActivityShareFileScanSender extends ActivityShareFilesReceiverBase
        implements ScanListener {
    private static final String TAG = ActivityShareFileScanSender.class.getSimpleName();
    private View scanningView;
    private View resultView;
    private View emptyView;
    private ListView senderListView;
    private Button cancelButton;
    private Button retryButton;
    private List senderList;
    private TextView countText;
    FileListAdapter senderAdapter;
    private Handler uiHandler;

    public ActivityShareFileScanSender() {
        // The handler is built in the constructor, so it exists before any scan callback can post
        // to it.
        this.uiHandler = new ScanSenderHandler(this);
    }

    /**
     * isConnected becomes the connected extra. When true, the connect screen retries and reports
     * the sender at once instead of connecting afresh.
     */
    void openConnectSender(FileShareSender sender, boolean isConnected) {
        Intent intent = new Intent(this, ActivityShareFileConnectSender.class);
        intent.putExtra("file_sender", sender);
        intent.putExtra("connected", isConnected);
        this.resetFirstStart();
        this.startActivity(intent);
        this.finish();
    }

    private void initViews() {
        ((TextView) this.findViewById(R.id.cancel_button)).setOnClickListener(new ScanSenderFinishListener(this));
        this.scanningView = this.findViewById(R.id.scanning_layout);
        this.resultView = this.findViewById(R.id.result_layout);
        this.emptyView = this.findViewById(R.id.empty_layout);
        ImageView ivSelfFace = (ImageView) this.findViewById(R.id.iv_self_avatar);
        UserInfo userInfo = UserInfoStore.getUserInfo(this);
        ivSelfFace.setImageResource(UserInfoStore.getFaceResIds()[userInfo.getFaceIndex()]);
        this.retryButton = (Button) this.findViewById(R.id.restart_button);
        this.retryButton.setOnClickListener(new ScanSenderRescanListener(this));
        this.countText = (TextView) this.findViewById(R.id.tv_scan_result);
        this.senderListView = (ListView) this.findViewById(R.id.file_sender_list);
        this.senderListView.setOnItemClickListener(new ScanSenderItemClickListener(this));
        this.cancelButton = (Button) this.findViewById(R.id.cache_button_cancel);
        this.cancelButton.setOnClickListener(new ScanSenderRefreshListener(this));
        // Runs last, after every view it toggles has been looked up.
        this.showScanningState();
    }

    /**
     * 0 and 8 are View.VISIBLE and View.GONE. Each call starts another scan, and the manager is
     * fetched first if it is not set yet.
     */
    final void showScanningState() {
        this.scanningView.setVisibility(0);
        this.resultView.setVisibility(8);
        this.emptyView.setVisibility(8);
        if (this.connectionManager == null) {
            this.connectionManager = WifiConnectManager.getInstance(this);
        }
        this.connectionManager.startScan(this);
    }

    final void showSenderList() {
        this.scanningView.setVisibility(View.GONE);
        this.resultView.setVisibility(View.VISIBLE);
        this.emptyView.setVisibility(View.GONE);
        // With no result list yet, only the visibility changes. Otherwise a new adapter is built
        // from the current list, e.g. three senders show 3 in the scan_result text.
        if (this.senderList != null) {
            this.countText.setText(String.format(this
                    .getString(R.string.scan_result), new Object[]{Integer.valueOf(this.senderList.size())}));
            this.senderListView.setAdapter(null);
            this.senderAdapter = new FileListAdapter(this.getApplicationContext(), this.senderList);
            this.senderListView.setAdapter(this.senderAdapter);
        }
    }

    final void showEmptyState() {
        this.scanningView.setVisibility(View.GONE);
        this.resultView.setVisibility(View.GONE);
        this.emptyView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onNetworksFound(List networkList, boolean isWiFiConnected) {
        // The list is kept so showSenderList can display it later. A connected Wi-Fi needs at
        // least one entry here, since get(0) is read.
        this.senderList = networkList;
        int size = this.senderList.size();
        Message msg;
        // Message codes: 2 when Wi-Fi is already connected, 3 for exactly one sender, 0 otherwise
        // (including an empty list), and 1 from onNoNetworksFound. Codes 2 and 3 carry the first
        // sender; two senders without Wi-Fi give code 0.
        if (isWiFiConnected) {
            msg = this.uiHandler.obtainMessage(2);
            msg.obj = this.senderList.get(0);
            this.uiHandler.sendMessage(msg);
        } else if (size == 1) {
            msg = this.uiHandler.obtainMessage(3);
            msg.obj = this.senderList.get(0);
            this.uiHandler.sendMessage(msg);
        } else {
            this.uiHandler.sendEmptyMessage(0);
        }
    }

    @Override
    public void onNoNetworksFound() {
        this.uiHandler.sendEmptyMessage(1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.setContentView(R.layout.layout_file_scan_sender);
        super.onCreate(savedInstanceState);
        this.initViews();
    }
}
