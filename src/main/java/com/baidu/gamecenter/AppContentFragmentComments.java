/*
 * Shows an app's comment list and its star-rating header in one fragment. loadComments sends a
 * CommentListRequestor with CommentsLoadListener. It does this only once per fragment, either when
 * the views are built or when game detail arrives while page 1 is current. refreshRatingViews
 * fills the header from gameDetail and from the rating saved in the instance state, and either
 * locks the user's stars or attaches RatingChangeListener. submitRating posts a score through
 * CommentSubmitRequestor. onCommentResult merges a posted or edited comment into the adapter and
 * bumps gameDetail.totalCount for new ones.
 */
package com.baidu.gamecenter;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.baidu.gamecenter.comment.CommentAdapter;
import com.baidu.gamecenter.comment.CommentData;
import com.baidu.gamecenter.comment.CommentItem;
import com.baidu.gamecenter.comment.CommentResponse;
import com.baidu.gamecenter.data.AppDetail;
import com.baidu.gamecenter.myapp.AppManager;
import com.baidu.gamecenter.request.CommentListRequestor;
import com.baidu.gamecenter.request.CommentSubmitRequestor;
import com.baidu.gamecenter.statistic.StatisticProcessor;
import com.baidu.gamecenter.ui.LoadMoreListView;

import java.util.ArrayList;
import java.util.List;

/**
 * The game detail comment fragment.
 */
public class AppContentFragmentComments extends AppContentFragmentBase {

    /** The layout container. */
    public View commentsLayout;

    /** The comment data loading view. */
    public View loadingView;
    /** The hint image view. */
    public ImageView hintImage;
    /** The comments list view. */
    public LoadMoreListView listView;

    /** The rating header view. */
    protected View ratingHeader;
    /** The footer view removed once a comment has been posted. */
    protected View submittedFooter;

    /** The adapter for comments list. */
    CommentAdapter adapter;
    /** The comment retriever. */
    CommentListRequestor listRequestor;

    /** Rating bar showing the average score. */
    private RatingBar averageRatingBar;

    /** Rating bar user can vote. */
    RatingBar userRatingBar;
    /** Score statistics in number. */
    private TextView scoreText;
    /** The rating text view. */
    private TextView ratingText;

    /** The voters count label. */
    private TextView voterText;
    /** The vote button. */
    Button voteButton;
    /** The comment submitter. */
    private CommentSubmitRequestor submitRequestor;

    /** The text view for vote tip. */
    TextView voteTipText;
    /** The text view for vote status. */
    TextView voteStatusText;
    /** The comment count text view. */
    private TextView commentCountText;

    /** The star rating restored from the saved state. */
    private float savedRating = 0.0f;

    /** Whether the user's comment has submitted. */
    boolean isSubmitted = false;

    /** Current user's comment object */
    private CommentItem myComment = null;

    /**
     * Construct the comment fragment.
     */
    public static AppContentFragmentComments newInstance(
            final AppDetail aAppDetailInfo) {
        AppContentFragmentComments fragment = new AppContentFragmentComments();
        if (aAppDetailInfo != null) {
            Bundle bundle = new Bundle();
            // The detail is stored under "BUNDLE_KEY_GAME_DETAIL_INFO"; with a null detail the
            // fragment gets no arguments at all.
            bundle.putSerializable(
                    "BUNDLE_KEY_GAME_DETAIL_INFO",
                    aAppDetailInfo);
            fragment.setArguments(bundle);
        }
        return fragment;
    }

    /**
     * Translate numeric rating to text.
     */
    String getRatingText(final float aRating) {
        // Zero means no stars chosen, so no label is shown.
        if (aRating == 0) {
            return "";
        }

        final String[] strings = getResources().getStringArray(
                R.array.ratingText);

        // Fractions are truncated toward zero, so 3.5 stars maps to index 2 (the third label), and
        // 0.5 gives -1, which is clamped to the first label.
        int index = (int) aRating - 1;
        if (index < 0) {
            index = 0;
        }
        // Ratings past the end of the array, such as 6 stars against a five-entry array, yield an
        // empty label instead of throwing.
        if (index >= strings.length) {
            return "";
        }

        return strings[index];
    }

    /**
     * Submit rating for current game.
     */
    void submitRating(final float aRating) {
        final CommentData cm = new CommentData();

        // The score is truncated to whole stars, so a 3.5 rating is sent as 3.
        cm.score = (int) aRating;
        cm.commentCount = gameDetail.totalCount;
        cm.docId = gameDetail.getDocid();
        cm.groupId = gameDetail.getGroupid();
        cm.packageId = gameDetail.getPackageid();
        cm.version = gameDetail.getVersionName();
        // A new requestor is built on every call, replacing any previous one held in
        // submitRequestor.
        submitRequestor = new CommentSubmitRequestor(activity, cm);

        submitRequestor.start(new CommentsRatingCallback(this));

        StatisticProcessor.addEvent(activity, "011145");
    }

    /**
     * Load comments.
     */
    private void loadComments() {
        // A non-null adapter means the list was already loaded, and without gameDetail there is
        // nothing to ask for. This lets initViews, setGameDetail and onRefresh all call here
        // without sending duplicate requests.
        if (adapter != null || gameDetail == null) {
            return;
        }

        // The list stays hidden behind the loading view until the listener gets a result.
        listView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);

        final CommentData cm = new CommentData();

        if (myComment != null) {
            cm.commentId = myComment.commentId + "";
            cm.content = myComment.content;
            cm.score = myComment.score;
        }
        // The request carries the current comment total and the app's doc, group and package ids
        // plus version name, all taken from gameDetail.
        cm.commentCount = gameDetail.totalCount;
        cm.docId = gameDetail.getDocid();
        cm.groupId = gameDetail.getGroupid();
        cm.packageId = gameDetail.getPackageid();
        cm.version = gameDetail.getVersionName();
        listRequestor = new CommentListRequestor(activity, cm);

        // Keeping listRequestor non-null is what makes onRefresh skip later reloads.
        listRequestor.start(new CommentsLoadListener(this));
    }

    /** {@inheritDoc} */
    @Override
    protected void initViews() {
        commentsLayout = rootView.findViewById(R.id.comments_layout);
        loadingView = rootView.findViewById(R.id.data_loading_view);
        hintImage = (ImageView) rootView.findViewById(R.id.comments_tip_hint);
        listView = (LoadMoreListView) rootView.findViewById(R.id.list_view);
        // Comments are fetched in one request, so paging on scroll is turned off.
        listView.setLoadMoreEnabled(false);
        // The no-comments tip replaces the list whenever the adapter is empty.
        listView.setEmptyView(rootView.findViewById(R.id.tip_no_comments));

        // Returns at once if gameDetail has not arrived yet; setGameDetail retries later.
        loadComments();
    }

    /**
     * Set current comment item.
     * 
     * @param aComment The comment item to be set
     */
    void setCommentData(final CommentItem aComment) {
        // Null is ignored so an existing selfComment is never cleared; a non-null comment requires
        // gameDetail to be set.
        if (aComment != null) {
            gameDetail.selfComment = aComment;
        }
    }

    /**
     * Append comment result to the comments list.
     * 
     * @param aComment The comment result
     * @param aData The comment response
     */
    void onCommentResult(final CommentItem aComment, final Intent aData) {
        // Does nothing before the list has loaded, because there is no adapter to update yet.
        if (aComment == null || adapter == null) {
            return;
        }
        final List<CommentItem> commentFromMyselft = new ArrayList<CommentItem>();

        // aData must hold a CommentResponse under "comment_response"; its replyId is put on the
        // list header.
        final CommentResponse cr = aData
                .getParcelableExtra("comment_response");
        adapter.getHeader().replyId = String.valueOf(cr.replyId);
        commentFromMyselft.add(aComment);

        // ownerState is 1 when AppManager's package map has an entry for this app's package name,
        // otherwise 0.
        if (AppManager.getInstance(activity).getItemsByPackage().get(
                gameDetail.getPackageName()) != null) {
            aComment.ownerState = 1;
        } else {
            aComment.ownerState = 0;
        }

        // An edit replaces or adds the item in place, while a new comment goes to the top and
        // raises the total by one. Any other action leaves the items unchanged but still refreshes
        // the list.
        if ("modifyComment".equals(cr.commentAction)) {
            adapter.addOrUpdate(aComment);
        } else if ("addComment".equals(cr.commentAction)) {
            adapter.insertItem(0, aComment);
            gameDetail.totalCount++;
        }

        adapter.notifyDataSetChanged();
        // After a successful post, the footer shown for submitting is taken off the list.
        if (submittedFooter != null) {
            listView.removeFooterView(submittedFooter);
        }
    }

    /**
     * Update views related to star rating.
     */
    public void refreshRatingViews() {
        // The header must exist and the list must be on screen; while the loading view shows, the
        // call is a no-op.
        if(null == gameDetail || ratingHeader == null
                || listView.getVisibility() != View.VISIBLE) {
            return;
        }

        // The views are looked up again on each call because ratingHeader can be set or replaced
        // after the fragment is built.
        averageRatingBar = (RatingBar) ratingHeader
                .findViewById(R.id.main_content_rating);
        userRatingBar = (RatingBar) ratingHeader
                .findViewById(R.id.content_rating_feed_back);
        scoreText = (TextView) ratingHeader
                .findViewById(R.id.main_content_rating_num);
        ratingText = (TextView) ratingHeader
                .findViewById(R.id.main_content_rating_text);
        voterText = (TextView) ratingHeader
                .findViewById(R.id.main_content_rating_voter);
        voteButton = (Button) ratingHeader
                .findViewById(R.id.content_rating_btn_rate);
        voteTipText = (TextView) ratingHeader
                .findViewById(R.id.content_rating_tip);
        voteStatusText = (TextView) ratingHeader
                .findViewById(R.id.content_rating_vote);
        commentCountText = (TextView) ratingHeader
                .findViewById(R.id.nocomment_content_text);

        commentCountText.setText(getString(R.string.comment_count,
                gameDetail.totalCount));

        final String scoreCount = gameDetail.getScoreCount();

        final String strScore = getResources()
                .getString(R.string.content_rating_voter_postfix, scoreCount);
        voterText.setText(strScore);

        // A vote count that parses to zero shows a padded "0" and empty stars instead of the
        // stored average.
        if (!TextUtils.isEmpty(scoreCount)
                && TextUtils.isDigitsOnly(scoreCount)
                && Integer.valueOf(scoreCount) == 0) {
            scoreText.setText("  0  ");
            averageRatingBar.setRating(0);
        } else {
            if (null != gameDetail) {
                final float averageScore = gameDetail.getScore();
                averageRatingBar.setRating(averageScore);

                // Round the score to one decimal place.
                final float score = Math.round(averageScore * 10) / 10f;
                // Example: an average of 4.26 becomes 42.6, rounds to 43, and is shown as 4.3.
                scoreText.setText(String.valueOf(score));
            }
        }

        // A digit-only self_score means this user has already voted, so the stars become read-only
        // and the vote button is hidden.
        if (null != gameDetail
                && !TextUtils.isEmpty(gameDetail.self_score)
                && TextUtils.isDigitsOnly(gameDetail.self_score)) {
            // self_score is on a 0 to 100 scale, so "60" becomes 3.0 stars and "100" becomes 5.0.
            float value = Integer.valueOf(gameDetail.self_score) / 20f;

            userRatingBar.setRating(value);
            userRatingBar.setIsIndicator(true);
            voteButton.setVisibility(View.GONE);
            voteTipText.setText(getRatingText(value));
            voteStatusText.setVisibility(View.VISIBLE);
            voteStatusText.setText(R.string.content_rating_vote_done);
        } else {
            voteStatusText.setVisibility(View.GONE);
            // Not yet voted: the stars stay editable and report changes to RatingChangeListener.
            userRatingBar.setOnRatingBarChangeListener(new RatingChangeListener(this));

            // Restores the stars the user picked before the state was recreated, or 0 on a fresh
            // start.
            userRatingBar.setRating(savedRating);
            // A vote submitted earlier in this session, but not yet reflected in self_score, still
            // locks the stars.
            if (isSubmitted) {
                userRatingBar.setIsIndicator(true);
                voteButton.setVisibility(View.GONE);
                voteTipText.setText(getRatingText(savedRating));
                voteStatusText.setVisibility(View.VISIBLE);
                voteStatusText.setText(R.string.content_rating_vote_done);
            }
        }
    }

    /** {@inheritDoc} */
    @Override
    public void setGameDetail(final AppDetail aAppDetail) {
        super.setGameDetail(aAppDetail);

        // Loads comments only when page index 1 is current, the index this fragment reports in
        // onResume.
        if (activity.getCurrentPage() == 1) {
            loadComments();
        }
    }

    /** {@inheritDoc} */
    @Override
    public View getScrollView() {
        return listView;
    }

    /** {@inheritDoc} */
    @Override
    protected int getLayoutId() {
        return R.layout.game_detail_comment_fragment;
    }

    /** {@inheritDoc} */
    @Override
    public void onRefresh() {
        super.onRefresh();
        // A refresh starts a load only if no list request was ever sent.
        if (listRequestor == null) {
            loadComments();
        }
    }

    /** {@inheritDoc} */
    @Override
    public void onActivityCreated(final Bundle aSavedInstanceState) {
        super.onActivityCreated(aSavedInstanceState);

        // Restores the values written in onSaveInstanceState under the same keys;
        // refreshRatingViews applies them later.
        if (aSavedInstanceState != null) {
            savedRating = aSavedInstanceState.getFloat("NumStar");
            isSubmitted = aSavedInstanceState.getBoolean("IsSubmitted");
        }
    }

    /** {@inheritDoc} */
    @Override
    public void onResume() {
        super.onResume();

        // Set this fragment to be current
        activity.updateFragmentTitle(this, 1);
    }

    /** {@inheritDoc} */
    @Override
    public void onSaveInstanceState(final Bundle aState) {
        super.onSaveInstanceState(aState);
        // The bar exists only after refreshRatingViews has run; otherwise NumStar is not written
        // and is restored as 0.
        if (userRatingBar != null) {
            aState.putFloat("NumStar", userRatingBar.getRating());
        }
        // Saving the submitted flag keeps the stars locked after the fragment is recreated.
        aState.putBoolean("IsSubmitted", isSubmitted);
    }

}
