/*
 * Task for a file-list message. parse updates the sender's HTTP port and turns each filelist item
 * into a ReceivedFile. apply then reschedules the heartbeat and hands the list to the task runner.
 */
package com.baidu.gamecenter.share.files.receiver.message;

import android.text.TextUtils;

import com.baidu.gamecenter.share.files.receiver.manager.ReceivedFile;
import com.baidu.gamecenter.share.files.receiver.manager.ReceiverConnection;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分享文件
 *
 */
public class ReceiveFileListTask extends ShareTask {
    private static final String TAG = ReceiveFileListTask.class.getSimpleName();
    /**
     * parse fills this list, and apply hands it to notifyList.
     */
    public ArrayList files = new ArrayList();

    public ReceiveFileListTask(JSONObject data, ReceiverConnection connection) {
        super(data, connection);

    }

    @Override
    public boolean parse() {

        if (data != null) {
            try {
                // A missing httpport reads as 0, and that 0 is still passed to updateNetwork.
                int httpPort = data.optInt("httpport");
                listener.getTaskRunner().updateNetwork(httpPort);
                // A missing filelist throws, so parse returns false and TaskRunner skips apply.
                JSONArray list = data.getJSONArray("filelist");
                int length = list.length();

                for (int i = 0; i < length; i++) {
                    JSONObject item = list.getJSONObject(i);
                    ReceivedFile entry = new ReceivedFile(item.optInt("type"));
                    // Key mapping: filepath to name, mediaspan to last modified, packagename to
                    // path, versioncode to thumbnail.
                    entry.setName(item.optString("filepath"));
                    entry.setLastModified(item.optLong("mediaspan"));
                    entry.setSize(item.optLong("size"));
                    entry.setPath(item.optString("packagename"));
                    entry.setThumbnail(item.optString("versioncode"));
                    // Items without a filepath are dropped.
                    if (!TextUtils.isEmpty(entry.getName())) {
                        files.add(entry);
                    }
                }
            } catch (JSONException e) {
                return false;
            }
        } else {
            return false;
        }
        return true;
    }

    @Override
    public boolean apply() {

        listener.scheduleHeartbeat();
        if (listener.getTaskRunner() != null) {
            listener.getTaskRunner().notifyList(files);
        }
        return true;
    }
}
