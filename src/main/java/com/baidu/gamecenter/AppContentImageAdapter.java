/*
 * Supplies screenshot views for the activity's app detail: the count comes from the screenshots
 * array, and each row loads its image through the activity's lifecycle helper.
 */
package com.baidu.gamecenter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

final class AppContentImageAdapter extends BaseAdapter {

	final AppContentActivity activity;
	
	AppContentImageAdapter(AppContentActivity activity){
		this.activity = activity;
	}
	
	@Override
	public int getCount() {
		// Reports zero items while appDetail or its screenshots array is null, so nothing is drawn
		// until details exist.
		return activity.appDetail != null && activity.appDetail.screenshots != null ? activity.appDetail.screenshots.length
				: 0;
	}

	@Override
	public Object getItem(int position) {
		return activity.appDetail.screenshots[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(R.layout.appcontent_screenshot_item, null);
		}
		
		ImageView ivPhoto = (ImageView) convertView.findViewById(R.id.iv_photo);
		// Clearing the bitmap first keeps a recycled view from showing the image of its previous
		// position.
		ivPhoto.setImageBitmap(null);
		activity.lifecycleHelper.displayImage(activity.appDetail.screenshots[position], ivPhoto);
		return convertView;
	}

}
