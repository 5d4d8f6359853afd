/*
 * Stand-in for the push SDK's com.baidu.android.pushservice.PushManager: startWork binds this
 * app to the push channel. There is no push server here, so the stand-in answers the bind itself
 * the way the push service does: a RECEIVE broadcast to the app with method "method_bind",
 * error_msg 0 and the bind result as JSON in "content".
 */
package com.baidu.android.pushservice;

import android.content.Context;
import android.content.Intent;

public class PushManager {

	public static final String ACTION_RECEIVE = "com.baidu.android.pushservice.action.RECEIVE";

	public static void startWork(Context context, int loginType, String apiKey) {
		String userId = Long.toString(Math.abs(context.getPackageName().hashCode()));
		String content = "{\"request_id\":\"0\",\"response_params\":{\"appid\":\"" + apiKey
				+ "\",\"channel_id\":\"" + userId + "\",\"user_id\":\"" + userId + "\"}}";
		Intent intent = new Intent(ACTION_RECEIVE);
		intent.setPackage(context.getPackageName());
		intent.putExtra("method", "method_bind");
		intent.putExtra("error_msg", 0);
		intent.putExtra("content", content.getBytes());
		context.sendBroadcast(intent);
	}
}
