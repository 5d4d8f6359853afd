/*
 * Looks for directories left on external storage by apps that are no longer installed. scan stores
 * the callback id and listener, then the private pass loads the app catalogue from
 * SoftDetailLoader. It drops entries that are installed, categorised when that filter is
 * requested, or whitelisted. Each remaining entry whose trash directory exists is reported as a
 * type 1 file with its total size.
 */
package com.baidu.sdk.booster.youhua.trash;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;

import com.baidu.android.common.logging.Log;
import com.baidu.sdk.booster.util.BoosterPrefs;
import com.baidu.sdk.booster.util.ResourceUtils;
import com.baidu.sdk.booster.youhua.config.ConfigFetcher;
import com.baidu.sdk.booster.youhua.database.SoftDetailLoader;

import java.io.File;
import java.util.HashMap;
import java.util.List;

/**
 * 
 *已卸载应用检测类，用于检测已卸载应用所遗留的文件。
 */
public class UninstalledAppScanner {
	private static final boolean DEBUG = BoosterPrefs.debugEnabled;
	private TrashCallback listener = null;
	private int callbackId = -1;

	private void scanUninstalledApps(Context context,boolean hasCategory) {
		SdcardFileScanner sf = new SdcardFileScanner(context,context
				.getResources().getStringArray(
						ResourceUtils.getArrayRes(context,
								"booster_whitelist_filterword")));
		HashMap<String, PackageInfo> installedPackageMap = new HashMap<String, PackageInfo>();

		PackageManager pm = context.getPackageManager();
		// GET_UNINSTALLED_PACKAGES also lists packages removed with their data kept, so those
		// count as installed and are skipped.
		List<PackageInfo> packages = pm
				.getInstalledPackages(PackageManager.GET_UNINSTALLED_PACKAGES);
		for (PackageInfo pi : packages) {
			installedPackageMap.put(pi.packageName, pi);
		}

		List<TrashAppInfo> softDetails = SoftDetailLoader
				.querySoftDetails(context);
		String sdDir = "";

		sdDir = Environment.getExternalStorageDirectory().getPath();

		listener.onScanStart(this.callbackId);
		for (int j = 0; j < softDetails.size(); j++) {

			// Progress below is the catalogue position, so entry 5 of 20 gives 25 and skipped
			// entries still advance it; the loop body runs only for a non-empty list, so the
			// division never sees zero.
			TrashAppInfo tc = softDetails.get(j);
			
			// A cancel returns without calling onScanEnd and leaves the listener set.
			if (listener.isCancelled()) {
				return;
			}
			//过滤掉已安装的应用
			if(installedPackageMap.containsKey(tc.getPackageName())){
				continue;
			}
			//过滤掉有分类的产品
			if(hasCategory && tc.getCategory().length()>0){
				continue;
			}
			//过滤掉白名单上的应用
			if(ConfigFetcher.getTrashWhitelist(context).containsKey(tc.getPackageName())){
				// The whitelist is fetched again for every entry that reaches this check.
				continue;
			}
			//显示正在扫描的文件目录
			listener.onScanProgress(j * 100 / softDetails.size(),
					this.callbackId, StorageUtils.getExternalFilePath(tc.getTrashDir()));
			File f = new File(sdDir, tc.getTrashDir());
			if (f != null && f.exists() && listener != null) {
				TrashUninstalledFileInfo fi = new TrashUninstalledFileInfo();
				// Built by string concatenation, so it names the same folder as f only when the
				// stored trash directory starts with a separator.
				fi.path = sdDir + tc.getTrashDir();
				fi.size = sf.computeSize(sdDir + tc.getTrashDir());
				fi.type = 1;
				fi.category = tc.getCategory();
				fi.chineseName = tc.getChineseName();
				listener.onFileFound(fi);
				if(DEBUG){
					Log.d("TrashUninstalledApp", "current uninstalled package:" + tc.getPackageName()+"Trash Path:"+tc.getTrashDir());
				}
			}

		}

		listener.onScanEnd(this.callbackId);
		// Cleared after a full pass, so each new scan must go through scan to set a listener
		// again.
		listener = null;
	}

	/**
	 * 检测手机中已卸载应用所遗留的垃圾文件。
	 * 
	 * @param context
	 *            Context实例。
	 * @param cbId
	 *            TrashCallback接口的回调ID。
	 * @param results
	 *            TrashCallback接口实例。
	 * @param hasCategory
	 *            是否过滤掉有分类的软件
	 */
	public void scan(Context context, int cbId, TrashCallback results, boolean hasCategory) {
		this.callbackId = cbId;
		this.listener = results;
		scanUninstalledApps(context,hasCategory);
	}
}
