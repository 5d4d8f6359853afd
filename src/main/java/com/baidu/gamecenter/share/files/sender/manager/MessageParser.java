/*
 * Decodes one socket message body as JSON and turns it into a Command that is run with runAsync on
 * the given connection. The top-level function string picks the command class, and the nested data
 * object is passed along unchanged.
 */
package com.baidu.gamecenter.share.files.sender.manager;

import android.text.TextUtils;

import com.baidu.net.socket.Connection;
import com.baidu.gamecenter.share.files.sender.command.Command;
import com.baidu.gamecenter.share.files.sender.command.HandshakeCommand;
import com.baidu.gamecenter.share.files.sender.command.HeartbeatCommand;
import com.baidu.gamecenter.share.files.sender.command.ProgressCommand;
import com.baidu.gamecenter.share.files.sender.command.ReceiveCommand;
import com.baidu.gamecenter.share.files.sender.command.RemoveCommand;
import com.baidu.gamecenter.share.files.sender.command.StartDownloadCommand;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class for parsing message data between server and client.
 */
public final class MessageParser {

    private static final String TAG = MessageParser.class.getSimpleName();

    private MessageParser() {
    }

    /**
     * Parse message with specific methods according to json object.
     */
    public static void parse(byte[] data, Connection conn) {
        JSONObject root = null;
        try {
            // Bytes are decoded with the platform default charset; malformed JSON only prints a
            // stack trace, and nothing is dispatched.
            String string = new String(data);
            root = new JSONObject(string);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (root != null) {
            // When function is absent or blank, the message is ignored.
            String function = root.optString("function");
            if (!TextUtils.isEmpty(function)) {
                // Null when the message has no data object; the command receives it as is.
                JSONObject msgData = root.optJSONObject("data");
                Command comm = null;
                // Names are matched exactly and case-sensitively; an unknown name leaves comm null
                // and the message is dropped.
                if ("clientheartbeat".equals(function)) {
                    comm = new HeartbeatCommand(msgData, conn);
                } else if ("clienthandshake"
                        .equals(function)) {
                    comm = new HandshakeCommand(msgData, conn);
                } else if ("quit"
                        .equals(function)) {
                    comm = new StartDownloadCommand(msgData, conn);
                } else if ("downloadstate".equals(function)) {
                    comm = new ProgressCommand(msgData, conn);
                } else if ("downloadconfirm"
                        .equals(function)) {
                    comm = new ReceiveCommand(msgData, conn);
                } else if ("connectsuccess"
                        .equals(function)) {
                    comm = new RemoveCommand(msgData, conn);
                }
                if (comm != null) {
                    comm.runAsync();
                }
            }
        }
    }
}
