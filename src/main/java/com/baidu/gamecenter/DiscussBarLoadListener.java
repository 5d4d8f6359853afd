package com.baidu.gamecenter;

import com.baidu.gamecenter.ui.Callback;

class DiscussBarLoadListener implements Callback {

	final AppContentFragmentDiscuss fragment;
	
	DiscussBarLoadListener(AppContentFragmentDiscuss fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void onTrigger() {
		// Each trigger starts a new task for the tieba name; gameDetail must be non-null.
		new BarDataLoadTask(this).execute(new String[] { fragment.gameDetail.tieba_name });
	}
	
}
