/*
 * Reacts to gift actions for the fragment: every callback rebinds the gift list, and additions and
 * failures also show a long toast.
 */
package com.baidu.gamecenter;

import android.widget.Toast;

import com.baidu.gamecenter.discussArea.GiftActionCallback;
import com.baidu.gamecenter.discussArea.GiftInfo;

class AppInfoDiscussCallback implements GiftActionCallback {

	final AppContentFragmentAppInfo fragment;
	
	AppInfoDiscussCallback(AppContentFragmentAppInfo fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void onRefresh() {
		fragment.bindGifts();
	}

	@Override
	public void onItemAdded(GiftInfo gift) {
		fragment.bindGifts();

		Toast.makeText(fragment.getActivity(),
				fragment.getString(R.string.receive_gift_success),
				Toast.LENGTH_LONG).show();
	}

	@Override
	public void onFailure(String errorMessage) {
		fragment.bindGifts();

		// The error message is passed as the format argument of the failure string resource.
		Toast.makeText(
				fragment.getActivity(),
				fragment.getString(R.string.receive_gift_failure_with_message,
						errorMessage), Toast.LENGTH_LONG).show();
	}
	
}
