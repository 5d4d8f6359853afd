/*
 * Item provider for new-game rows. getView inflates the new_game_item layout only for fresh views,
 * caches their children in a ViewHolder stored as the view's tag, binds the AppInfo and then runs
 * any registered ViewBinders. Binding covers the gift badge, size, name, download button, update
 * date and icon, and prefers the published image over the icon URL.
 */
package com.baidu.gamecenter.fragments.downloadlist;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.gamecenter.R;
import com.baidu.gamecenter.data.AppInfo;
import com.baidu.gamecenter.ui.BtnDefaultDownload;
import com.baidu.gamecenter.util.ImageLoadManager;

public class GameItemProvider extends ItemAdapterBase
{
  public GameItemProvider()
  {
    setLayoutId(R.layout.new_game_item);
  }

  @Override
  public View getView(Context context, ImageLoadManager imageLoader, Object item, View convertView, ViewGroup parent)
  {
    if (convertView == null)
    {
      convertView = LayoutInflater.from(context).inflate(this.layoutId, null);
      // bindItem reads the holder from the view's tag, so fresh views need it created here;
      // recycled views already carry it.
      createHolder(convertView);
    }
    bindItem(context, imageLoader, (AppInfo)item, convertView);
    // Extra binders run after the built-in binding, so they can override what bindItem set.
    notifyBinders(convertView, item);
    return convertView;
  }

  protected void bindItem(Context context, ImageLoadManager imageLoader, AppInfo appInfo, View view)
  {
    // A null app leaves a recycled view showing its previous content.
    if (appInfo != null)
    {
      // The install state goes under the app_key tag, separate from the holder kept in the default
      // tag.
      view.setTag(R.id.app_key, appInfo.getInstallState());
      ViewHolder holder = (ViewHolder)view.getTag();
      // The badge is reset to GONE first, so a recycled row shows it only for apps with gifts.
      holder.badgeView.setVisibility(View.GONE);
      if (appInfo.hasGift())
        holder.badgeView.setVisibility(View.VISIBLE);
      // nameView shows the app size, not the name.
      holder.nameView.setText(appInfo.getSize());
      holder.titleView.setText(appInfo.getSname());
      holder.downloadButton.bind(appInfo);
      String updateTime = appInfo.getUpdateTime();
      // Same rule as DateBinder: the value must have at least 6 characters, and the text from
      // index 5 onward is shown.
      if ((!TextUtils.isEmpty(updateTime)) && (updateTime.length() >= 6))
      {
        holder.dateView.setVisibility(View.VISIBLE);
        holder.dateView.setText(context.getResources().getString(R.string.new_game_update_time, new Object[] { updateTime.substring(5) }));
      }
      else
      {
        holder.dateView.setVisibility(View.GONE);
      }
      // Clearing the bitmap keeps a recycled row from showing the previous image while the new one
      // loads.
      holder.icon.setImageBitmap(null);
      if (!TextUtils.isEmpty(appInfo.getImagePub()))
        imageLoader.displayImage(appInfo.getImagePub(), holder.icon);
      else
        imageLoader.displayImage(appInfo.getIconUrl(), holder.icon);
      holder.clickArea.setTag(appInfo);
      // A new listener on every bind keeps the click tied to the app currently shown.
      holder.clickArea.setOnClickListener(new GameItemClickListener(this, appInfo));
    }
  }

  protected void createHolder(View view)
  {
    ViewHolder holder = new ViewHolder(this);
    holder.icon = ((ImageView)view.findViewById(R.id.ad_image));
    holder.titleView = ((TextView)view.findViewById(R.id.app_name));
    holder.dateView = ((TextView)view.findViewById(R.id.update_time));
    holder.downloadButton = ((BtnDefaultDownload)view.findViewById(R.id.btn_app_action));
    holder.nameView = ((TextView)view.findViewById(R.id.app_size));
    holder.clickArea = view.findViewById(R.id.app_info_area);
    holder.badgeView = view.findViewById(R.id.game_gift_tag);
    view.setTag(holder);
  }
}
