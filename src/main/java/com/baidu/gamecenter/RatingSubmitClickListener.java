/*
 * Submit click that sends the fragment the rating captured when this listener was created.
 */
package com.baidu.gamecenter;

import android.view.View;

final class RatingSubmitClickListener implements View.OnClickListener {

	final RatingChangeListener parent;
	final float rating;
	
	RatingSubmitClickListener(RatingChangeListener parent, float rating){
		this.parent = parent;
		this.rating = rating;
	}
	
	@Override
	public void onClick(View v) {
		parent.fragment.submitRating(rating);
	}
	
}
