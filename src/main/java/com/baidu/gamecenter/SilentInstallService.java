/*
 * A background service that installs APK files through a root shell. Each start intent is wrapped
 * in a SilentInstallRequest and posted to a handler on a dedicated HandlerThread, so requests run
 * one at a time off the main thread. installApk may first copy the file to private storage, checks
 * that it is an APK archive, then runs "pm install -r" under su. It sends a success or failure
 * broadcast, limited to this package, carrying the app key, name and original path. onDestroy
 * stops the thread and kills this process.
 */
package com.baidu.gamecenter;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Message;

import com.baidu.gamecenter.logging.LogUtil;
import com.baidu.gamecenter.util.AppUtils;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

public class SilentInstallService extends Service {
	private final static String TAG = SilentInstallService.class.getSimpleName();

	/**
	 * Increased once for each request queued by onStartCommand.
	 */
	int installCount = 0;

	private Handler installHandler;

	private HandlerThread installThread;

	Handler handler;

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		this.handler = new SilentInstallStopHandler(this);

		installThread = new HandlerThread(
				"appsearch_thread_InstallAPKBySUThread");
		installThread.start();

		installHandler = new SilentInstallHandler(this,
				installThread.getLooper());
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		installThread.quit();
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	/**
	 * A null request does nothing and sends no broadcast. Every failure broadcast reports
	 * apkFilePath, the path the caller gave, even when the install ran from a copied file.
	 */
	final void installApk(SilentInstallRequest request) {
		if (request != null) {

			String apkFilePath = request.apkFilePath;
			String appKey = request.appKey;
			String appName = request.appName;
			String installPath = apkFilePath;
			boolean succeed = false;
			// copy the apk to the data dir before installing it
			if (AppUtils.isEclair21()) {
				File f = new File(apkFilePath);
				f = AppUtils.copyToPrivateStorage(this, f);
				if (f == null) {
					Intent intent = new Intent(
							"com.baidu.gamecenter.action.SILENTINSTALLFAILED");
					intent.putExtra("com.baidu.gamecenter.extra.APPKEY", appKey);
					intent.putExtra("com.baidu.gamecenter.extra.APPNAME", appName);
					intent.putExtra("com.baidu.gamecenter.extra.APKFILEPATH", apkFilePath);
					intent.setPackage(getPackageName());
					this.sendBroadcast(intent);
					return;
				} else {
					installPath = f.getAbsolutePath();
				}
			}

			boolean isApkArchive = AppUtils.isApkArchive(installPath, this);
			if (!isApkArchive) {
				Intent intent = new Intent(
						"com.baidu.gamecenter.action.SILENTINSTALLFAILED");
				intent.putExtra("com.baidu.gamecenter.extra.APPKEY", appKey);
				intent.putExtra("com.baidu.gamecenter.extra.APPNAME", appName);
				intent.putExtra("com.baidu.gamecenter.extra.APKFILEPATH", apkFilePath);
				intent.setPackage(getPackageName());
				this.sendBroadcast(intent);
				return;
			}

			Process process = null;
			// the su process is only given a grace wait when the commands did not run to the end
			boolean destroyProcess = true;
			try {
				process = Runtime.getRuntime().exec("su");
				OutputStream outputStream = process.getOutputStream();
				if (outputStream != null) {
					DataOutputStream os = new DataOutputStream(outputStream);
					os.writeBytes("export LD_LIBRARY_PATH=/vendor/lib:/system/lib\n");
					os.flush();
					// The path is single-quoted for the shell, and each quote inside it becomes
					// '\''. For example, a'b.apk becomes 'a'\''b.apk', so spaces and quotes in the
					// path stay part of one argument.
					String command = "pm install -r '"
							+ installPath.replace("'", "'\\''") + "'" + "\n";
					os.write(command.getBytes("utf-8"));
					os.flush();
					// Ending the su shell with exit lets waitFor return once pm has finished.
					os.writeBytes("exit\n");
					os.flush();
					int value = process.waitFor();
					destroyProcess = false;
					boolean found = false;
					// Success needs both a zero exit value and an output line that contains
					// "success" in any case; on any other exit value, found stays false.
					switch (value) {
					case 0:
						DataInputStream dis = new DataInputStream(
								process.getInputStream());
						for (;;) {
							String line = dis.readLine();
							if (line == null) {
								break;
							}
							line = line.toLowerCase();
							if (line.contains("success")) {
								found = true;
								break;
							}
						}
						dis.close();
						break;
					}
					os.close();
					succeed = found;
				}
			} catch (IOException e) {
				e.printStackTrace();
			} catch (InterruptedException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				try {
					// The process is destroyed after a 3-second wait when waitFor never returned,
					// and at once otherwise; its streams are then closed.
					if (process != null && destroyProcess) {
						Thread.sleep(3000);
					}
					if (process != null) {
						process.destroy();
						process.getOutputStream().close();
						process.getInputStream().close();
						process.getErrorStream().close();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			if (succeed == false) {
				Intent intent = new Intent(
						"com.baidu.gamecenter.action.SILENTINSTALLFAILED");
				intent.putExtra("com.baidu.gamecenter.extra.APPKEY", appKey);
				intent.putExtra("com.baidu.gamecenter.extra.APPNAME", appName);
				intent.putExtra("com.baidu.gamecenter.extra.APKFILEPATH", apkFilePath);
				intent.putExtra("com.baidu.gamecenter.extra.ERRORSTRING", (String) null);
				intent.setPackage(getPackageName());
				this.sendBroadcast(intent);
			} else {
				Intent intent = new Intent(
						"com.baidu.gamecenter.action.SILENTINSTALLSUCCESS");
				intent.putExtra("com.baidu.gamecenter.extra.APPKEY", appKey);
				intent.putExtra("com.baidu.gamecenter.extra.APPNAME", appName);
				intent.putExtra("com.baidu.gamecenter.extra.APKFILEPATH", apkFilePath);
				intent.setPackage(getPackageName());
				this.sendBroadcast(intent);
			}
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A null intent, which a restarted service can receive, is ignored.
		if (intent != null) {
			SilentInstallRequest installRequest = new SilentInstallRequest(
					intent);
			// The request is handed to the install thread by message. Because a HandlerThread has
			// a single looper, queued requests run one after another.
			if (installHandler != null) {
				Message message = installHandler.obtainMessage();
				message.obj = installRequest;
				message.sendToTarget();
				++installCount;
			} else {
				LogUtil.error(TAG, "install handler is null");
			}
		}
		return super.onStartCommand(intent, flags, startId);
	}
}
