/*
 * Click handler that closes the category sub-activity by finishing it.
 */
package com.baidu.gamecenter;

import android.view.View;

final class CategorySubCloseClickListener implements View.OnClickListener {
	
	final ActivityCategorySub sub;
	
    CategorySubCloseClickListener(ActivityCategorySub sub){
    	this.sub = sub;
    }
    
	@Override
	public void onClick(View v) {
		sub.finish();
	}
	
}
