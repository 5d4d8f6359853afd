/*
 * Backs a list view with an AppMap of AppInfo entries and hands row building to an ItemProvider
 * picked by mode from DefaultProviderFactory. Rows are looked up by position through AppMap.getAt,
 * and callers fill or change the data through the map returned by getAppList. Before each row is
 * built, its position is stored on the shared provider as an extra.
 */
package com.baidu.gamecenter.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.baidu.gamecenter.R;

/**
 * App列表渲染器，应用普通列表视图渲染
 *
 */
public class AppListAdapter extends BaseAdapter {

    protected Context context;
    protected com.baidu.gamecenter.util.ImageLoadManager imageLoader;
    protected com.baidu.gamecenter.myapp.store.AppMap appList;
    private int mode;
    protected com.baidu.gamecenter.fragments.downloadlist.ItemProvider itemRenderer;
    protected Context appContext;
    private int lastPosition;

    public AppListAdapter(Context context, com.baidu.gamecenter.util.ImageLoadManager imageLoad, int mode) {
        this.appList = new com.baidu.gamecenter.myapp.store.AppMap();
        // The mode is reset to 0 and then overwritten with the argument a few lines later; only
        // the argument value reaches the provider factory.
        this.mode = 0;
        this.lastPosition = -1;
        this.context = context;
        this.appContext = this.context;
        this.mode = mode;
        this.imageLoader = imageLoad;
        // Must run after mode is assigned, since the factory picks the provider from the current
        // mode.
        this.itemRenderer = new com.baidu.gamecenter.fragments.downloadlist.DefaultProviderFactory().getProvider(this.mode);
    }

    public com.baidu.gamecenter.data.AppInfo getItemAt(int position) {
        return this.appList.getAt(position);
    }

    public com.baidu.gamecenter.myapp.store.AppMap getAppList() {
        return this.appList;
    }

    public int getCount() {
        return this.appList.size();
    }

    public Object getItem(int position) {
        return this.getItemAt(position);
    }

    public long getItemId(int position) {
        // Ids are plain positions, so they change whenever items are inserted or removed.
        return (long)position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        com.baidu.gamecenter.data.AppInfo appInfo = this.getItemAt(position);
        // A single provider serves every row, so the position extra is overwritten on each call
        // and always describes the row being built in this call.
        this.itemRenderer.putExtra(R.id.position_tag, Integer.valueOf(position));
        return this.itemRenderer.getView(this.appContext, this.imageLoader, appInfo, convertView, parent);
    }
}
