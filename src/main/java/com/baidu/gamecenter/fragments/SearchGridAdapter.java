/*
 * Adapter that shows a list of AppInfo objects as grid cells, each with an icon and a short name.
 * Cells are reused through convertView, and each bind resets the icon to a placeholder before
 * asking the image loader for the icon URL.
 */
package com.baidu.gamecenter.fragments;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.gamecenter.R;
import com.baidu.gamecenter.data.AppInfo;
import com.baidu.gamecenter.util.ImageLoadManager;

import java.util.List;

public class SearchGridAdapter extends BaseAdapter
{
  private Context context = null;
  private LayoutInflater inflater = null;
  private ImageLoadManager imageLoader = null;
  List items = null;

  public SearchGridAdapter(Context context, List items, ImageLoadManager imageLoader)
  {
    this.context = context;
    this.items = items;
    this.inflater = ((LayoutInflater)this.context.getSystemService("layout_inflater"));
    this.imageLoader = imageLoader;
  }

  @Override
  public int getCount()
  {
    // A null list counts as empty, but getItem and getView still need a non-null list.
    return this.items == null ? 0 : this.items.size();
  }

  @Override
  public Object getItem(int position)
  {
    return this.items.get(position);
  }

  @Override
  public long getItemId(int position)
  {
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent)
  {
    AppInfo appInfo = (AppInfo)this.items.get(position);
    // A new cell is inflated only when the grid offers no recycled view; recycled cells are fully
    // rebound below.
    if (convertView == null)
    {
      convertView = this.inflater.inflate(R.layout.search_grid_item, parent, false);
    }
    ImageView iconView = (ImageView)convertView.findViewById(R.id.app_icon);
    // Resetting first keeps a recycled cell from showing the previous app's icon while the new one
    // loads.
    iconView.setImageResource(R.drawable.app_icon_placeholder);
    this.imageLoader.displayImage(appInfo.getIconUrl(), iconView);
    ((TextView)convertView.findViewById(R.id.app_name)).setText(appInfo.getSname());
    return convertView;
  }
}
