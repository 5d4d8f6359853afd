/*
 * Loads every softdetail row from filepath.db into TrashAppInfo objects after making sure the
 * database copy is current. A second pass marks entries whose directories are nested inside one
 * another.
 */
package com.baidu.sdk.booster.youhua.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.baidu.sdk.booster.youhua.trash.SdcardFileScanner;
import com.baidu.sdk.booster.youhua.trash.TrashAppInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * <p>
 * 从数据库filepath.db中load软件信息。
 * </p>
 */
public final class SoftDetailLoader {
	private SoftDetailLoader() {
	};

	/**
	 * Rows are read after the copy step, so they come from the current database.
	 */
	public static List querySoftDetails(Context context) {
		// 首先保证数据是最新的
		new SdcardFileScanner(context).copyDatabaseIfNeeded();
		
		List result = new ArrayList();
		SQLiteDatabase db = null;
		Cursor c = null;
		try {
			// Any exception is printed and swallowed; the method then returns whatever rows were
			// read, possibly none.
			db = new FilePathDbHelper(context).getWritableDatabase();
			c = db.rawQuery("select * from softdetail", null);
			if (c != null) {
				while (c.moveToNext()) {
					TrashAppInfo sd = new TrashAppInfo();
					// Columns at indexes 1, 2, 4 and 5 are read by position; filepath and
					// softChinesename are read by name.
					sd.setCategory(c.getString(1));
					sd.setVendor(c.getString(2));
					sd.setTrashDir(c.getString(c.getColumnIndex("filepath")));
					sd.setEnglishName(c.getString(4));
					sd.setPackageName(c.getString(5));
					sd.setChineseName(c.getString(c.getColumnIndex("softChinesename")));
					result.add(sd);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (c != null) {
				c.close();
			}
			if (db != null) {
				db.close();
			}
		}

		// 父目录与子目录都命中时，类别为空的标为数据包
		HashMap<String, TrashAppInfo> trashHashs = new HashMap<String, TrashAppInfo>();

		TrashAppInfo sd;
		String trash = null;
		// Each entry is added to the map only after its walk, so a walk only meets earlier
		// entries. The walk goes up from the entry's directory through every ancestor. On a match,
		// empty categories on both entries become "数据包". For example, an earlier "/sdcard/a" and a
		// later "/sdcard/a/b" match at "/sdcard/a". If the child comes first, the parent's walk
		// never reaches it and nothing is marked.
		for (Iterator i = result.iterator(); i.hasNext(); trashHashs.put(
				sd.getTrashDir(), sd)) {
			sd = (TrashAppInfo) i.next();
			trash = sd.getTrashDir();
			while (trash != null) {
				if (trashHashs.containsKey(trash)) {
					TrashAppInfo oldSd = trashHashs.get(trash);
					if (TextUtils.isEmpty(oldSd.getCategory())) {
						oldSd.setCategory("数据包");
					}
					if (TextUtils.isEmpty(sd.getCategory())) {
						sd.setCategory("数据包");
					}
				}
				File file = new File(trash);
				// getParent returns null at the root, which ends the walk.
				trash = file.getParent();
			}
		}
		return result;
	}

}
