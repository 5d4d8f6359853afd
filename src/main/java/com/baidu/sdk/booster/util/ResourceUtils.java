/*
 * Looks up resource ids by name in the calling app's own package, logging an error and returning 0
 * when a name is missing. Also sends the user to a download page or an app store for the download
 * URL taken from the fetched configuration. That URL may be an intent URI: its data part becomes
 * the download link, and the rest of the intent decides whether a store activity is launched.
 */
package com.baidu.sdk.booster.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.sdk.booster.AsDownloadCallBack;
import com.baidu.sdk.booster.youhua.config.ConfigFetcher;
import com.baidu.sdk.booster.youhua.statistic.StatisticReporter;

import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.List;

/**
 * 资源文件读取工具类
 */
public class ResourceUtils {

    /**
     * 根据名称获取 id 资源
     * 
     * @param packageContext 上下文环境
     * @param id id名称
     * @return 资源id，找不到时为0
     */
    public static int getIdRes(Context packageContext, String id) {
        // getIdentifier returns 0 when no resource of this type and name exists, so callers must
        // treat 0 as not found.
        int idRes = packageContext.getResources().getIdentifier(id, "id", packageContext.getPackageName());
        if (0 == idRes) {
            Log.e("BoosterSDK", "资源文件读取不到！");
        }
        return idRes;
    }

    private static HashMap resourceCache = new HashMap();

    /**
     * Evaluated once when the class loads, so turning on BoosterPrefs.debugEnabled later does not
     * change it.
     */
    private static final boolean debug = true & BoosterPrefs.debugEnabled;

    public static void gotoAS(Context context, AsDownloadCallBack callBack) {

        StatisticReporter.report(context, "970001", context.getPackageName());

        String url = ConfigFetcher.getDownloadUrl(context);

        Intent it = null;
        try {
            // If parsing fails, it stays null and url keeps the raw configured string, which leads
            // to the download branch below.
            it = Intent.parseUri(url, 0);
            // 取出data作为下载地址，并从intent中移除
            url = it.getDataString();
            it.setData(null);

        } catch (URISyntaxException e1) {
            if (debug) {
                Log.e("BoosterSDK", "--- Oops, gotoAS, parse intent fail : ", e1);
            }
        }

        List<ResolveInfo> infoList = null;
        if (it != null) {
            PackageManager mPackageManager = context.getPackageManager();
            infoList = mPackageManager.queryIntentActivities(it, 0);
        }

        // Short-circuiting keeps it.getAction from running when it is null, because infoList is
        // then null too. An intent whose action is ACTION_VIEW is treated as a plain link rather
        // than a store launch.
        if (infoList == null || infoList.size() <= 0 || Intent.ACTION_VIEW.equals(it.getAction())) {
            // 跳转下载链接
            StatisticReporter.report(context, "970008", context.getPackageName());
            if (callBack != null) {
                // With a callback the caller handles the link; otherwise a VIEW intent for the URL
                // is started, and NEW_TASK lets startActivity work from a non-activity context.
                callBack.onAsNeedDownload(url);
            } else {
                Intent webIntent = new Intent(Intent.ACTION_VIEW);
                webIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                webIntent.setData(Uri.parse(url));
                context.startActivity(webIntent);
            }
        } else {
            // 跳转应用商店
            StatisticReporter.report(context, "970007", context.getPackageName());
            String id = it.getStringExtra("id");
            String idEx = "booster-" + context.getPackageName();
            // Example: with package com.a.b, no id extra gives booster-com.a.b, and id store1
            // gives store1-booster-com.a.b.
            idEx = TextUtils.isEmpty(id) ? idEx : id + "-" + idEx;
            it.putExtra("id", idEx);
            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(it);
        }
    }

    /**
     * 根据名称获取 drawable 资源id
     */

    public static int getDrawableRes(Context packageContext, String id) {
        // Same lookup and 0-on-missing rule as getIdRes, for drawables.
        int drawableRes = packageContext.getResources().getIdentifier(id, "drawable", packageContext.getPackageName());
        if (0 == drawableRes) {
            Log.e("BoosterSDK", "drawable资源文件读取不到！");
        }
        return drawableRes;
    }

    /**
     * 根据名称获取 string 资源id
     */

    public static int getStringRes(Context packageContext, String id) {
        int stringRes = packageContext.getResources().getIdentifier(id, "string", packageContext.getPackageName());
        if (0 == stringRes) {
            Log.e("BoosterSDK", "string资源文件读取不到！");
        }
        return stringRes;
    }

    /**
     * 根据名称获取 layout 资源id
     */

    public static int getLayoutRes(Context packageContext, String id) {
        int layoutRes = packageContext.getResources().getIdentifier(id, "layout", packageContext.getPackageName());
        if (0 == layoutRes) {
            Log.e("BoosterSDK", "layout资源文件读取不到！");
        }
        return layoutRes;
    }

    /**
     * 根据名称获取 color 资源id
     */
    public static int getColorRes(Context packageContext, String id) {
        int colorRes = packageContext.getResources().getIdentifier(id, "color", packageContext.getPackageName());
        if (0 == colorRes) {
            Log.e("BoosterSDK", "color资源文件读取不到！");
        }
        return colorRes;
    }

    public static int getStyleRes(Context packageContext, String id) {
        int styleRes = packageContext.getResources().getIdentifier(id, "style", packageContext.getPackageName());
        if (0 == styleRes) {
            Log.e("BoosterSDK", "style资源文件读取不到！");
        }
        return styleRes;
    }

    /**
     * 根据名称获取 array 资源id
     */
    public static int getArrayRes(Context packageContext, String id) {
        // Same lookup as getIdRes, for array resources.
        int arrayRes = packageContext.getResources().getIdentifier(id, "array", packageContext.getPackageName());
        if (0 == arrayRes) {
            Log.e("BoosterSDK", "array资源文件读取不到！");
        }
        return arrayRes;
    }

}
