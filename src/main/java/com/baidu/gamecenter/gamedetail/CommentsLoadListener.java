/*
 * Receives the results of comment page requests for a game detail comments fragment and drives its
 * list. The first successful page builds the adapter, the empty view and the paging listener, and
 * later pages add to that adapter. A failure before any page was shown swaps in a retry bar wired
 * to CommentsRetryClickListener. A failure after that only marks the list footer. The paging and
 * retry listeners reach the fragment's requestor through the package-visible comments field.
 */
package com.baidu.gamecenter.gamedetail;

import android.view.View;

import com.baidu.gamecenter.R;
import com.baidu.gamecenter.request.BaseRequest;
import com.baidu.gamecenter.request.RequestListener;
import com.baidu.gamecenter.ui.xlistview.FooterState;

/**
 * 游戏详情能刷新的评论的回调.
 */
class CommentsLoadListener implements RequestListener {

    /** 评论内容. */
    final GameDetailFragmentComments comments;

    /**
     * 构建一个新的评论请求事件.
     *
     * @param fragmentComments 主页里要更新的评论组件
     */
    CommentsLoadListener(GameDetailFragmentComments fragmentComments) {
        this.comments = fragmentComments;
    }

    @Override
    public void onSuccess(BaseRequest request) {
        // Callbacks can arrive after the fragment is detached, and its views are left alone then.
        if (!comments.isAdded()) {
            return;
        }

        // The count is copied on every page, so the header data always follows the latest
        // response.
        comments.detail.totalCount = comments.requestor.getTotalCount();

        comments.setCommentBarVisible(View.GONE);
        comments.listView.setVisibility(View.VISIBLE);
        // A null adapter marks the first page. onFailure also uses it as its "nothing shown yet"
        // test.
        if (comments.adapter == null) {
            comments.adapter = new CommentAdapter(
                    comments.activity, comments.detail, comments.requestor.getComments());
            comments.updateScorePanel();
            if (comments.emptyView == null) {
                comments.emptyView = comments.inflater.inflate(
                        R.layout.widget_comment_empty, null);
            }
            // The empty view stays as a footer while the list has no rows, and is removed below
            // once rows exist.
            comments.listView.addFooterView(comments.emptyView);
            comments.listView.setAdapter(comments.adapter);
            comments.listView.setXListViewListener(new CommentsLoadMoreListener(this));
        } else {
            // Later pages append whatever getComments returns now to the existing adapter.
            comments.adapter.addAll(comments.requestor.getComments());
        }

        // For example, a first page with 5 comments turns on pull-to-load and removes the empty
        // footer.
        if (comments.adapter.getCount() != 0) {
            comments.listView.setPullLoadEnable(true);
            if (comments.emptyView != null) {
                comments.listView.removeFooterView(comments.emptyView);
            }
        }
        // No more pages: with rows, the loading footer is hidden; with zero rows, the footer goes
        // idle and pull-to-load is turned off, so only the empty view remains.
        if (!comments.requestor.hasMore()) {
            if (comments.adapter.getCount() != 0) {
                comments.listView.hideFooter();
            } else {
                comments.listView.getFooterView().setState(
                        FooterState.Idle);
                comments.listView.setPullLoadEnable(false);
            }
        }
        comments.adapter.notifyDataSetChanged();
    }

    @Override
    public void onFailure(BaseRequest request, int errCode) {
        if (!comments.isAdded()) {
            return;
        }

        // Without an adapter no page was ever shown, so the comment bar is replaced by a tappable
        // retry bar.
        if (comments.adapter == null) {
            comments.setCommentBarVisible(View.GONE);
            comments.setExpandBarVisible(View.VISIBLE);
            comments.expandBar.setOnClickListener(new CommentsRetryClickListener(this));
        } else {
            // Comments already loaded stay, and only the footer shows that the next page failed.
            comments.listView.getFooterView().setState(
                    FooterState.LoadFailed);
        }
    }
}
