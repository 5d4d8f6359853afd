/*
 * Static helpers for general display content: saving a downloaded image, checking for it, routing
 * in-app links, and remembering which items were shown. saveImage writes through openFileOutput
 * under the name "general_disp_image_" plus the id, so the file lands in getFilesDir().
 * getImageDir returns that same directory plus the same prefix, so hasImage(context, id) finds
 * exactly what saveImage(context, id, ...) wrote. handleAppLink strips the link prefix with
 * stripPrefix, then starts either one of this app's activities or a browsable implicit intent.
 * markShown and isShown share the private "generaldisp" preferences file and the key
 * "general_disp_" plus the id.
 */
package com.baidu.gamecenter.util.display;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.baidu.gamecenter.CommonWebViewActivity;
import com.baidu.gamecenter.MainActivity;
import com.baidu.gamecenter.MyFavoriteActivity;
import com.baidu.gamecenter.WebViewActivity;
import com.baidu.gamecenter.util.AppUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URISyntaxException;

/**
 * 一些常用函数
 * 
 */
public final class GeneralDisplayUtils {

	/**
	 * 去掉前缀及其后的一个字符，并去掉末尾的一个字符
	 * 
	 * @param str
	 *            需要处理的字符串
	 * @return 处理后的结果；str为空时返回空串，长度不足时原样返回
	 */
	private static String stripPrefix(String str, String prefix) {
		String content = "";
		if (TextUtils.isEmpty(str)) {
			return content;
		}

		// The extra one skips the separator after the prefix, and end drops the final character;
		// for prefix "appclient:url" (13 chars) and "appclient:url=abcd" (18 chars), start 14 and
		// end 17 give "abc".
		int start = prefix.length() + 1;
		int end = str.length() - 1;
		// When str is no longer than the prefix plus one character, e.g. "appclient:url=" (start
		// 14, end 13), the input comes back unchanged; at exactly 15 characters the result is
		// empty.
		if (start <= end) {
			content = str.substring(start, end);
		} else {
			content = str;
		}

		return content;
	}

	/**
	 * 引导类的图影像保存目标位置
	 * 
	 * @param context
	 *            上下文
	 * @return 保存路径前缀
	 */
	public static String getImageDir(Context context) {
		return context.getFilesDir().getAbsolutePath() + "/general_disp_image_";
	}

	/**
	 * 把引导内容的图片保存下来
	 * 
	 * @param context
	 *            用户的上下文
	 * @param dispId
	 *            通用展示信息id,用来生成存放路径
	 * @param data
	 *            要展示的图片输入流，保存成功后会关闭
	 */
	public static void saveImage(Context context, String dispId,
			InputStream data) {

		// A null stream returns before any file is created.
		if (null == data) {
			return;
		}

		FileOutputStream fos = null;
		try {
			// This is the same name that getImageDir plus the id builds, so hasImage finds the
			// file later under getFilesDir().
			String name = "general_disp_image_" + dispId;

			fos = context.openFileOutput(name,
					Context.MODE_PRIVATE);

			byte[] buf = new byte[1024];
			int len = 0;

			// Each chunk is copied into an array of exactly len bytes so only the bytes read are
			// written, and every write is flushed.
			while ((len = data.read(buf)) != -1) {

				byte[] buffer = new byte[len];
				System.arraycopy(buf, 0, buffer, 0, len);
				fos.write(buffer);
				fos.flush();
			}

			data.close();
			fos.close();

		} catch (Exception e) {
			// On any failure both streams are closed here with their errors ignored, and nothing
			// is reported to the caller.
			try {
				data.close();
			} catch (Exception ex) {
			}
			if (fos != null) {
				try {
					fos.close();
				} catch (Exception ex) {
				}
			}
		}

	}

	/**
	 * 判断图片是否已经保存到本地
	 * 
	 * @param context
	 *            用户上下文
	 * @param id
	 *            引导信息的id
	 * @return 已经保存到本地返回true,否则false
	 */
	public static boolean hasImage(Context context, String id) {

		String filePath = getImageDir(context);
		File obj = new File(filePath + id);

		return obj.exists();
	}

	/**
	 * 处理统一跳转格式中的应用内跳转
	 * 
	 * @param appLink
	 *            统一跳转格式字串
	 * @param context
	 *            用户的上下文
	 */
	public static void handleAppLink(String appLink, Context context) {

		if (!TextUtils.isEmpty(appLink)) {

			if (appLink.startsWith("appclient:url")) {

				// The result drops "appclient:url", the separator character after it and the last
				// character of the link.
				String fullUrl = stripPrefix(appLink, "appclient:url");

				// appclient:url={paramName}={paramValue}&{paramName}={paramValue}
				if (fullUrl.contains("action=content")) {

					AppUtils.openWebPageDefault(context, fullUrl, "cgeneraldisplay");

				} else {
					Intent i = new Intent();
					i.putExtra("load_url", fullUrl);
					// FLAG_ACTIVITY_NEW_TASK lets the activity start from a context that is not an
					// activity.
					i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

					// The checks run in this order and the first substring match picks the
					// activity; anything unmatched falls through to WebViewActivity.
					if (fullUrl.contains("action=index")) {

						// 主页
						i.setClass(context, MainActivity.class);

					} else if (fullUrl.contains("action=outerlink")) {

						// 外部连接
						// 标记请求是外部连接
						i.putExtra("isOuterLink", true);
						i.setClass(context, CommonWebViewActivity.class);

					} else if (fullUrl.contains("action=clienthelp")) {

						// 帮助中心
						i.setClass(context, CommonWebViewActivity.class);

					} else if (fullUrl.contains("action=instruction")) {

						// 使用说明
						i.setClass(context, CommonWebViewActivity.class);

					} else if (fullUrl.contains("router=ccollectionlist/collect")) {

						// 我的收藏
						i.setClass(context, MyFavoriteActivity.class);

					} else {

						// 其他情况以webview的方式打开
						i.setClass(context, WebViewActivity.class);

					}

					try {
						// Setting the package keeps resolution inside this app; any exception from
						// starting the activity is ignored.
						i.setPackage(context.getPackageName());

						context.startActivity(i);

					} catch (Exception e) {

					}

				}

			} else if (appLink.startsWith("appclient:intent")) {
				// "appclient:intent="+Intent.toUri

				String intentUri = stripPrefix(appLink, "appclient:intent");

				try {
					// Only URISyntaxException and ActivityNotFoundException are caught, so any
					// other exception from parsing or starting reaches the caller.
					Intent in = Intent.parseUri(intentUri, 0);

					// 只允许通过可浏览的隐式Intent打开，不指定组件、不授予Uri权限
					in.addCategory(Intent.CATEGORY_BROWSABLE);
					in.setComponent(null);
					in.setSelector(null);
					in.setFlags(in.getFlags()
							& ~(Intent.FLAG_GRANT_READ_URI_PERMISSION
									| Intent.FLAG_GRANT_WRITE_URI_PERMISSION));

					in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

					context.startActivity(in);
				} catch (URISyntaxException e) {

				} catch (ActivityNotFoundException e) {

				}

			}

		}

	}

	/**
	 * 设置展示内容为已经显示过
	 * 
	 * @param id
	 *            展示内容对应的id
	 * @param context
	 *            当前上下文
	 */
	public static void markShown(int id, Context context) {

		SharedPreferences preferences = context.getSharedPreferences(
				"generaldisp",
				Context.MODE_PRIVATE);

		SharedPreferences.Editor editor = preferences.edit();

		editor.putBoolean("general_disp_" + id, true);

		// commit writes synchronously, so a following isShown call sees the flag.
		editor.commit();

	}

	/**
	 * 判断展示内容是否已经展示过
	 * 
	 * @param id
	 *            展示内容对应的id
	 * @param context
	 *            当前上下文
	 * @return 已经展示过返回true，否则false
	 */
	public static boolean isShown(int id, Context context) {

		SharedPreferences preferences = context.getSharedPreferences(
				"generaldisp",
				Context.MODE_PRIVATE);

		boolean result = false;

		// Ids that were never marked read as false.
		result = preferences.getBoolean(
				"general_disp_" + id, false);

		return result;
	}

}
