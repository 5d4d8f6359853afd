package com.baidu.gamecenter;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Message;

import com.baidu.gamecenter.logging.LogUtil;
import com.baidu.gamecenter.util.PrefUtils;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;

/**
 * Uninstalls packages through a root shell, one at a time on its own thread, and reports each
 * result as the SILENTUNINSTALLSUCCESS / SILENTUNINSTALLFAILED broadcast with the package name.
 * A request that carries an apk file path (action 1) also deletes that file once the package is
 * gone. The service stops when no request is left.
 */
public class SilentUninstallService extends Service {
	private final static String TAG = SilentUninstallService.class.getSimpleName();

	int pendingCount = 0;

	Handler mainHandler;

	private Handler uninstallHandler;

	private HandlerThread uninstallThread;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		mainHandler = new SilentUninstallStopHandler(this);
		uninstallThread = new HandlerThread("appsearch_thread_UninstallAPKBySUThread");
		uninstallThread.start();
		uninstallHandler = new SilentUninstallHandler(this, uninstallThread.getLooper());
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		uninstallThread.quit();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null) {
			Message message = uninstallHandler.obtainMessage();
			message.obj = new SilentUninstallRequest(intent);
			message.sendToTarget();
			++pendingCount;
		}
		return super.onStartCommand(intent, flags, startId);
	}

	final void processRequest(SilentUninstallRequest request) {
		if (request == null || request.packageName == null) {
			return;
		}
		boolean succeed = PrefUtils.isInstallServiceEnabled(this) && runUninstall(request.packageName);
		if (succeed && request.action == 1) {
			new File(request.apkFilePath).delete();
		}
		Intent intent = new Intent(succeed ? "com.baidu.gamecenter.action.SILENTUNINSTALLSUCCESS"
				: "com.baidu.gamecenter.action.SILENTUNINSTALLFAILED");
		intent.putExtra("com.baidu.gamecenter.extra.PACKAGENAME", request.packageName);
		intent.setPackage(getPackageName());
		sendBroadcast(intent);
	}

	/** Runs "pm uninstall" as root; true when pm answers "success". */
	private boolean runUninstall(String packageName) {
		Process process = null;
		try {
			process = Runtime.getRuntime().exec("su");
			DataOutputStream os = new DataOutputStream(process.getOutputStream());
			os.writeBytes("export LD_LIBRARY_PATH=/vendor/lib:/system/lib\n");
			os.write(("pm uninstall '" + packageName.replace("'", "'\\''") + "'\n").getBytes("utf-8"));
			os.writeBytes("exit\n");
			os.flush();
			boolean found = false;
			if (process.waitFor() == 0) {
				DataInputStream dis = new DataInputStream(process.getInputStream());
				String line;
				while ((line = dis.readLine()) != null) {
					if (line.toLowerCase().contains("success")) {
						found = true;
						break;
					}
				}
				dis.close();
			}
			os.close();
			process.destroy();
			return found;
		} catch (Exception e) {
			LogUtil.warn(TAG, "silent uninstall failed: " + e);
			if (process != null) {
				process.destroy();
			}
			return false;
		}
	}
}
