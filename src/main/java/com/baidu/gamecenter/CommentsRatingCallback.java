/*
 * Updates the comments fragment after a rating submission. Both outcomes hide the vote button,
 * lock the rating bar as indicator-only and show the submitted text. Results that arrive after the
 * fragment is detached are ignored.
 */
package com.baidu.gamecenter;

import android.view.View;

import com.baidu.gamecenter.request.BaseRequest;
import com.baidu.gamecenter.request.RequestListener;

final class CommentsRatingCallback implements RequestListener {

	final AppContentFragmentComments fragment;
	
	CommentsRatingCallback(AppContentFragmentComments fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void onSuccess(BaseRequest request) {

		if (!fragment.isAdded()) {
			return;
		}

		fragment.voteButton.setVisibility(View.GONE);

		fragment.userRatingBar.setIsIndicator(true);

		fragment.voteStatusText.setVisibility(View.VISIBLE);
		fragment.voteStatusText.setText(R.string.comment_score_submitted);

		// This flag is the only difference between the success and failure paths.
		fragment.isSubmitted = true;	
	}

	@Override
	public void onFailure(BaseRequest request, int errorCode) {
		
		if (!fragment.isAdded()) {
			return;
		}
		
		fragment.voteButton.setVisibility(View.GONE);

		fragment.userRatingBar.setIsIndicator(true);

		fragment.voteStatusText.setVisibility(View.VISIBLE);
		fragment.voteStatusText.setText(R.string.comment_score_submitted);
		
	}
	
}
