/*
 * Handler for the select-all and clear button. The mode is taken from the button text: if it
 * equals the select-all string, the current page selects everything; otherwise its selection is
 * cleared. Each branch records its own statistics event.
 */
package com.baidu.gamecenter.share.files.sender;

import android.view.View;

import com.baidu.gamecenter.R;
import com.baidu.gamecenter.statistic.StatisticProcessor;

class SelectFilesConfirmListener implements View.OnClickListener {
    final ActivityShareFilesSelectFiles activity;
    
    SelectFilesConfirmListener(ActivityShareFilesSelectFiles activity) {
    	this.activity = activity;
    }
	@Override
	public void onClick(View v) {
		final boolean selectAll = activity.getString(R.string.share_files_select_all).equals(activity.actionButton.getText());
		
    	ShareSelectable fragment = activity.pagerAdapter.getPage(activity.viewPager.getCurrentItem());
    	// The page is null until the pager has created it, but the button state and the selected
    	// count are still updated.
    	if (fragment != null) {
    		if (selectAll) {
    			StatisticProcessor.addEvent(activity.getApplicationContext(), "018301");
    		    fragment.selectAll();
        	} else {
        		StatisticProcessor.addEvent(activity.getApplicationContext(), "018302");
        		fragment.clearSelection();
        	}
    		
    	}
    	activity.toggleSelectAll();
    	activity.refreshSelectedCount();
    }
}
