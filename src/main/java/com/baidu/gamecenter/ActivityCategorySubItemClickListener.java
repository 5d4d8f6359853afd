/*
 * Maps a tap in the category list to an item of the loading adapter and opens that app's content
 * page.
 */
package com.baidu.gamecenter;

import android.view.View;

import com.baidu.gamecenter.data.AppInfo;
import com.baidu.gamecenter.ui.xlistview.ItemClickListener;
import com.baidu.gamecenter.ui.xlistview.PlaAdapterView;
import com.baidu.gamecenter.util.AppUtils;

final class ActivityCategorySubItemClickListener implements ItemClickListener {

	final ActivityCategorySub sub;
	
   	ActivityCategorySubItemClickListener(ActivityCategorySub sub){
   		this.sub = sub;
   	}
   	
	@Override
	public void onItemClick(PlaAdapterView parent, View view, int position, long id) {
		// List positions count header views too, so subtracting them gives the adapter index; a
		// tap on a header gives a negative cursor and is ignored.
		int cursor = position - sub.contentListView.getHeaderViewsCount();

		if (cursor >= 0) {
			AppInfo app = sub.loadingAdapter.getItemAt(cursor);
			AppUtils.openAppContent(sub, app);
		}
		
	}
	
}
