/*
 * Draws type 1 rows by wrapping an AppDownloadAdapter row in the myapp_section_item layout and
 * adding a header label when the row starts a section. A fresh view gets the binder's row inserted
 * at child index 1 of container_item; a recycled view has that child rebound in place. The
 * position comes from the list_item_position extra, which the adapter must put before each
 * getView.
 */
package com.baidu.gamecenter.myapp;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.gamecenter.R;
import com.baidu.gamecenter.fragments.downloadlist.AppDownloadAdapter;
import com.baidu.gamecenter.fragments.downloadlist.ItemAdapterBase;
import com.baidu.gamecenter.util.ImageLoadManager;

class UpdateItemRenderer extends ItemAdapterBase {
    AppDownloadAdapter itemBinder;
    final UpdatableAppsAdapter adapter;

    UpdateItemRenderer(UpdatableAppsAdapter updatableadapter) {
        itemBinder = new AppDownloadAdapter();
        adapter = updatableadapter;
    }

    @Override
    public View getView(Context context, ImageLoadManager imgLoader,
            Object obj, View view, ViewGroup viewgroup) {
        ViewGroup rowGroup = null;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.myapp_section_item, null);
            rowGroup = (ViewGroup) view.findViewById(R.id.container_item);
            rowGroup
                    .addView(itemBinder.getView(context, imgLoader, obj, null,
                            null), 1);
        } else {
            rowGroup = (ViewGroup) view.findViewById(R.id.container_item);
            itemBinder.getView(context, imgLoader, obj,
                    rowGroup.getChildAt(1), null);
        }
        // The item is fetched again from displayList by position; the header text is visible only
        // at section starts and GONE elsewhere.
        int i = ((Integer) getExtra(R.id.list_item_position)).intValue();
        AppItem appitem = adapter.displayList.getByIndex(i);
        TextView textview = (TextView) rowGroup.findViewById(R.id.app_item_category);
        if (!adapter.sectionStarts.contains(Integer.valueOf(i))) {
            textview.setVisibility(8);
        } else {
            textview.setVisibility(0);
            textview.setText(adapter.getStatusLabel(appitem));
        }
        // UpdateItemClickListener reads this tag on click; a new listener is attached on each
        // bind.
        view.setTag(R.id.app_info_tag, appitem);
        view.setOnClickListener(new UpdateItemClickListener(this));
        return view;
    }

    @Override
    public void putExtra(int i, Object obj) {
        // Extras are forwarded so the inner binder sees the same source tag, stat page and
        // position as this renderer.
        super.putExtra(i, obj);
        itemBinder.putExtra(i, obj);
    }
}
