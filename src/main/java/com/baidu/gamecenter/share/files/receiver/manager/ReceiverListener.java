/*
 * Single-method callback that receives a FileShareSender message.
 */
package com.baidu.gamecenter.share.files.receiver.manager;

import com.baidu.gamecenter.share.files.receiver.message.FileShareSender;

public interface ReceiverListener {

	void onMessage(FileShareSender message);

}
