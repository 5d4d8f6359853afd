/*
 * Builds the common query parameters (app version, package name, cuid, ua, ut, network type and
 * memory) that get appended to request URLs. One shared instance holds the application context.
 * Its constructor runs init once, which reads package info, computes the cuid, ut and ua strings
 * and registers a statistics broadcast receiver. Each buildUrl call re-reads the network type and
 * memory figures, stores them in fields and hands every value to UriBuilder in a fixed order.
 */
package com.baidu.sdk.booster.youhua.config;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;

import com.baidu.android.common.util.CommonParam;
import com.baidu.sdk.booster.util.BoosterPrefs;
import com.baidu.sdk.booster.youhua.statistic.UEStatisticReceiver;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * 管理请求URL中的公共参数：版本、包名、cuid、ua、ut、网络类型、内存等。
 */
public final class BaiduParamManager {
	/**
	 * Created lazily by getInstance under the class lock, so there is one instance per process.
	 */
	private static BaiduParamManager instance;
	private static final boolean DEBUG = BoosterPrefs.debugEnabled;
	private String packageName;
	private String versionCode;
	private String cuid;
	private String ut;// MODEL_RELEASE_SDK_MANUFACTURER
	private String cFrom;
	private String osName;
	private String typeId;
	private String from;
	private String osBranch;
	private String ignore;
	private String time;
	private String utm;// 总内存_可用内存（十六进制）反转后的字符串
	private String ua;
	private String network;
	private String versionName;
	private Context context;
	private ActivityManager activityManager;
	private UEStatisticReceiver statisticReceiver;
	private IntentFilter intentFilter;

	private BaiduParamManager(Context context) {
		// Only the application context is kept, so the long-lived singleton does not hold on to a
		// shorter-lived context passed by the caller.
		this.context = context.getApplicationContext();
		init();
	}

	/**
	 * The context argument is used only by the first call; later calls return the existing
	 * instance and ignore it.
	 */
	public static synchronized BaiduParamManager getInstance(Context context) {
		if (instance == null) {
			instance = new BaiduParamManager(context);
		}
		return instance;
	}

	private void init() {
		this.packageName = this.context.getPackageName();
		this.activityManager = (ActivityManager) this.context
				.getSystemService(Context.ACTIVITY_SERVICE);
		PackageInfo packageInfo = null;
		try {
			// versionName must be read before buildUa runs, because ua embeds it. If the lookup
			// fails, versionName stays null and ua contains the text "null" in that position.
			packageInfo = context.getPackageManager().getPackageInfo(
					this.packageName, PackageManager.GET_SIGNATURES);
			this.versionName = packageInfo.versionName;
			this.versionCode = String.valueOf(packageInfo.versionCode);

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		// These three values are computed once here and never recomputed. Network and memory
		// values, by contrast, are refreshed on each buildUrl call.
		this.cuid = resolveCuid();
		this.ut = buildUt();
		this.ua = buildUa(context);
		// 监听系统时间变更及检查发送统计数据的广播
		this.statisticReceiver = new UEStatisticReceiver();
		this.intentFilter = new IntentFilter();
		this.intentFilter.addAction(Intent.ACTION_TIME_CHANGED);
		this.intentFilter.addAction("com.baidu.appsearch.action.CHECKSENDSTATISTICDATA");
		// Registration happens inside init, so it runs only when the singleton is first built.
		this.context.registerReceiver(this.statisticReceiver, this.intentFilter);

	}

	private String buildUt() {
		String model = Build.MODEL;
		String release = Build.VERSION.RELEASE;
		int sdkInt = Build.VERSION.SDK_INT;
		String manufacturer = Build.MANUFACTURER;

		// Underscores are replaced so that "_" only separates the four fields. For example, model
		// "Pixel_5", release "11", SDK 30 and manufacturer "Google" give "Pixel-5_11_30_Google".
		model = model.replace("_", "-");
		release = release.replace("_", "-");
		manufacturer = manufacturer.replace("_", "-");

		String result = model + "_" + release + "_" + sdkInt + "_"
				+ manufacturer;

		if (DEBUG) {
			Log.d(BaiduParamManager.class.getSimpleName(),
					"get ut : " + result);
		}
		return result;
	}

	/**
	 * <br>
	 * 格式：宽_高_android_版本名_densityDpi
	 * 
	 * @param context
	 * @return
	 */
	private String buildUa(Context context) {
		// During init ua is still null, so this guard falls through; any later call returns the
		// cached string.
		if (!TextUtils.isEmpty(this.ua)) {
			return this.ua;
		}

		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		int widthPixels = dm.widthPixels;
		int heightPixels = dm.heightPixels;
		int densityDpi = dm.densityDpi;

		StringBuffer buffer = new StringBuffer();
		// For example, a 1080x1920 screen, versionName "1.2" and 480 dpi give
		// "1080_1920_android_1.2_480".
		buffer.append(widthPixels).append("_").append(heightPixels).append("_")
				.append("android").append("_").append(this.versionName)
				.append("_").append(densityDpi);

		this.ua = buffer.toString();
		if (DEBUG) {
			Log.d(BaiduParamManager.class.getSimpleName(), "ua = " + ua);
		}
		return this.ua;
	}

	/**
	 * 这个使用 CommonParam 所提供的获取方式
	 * 
	 * @return
	 */
	private String resolveCuid() {
		// Same caching guard as buildUa: CommonParam is queried only while cuid is still empty.
		if (!TextUtils.isEmpty(this.cuid)) {
			return this.cuid;
		}

		this.cuid = CommonParam.getCUID(context);
		if (DEBUG) {
			Log.d(BaiduParamManager.class.getSimpleName(), "new generated uid "+cuid );
		}
		return this.cuid;
	}

	/**
	 * 获取网络类型
	 * 
	 * @param context
	 * @return
	 */
	private String getNetworkType(Context context) {
		// Stays "" when the context is null or there is no connected or connecting network.
		// appendParam skips empty values, so the network parameter is then left out of the URL.
		String netType = "";
		if (context != null) {
			ConnectivityManager cm = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo networkInfo = cm.getActiveNetworkInfo();

			if (networkInfo != null && networkInfo.isConnectedOrConnecting()) {
				// The type name is lower-cased so that "WIFI" and "wifi" both map to "WF".
				String netName = networkInfo.getTypeName().toLowerCase();
				if (netName.equals("wifi")) {
					netType = "WF";
				} else {
					// Any mobile subtype not listed below, including unknown (0), falls through as
					// "2G". Subtype 13 is the only one mapped to "4G".
					netType = "2G"; // 默认为2G
					switch (networkInfo.getSubtype()) {
					case 7: // NETWORK_TYPE_1xRTT
						netType = "3G";
						break;
					case 5: // NETWORK_TYPE_EVDO_0
						netType = "3G";
						break;
					case 6: // NETWORK_TYPE_EVDO_A
						netType = "3G";
						break;
					case 3: // NETWORK_TYPE_UMTS
						netType = "3G";
						break;
					case 8: // NETWORK_TYPE_HSDPA
						netType = "3G";
						break;
					case 10: // NETWORK_TYPE_HSPA
						netType = "3G";
						break;
					case 9: // NETWORK_TYPE_HSUPA
						netType = "3G";
						break;
					case 12: // NETWORK_TYPE_EVDO_B
						netType = "3G";
						break;
					case 13: // NETWORK_TYPE_LTE
						netType = "4G";
						break;
					case 14: // NETWORK_TYPE_EHRPD
						netType = "3G";
						break;
					case 15: // NETWORK_TYPE_HSPAP
						netType = "3G";
						break;
					}
				}
			}
		}
		return netType;
	}

	/**
	 * <br>
	 * 总内存与可用内存（均为十六进制）以"_"连接后整体反转 <br>
	 * 读不到总内存时返回null
	 * 
	 * @return
	 */
	private String buildUtm() {
		// When the total cannot be read, this returns null and buildUrl leaves utm out entirely.
		String totalMemory = readTotalMemory();
		if (totalMemory == null) {
			return null;
		}
		String availableMemory = getAvailableMemory();
		// For example, total "1000" and available "ff" join to "1000_ff", which is reversed to
		// "ff_0001".
		return new StringBuilder(totalMemory).append("_")
				.append(availableMemory).reverse().toString();
	}

	private String getAvailableMemory() {
		ActivityManager.MemoryInfo outInfo = new ActivityManager.MemoryInfo();
		this.activityManager.getMemoryInfo(outInfo);
		if (DEBUG) {
			Log.d(BaiduParamManager.class.getSimpleName(), "Avaialbe memory: " + outInfo.availMem);
		}
		// availMem is in bytes and is written as lowercase hex with no prefix.
		return Long.toHexString(outInfo.availMem);
	}

	private String readTotalMemory() {
		String totalMemory = null;
		try {
			FileReader localFileReader;
			BufferedReader localBufferedReader;
			String limit = "\\s+";
			final String meminfoPath = "/proc/meminfo";
			localFileReader = new FileReader(meminfoPath);
			localBufferedReader = new BufferedReader(localFileReader, 8192);
			// Only the first line of /proc/meminfo is read, e.g. "MemTotal:   2048000 kB".
			String str = localBufferedReader.readLine();
			localBufferedReader.close();
			if (str != null) {
				// Splitting on whitespace gives ["MemTotal:", "2048000", "kB"], so index 1 is the
				// size in kB.
				String[] arrayOfString = str.split(limit);
				if (DEBUG) {
					for (String num : arrayOfString) {
						Log.i(str, num + "\t");
					}
				}

				if (DEBUG) {
					Log.d(BaiduParamManager.class.getSimpleName(),
							"Total memory: " + Integer.valueOf(arrayOfString[1]) * 1024L);
				}
				// Multiplying by 1024L turns kB into bytes in long arithmetic. For example,
				// 2048000 kB becomes 2097152000 bytes, which is "7d000000" in hex.
				totalMemory = Long.toHexString(Integer.valueOf(arrayOfString[1]) * 1024L);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return totalMemory;
	}

	/**
	 * Every value goes through appendParam, which drops null or empty values and prefixes each
	 * pair with "&". The base URL must therefore already carry its query part.
	 */
	public String buildUrl(String baseUrl) {
		UriBuilder b = new UriBuilder(baseUrl);
		b.appendParam("versioncode", this.versionCode);
		b.appendParam("versionname", this.versionName);
		b.appendParam("pkgname", this.packageName);
		b.appendParam("cuid", this.cuid);
		b.appendParam("ua", this.ua);
		b.appendParam("ut", this.ut);
		// Network type and utm are recomputed on every call because they change over time; the
		// results are also stored in their fields.
		this.network = getNetworkType(context);
		b.appendParam("network", this.network);
		this.utm = buildUtm();
		if (this.utm != null) {
			b.appendParam("utm", this.utm);
		}

		b.appendParam("osname", this.osName);
		b.appendParam("typeid", this.typeId);
		b.appendParam("from", this.from);
		b.appendParam("osbranch", this.osBranch);
		b.appendParam("cfrom", this.cFrom);
		b.appendParam("ignore", this.ignore);
		b.appendParam("time", this.time);

		return b.toString();
	}

}
