/*
 * Renders a simple ranked-app row. A RankedAppAdapter card, whose SimpleItemBinder hides its
 * divider, is placed at the top of recommend_app_card_holder on inflation and rebound through
 * bindView on every call. Extras put on this adapter are passed on to the card adapter, so both
 * read the same values.
 */
package com.baidu.gamecenter.fragments.downloadlist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.baidu.gamecenter.R;
import com.baidu.gamecenter.data.AppInfo;
import com.baidu.gamecenter.util.ImageLoadManager;

public class AppSimpleAdapter extends ItemAdapterBase {

    private RankedAppAdapter viewBinder;

    public AppSimpleAdapter() {
        this.layoutId = R.layout.recommand_download_item;
        viewBinder = new RankedAppAdapter();
        viewBinder.addBinder(new SimpleItemBinder(this));
    }

    @Override
    public View getView(Context context, final ImageLoadManager loader,
            Object object, View convertView, ViewGroup parent) {

        View view = convertView;
        if (view == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            view = inflater.inflate(layoutId, null);
            LinearLayout headerLayout = (LinearLayout) view
                    .findViewById(R.id.recommend_app_card_holder);
            View appCardView = viewBinder.getView(context, loader, object,
                    null, null);
            headerLayout.addView(appCardView, 0);
        }
        bindItem(context, loader, (AppInfo) object, view);
        notifyBinders(view, object);
        // Tags the row with the app's install state under tag_key_app_install.
        view.setTag(R.id.tag_key_app_install, ((AppInfo) object).getInstallState());
        return view;
    }

    protected void bindItem(Context context, final ImageLoadManager loader,
            AppInfo appInfo, View convertView) {
        LinearLayout headerLayout = (LinearLayout) convertView
                .findViewById(R.id.recommend_app_card_holder);
        View appCardView = headerLayout.getChildAt(0);
        // bindView rebinds the card already in the holder instead of building a new one.
        viewBinder.bindView(context, loader, appInfo, appCardView);
        appCardView.setBackgroundColor(0);
    }

    @Override
    public void putExtra(int type, Object obj) {
        super.putExtra(type, obj);
        viewBinder.putExtra(type, obj);
    }
}
