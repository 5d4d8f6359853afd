/*
 * Holds the state of one connected receiver: its name, face id, key, transfer state, progress,
 * fail count, connection and heartbeat timer. sendFileList and stopDownload queue a FileListTask
 * or a StopDownloadTask on HotspotSender's scheduler. startHeartbeat re-arms a HeartbeatTask that
 * drops the session if it is not restarted in time. Commands in this package update it through the
 * setters and the package-private key and connection fields.
 */
package com.baidu.gamecenter.share.files.sender.command;

import com.baidu.net.socket.Connection;
import com.baidu.gamecenter.share.files.sender.manager.ConnectionManager;
import com.baidu.gamecenter.share.files.sender.manager.HotspotSender;

import java.util.List;
import java.util.concurrent.ScheduledFuture;

public class ReceiverSession {

    //接收手机的名称
    private String receiverName;
    //接收手机的人脸编号
    private int faceId;

    //接收手机对应的session key
    String key;

    //文件传输状态
    private int state = -1;

    //文件下载失败的数目
    private int numFail = -1;

    //文件传输的进度
    private int progress = -1;

    //接收手机心跳检测
    private ScheduledFuture heartbeatFuture;

    //接收手机的connection
    Connection connection;

    /**
     * A single Runnable per session, reused every time the timer is re-armed.
     */
    private Runnable heartbeatTask = new HeartbeatTask(this);

    public String getKey() {
        return key;
    }

    public void setFaceId(int faceId) {
        this.faceId = faceId;
    }

    public void setConnection(Connection connection) {
        this.connection = connection;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setReceiverName(String receiverName) {
        this.receiverName = receiverName;
    }

    public void sendFileList(List list) {
        // A null or empty list sends nothing and leaves the state unchanged.
        if (list == null || list.size() <= 0) {
            return;
        }
        // Set before the task is queued, so the state reads 0 even before the list is actually
        // sent.
        setState(0);
        Runnable task = new FileListTask(this, list);
        HotspotSender.getInstance(ConnectionManager.getInstance().getContext()).scheduleTask(task, 0L);
    }

    public void stopDownload() {
        Runnable task = new StopDownloadTask(this);
        HotspotSender.getInstance(ConnectionManager.getInstance().getContext()).scheduleTask(task, 0L);
    }

    public String getReceiverName() {
        return this.receiverName;
    }

    public int getFaceId() {
        return faceId;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }


    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setNumFail(int numFail) {
        this.numFail = numFail;
    }

    /**
     * Always returns true.
     */
    public boolean startHeartbeat() {
        //如果存在delayed task任务，先取消
        if (heartbeatFuture != null) {
            // Cancelling the pending task first keeps at most one expiry armed, so each heartbeat
            // pushes the deadline back instead of adding a second one.
            heartbeatFuture.cancel(true);
        }
        // The delay is passed as 6, in whatever unit scheduleTask uses.
        heartbeatFuture = HotspotSender.getInstance(ConnectionManager.getInstance().getContext()).scheduleTask(heartbeatTask, 6L);
        return true;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // A readable dump of the session for diagnostics.
        sb.append("mReceiverName = ").append(receiverName).append("\u3000mKey\u3000\uff1d").append(key).append(" mFaceId =").append(faceId).append(" mState =").append(state);
        return sb.toString();
    }
}
