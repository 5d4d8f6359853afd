/*
 * Stand-in for the forum SDK's facade com.baidu.tiebasdk.TiebaSDK. init starts the SDK's
 * application class (the tree's com.baidu.tiebasdk.TiebaSdk, found by name because stubs are
 * compiled apart from the app). The forums live on this device, in memory: writeThread opens an
 * editor whose text is posted as a thread, getBarData lists a forum's threads in the JSON the forum server sent
 * ({"forum":{id,thread_num,member_num},"thread_list":[{id,title,reply_num,last_time_int,is_good,
 * author,abstract:[{text}]}],"page":{total_page}}), openBar/openThread show them in a dialog.
 */
package com.baidu.tiebasdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import com.baidu.adp.base.ApplicationBase;
import com.baidu.tiebasdk.data.Config;
import com.baidu.tiebasdk.util.TiebaLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class TiebaSDK {

	private static final int DEFAULT_PAGE_SIZE = 20;

	private static final Map<String, List<JSONObject>> forums = new HashMap<String, List<JSONObject>>();
	private static long nextThreadId = 1;

	private TiebaSDK() {
	}

	/** Starts the SDK's application object on the host app. */
	public static void init(Context context) {
		Application app = (Application) context.getApplicationContext();
		try {
			Object sdk = Class.forName("com.baidu.tiebasdk.TiebaSdk").getMethod("getInstance").invoke(null);
			((ApplicationBase) sdk).initApplication(app);
		} catch (Exception e) {
			TiebaLog.e("TiebaSDK", "init", String.valueOf(e));
		}
	}

	public static void setFrom(String from) {
		Config.setFrom(from);
	}

	/** The host app's string resource of that name, or 0. */
	public static int getStringIdByName(Context context, String name) {
		return context.getResources().getIdentifier(name, "string", context.getPackageName());
	}

	public static String getBarData(String forumName, boolean goodOnly, int page) {
		return getBarData(forumName, goodOnly, page, DEFAULT_PAGE_SIZE);
	}

	/** Page page (from 1) of the forum's threads, newest first; goodOnly keeps the marked ones. */
	public static String getBarData(String forumName, boolean goodOnly, int page, int pageSize) {
		if (forumName == null || page < 1 || pageSize < 1) {
			return null;
		}
		List<JSONObject> threads = new ArrayList<JSONObject>();
		synchronized (forums) {
			List<JSONObject> all = forums.get(forumName);
			if (all != null) {
				for (int i = all.size() - 1; i >= 0; i--) {
					if (!goodOnly || "1".equals(all.get(i).optString("is_good"))) {
						threads.add(all.get(i));
					}
				}
			}
		}
		try {
			JSONObject forum = new JSONObject();
			forum.put("id", forumId(forumName));
			forum.put("thread_num", threads.size());
			forum.put("member_num", 0);
			JSONArray list = new JSONArray();
			int from = (page - 1) * pageSize;
			for (int i = from; i < threads.size() && i < from + pageSize; i++) {
				list.put(threads.get(i));
			}
			JSONObject pageObj = new JSONObject();
			pageObj.put("current_page", page);
			pageObj.put("total_page", (threads.size() + pageSize - 1) / pageSize);
			JSONObject root = new JSONObject();
			root.put("forum", forum);
			root.put("thread_list", list);
			root.put("page", pageObj);
			return root.toString();
		} catch (JSONException e) {
			return null;
		}
	}

	/**
	 * Opens the thread editor of the forum (a dialog with a text field, on an Activity); its text
	 * is posted as a new thread on OK. forumId names the forum to the server and isn't needed here.
	 */
	public static void writeThread(Context context, final String forumName, String forumId) {
		if (forumName == null || !(context instanceof Activity)) {
			return;
		}
		final EditText editor = new EditText(context);
		new AlertDialog.Builder(context).setTitle(forumName).setView(editor)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						post(forumName, editor.getText().toString().trim());
					}
				})
				.setNegativeButton(android.R.string.cancel, null).show();
	}

	static void post(String forumName, String text) {
		if (text.length() == 0) {
			return;
		}
		try {
			JSONObject thread = new JSONObject();
			JSONObject abs = new JSONObject();
			abs.put("text", text);
			synchronized (forums) {
				thread.put("id", nextThreadId++);
				thread.put("title", text.length() > 30 ? text.substring(0, 30) : text);
				thread.put("reply_num", 0);
				thread.put("last_time_int", (int) (System.currentTimeMillis() / 1000));
				thread.put("is_good", "0");
				thread.put("author", "");
				thread.put("abstract", new JSONArray().put(abs));
				List<JSONObject> list = forums.get(forumName);
				if (list == null) {
					list = new ArrayList<JSONObject>();
					forums.put(forumName, list);
				}
				list.add(thread);
			}
		} catch (JSONException e) {
		}
	}

	/** Shows the forum's thread titles. */
	public static void openBar(Context context, String forumName) {
		StringBuilder text = new StringBuilder();
		synchronized (forums) {
			List<JSONObject> list = forums.get(forumName);
			if (list != null) {
				for (int i = list.size() - 1; i >= 0; i--) {
					text.append(list.get(i).optString("title")).append('\n');
				}
			}
		}
		show(context, forumName, text.toString());
	}

	/** Shows the thread's text. */
	public static void openThread(Context context, String threadId) {
		synchronized (forums) {
			for (Map.Entry<String, List<JSONObject>> e : forums.entrySet()) {
				for (JSONObject t : e.getValue()) {
					if (String.valueOf(t.optLong("id")).equals(threadId)) {
						JSONArray abs = t.optJSONArray("abstract");
						show(context, t.optString("title"),
								abs != null && abs.length() > 0 ? abs.optJSONObject(0).optString("text") : "");
						return;
					}
				}
			}
		}
		show(context, threadId, "");
	}

	private static String forumId(String forumName) {
		return String.valueOf(forumName.hashCode() & 0x7fffffff);
	}

	private static void show(Context context, String title, String message) {
		if (context instanceof Activity) {
			new AlertDialog.Builder(context).setTitle(title).setMessage(message)
					.setPositiveButton(android.R.string.ok, null).show();
		} else {
			Toast.makeText(context, title, Toast.LENGTH_SHORT).show();
		}
	}
}
