package com.baidu.gamecenter.share.files.receiver.manager;

import com.baidu.gamecenter.share.files.receiver.message.FileShareSender;

import java.util.ArrayList;

/**
 * Like ShareEventListener, but reports connect failure and transfer finish instead of sender
 * updates.
 */
public interface ShareEventCallback {

    void onSenderAdded(FileShareSender sender);

    void onFilesReceived(FileShareSender sender, ArrayList files);

    void onSenderRemoved(FileShareSender sender);

    void onConnectFailed(FileShareSender sender);

    void onTransferFinished(FileShareSender sender);

}
