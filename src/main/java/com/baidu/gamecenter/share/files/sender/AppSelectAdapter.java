/*
 * List adapter over the owning fragment's apps list that shows an icon, name, size and check image
 * for each app. It keeps no state of its own: it reads the owner's apps, selectedPackages,
 * hostActivity and imageListener on every bind, so each row reflects the owner's selection at the
 * moment it is drawn. Taps on the check image go back to the owner through AppCheckClickListener.
 */
package com.baidu.gamecenter.share.files.sender;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.gamecenter.R;
import com.baidu.gamecenter.myapp.AppItem;
import com.baidu.gamecenter.myapp.helper.BitmapCache;

class AppSelectAdapter extends BaseAdapter {
	final FragmentShareFilesAppSelect owner;
	AppSelectAdapter(FragmentShareFilesAppSelect owner) {
		this.owner = owner;
	}
	
	public AppItem getAppItem(int index) {
		return (AppItem) owner.apps.get(index);
	}
	
	@Override
    public int getViewTypeCount() {
		// Must match the distinct values returned by getItemViewType: 0 for apps with a key and 1
		// for keyless placeholders.
		return 2;
	}
	
	@Override
    public int getItemViewType(int index) {
		// Items without a key are shown as plain placeholder rows.
		if (TextUtils.isEmpty(getAppItem(index).getKey()))
		    return 1;
		else
			return 0;
	}
	
	@Override
	public int getCount() {
		return owner.apps.size();
	}

	@Override
	public Object getItem(int position) {
		return getAppItem(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Placeholder rows only get the layout and the even-row background and bind no data, so
		// their contents stay as inflated.
		if (this.getItemViewType(position) == 1) {
			if (convertView == null) {
				convertView = owner.getLayoutInflater(null).inflate(R.layout.item_share_files_app, null);
				convertView.setBackgroundColor(owner.getResources().getColor(
						R.color.share_files_even_item_color));
			}
		} else {
			if (convertView==null) {
				convertView = owner.getLayoutInflater(null).inflate(R.layout.item_share_files_app, null);
			}
			AppItem item = (AppItem) owner.apps.get(position);
			ImageView icon = (ImageView)convertView.findViewById(R.id.share_files_item_app_icon);
			// An icon already cached on disk for the key is shown at once. Otherwise the launcher
			// icon stands in while the lifecycle helper displays the image into the view and
			// reports to the owner's imageListener.
			if (BitmapCache.getInstance(owner.hostActivity).loadFromDisk(item.getKey())) {
				icon.setImageDrawable(BitmapCache.getInstance(owner.hostActivity).getDrawable(owner.hostActivity, item.getKey()));
			} else {
				icon.setImageResource(R.drawable.ic_launcher);
				owner.hostActivity.getLifecycleHelper().displayDirect(item.getKey(), icon, owner.imageListener);
			}
			((TextView)convertView.findViewById(R.id.share_files_item_app_name)).setText(item.getAppName(owner.hostActivity));
			((TextView)convertView.findViewById(R.id.share_files_item_app_size)).setText(item.getApkSize());
			// Selection is looked up by the app's key, and both the background and the check image
			// are set in either branch so a recycled view never keeps the old state.
			boolean selected = owner.selectedPackages.contains(item.getKey());
			ImageView check = (ImageView)convertView.findViewById(R.id.video_info_item_checkbox);
			if (selected) {
				convertView.setBackgroundColor(owner.getResources().getColor(
						R.color.selected_item_color));
				check.setImageResource(R.drawable.share_files_check_on);
			} else {
				convertView.setBackgroundColor(owner.getResources().getColor(
						R.color.share_files_even_item_color));
				check.setImageResource(R.drawable.share_files_check_off);
			}
			// A new listener on every bind keeps the captured position right when the view is
			// recycled for another row.
			check.setOnClickListener(new AppCheckClickListener(this, position));
		}
		
		return convertView;
	}
}
