/*
 * Sends a batch recommendation query: the package-name set becomes a JSON array param "apps" added
 * to the parent's params, and each returned item is parsed as a RecommendAppInfo. setAppPackages
 * must be called before start, because buildParams throws without it.
 */
package com.baidu.gamecenter.request;

import android.content.Context;

import com.baidu.gamecenter.discussArea.RecommendAppInfo;
import com.baidu.gamecenter.util.config.UrlConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class BatchRecRequest extends BasePagedRequest<RecommendAppInfo> {

	private Set appPackages;

	public BatchRecRequest(Context context) {
		super(context, buildUrl(context));
		setMethod(HttpMethod.POST);

	}

	private static String buildUrl(Context context) {
		return UrlConfig.resolveBaseUrl() + "/gcsrv?native_api=1&action=batchrec";
	}

	@Override
	protected List buildParams() {
		// A null set fails at once; an empty set still sends "[]".
		if (appPackages == null) {
			throw new RuntimeException("at least need one app !!!!");
		}
		List params = super.buildParams();
		if (params == null) {
			params = new ArrayList();
		}
		try {
			JSONArray jsonArray = new JSONArray();
			// Each entry becomes an object with the package name and a fixed pid value; JSON
			// errors are rethrown as unchecked exceptions.
			for (String appPackage : (Set<String>) appPackages) {
				JSONObject app = new JSONObject();
				app.put("package", appPackage);
				app.put("pid", "349049");
				jsonArray.put(app);
			}
			params.add(new BasicNameValuePair("apps", jsonArray.toString()));
		}
		catch (Exception e) {
			throw new RuntimeException(e);
		}
		return params;
	}

	public void setAppPackages(Set appPackages) {
		this.appPackages = appPackages;
	}

	@Override
	protected RecommendAppInfo parseItem(JSONObject item) {
		return RecommendAppInfo.fromJson(item);
	}

}
