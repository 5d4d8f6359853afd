/*
 * Handles results of the comment list requestor for the comments fragment. The first success
 * builds the adapter, adds the rating header and the submitted footer, and installs a load-more
 * listener. Later successes append the new page to the existing adapter. A failure before any data
 * shows a retry view, and a later one shows a load error on the list. Both callbacks return early
 * once the fragment is no longer added.
 */
package com.baidu.gamecenter;

import android.view.View;

import com.baidu.gamecenter.comment.CommentAdapter;
import com.baidu.gamecenter.request.BaseRequest;
import com.baidu.gamecenter.request.RequestListener;

final class CommentsLoadListener implements RequestListener {

	final AppContentFragmentComments fragment;

	CommentsLoadListener(AppContentFragmentComments fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSuccess(BaseRequest request) {

		// A result can arrive after the fragment is detached, when its views and resources should
		// not be touched.
		if (!fragment.isAdded()) {
			return;
		}

		// The comment total and the user's own comment on gameDetail are updated before the
		// adapter is created with that object.
		fragment.gameDetail.totalCount = fragment.listRequestor.getTotalCount();
		fragment.gameDetail.selfComment = fragment.listRequestor.getSelfComment();
		fragment.loadingView.setVisibility(View.GONE);
		fragment.listView.setVisibility(View.VISIBLE);

		if (fragment.adapter == null) {
			fragment.adapter = new CommentAdapter(fragment.activity,
					fragment.gameDetail, fragment.listRequestor.getComments());

			// The header is inflated and added only if none exists yet.
			if (fragment.ratingHeader == null) {
				fragment.ratingHeader = fragment.inflater.inflate(
						R.layout.comment_list_header, null);

				fragment.refreshRatingViews();
				fragment.listView.addHeaderView(fragment.ratingHeader);
			}

			if (fragment.submittedFooter == null) {
				fragment.submittedFooter = fragment.inflater.inflate(
						R.layout.comment_list_footer, null);
			}

			fragment.listView.addFooterView(fragment.submittedFooter);
			fragment.listView.setAdapter(fragment.adapter);
			fragment.listView
					.setLoadMoreListener(new CommentsRefreshListener(this));
		} else {
			fragment.adapter.appendItems(fragment.listRequestor.getComments());
		}

		// The submitted footer is removed as soon as the adapter holds at least one comment, so it
		// stays only under an empty list.
		if (fragment.adapter
				.getCount() != 0
				&& fragment.submittedFooter != null) {
			fragment.listView.removeFooterView(fragment.submittedFooter);
		}

		// Load-more follows hasMore on every success, so it turns off after the last page.
		fragment.listView
				.setLoadMoreEnabled(fragment.listRequestor.hasMore());
		fragment.adapter.notifyDataSetChanged();
	}

	@Override
	public void onFailure(BaseRequest request, int errorCode) {

		if (!fragment.isAdded()) {
			return;
		}

		// With no adapter nothing has loaded yet, so the spinner gives way to a tappable retry
		// view.
		if (fragment.adapter == null) {

			fragment.loadingView.setVisibility(View.GONE);
			View retryView = fragment.commentsLayout
					.findViewById(R.id.no_search_result);
			retryView.setVisibility(View.VISIBLE);

			retryView.setOnClickListener(new CommentsRetryClickListener(this));

		} else {
			fragment.listView.showLoadError();
		}
		
	}

}
