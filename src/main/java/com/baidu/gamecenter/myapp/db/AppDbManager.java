/*
 * Base class for data-access classes that share the single AppDbHelper. runTask wraps a DbTask in
 * DbTaskRunnable for AsyncTaskBase, and reopen swaps in a fresh helper after a database error.
 */
package com.baidu.gamecenter.myapp.db;

import android.content.Context;

import com.baidu.gamecenter.search.db.DbTask;
import com.baidu.gamecenter.util.AsyncTaskBase;

public abstract class AppDbManager {
    protected AppDbHelper dbHelper;
    protected Context context = null;

    public AppDbManager(Context context) {
        this.context = context.getApplicationContext();
        dbHelper = AppDbHelper.getInstance(this.context);
    }

    protected void runTask(DbTask task) {
        AsyncTaskBase.execute(new DbTaskRunnable(this, task));
    }

    protected void reopen() {
        AppDbHelper.releaseInstance();
        dbHelper = AppDbHelper.getInstance(context);
    }
}
