/*
 * Forwards a tap on a row's action button to AppUtils.handlePushInstall. It passes the adapter's
 * context and the InstalledAppInfo that CheckableListAdapter.getView stored as the button's tag.
 */
package com.baidu.gamecenter.ui;

import android.view.View;

import com.baidu.gamecenter.push.InstalledAppInfo;
import com.baidu.gamecenter.util.AppUtils;

class ItemActionClickListener implements View.OnClickListener {
    /**
     * 内部使用的CheckableListAdapter对象
     */
    final CheckableListAdapter adapter;

    /**
     * 构造函数
     * 
     * @param adapter
     *            CheckableListAdapter对象的引用
     */
    ItemActionClickListener(CheckableListAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * 点击后交给AppUtils处理视图上绑定的应用项
     */
    @Override
    public void onClick(View v) {
        AppUtils.handlePushInstall(adapter.context, (InstalledAppInfo) v.getTag());
    }
}
