/*
 * Feeds the related-apps grid from activity.appDetail.relatedApps, showing each app's icon and
 * short name. Every method reads appDetail directly, so it must be set whenever the grid asks for
 * data.
 */
package com.baidu.gamecenter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.gamecenter.data.RelatedApp;

class RelatedAppAdapter extends BaseAdapter
{

    final AppContentActivity activity;

    RelatedAppAdapter(AppContentActivity appcontentactivity)
    {
        super();
        activity = appcontentactivity;
    }

    public int getCount()
    {
        return activity.appDetail.relatedApps.size();
    }

    public Object getItem(int i)
    {
        return activity.appDetail.relatedApps.get(i);
    }

    public long getItemId(int i)
    {
        return (long)i;
    }

    public View getView(int i, View view, ViewGroup viewgroup)
    {
        View view1 = view;
        // A recycled cell is reused; only a null convertView inflates a new one.
        if (view1 == null)
            view1 = activity.getLayoutInflater().inflate(R.layout.related_app_grid_item, null);
        ImageView imageview = (ImageView)view1.findViewById(R.id.relate_image);
        TextView textview = (TextView)view1.findViewById(R.id.relate_text);
        RelatedApp relatedapp = (RelatedApp)activity.appDetail.relatedApps.get(i);
        // The tag carries the RelatedApp so that RelatedAppClickListener can read it back from the
        // clicked view.
        view1.setTag(relatedapp);
        activity.lifecycleHelper.displayImage(relatedapp.icon, imageview);
        textview.setText(relatedapp.sname);
        return view1;
    }
}
