/*
 * Turns the offered files into a "download" message, with the HTTP port the receiver should fetch
 * them from, and sends it on the session's connection without waiting.
 * ReceiverSession.sendFileList queues it on HotspotSender's scheduler.
 */
package com.baidu.gamecenter.share.files.sender.command;

import com.baidu.net.socket.Message;
import com.baidu.gamecenter.share.files.FileEntry;
import com.baidu.gamecenter.share.files.sender.manager.ConnectionManager;
import com.baidu.gamecenter.share.files.sender.manager.HotspotSender;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class FileListTask implements Runnable {

    final ReceiverSession session;

    /**
     * A raw list; run casts each element to FileEntry, so it may hold nothing else.
     */
    final List files;

    FileListTask(ReceiverSession session, List files) {
        this.session = session;
        this.files = files;
    }

    @Override
    public void run() {
        JSONObject dataObj = new JSONObject();
        JSONArray fileArray = new JSONArray();
        try {
            for (Object obj : files) {
                FileEntry fileEntry = (FileEntry) obj;
                JSONObject fileObj = new JSONObject();
                // The JSON keys differ from the getters: filepath is taken from getName, mediaspan
                // from getLastModified, packagename from getPath and versioncode from
                // getThumbnail.
                fileObj.put("type", fileEntry.getType());
                fileObj.put("filepath", fileEntry.getName());
                fileObj.put("mediaspan", fileEntry.getLastModified());
                fileObj.put("size", fileEntry.getSize());
                fileObj.put("packagename", fileEntry.getPath());
                fileObj.put("versioncode", fileEntry.getThumbnail());
                fileArray.put(fileObj);
            }
            dataObj.put("filelist", fileArray);

            dataObj.put("httpport", HotspotSender.getInstance(ConnectionManager.getInstance().getContext()).getHttpPort());
        } catch (JSONException e) {
        }

        // If a put above threw, the message still goes out, carrying whatever dataObj held at that
        // point.
        JSONObject headerObj = Command.buildMessage(dataObj, "download");
        Message sendMsg = new Message(2);
        sendMsg.setData(headerObj.toString().getBytes());
        // Flag 0 is the same value Command.send uses when waitResult is false.
        session.connection.send(sendMsg, 0);
    }
}
