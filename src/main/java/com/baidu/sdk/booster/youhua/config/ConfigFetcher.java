/*
 * Fetches and stores the booster's server configuration in the "booster_config_shared" preferences
 * file. applyConfig writes the "setting" key-value pairs and two comma-joined package whitelists
 * from a JSON response. Static getters read these values back and fall back to built-in defaults.
 * The whitelist maps are cached in static fields, and applyConfig clears each cache after
 * rewriting its list. getInstance reloads URL and interval overrides from a properties file on
 * external storage on every call. fetchConfigIfDue throttles fetches by the last fetch time and
 * the configured interval before starting a ConfigFetchThread.
 */
package com.baidu.sdk.booster.youhua.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.text.TextUtils;

import com.baidu.android.common.logging.Log;
import com.baidu.sdk.booster.util.BoosterPrefs;
import com.baidu.sdk.booster.youhua.statistic.StatisticScheduler;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * <p>
 * 这个类实现了配置数据的获取，持久化存储使用 SharedPreferences
 * </p>
 *
 */
public class ConfigFetcher {
	final static boolean DEBUG = BoosterPrefs.debugEnabled;
	private static ConfigFetcher instance = null;
	Context context;
	/**
	 * Set to true before the fetch thread starts; while it stays true, further fetchConfigIfDue
	 * calls return without starting another thread.
	 */
	boolean fetching = false;

	/**
	 * 本地保存的日志Server地址
	 */
	public static String LOG_SERVER_URL = "http://m.appstore.example/appsrv?native_api=1&action=clientuserlog";
	/**
	 * Returned by getDownloadUrl only when no "downloadurl" value has been stored.
	 */
	private static String DEFAULT_DOWNLOAD_URL = "http://dl.ops.appstore.example/appsearch_AndroidPhone_1009556d.apk#Intent;action=com.baidu.appsearch.extinvoker.LAUNCH;launchFlags=0x10000000;S.backop=1;S.id=bd-booster;S.func=12;end";
	/**
	 * 本地保存的配置Server地址
	 */
	private static String CONFIG_URL = "http://m.appstore.example/appsrv?native_api=1&action=speedup";

	/**
	 * A null value means the next getter call rebuilds the map from preferences; applyConfig sets
	 * these back to null after writing a new list.
	 */
	private static Map memWhitelistCache = null;
	private static Map trashWhitelistCache = null;

	public ConfigFetcher(Context context) {
		this.context = context.getApplicationContext();
	}

	public static ConfigFetcher getInstance(Context context) {
		// The application context is used both to build the instance and to load the config file.
		context = context.getApplicationContext();
		if (instance == null) {
			synchronized (ConfigFetcher.class) {
				if (instance == null) {
					instance = new ConfigFetcher(context);
				}
			}
		}
		// Runs on every call, not only the first, so edits to the config file take effect on the
		// next getInstance call by overwriting the static URL fields.
		loadServerConfigFile(context);
		return instance;
	}

	/**
	 * <br>
	 * <br>
	 * "setting":{} <br>
	 * "mem_whitelist":[] <br>
	 * "trash_whitelist" : []<br>
	 * 将 配置中的参数 ---》key-value ----》SharedPreferences
	 * 
	 * @param hm
	 * @throws JSONException
	 */
	void applyConfig(JSONObject hm) throws JSONException {

		/*
		 * 第一部分，处理固定的kv
		 */
		JSONObject data = hm.getJSONObject("data");
		// "data" is required: getJSONObject throws JSONException if it is missing. "setting" and
		// both whitelists are optional.
		JSONObject setting = data.optJSONObject("setting");
		if (setting != null) {
			SharedPreferences sp = context.getSharedPreferences(
					"booster_config_shared", Context.MODE_PRIVATE);
			SharedPreferences.Editor ed = sp.edit();

			Iterator<String> keys = setting.keys();
			while (keys != null && keys.hasNext()) {
				String key = keys.next();
				String value = setting.optString(key);
				// Empty values are not written, so a key that the server sends empty keeps its
				// previously stored value.
				if (!TextUtils.isEmpty(value)) {
					ed.putString(key, value);
				}
			}
			ed.commit();
		}

		/*
		 * 第二部分，处理特殊的白名单
		 */
		JSONArray memIgnores = data.optJSONArray("mem_whitelist");
		if (memIgnores != null) {
			StringBuilder sb = new StringBuilder();

			// For example, [{"pkg":"a"},{"pkg":""},{"pkg":"b"}] is stored as "a,b". An element
			// that is not an object makes getJSONObject throw, and the write below is then
			// skipped. An empty array stores "", which replaces the old list.
			for (int i = 0; i < memIgnores.length(); i++) {
				JSONObject memInfo = memIgnores.getJSONObject(i);
				String pkg = memInfo.optString("pkg");
				if (!TextUtils.isEmpty(pkg)) {
					if (sb.length() > 0) {
						sb.append(",");
					}
					sb.append(pkg);
				}
			}

			SharedPreferences sp = context.getSharedPreferences(
					"booster_config_shared", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sp.edit();
			editor.putString("mem_whitelist", sb.toString());
			editor.commit();
			// The cache is cleared so the next getMemWhitelist call re-reads the list just
			// committed.
			memWhitelistCache = null;
		}

		JSONArray trashIgnores = data.optJSONArray("trash_whitelist");
		if (trashIgnores != null) {
			StringBuilder sb = new StringBuilder();

			for (int i = 0; i < trashIgnores.length(); i++) {
				JSONObject trashInfo = trashIgnores.getJSONObject(i);
				String trash = trashInfo.optString("pkg");
				if (!TextUtils.isEmpty(trash)) {
					if (sb.length() > 0) {
						sb.append(",");
					}
					sb.append(trash);
				}
			}

			SharedPreferences sp = context.getSharedPreferences(
					"booster_config_shared", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sp.edit();
			editor.putString("trash_whitelist", sb.toString());
			editor.commit();
			trashWhitelistCache = null;
		}
		
		// 在更新配置信息时，开启统计
		StatisticScheduler scheduler = StatisticScheduler.getInstance(context);
		// The statistics start time is set only if the scheduler is not already started, so
		// repeated config updates do not reset it.
		if (!scheduler.isStarted()) {
			scheduler.setStartTime(context, System.currentTimeMillis());
		}
	}

	public static long getConfigInterval(Context context) {
		// The default is 86,400,000 ms. A missing "fetch_interval" reads as "", which fails to
		// parse and keeps this default. Stored values are taken as milliseconds.
		long result = 24 * 60 * 60 * 1000; // 默认为一天
		SharedPreferences sp = context.getSharedPreferences(
				"booster_config_shared", Context.MODE_PRIVATE);
		try {
			result = Long.parseLong(sp.getString(
					"fetch_interval", ""));

		} catch (NumberFormatException e) {
			if (DEBUG) {
				Log.e("ConfigFetcher"
						, "--- getConfigInterval : " + e);
			}
		}
		return result;
	}

	public static String getDownloadUrl(Context context) {
		SharedPreferences sp = context.getSharedPreferences(
				"booster_config_shared", Context.MODE_PRIVATE);
		String result = sp.getString("downloadurl",
				DEFAULT_DOWNLOAD_URL);
		return result;
	}

	public static String getLogServerUrl(Context context) {
		SharedPreferences sp = context.getSharedPreferences(
				"booster_config_shared", Context.MODE_PRIVATE);
		String result = sp.getString("log_server_url",
				LOG_SERVER_URL);
		return result;
	}

	public static String getConfigUrl(Context context) {
		SharedPreferences sp = context.getSharedPreferences(
				"booster_config_shared", Context.MODE_PRIVATE);
		// A "config_url" stored in preferences takes precedence over CONFIG_URL, including a value
		// that CONFIG_URL got from the external file.
		String configUrl = sp
				.getString("config_url", CONFIG_URL);
		return configUrl;
	}

	/**
	 * Keys equal values, so callers can use the map as a set. For example, "a,b" becomes {a=a,
	 * b=b}. An empty stored list splits into [""], so the map then holds a single "" key.
	 */
	public static Map getMemWhitelist(Context context) {
		Map result = null;
		if (memWhitelistCache != null) {
			result = memWhitelistCache;
		} else {
			SharedPreferences sp = context.getSharedPreferences(
					"booster_config_shared", Context.MODE_PRIVATE);
			String strMems = sp.getString("mem_whitelist", "");
			String[] array = strMems.split(",");
			result = new HashMap();
			for (int i = 0; i < array.length; i++) {
				result.put(array[i], array[i]);
			}

			memWhitelistCache = result;
		}
		return result;
	}

	public static Map getTrashWhitelist(Context context) {
		Map result = null;
		if (trashWhitelistCache != null) {
			result = trashWhitelistCache;
		} else {
			SharedPreferences sp = context.getSharedPreferences(
					"booster_config_shared", Context.MODE_PRIVATE);
			String strTrashs = sp.getString("trash_whitelist", "");
			String[] array = strTrashs.split(",");
			result = new HashMap();
			for (int i = 0; i < array.length; i++) {
				result.put(array[i], array[i]);
			}
			trashWhitelistCache = result;
		}
		return result;
	}
	
	/**
	 * 从外部存储的booster_server.cfg中读取configurl、log_server_url和uecheckfreq（秒）。
	 */
	private static void loadServerConfigFile(Context context) {
		// The file uses Java properties format and sits at the root of external storage.
		File configFile = new File(
				Environment.getExternalStorageDirectory(),
				"booster_server.cfg");
		if (configFile.exists()) {
			Properties properties = new Properties();
			FileInputStream fis = null;
			try {
				fis = new FileInputStream(configFile);
				properties.load(fis);
				if (properties.getProperty("configurl") != null) {
					CONFIG_URL = String.valueOf(properties
							.getProperty("configurl"));
				}
				if (properties.getProperty("log_server_url") != null) {
					LOG_SERVER_URL = String.valueOf(properties
							.getProperty("log_server_url"));
				}
				// 资源检测的频率
				if (properties.getProperty("uecheckfreq") != null) {
					// The value is in seconds; "60" becomes 60000 ms. A non-numeric value throws
					// and is caught below, after configurl and log_server_url have already been
					// applied.
					long value = Long.valueOf(String.valueOf(properties
							.getProperty("uecheckfreq")));
					value = value * 1000;// 秒转为毫秒
					StatisticScheduler scheduler = StatisticScheduler
							.getInstance(context);
					scheduler.setInterval(value);
				}
				
				if (DEBUG) {
					Log.d("ConfigFetcher", "设置server:" + CONFIG_URL);
				}
				if (DEBUG) {
					Log.d("ConfigFetcher", "设置log server:"
							+ LOG_SERVER_URL);
				}
			} catch (Exception e) {
				if (DEBUG) {
					Log.e("ConfigFetcher", "error:" + e.getMessage());
				}
			} finally {
				if (fis != null) {
					try {
						fis.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		} else {
			if (DEBUG) {
				Log.d("ConfigFetcher", "not found config file");
			}
		}
	}

	public void fetchConfigIfDue() {
		long currentTime = System.currentTimeMillis();
		if (DEBUG) {
			Log.d(
					"ConfigFetcher", "currentTimeMillis :" + currentTime);
			Log.d(
					"ConfigFetcher", "ConfigFetchingTime :" + BoosterPrefs.getConfigFetchingTime(context));
			Log.d(
					"ConfigFetcher", "ConfigInterval :" + getConfigInterval(context));
		}
		// For example, with a last fetch time T and a one-day interval, every call returns early
		// until T + 86400000.
		if (currentTime - BoosterPrefs.getConfigFetchingTime(context) < getConfigInterval(context)) {
			// 获取间隔还没有到
			return;
		}
		if (fetching) {
			return;
		}
		fetching = true;
		// The fetch time is recorded before the thread starts, so the next attempt waits a full
		// interval whatever the thread's outcome.
		BoosterPrefs.setConfigFetchingTime(context, currentTime);

		final Thread t = new ConfigFetchThread(this);
		t.setName("T-ConfigFetcher");
		t.start();
	}
}
