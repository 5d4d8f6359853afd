/*
 * Updates the vote tip as the rating bar moves. A positive rating shows its text and a vote button
 * that submits that value; zero restores the hint and hides the button.
 */
package com.baidu.gamecenter;

import android.view.View;
import android.widget.RatingBar;

import com.baidu.gamecenter.statistic.StatisticProcessor;

final class RatingChangeListener implements RatingBar.OnRatingBarChangeListener {

	final AppContentFragmentComments fragment;
	
	RatingChangeListener(AppContentFragmentComments fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void onRatingChanged(RatingBar ratingBar, float rating,
			boolean fromUser) {
		if (rating > 0.0) {
			fragment.voteTipText.setText(fragment.getRatingText(rating));
			fragment.voteButton.setVisibility(View.VISIBLE);

			// A new listener replaces the old one on every change, so the button submits the
			// latest rating.
			fragment.voteButton
					.setOnClickListener(new RatingSubmitClickListener(this, rating));
		} else {
			fragment.voteTipText.setText(R.string.comment_score_hint);
			fragment.voteButton.setVisibility(View.GONE);
		}

		// Logged on every change, including zero and changes not made by the user.
		StatisticProcessor.addEvent(fragment.activity,
				"011144");
		
	}
	
}
