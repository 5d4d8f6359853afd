package com.baidu.gamecenter.websuite;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.RemoteException;
import android.text.TextUtils;

import com.baidu.gamecenter.websuite.core.BaseServer;
import com.baidu.gamecenter.websuite.core.ServerCallback;
import com.baidu.gamecenter.websuite.server.WebServer;
import com.baidu.gamecenter.websuite.modules.AppServerInfo;
import com.baidu.gamecenter.websuite.modules.ServerModule;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.util.Random;

/**
 * 本地服务器的封装
 */
public class LocalHttpServer extends BaseServer implements ServerModule {

    /**
     * log输出采用的Tag
     */
    public static final String TAG = LocalHttpServer.class.getSimpleName();

    /**
     * 内嵌的服务器对象
     */
    protected WebServer server = null;

    /**
     * 内嵌服务器的使用地址
     */
    protected String serverAddress = "";

    /**
     * 内嵌服务器的文件服务地址
     */
    protected String fileName = "";

    /**
     * 期望的Token
     */
    private String expectedToken = "";

    /**
     * 回调对象
     */
    private ServerCallback callback;

    /**
     * 当前的运行状态
     */
    protected boolean running;

    /**
     * 服务器端口
     */
    protected int port = 13718;

    /**
     * 当前的上下文
     */
    protected Context context;

    /**
     * 初始化操作
     */
    public LocalHttpServer(Context context) {

        this.context = context;
    }

    /**
     * 将整型形式的IP地址转换为字符串形式
     */
    private String ipToString(int i) {

        return (i & 0xFF) + "." + ((i >> 8) & 0xFF) + "." + ((i >> 16) & 0xFF)
                + "." + (i >> 24 & 0xFF);

    }

    /**
     * 检查端口是否闲置，即没被其他应用程序占用
     */
    private boolean isPortFree(int port) {

        boolean free = false;

        ServerSocket socket = null;

        try {

            // A successful bind counts as free; the probe socket is closed again in finally before
            // returning.
            socket = new ServerSocket(port);

            free = true;

        } catch (IOException ioe) {

        } finally {

            if (socket != null) {

                try {

                    socket.close();

                } catch (IOException e) {

                    e.printStackTrace();

                }

            }

        }

        return free;

    }

    /**
     * 获取Wifi网络的IP地址
     *
     * @return Wifi网络的IP地址字符串形式
     */
    private String getWifiIp() {

        WifiManager wifiManager = (WifiManager) context
                .getSystemService(Context.WIFI_SERVICE);

        // With Wi-Fi off the address is "", which start then uses in shared mode.
        if (wifiManager.isWifiEnabled()) {

            WifiInfo info = wifiManager.getConnectionInfo();

            String address = ipToString(info.getIpAddress());

            return address;
        }

        return "";
    }

    @Override
    public void stop() {

        // Errors while stopping are printed and do not prevent status 3 from being reported.
        try {

            if (server != null) {

                server.stop();

            }

        } catch (Exception e) {

            e.printStackTrace();

        }

        if (callback != null) {

            AppServerInfo serverInfo = new AppServerInfo();
            serverInfo.setStatus(3);

            try {

                callback.onStatus(serverInfo);

            } catch (Exception e) {

                e.printStackTrace();
            }
        }

    }

    @Override
    public void sendStatus(int statusCode, String extraInfo) {

        try {

            AppServerInfo serverInfo = new AppServerInfo();
            serverInfo.setStatus(statusCode);

            // Only status 1 carries the address and port; other codes send the status alone.
            switch (statusCode) {
                case 1:
                    serverInfo.setServerAddress(serverAddress);
                    serverInfo.setPort(port);
                    break;

                default:
                    break;

            }

            if (callback != null) {
                callback.onStatus(serverInfo);
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Any status clears running, so a later start call can proceed again.
        running = false;
    }

    /**
     * Compared against fileName by isAuthorized.
     */
    public void setExpectedToken(String expectedToken) {
        this.expectedToken = expectedToken;
    }

    @Override
    public void setFileName(String fileName) {

        this.fileName = fileName;

    }

    @Override
    public void start(boolean shared) {

        // running blocks a second start until sendStatus clears it.
        if (!running) {
            running = true;

            if (!shared) {

                serverAddress = "127.0.0.1";

            } else {

                serverAddress = getWifiIp().trim();

            }

            File assetDir = new File(context.getFilesDir(), "local_http_server");

            // 确保asset_dir 目录存在
            if (!assetDir.exists() && !assetDir.mkdir()) {

                // If the directory is missing and cannot be made, status 2 is reported and no
                // server is created.
                AppServerInfo serverInfo = new AppServerInfo();
                serverInfo.setStatus(2);

                if (callback != null) {
                    callback.onStatus(serverInfo);
                }

                return;
            }

            // 复制用于保护本地服务器的文件
            AssetCopier.copyAsset(context, assetDir.getAbsolutePath(),
                    "crossdomain.xml");

            // 查找可用的端口
            findFreePort();

            // findFreePort has already moved port past busy ones, and the result of the asset copy
            // is not checked.
            server = new WebServer("0.0.0.0", port, assetDir, fileName,
                    context, true);
            server.setModule(this);
            server.setListener(this);

            try {

                // An IOException here is only printed; no status is sent from this point.
                server.start();

            } catch (IOException e) {

                e.printStackTrace();
            }

        }

    }

    @Override
    public boolean isRunning() {

        // Reflects the embedded server's own state, not the running flag.
        return server == null ? false : server.isRunning();
    }

    /**
     * 查找可用的端口
     */
    protected void findFreePort() {

        // Each failed probe advances port by a random 1 to 10, and the loop stops after 21
        // advances without probing the last port, so from 13718 the port ends at most 210 higher;
        // port is a field, so a later search starts where this one ended.
        int i = 0;
        Random random = null;

        while (!isPortFree(port)) {

            if (random == null) {

                random = new Random();

            }

            port += 1 + random.nextInt(10);

            i += 1;

            if (i > 20) {
                break;
            }

        }

    }

    public int getPort() {

        return port;
    }

    @Override
    public boolean isAuthorized() {

        // True only while running with a non-empty file name equal to a non-empty expected token,
        // e.g. fileName "abc" and token "abc".
        return isRunning() && !TextUtils.isEmpty(fileName)
                && !TextUtils.isEmpty(expectedToken) && fileName.equals(expectedToken);
    }
}
