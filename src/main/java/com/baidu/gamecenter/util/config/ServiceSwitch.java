/*
 * Decides whether the service is enabled, checking three sources in order: the ConfigStore
 * setting, then an "enableservice" override read once from OverrideDatabase items of type 3, then
 * a default of true. One shared instance is built lazily, and reset drops it so the next
 * getInstance reloads the overrides.
 */
package com.baidu.gamecenter.util.config;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.gamecenter.util.ConfigStore;

import java.util.ArrayList;
import java.util.HashMap;

public final class ServiceSwitch {
	private static ServiceSwitch instance = null;

	private static boolean defaultEnabled = true;

	private HashMap overrides = new HashMap();

	private ServiceSwitch(Context context) {
		loadOverrides(context);
	}

	public static synchronized ServiceSwitch getInstance(Context context) {
		if (instance == null) {
			instance = new ServiceSwitch(context);
		}
		return instance;
	}
	
	public static synchronized void reset(){
		instance = null;
	}
	
	//load the switch overrides from the database; any failure is ignored and the defaults are used
	private void loadOverrides(Context context) {
		ArrayList list = null;
		try {
			OverrideDatabase helper = OverrideDatabase.getInstance(context);
			// Any Throwable here, errors included, leaves list null, so the method returns and the
			// map stays empty.
			list = helper.getItemsByType(3);
		} catch (Throwable tr) {
			//ignored, fall back to defaults
		}
		
		if (list == null || list.size() == 0) {
			return;
		}
		
		for(ListScrollAdapter a : (ArrayList<ListScrollAdapter>)list) {
			overrides.put(a.getKey(), a.getValue());
		}
	}
	
	public boolean isServiceEnabled(){
		if (!TextUtils.isEmpty(ConfigStore.getEnableServiceSetting())) {
			// parseBoolean returns true only for "true" in any letter case, so a non-empty value
			// such as "1" turns the service off and the override map is not consulted.
			return Boolean.parseBoolean(ConfigStore.getEnableServiceSetting());
		} else if (overrides != null && !TextUtils.isEmpty((String)overrides.get("enableservice"))) {
			return Boolean.parseBoolean((String)overrides.get("enableservice"));
		}
		return defaultEnabled;
	}
	
}
