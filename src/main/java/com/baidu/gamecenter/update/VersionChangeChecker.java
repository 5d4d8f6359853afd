/*
 * Compares the installed versionCode with codes kept in the "downgradefile" preferences, under two
 * independent keys, and reports the result to subclass callbacks. checkVersion and
 * checkShortcutVersion follow the same steps: read the current code, read the stored one, call the
 * upgrade, downgrade or same-version hook, store the current code after a change, then call the
 * matching checked hook. A missing key is seeded with the current code, so the first check on a
 * fresh install reports the same version.
 */
package com.baidu.gamecenter.update;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.baidu.gamecenter.logging.LogUtil;

public abstract class VersionChangeChecker {
  private static final String tag = VersionChangeChecker.class.getSimpleName();
  private Context context = null;

  public VersionChangeChecker (Context context) {
    this.context = context;
  }

  private int getStoredVersionCode (Context context) {
    SharedPreferences prefs = context.getSharedPreferences("downgradefile", 0);
    int i = prefs.getInt("old_versioncode_key",
        0);
    // A stored 0 means the key is absent; seeding it with the current code means a fresh install
    // with code 42 gives onSameVersion(42, 42), not an upgrade.
    if (i == 0) {
      i = getCurrentVersionCode(context);
      storeVersionCode(context, i);
    }
    return i;
  }

  private void storeVersionCode (Context context, int versionCode) {
    SharedPreferences.Editor editor = context.getSharedPreferences("downgradefile", 0).edit();
    editor.putInt("old_versioncode_key", versionCode);
    // commit writes synchronously, so the new code is on disk before the checked callback runs.
    editor.commit();
  }

  private int getStoredShortcutVersionCode (Context context) {
    SharedPreferences prefs = context.getSharedPreferences("downgradefile", 0);
    int i = prefs.getInt("old_versioncode_shortcut_key",
        0);
    if (i == 0) {
      i = getCurrentVersionCode(context);
      storeShortcutVersionCode(context, i);
    }
    return i;
  }

  private void storeShortcutVersionCode (Context context, int versionCode) {
    SharedPreferences.Editor editor = context.getSharedPreferences("downgradefile", 0).edit();
    editor.putInt("old_versioncode_shortcut_key", versionCode);
    editor.commit();
  }

  private int getCurrentVersionCode (Context context) {
    try {
      PackageInfo packageInfo = context.getPackageManager().
    		  getPackageInfo(context.getPackageName(), 0);
      return packageInfo.versionCode;
    } catch (PackageManager.NameNotFoundException e) {
      LogUtil.error(tag, "error:" + e.getMessage());
    }
    // When the package lookup fails, -1 is returned; any positive stored code then takes the
    // downgrade branch and -1 is stored.
    return -1;
  }

  public void checkVersion () {
    int i = getCurrentVersionCode(this.context);
    int j = getStoredVersionCode(this.context);
    // Example: stored 41, current 42 gives onUpgrade(42, 41), then 42 is stored, then
    // onVersionChecked(42, 41).
    if (i > j) {
      onUpgrade(i, j);
      // The store comes after the callback, so if onUpgrade throws, the old code stays and the
      // next check reports the upgrade again.
      storeVersionCode(context, i);
    } else if (i < j) {
      onDowngrade(i, j);
      storeVersionCode(context, i);
    } else {
      onSameVersion(i, j);
    }
    // Called in all three branches with the values read before the store.
    onVersionChecked(i, j);
  }

  public abstract void onUpgrade (int currentVersion, int storedVersion);

  /**
   * Same steps as checkVersion but with the shortcut key, so the two checks track versions
   * separately.
   */
  public void checkShortcutVersion () {
    int i = getCurrentVersionCode(this.context);
    int j = getStoredShortcutVersionCode(this.context);
    if (i > j) {
      onShortcutUpgrade(i, j);
      storeShortcutVersionCode(this.context, i);
    } else if (i < j) {
      onShortcutDowngrade(i, j);
      storeShortcutVersionCode(this.context, i);
    } else {
      onShortcutSameVersion(i, j);
    }
    onShortcutChecked(i, j);
  }

  public abstract void onDowngrade (int currentVersion, int storedVersion);

  public abstract void onSameVersion (int currentVersion, int storedVersion);

  public abstract void onVersionChecked (int currentVersion, int storedVersion);

  public abstract void onShortcutUpgrade (int currentVersion, int storedVersion);

  public abstract void onShortcutDowngrade (int currentVersion, int storedVersion);

  public abstract void onShortcutSameVersion (int currentVersion, int storedVersion);

  public abstract void onShortcutChecked (int currentVersion, int storedVersion);
}
