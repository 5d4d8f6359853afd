package com.baidu.gamecenter.discussArea;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.gamecenter.R;
import com.baidu.gamecenter.fragments.downloadlist.ItemAdapterBase;
import com.baidu.gamecenter.util.ImageLoadManager;

/**
 * Server-opening / test row of DiscussTagProvider for an item whose app has no download URL: the
 * game's name with the date and hint of its server_or_test block, no download button.
 */
public class PlainDiscussProvider extends ItemAdapterBase {

    @Override
    public View getView(Context context, ImageLoadManager loader, Object data, View convertView,
            ViewGroup parent) {
        DiscussInfo info = (DiscussInfo) data;
        View v = convertView;
        if (v == null) {
            v = LayoutInflater.from(context).inflate(R.layout.public_test_title, null);
        }
        v.setVisibility(View.VISIBLE);
        String name = info.getAppInfo() != null ? info.getAppInfo().getSname() : info.getTitle();
        StringBuilder text = new StringBuilder(name == null ? "" : name);
        if (info.getServerTest() != null) {
            text.append("  ").append(info.getServerTest().date).append(" | ")
                    .append(info.getServerTest().hint);
        }
        ((TextView) v.findViewById(R.id.text)).setText(text.toString());
        notifyBinders(v, info);
        return v;
    }
}
