/*
 * Callbacks for sender events: a sender was added, removed or updated, or a list of files was
 * received from a sender.
 */
package com.baidu.gamecenter.share.files.receiver.manager;

import com.baidu.gamecenter.share.files.receiver.message.FileShareSender;

import java.util.ArrayList;

public interface ShareEventListener {

    void onSenderAdded(FileShareSender sender);

    void onFilesReceived(FileShareSender sender, ArrayList files);

    void onSenderRemoved(FileShareSender sender);

    void onSenderUpdated(FileShareSender sender);

}
