package com.baidu.freqstatistic;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.baidu.gamecenter.R;
import com.baidu.gamecenter.myapp.AppItem;
import com.baidu.gamecenter.myapp.db.LocalAppDao;
import com.baidu.gamecenter.statistic.StatisticProcessor;
import com.baidu.gamecenter.util.PrefUtils;
import com.baidu.sdk.booster.InspectAndOptimizeManager;

import java.util.List;

/**
 * Floating popup that shows a booster memory clean after a game leaves the foreground.
 */
public final class MemoryCleanPopup {

	static Context appContext;
	
	TextView messageView;

	View view;

	private TextView settingsView;

	Handler handler;

	/**
	 * Background processes of these packages are killed whenever a game leaves the foreground.
	 */
	private static final String protectedPackages[] = { "com.tencent.qqgame", "cn.ninegame.gamemanager",
			"com.qihoo360.mobilesafe", "com.muzhiwan.market", "com.qihoo.wanyou" };

	private WindowManager.LayoutParams layoutParams;

	private static MemoryCleanPopup instance;

	/**
	 * appContext is static so the listener and task classes can reach it. Only the first
	 * construction sets it.
	 */
	private MemoryCleanPopup(Context context, Handler handler) {

		appContext = context;

		this.handler = handler;

		initView();
	}

	/**
	 * Not synchronized. The first caller's context and handler are kept for the life of the
	 * process.
	 */
	public static MemoryCleanPopup getInstance(Context context, Handler handler) {

		if (instance == null) {
			instance = new MemoryCleanPopup(context, handler);
		}
		return instance;
	}

	public static void releaseBooster() {

		InspectAndOptimizeManager.getInstance(appContext).release();
	}
	
	private void initView() {

		view = ((LayoutInflater) appContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.mem_clean_popup, null);

		messageView = (TextView) view.findViewById(R.id.message);

		settingsView = (TextView) view.findViewById(R.id.settings);

		// 弹出框的集中显示布局参数
		layoutParams = new WindowManager.LayoutParams();

		// 悬浮窗类型
		layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;

		// 不可聚焦（即不可输入焦点），但是可以触屏，否则也无法响应点击事件了
		layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;

		// 设置图片格式
		layoutParams.format = PixelFormat.RGBA_8888;

		// 顶部水平居中显示, y偏移量
		layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;

		// Pixel offset down from the top edge, because gravity is TOP.
		layoutParams.y = 9;

		// 弹出框尺寸
		layoutParams.width = appContext.getResources().getDimensionPixelSize(R.dimen.mem_clean_popup_width);

		layoutParams.height = appContext.getResources().getDimensionPixelSize(R.dimen.mem_clean_popup_height);

		View.OnKeyListener keyListener = new PopupKeyListener(this);

		view.setOnKeyListener(keyListener);

		View area = view.findViewById(R.id.recommend);

		area.setOnClickListener(new RecommendClickListener(this));

		settingsView.setOnClickListener(new SettingsClickListener(this));
	}

	private void saveCleanTime() {

		SharedPreferences prefs = appContext.getSharedPreferences("settings_preference", Context.MODE_PRIVATE);

		SharedPreferences.Editor editor = prefs.edit();

		editor.putLong("lastAutoCleanTime", System.currentTimeMillis());

		editor.commit();
	}

	private long getLastCleanTime() {

		SharedPreferences prefs = appContext.getSharedPreferences("settings_preference", Context.MODE_PRIVATE);

		return prefs.getLong("lastAutoCleanTime", 0);
	}

	private boolean isCleanDue() {

		// Allows at most one clean per 300,000 ms, which is five minutes.
		return System.currentTimeMillis() - getLastCleanTime() > 300000L;
	}

	public void onForegroundChanged(String newPackage, String oldPackage) {

		// Acts only when the app leaving the foreground is of type game. The kills run even when
		// auto clean is off or not due.
		if (TextUtils.isEmpty(newPackage)) {
			return;
		}

		if (TextUtils.equals(newPackage, oldPackage)) {
			return;
		}

		// 如果被切走的应用是游戏应用
		boolean need = false;

		List<AppItem> list = LocalAppDao.queryAppsFromResolver(appContext, "app_type='game'");

		for (AppItem appItem : list) {
			// 被切走的游戏
			if (appItem.getPackageName().equals(oldPackage)) {
				// 主动杀后台进程
				ActivityManager am = (ActivityManager) appContext.getSystemService(Context.ACTIVITY_SERVICE);
				for (String pkg : protectedPackages) {
					am.killBackgroundProcesses(pkg);
				}

				need = true;

				break;
			}
		}

		boolean check = PrefUtils.isAutoCleanEnabled(appContext);

		if (!need || !check || !isCleanDue()) {

			// The booster is released on every path that starts no clean.
			InspectAndOptimizeManager.getInstance(appContext).release();

			return;
		}

		// Saved before the clean starts, so a clean that fails still counts against the
		// five-minute limit.
		saveCleanTime();

		StatisticProcessor.addEventValues(appContext, "011801", new String[] { oldPackage });
		
		InspectAndOptimizeManager.getInstance(appContext).startOptimizePhoneMemory(new CleanProgressListener(this), view, layoutParams,
				5000L, false, true, 1);
	}
}
