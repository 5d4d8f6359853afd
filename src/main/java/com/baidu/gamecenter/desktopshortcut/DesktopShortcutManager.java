/*
 * Maintains a single desktop shortcut to a game screen and redraws its icon as a 2×2 grid of game
 * icons by writing directly into launchers' favorites content providers. Shortcuts are added and
 * removed with launcher install and uninstall broadcasts, while icon rewrites go through a static
 * table that maps launcher packages to provider authorities, narrowed to the launchers that are
 * installed. createShortcut and onAppChanged use shouldAddShortcut and shouldRemoveShortcut to
 * decide whether to redraw, and resetFavoriteIcon gets its icons through createAppSorter and
 * loadAppIcon. The preference set shortcut_package_set records which packages were drawn into the
 * grid and drives those decisions. Whether the provider is available, and which launchers are
 * installed, are cached in statics for the life of the process.
 */
package com.baidu.gamecenter.desktopshortcut;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.baidu.android.common.logging.Log;
import com.baidu.freqstatistic.AppStatusManager;
import com.baidu.gamecenter.R;
import com.baidu.gamecenter.myapp.AppItem;
import com.baidu.gamecenter.myapp.AppManager;
import com.baidu.gamecenter.myapp.store.ConcurrentStore;
import com.baidu.gamecenter.myapp.store.FrequencySortedStore;
import com.baidu.gamecenter.statistic.StatisticProcessor;
import com.baidu.gamecenter.util.AppUtils;
import com.baidu.gamecenter.util.NetworkUtils;
import com.baidu.gamecenter.util.Pair;
import com.baidu.gamecenter.util.PrefUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Final with a private constructor; instances come only from getInstance.
 */
public final class DesktopShortcutManager {
	private static DesktopShortcutManager instance = null;
	/**
	 * Maps a launcher package name to the authority of its settings provider, whose favorites
	 * table holds shortcuts with _id, title and icon blob columns; a launcher missing here cannot
	 * have its icons rewritten.
	 */
	private static HashMap<String, String> launcherSettingsAuthorities = new HashMap<String, String>();
	/**
	 * Maps a launcher package to the version code from which isLauncherVersionOk rejects it; a
	 * value of -1 rejects every version.
	 */
	private static HashMap<String, Integer> minVersionByLauncher = new HashMap<String, Integer>();
	/**
	 * Stays -1 until hasFavoritesProvider runs once; after that, its cached answer is returned for
	 * the rest of the process.
	 */
	private static int favoritesProviderState = -1; // 0 == 不可用, 1 == 可用
	/**
	 * Filled lazily by getLauncherPackages and never refreshed, so a launcher installed later is
	 * not seen until the process restarts.
	 */
	private static ArrayList<String> installedLauncherPackages = null;
	/**
	 * Default launchers listed here get the unscaled resource bitmap as the shortcut icon, with no
	 * size lookup in their favorites.
	 */
	private static HashSet unsupportedLaunchers = new HashSet();
	private Context context;
	/**
	 * Reassigned from createAppSorter on every drawAppIconGrid call and read only there.
	 */
	private com.baidu.gamecenter.myapp.store.AppStore appSorter;

	static {
		// The stock launcher's provider authority depends on the SDK level: launcher2 from API 8
		// on.
		launcherSettingsAuthorities.put("com.android.launcher",
				Build.VERSION.SDK_INT >= 8 ? "com.android.launcher2.settings"
						: "com.android.launcher.settings");
		launcherSettingsAuthorities.put("com.baidu.home2",
				"com.baidu.launcher2.settings");
		launcherSettingsAuthorities.put("com.baidu.launcher",
				"com.baidu.launcher");
		launcherSettingsAuthorities.put("com.fede.launcher",
				"com.fede.launcher.settings");
		launcherSettingsAuthorities.put("com.lge.launcher",
				"com.lge.launcher.settings");
		launcherSettingsAuthorities.put("com.htc.launcher",
				"com.htc.launcher.settings");
		launcherSettingsAuthorities.put("org.adw.launcher",
				"org.adw.launcher.settings");
		launcherSettingsAuthorities.put("org.adwfreak.launcher",
				"org.adwfreak.launcher.settings");
		launcherSettingsAuthorities.put("com.nd.android.pandahome",
				"com.nd.android.pandahome.home.settings");
		launcherSettingsAuthorities.put("com.motorola.blur.home",
				"com.android.launcher.settings");
		launcherSettingsAuthorities.put("net.qihoo.launcher",
				"net.qihoo.launcher.settings");
		launcherSettingsAuthorities.put("com.qihoo360.launcher",
				"com.qihoo360.launcher.settings");
		launcherSettingsAuthorities.put("com.sec.android.app.twlauncher",
				"com.sec.android.app.twlauncher.settings");
		launcherSettingsAuthorities.put("com.huawei.launcher3",
				"com.huawei.launcher3.settings");
		launcherSettingsAuthorities.put("com.anddoes.launcher",
				"com.anddoes.launcher.settings");

		minVersionByLauncher.put("com.miui.home", -1); // 小米：都不支持
		minVersionByLauncher.put("com.huawei.android.launcher", 60000);

		unsupportedLaunchers.add("com.oppo.launcher");
	}

	private DesktopShortcutManager(Context mContext) {
		// Keeps the application context, so the singleton does not hold on to whichever Activity
		// or Service first called getInstance.
		this.context = mContext.getApplicationContext();
	}
	private Bitmap createIconBitmap(int width, int height) {
		// The decoded resource is immutable; the ARGB_8888 copy keeps alpha for the background
		// that the app icons are painted onto.
		Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.shortcut_folder_icon_bg);
		bitmap = bitmap.copy( Bitmap.Config.ARGB_8888 , true);
		return drawAppIconGrid(bitmap, width, height);
	}
	/**
	 * Scales the background to width×height and paints up to four game icons onto it in a 2×2
	 * grid; returns null when there are no games, and callers then skip the write.
	 */
	private Bitmap drawAppIconGrid(Bitmap sourceBitmap, int width, int height) {
		Bitmap output = Bitmap.createScaledBitmap(sourceBitmap, width, height, true);
        Canvas canvas = new Canvas(output);
		
        // Rebuilt on every call, so the grid follows the current game list and its order.
        appSorter = createAppSorter();
		if( appSorter != null )
		{
			int count = appSorter.size();
			if( count > 0 )
			{
				ArrayList<AppItem> addedList = appSorter.getAll();
				if( addedList == null || addedList.size() <= 0 ) {
		        	output = null;
				}
				else
				{
					int index = 0;
					Bitmap icon = null;
					AppItem appItem = null;
					
					Bitmap defaultIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.shortcut_folder_default_app_icon);
					Rect src = new Rect();
					// Cells span 8–48% and 52–92% of each axis, which leaves an 8% margin and a 4%
					// gutter; for a 100×100 icon the top-left cell is (8,8)-(48,48) and the
					// bottom-right cell is (52,52)-(92,92).
					RectF[] rect = {
							new RectF(width*0.08f, height*0.08f, width*0.48f, height*0.48f),
							new RectF(width*0.52f, height*0.08f, width*0.92f, height*0.48f),
							new RectF(width*0.08f, height*0.52f, width*0.48f, height*0.92f),
							new RectF(width*0.52f, height*0.52f, width*0.92f, height*0.92f)
					};
					// All four cells are always filled; with two games, cells 2 and 3 get the
					// default icon, as does any cell whose package no longer resolves.
					for(index=0;index<4;index++)
					{
						icon = null;
						if( index < addedList.size())
						{
							appItem = addedList.get(index);
							if( appItem != null)
							{
								icon = loadAppIcon(appItem);
							}
						}
					        
			        	if( icon == null ){
			        		icon = defaultIcon;
			        		
						}
			        	// The source rect is the whole icon, so an icon of any size is stretched
			        	// to fit its cell.
			        	src.set(0, 0, icon.getWidth(), icon.getHeight());
			        	canvas.drawBitmap(icon, src, rect[index], null);
			        	// Only per-app bitmaps are recycled inside the loop, because later cells
			        	// may still reuse the default icon; that one is recycled once, after the
			        	// loop.
			        	if( icon != defaultIcon ){
			        		icon.recycle();
			        	}
					}
					defaultIcon.recycle();
				}
			}
			else
			{
	        	output = null;
			}
		}
		else
		{
        	output = null;
		}

        return output;
	}

	/**
	 * Renders a drawable at its intrinsic size, using ARGB_8888 for translucent drawables to keep
	 * alpha and the smaller RGB_565 for opaque ones.
	 */
	private Bitmap drawableToBitmap( Drawable drawable )
	{
	    // 取 drawable 的长宽
	    int w = drawable.getIntrinsicWidth();
	    int h = drawable.getIntrinsicHeight();

	    Bitmap bitmap = null;
	    // 取 drawable 的颜色格式
	    Bitmap.Config config =
	        drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565;
	    // 建立对应 bitmap
	    bitmap = Bitmap.createBitmap( w, h, config);
	    // 建立对应 bitmap 的画布
	    Canvas canvas = new Canvas( bitmap );
	    // Bounds must be set before draw, or the drawable paints into its previous bounds rather
	    // than the whole bitmap.
	    drawable.setBounds( 0, 0, w, h );
	    // 把 drawable 内容画到画布中
	    drawable.draw( canvas );
	    return bitmap;
	}
	
	/**
	 * Loads the package's launcher icon as a bitmap and, as a side effect, records the package in
	 * shortcut_package_set, the set whose size shouldAddShortcut and shouldRemoveShortcut compare;
	 * returns null when the package is not installed.
	 */
	@SuppressLint("NewApi")
	private Bitmap loadAppIcon(AppItem appItem) {
		Bitmap icon = null;
		if (appItem != null) {
			String pkg = appItem.getPackageName();
			PackageManager pm = context.getPackageManager();
			try {
				final PackageInfo pkgInfo = pm.getPackageInfo(pkg, PackageManager.GET_SIGNATURES);
			        
				icon = drawableToBitmap(pkgInfo.applicationInfo.loadIcon(pm));
				SharedPreferences prefs = context.getSharedPreferences(
						"shortcut_preference", Context.MODE_PRIVATE);
				Set<String> set = prefs.getStringSet("shortcut_package_set",
						null);
				if (set == null)
					set = new HashSet<String>();
				else
					set = new HashSet<String>(set);
				
				set.add(pkg);
				SharedPreferences.Editor editor = prefs.edit();
				editor.putStringSet("shortcut_package_set", set);
				// commit writes synchronously, so the updated set is already stored when later
				// decisions read it.
				editor.commit();
			} catch (PackageManager.NameNotFoundException e) {
				icon = null;
			}
		}

		return icon;
	}

	/**
	 * Reads the launcher's favorites and returns the width and height of the first stored icon
	 * that decodes to a non-empty bitmap, used as that launcher's shortcut icon size; returns null
	 * for a null authority, a null cursor, no decodable icon, or any exception.
	 */
	private static Pair<Integer, Integer> queryFavoriteIconSize(
			Context context, String authority) {
		Pair<Integer, Integer> size = null;
		Cursor c = null;
		if (authority == null)
			return null;
		try {
			Uri CONTENT_URI = Uri.parse("content://" + authority
					+ "/favorites?notify=true");
			c = context.getContentResolver().query(CONTENT_URI,
					new String[] { "icon" }, null, null, null);
			if (c == null)
				return null;
			while (c.moveToNext()) {
				byte[] iconBlob = c.getBlob(c.getColumnIndexOrThrow("icon"));
				if (iconBlob != null && iconBlob.length > 0) {
					Bitmap bitmap = BitmapFactory.decodeByteArray(iconBlob, 0,
							iconBlob.length);
					if (bitmap != null && bitmap.getWidth() > 0
							&& bitmap.getHeight() > 0) {
						size = new Pair<Integer, Integer>(bitmap.getWidth(),
								bitmap.getHeight());
						// One valid icon is enough, so the remaining rows are not decoded.
						break;
					}
				}
			}
		} catch (Exception ex) {
			size = null;
		} finally {
			if (c != null)
				c.close();
		}
		return size;
	}

	/**
	 * Draws the app icon, with a red dot in the top-right corner when badgeCount is positive,
	 * writes it over every shortcut titled with shortcut_news in each installed known launcher,
	 * and then stores the count.
	 */
	public static void addBadgedShortcut(Context context, int badgeCount) {
		// 绘制桌面快捷方式图标
		Drawable drawable = context.getResources().getDrawable(
				R.drawable.ic_bbc_launcher);
		Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
				drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		// The resource must be a BitmapDrawable for this cast to succeed.
		canvas.drawBitmap(((BitmapDrawable) drawable).getBitmap(), 0, 0, null);
		if (badgeCount > 0) {
			Paint paint = new Paint();
			paint.setColor(Color.RED);
			paint.setAntiAlias(true);
			int circleRadius = context.getResources().getDimensionPixelSize(
					R.dimen.desktop_shortcut_badge_size);
			// The circle touches the top and right edges: for a 72-px-wide icon with radius 12,
			// the centre is at (60,12).
			canvas.drawCircle(bitmap.getWidth() - circleRadius, circleRadius,
					circleRadius, paint);
		}
		// 通知桌面更新图标
		updateLauncherIcons(
				context,
				context.getResources().getString(
						R.string.shortcut_news), bitmap);
		// The launchers have already received PNG bytes, so the source bitmap can be released
		// here.
		bitmap.recycle();
		// 保存新的提示的更新
		PrefUtils.setBadgeCount(context, badgeCount);
	}

	/**
	 * Broadcasts the launcher install-shortcut action for intent under shortcutName, and picks the
	 * icon in one of three ways: the raw resource bitmap for launchers in unsupportedLaunchers,
	 * the resource scaled to the size read from the default launcher's favorites, or otherwise a
	 * resource reference that the launcher loads itself.
	 */
	public static void installShortcut(Context context, Intent intent,
			String shortcutName, int shortcutIconResourceId) {
		Intent shortcut = new Intent(
				"com.android.launcher.action.INSTALL_SHORTCUT");
		shortcut.putExtra("android.intent.extra.shortcut.NAME", shortcutName);
		boolean isLauncherSet = false;
		String defaultLauncher = getDefaultLauncherPackage(context);
		if (defaultLauncher != null) {
			if (unsupportedLaunchers.contains(defaultLauncher)) {
				shortcut.putExtra("android.intent.extra.shortcut.ICON",
						BitmapFactory.decodeResource(context.getResources(),
								shortcutIconResourceId));
				isLauncherSet = true;
			} else {
				Pair<Integer, Integer> size = queryFavoriteIconSize(
						context,
						launcherSettingsAuthorities.get(defaultLauncher));
				if (size != null) {
					Bitmap icon = BitmapFactory.decodeResource(
							context.getResources(), shortcutIconResourceId);
					Bitmap newSizeIcon = Bitmap.createScaledBitmap(icon,
							size.first, size.second, false);
					if (newSizeIcon != null && newSizeIcon.getWidth() != 0
							&& newSizeIcon.getHeight() != 0) {
						shortcut.putExtra("android.intent.extra.shortcut.ICON",
								newSizeIcon);
						isLauncherSet = true;
					}
				}
			}
		}
		if (!isLauncherSet)
			shortcut.putExtra("android.intent.extra.shortcut.ICON_RESOURCE",
					Intent.ShortcutIconResource.fromContext(context,
							shortcutIconResourceId));
		// Asks the launcher not to add a second shortcut with the same name and intent.
		shortcut.putExtra("duplicate", false);
		shortcut.putExtra("android.intent.extra.shortcut.INTENT", intent);
		context.sendBroadcast(shortcut);
	}

	/**
	 * Rewrites the icon of every shortcut titled title in each installed known launcher; a
	 * launcher whose provider cannot be read is skipped quietly inside updateFavoriteIcon.
	 */
	public static void updateLauncherIcons(Context context, String title,
			Bitmap bitmap) {
		for (String providerPackageName : getLauncherPackages(context)) {
			updateFavoriteIcon(context,
					launcherSettingsAuthorities.get(providerPackageName),
					title, bitmap);
		}
	}

	/**
	 * For each favorites row whose title matches exactly, scales iconBitmap to the size of that
	 * row's current icon and stores it as a PNG blob, with iconType set to 1; any exception ends
	 * the pass without a report.
	 */
	private static void updateFavoriteIcon(Context context, String authority,
			String title, Bitmap iconBitmap) {
		Cursor c = null;
		try {
			Uri CONTENT_URI = Uri.parse("content://" + authority
					+ "/favorites?notify=true");

			ContentResolver resolver = context.getContentResolver();
			c = resolver.query(CONTENT_URI, new String[] { "_id", "title",
					"icon" }, "title=?", new String[] { title }, null);
			if (c == null)
				return;
			int idIndex = c.getColumnIndex("_id");
			while (c.moveToNext()) {
				int id = c.getInt(idIndex);
				int iconIndex = c.getColumnIndexOrThrow("icon");

				byte[] iconBlob = c.getBlob(iconIndex);
				Bitmap favIconBitmap = BitmapFactory.decodeByteArray(iconBlob,
						0, iconBlob.length);
				if (favIconBitmap != null) {
					// The existing blob gives the target size, so the new icon has the same
					// dimensions as the one the launcher already stores.
					Bitmap newSizeIcon = Bitmap.createScaledBitmap(iconBitmap,
							favIconBitmap.getWidth(),
							favIconBitmap.getHeight(), true);
					favIconBitmap.recycle();
					ContentValues cv = new ContentValues();
					cv.put("iconType", "1");
					cv.put("icon", compressToPng(newSizeIcon));

					resolver.update(CONTENT_URI, cv, "_id=?",
							new String[] { "" + id });
					// createScaledBitmap can return the source itself when the size already
					// matches, and recycling it then would destroy the caller's bitmap.
					if (newSizeIcon != iconBitmap) {
						newSizeIcon.recycle();
					}
				}
			}
		} catch (Exception ex) {

		} finally {
			if (c != null)
				c.close();
		}
	}

	/**
	 * Replaces the icon of each favorites row titled with the shortcut label by a freshly drawn
	 * game grid at that row's icon size; it stops at the first row whose blob does not decode and
	 * leaves rows unchanged when there are no games.
	 */
	private void resetFavoriteIcon(String authority) {
		Cursor c = null;
		try {
			Uri CONTENT_URI = Uri.parse("content://" + authority
					+ "/favorites?notify=true");

			ContentResolver resolver = context.getContentResolver();
			c = resolver.query(
					CONTENT_URI,
					new String[] { "_id", "title", "icon" },
					"title=?",
					new String[] { context
							.getString(R.string.desktop_shortcut_net_label)
							.trim() }, null);
			if (c == null)
				return;
			int idIndex = c.getColumnIndex("_id");
			while (c.moveToNext()) {
				int id = c.getInt(idIndex);
				int titleIndex = c.getColumnIndexOrThrow("title");
				String title = c.getString(titleIndex);
				int iconIndex = c.getColumnIndexOrThrow("icon");

				byte[] iconBlob = c.getBlob(iconIndex);
				Bitmap favIconBitmap = BitmapFactory.decodeByteArray(iconBlob,
						0, iconBlob.length);
				if (favIconBitmap == null)
					return;
				Bitmap newSizeIcon = createIconBitmap(
						favIconBitmap.getWidth(), favIconBitmap.getHeight());
				favIconBitmap.recycle();
				// Null when there are no games; the row then keeps its old icon.
				if (newSizeIcon != null) {
					ContentValues cv = new ContentValues();
					cv.put("iconType", "1");
					cv.put("icon", compressToPng(newSizeIcon));

					resolver.update(CONTENT_URI, cv, "_id=?",
							new String[] { "" + id });
				}
			}
		} catch (Exception ex) {

		} finally {
			if (c != null)
				c.close();
		}
	}

	// Launchers listed in the map are usable only below the given version code
	public static boolean isLauncherVersionOk(Context context) {
		String defaultLauncher = getDefaultLauncherPackage(context);
		boolean versionOK = true;
		// Example: com.miui.home has the threshold -1, so every installed version yields false,
		// while a launcher not in the map always yields true.
		if (minVersionByLauncher.containsKey(defaultLauncher)) {
			PackageInfo pInfo = AppUtils.getPackageInfoWithSignatures(context,
					defaultLauncher);
			if (pInfo.versionCode >= minVersionByLauncher.get(defaultLauncher))
				versionOK = false;
		}
		return versionOK;
	}

	/**
	 * Encodes the bitmap as PNG for the favorites icon blob; PNG is lossless, so the quality
	 * argument has no effect, and null is returned if flush or close throws IOException.
	 */
	private static byte[] compressToPng(Bitmap b) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			b.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.flush();
			out.close();

			return out.toByteArray();
		} catch (IOException ex) {
			Log.e("DesktopShortcutManager", "Could not write icon");
			return null;
		}
	}

	/**
	 * Synchronized lazy creation, so concurrent first calls share one instance; only the first
	 * caller's context is used.
	 */
	public static synchronized DesktopShortcutManager getInstance(Context ctx) {
		if (instance == null)
			instance = new DesktopShortcutManager(ctx);
		return instance;
	}
	@SuppressLint("NewApi")
	private boolean shouldRemoveShortcut(boolean isAdd, String packageName) {
		boolean handled = false;
		AppManager appManager = AppManager.getInstance(this.context);
		ArrayList<AppItem> gameList = (ArrayList<AppItem>) appManager.getItemsByCategory("game");
		boolean containsPackage = false;
		// An added package outside the game category needs no action, so false is returned.
		if (isAdd) {
			for (AppItem item : gameList) {
				if (TextUtils.equals(item.getPackageName(), packageName)) {
					containsPackage = true;
					break;
				}
			}
			if (!containsPackage)
				return handled;
		}
		// On removal containsPackage stays false, so removals always take the else branch; a
		// single game right after its install means the shortcut is created rather than redrawn.
		if (containsPackage == true && gameList.size() == 1) // 第一次安装,创建快捷方式
		{
			createShortcut();
		} else // 非第一次安装游戏,修改应用图标
		{
			SharedPreferences prefs = context.getSharedPreferences(
					"shortcut_preference", Context.MODE_PRIVATE);
			Set<String> set = prefs.getStringSet("shortcut_package_set", null);
			if (set == null || set.size() == 0)
				handled = true;
			else if (isAdd) {
				// A grid already showing four games is left alone on a further install; with 3
				// recorded packages, an install returns true.
				if (set.size() < 4) // 快捷方式中已添加的图标少于4个
				{
					handled = true;
				}
			} else {
				// Only the removal of a package drawn into the grid matters: it is dropped from a
				// copy of the set, and if the set becomes empty the shortcut is removed instead of
				// redrawn.
				if (set.contains(packageName)) {
					set = new HashSet<String>(set);
					set.remove(packageName);
					SharedPreferences.Editor editor = prefs.edit();
					editor.putStringSet("shortcut_package_set", set);
					editor.commit();
					if (set.size() == 0) {
						removeShortcut();
					} else {
						handled = true;
					}
				}
			}
		}
		return handled;
	}

	/**
	 * Redraws the grid in every installed known launcher, but only when a favorites provider
	 * answered and shouldAddShortcut finds the grid out of date.
	 */
	private void refreshShortcuts() {
		if (hasFavoritesProvider(context)) {
			if (shouldAddShortcut()) {
				for (String providerPackageName : getLauncherPackages(context)) {

					resetFavoriteIcon(launcherSettingsAuthorities
							.get(providerPackageName));

				}
			}
		}
	}

	/**
	 * Tells whether launcher favorites can be queried by probing only the first installed known
	 * launcher, and only above API 11; the answer, failures included, is cached in
	 * favoritesProviderState for the process.
	 */
	public static boolean hasFavoritesProvider(Context context) {
		if (favoritesProviderState >= 0) {
			return favoritesProviderState == 1;
		}
		ArrayList<String> installedLauncherPackages = getLauncherPackages(context);
		if (installedLauncherPackages.size() > 0) {
			if (Build.VERSION.SDK_INT > 11) {
				String AUTHORITY = launcherSettingsAuthorities
						.get(installedLauncherPackages.get(0));
				Cursor c = null;
				try {
					Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY
							+ "/favorites?notify=true");

					c = context.getContentResolver().query(CONTENT_URI,
							new String[] { "_id", "title" }, null, null, null);
					if (c == null)
						favoritesProviderState = 0;
					else {
						favoritesProviderState = 1;
					}
				} catch (Exception ex) {
					favoritesProviderState = 0;
				} finally {
					if (c != null)
						c.close();
				}
			} else
				favoritesProviderState = 0;
		} else
			favoritesProviderState = 0;
		return favoritesProviderState == 1;
	}

	/**
	 * Returns the installed packages found in launcherSettingsAuthorities, in PackageManager's
	 * order; the list is computed once and shared, so callers must not modify it.
	 */
	private synchronized static ArrayList<String> getLauncherPackages(Context context) {
		if (installedLauncherPackages == null) {
			PackageManager packageManager = context.getPackageManager();
			installedLauncherPackages = new ArrayList<String>();
			for (PackageInfo info : packageManager.getInstalledPackages(0)) {
				if (launcherSettingsAuthorities.containsKey(info.packageName)) {
					installedLauncherPackages.add(info.packageName);
				}
			}
		}
		return installedLauncherPackages;
	}

	@SuppressLint("NewApi")
	private boolean shouldAddShortcut() {
		boolean handled = false;
		SharedPreferences prefs = context.getSharedPreferences(
				"shortcut_preference", Context.MODE_PRIVATE);
		Set<String> set = prefs.getStringSet("shortcut_package_set", null);
		if (set == null || set.size() == 0)
			handled = true;
		else {
			AppManager appManager = AppManager.getInstance(context);
			Collection<AppItem> gameList = appManager.getItemsByCategory("game");
			int gameListCount = gameList.size();
			int setCount = set.size();
			if (gameListCount < 4 && gameListCount != setCount) {
				handled = true;
			} else if (gameListCount >= 4 && setCount < 4) {
				handled = true;
			}
		}

		return handled;
	}

	/**
	 * Resolves the HOME activity; when no default launcher is chosen, the match is the system
	 * resolver in package "android", which is reported as null.
	 */
	private static String getDefaultLauncherPackage(Context context) {
		Intent intent = new Intent("android.intent.action.MAIN");
		intent.addCategory("android.intent.category.HOME");
		ResolveInfo resolveInfo = context.getPackageManager().resolveActivity(
				intent, 0);

		if (resolveInfo.activityInfo == null
				|| resolveInfo.activityInfo.packageName.equals("android")) {
			return null;
		}
		return resolveInfo.activityInfo.packageName;
	}

	/**
	 * Tells whether the first installed known launcher already has a favorites row titled with the
	 * trimmed shortcut label; returns false at API 11 and below, or on any query error.
	 */
	private boolean hasShortcutFavorite() {
		boolean hasShortcutFavorite = false;
		Cursor c = null;
		ArrayList<String> installedLauncherPackages = getLauncherPackages(context);
		if (installedLauncherPackages.size() > 0) {
			if (Build.VERSION.SDK_INT > 11) {
				String AUTHORITY = launcherSettingsAuthorities
						.get(installedLauncherPackages.get(0));
				try {
					Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY
							+ "/favorites?notify=true");
					c = context.getContentResolver().query(CONTENT_URI,
							new String[] { "_id", "title" }, "title=?",
							new String[] { context
									.getString(R.string.desktop_shortcut_net_label)
									.trim() }, null);
					if (c != null) {
						hasShortcutFavorite = c.getCount() > 0;
					}
				} catch (Exception ex) {
				} finally {
					if (c != null)
						c.close();
				}
			}
		}
		return hasShortcutFavorite;
	}

	/**
	 * Builds a store holding every installed game, stamped with an install date formatted
	 * yyyy-MM-dd from lastModified, and sorts it with the app status map passed in;
	 * drawAppIconGrid takes the first four entries.
	 */
	private com.baidu.gamecenter.myapp.store.AppStore createAppSorter() {
		HashMap statusMap = AppStatusManager.getInstance(
				context).getAllAppStatus();
		com.baidu.gamecenter.myapp.store.AppStore appSorter = new FrequencySortedStore(
				new ConcurrentStore(), statusMap);
		final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		AppManager appManager = AppManager.getInstance(this.context);
		Collection<AppItem> installedList = appManager
				.getItemsByCategory("game");
		for (AppItem item : installedList) {

			item.setInstalledDate(format.format(new Date(item.lastModified)));

			appSorter.put(item.getKey(), item);
		}
		appSorter.sort();

		return appSorter;
	}

	/**
	 * Installs the shortcut once, guarded by the created flag, and then, if favorites are
	 * readable, waits for the launcher to register it and redraws its icon; with no games, it
	 * removes the shortcut instead.
	 */
	public void createShortcut() {
		AppManager appManager = AppManager.getInstance(context);
		Collection<AppItem> list = appManager.getItemsByCategory("game");
		if (list != null && list.size() > 0) {
			if (!PrefUtils.isShortcutCreated(context)) {
				Intent intent = new Intent(context,
						DesktopShortcutActivity.class);
				intent.addCategory(Intent.CATEGORY_DEFAULT);
				intent.setAction(Intent.ACTION_MAIN);
				intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
				// The install uses a static resource icon; the game grid replaces it later,
				// through refreshShortcuts.
				installShortcut(
						context,
						intent,
						context.getString(R.string.desktop_shortcut_net_label),
						R.drawable.ic_bbc_launcher_default_48);
				PrefUtils.setShortcutCreated(context, true);
				boolean networkAvailable = NetworkUtils
						.isNetworkConnected(context);
				long lastRefreshTime = PrefUtils.getLastRefreshTime(context);
				// 86400000 ms is 24 hours, so the refresh runs only when the last one is more than
				// a day old and a network is connected.
				if ((System.currentTimeMillis() - lastRefreshTime) > 86400000L
						&& (networkAvailable)) {
					RubbleAppManager rubbleManager = RubbleAppManager.getInstance(context);
					rubbleManager.refresh();
				}
				StatisticProcessor.addEvent(context, "012201");
			}
			if (hasFavoritesProvider(context)) {
				// Wait for the launcher to register the shortcut, then refresh its icon anyway
				int i = 0;
				// Polls every 2 s for up to 10 rounds, which blocks the calling thread for up to
				// about 20 s; after the tenth wait, the icon is refreshed whether or not the row
				// has appeared.
				while (true) {
					try {
						if (i >= 10) {
							refreshShortcuts();
							break;
						}
						Thread.sleep(2000);
						if (hasShortcutFavorite()) {
							refreshShortcuts();
							break;
						}
					} catch (Exception e) {
						e.printStackTrace();
						break;
					}
					i++;
				}
			}
		} else {
			// 清除创建的快捷方式
			if (hasFavoritesProvider(context))
				removeShortcut();
		}
	}

	/**
	 * Handles a package install or removal: only once the shortcut exists and favorites are
	 * readable, it redraws the grid in each installed known launcher when shouldRemoveShortcut
	 * returns true.
	 */
	public void onAppChanged(boolean isAdd, String packageName) {
		if (PrefUtils.isShortcutCreated(context)) {
			if (hasFavoritesProvider(context)) {
				// 检测是否要添加或者删除快捷方式
				if (shouldRemoveShortcut(isAdd, packageName)) {
					for (String providerPackageName : getLauncherPackages(context)) {

						resetFavoriteIcon(launcherSettingsAuthorities
								.get(providerPackageName));

					}
				}
			}
		}
	}

	/**
	 * Broadcasts uninstall-shortcut with the same label and target activity as the install, then
	 * clears the created flag so createShortcut can install again.
	 */
	public void removeShortcut() {
		if (PrefUtils.isShortcutCreated(context)) {
			Intent intent = new Intent(context, DesktopShortcutActivity.class);
			intent.addCategory(Intent.CATEGORY_DEFAULT);
			intent.setAction(Intent.ACTION_MAIN);
			Intent uninstallIntent = new Intent(
					"com.android.launcher.action.UNINSTALL_SHORTCUT");
			uninstallIntent
					.putExtra(
							"android.intent.extra.shortcut.NAME",
							context.getResources().getString(
									R.string.desktop_shortcut_net_label));

			uninstallIntent.putExtra("android.intent.extra.shortcut.INTENT",
					intent);
			context.sendBroadcast(uninstallIntent);
			PrefUtils.setShortcutCreated(context, false);
		}
	}
}
