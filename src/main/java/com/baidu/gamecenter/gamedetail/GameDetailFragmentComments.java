/*
 * Shows a game's comment list in a fragment of the game detail screen and keeps the score header
 * and the comment panel layout in sync with the loaded detail. onCreateView inflates the layout
 * and calls initViews, which finds the views, adds the score panel as a list header and tries the
 * first load. loadComments builds a CommentData seed from detail and selfComment and starts a
 * CommentListRequestor, which reports back through CommentsLoadListener. onShown and
 * onDetailLoaded (while tab 1 is current) also call loadComments, whose guard on adapter and
 * detail lets only the first ready call start a request. After a post, onCommentPosted patches the
 * adapter in place instead of reloading.
 */
package com.baidu.gamecenter.gamedetail;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.gamecenter.R;
import com.baidu.gamecenter.comment.CommentData;
import com.baidu.gamecenter.comment.CommentItem;
import com.baidu.gamecenter.comment.CommentResponse;
import com.baidu.gamecenter.data.AppDetail;
import com.baidu.gamecenter.myapp.AppManager;
import com.baidu.gamecenter.request.CommentListRequestor;
import com.baidu.gamecenter.ui.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

public class GameDetailFragmentComments extends GameDetailFragmentBase {
    public XListView listView;
    public View commentBar;
    public View emptyView;
    public ImageView avatarView;
    protected LayoutInflater inflater;
    protected View rootView;

    /**
     * Holds the bar and the empty panel. Both visibility setters replace its layout params, so the
     * last of them to run decides where it sits.
     */
    private View commentPanel;
    View expandBar;
    protected View headerView;
    protected View footerView;
    CommentAdapter adapter;
    CommentListRequestor requestor;
    CommentControlBtn controlBtn;

    private RatingBar ratingBar;
    private TextView scoreView;
    private TextView scoreCountView;
    private TextView commentCountView;

    /**
     * The current user's own comment, set by setSelfComment; loadComments copies its id, content
     * and score into the request seed.
     */
    private CommentItem selfComment = null;


    /**
     * The detail goes into the arguments under "BUNDLE_KEY_GAME_DETAIL_INFO" only when it is
     * non-null; with null the fragment has no arguments at all.
     */
    public static GameDetailFragmentComments newInstance(AppDetail initialData) {
        GameDetailFragmentComments f = new GameDetailFragmentComments();

        if (initialData != null) {
            Bundle args = new Bundle();
            args.putSerializable("BUNDLE_KEY_GAME_DETAIL_INFO", initialData);
            f.setArguments(args);
        }

        return f;
    }


    /**
     * Does nothing until initViews has found both views. Each call builds fresh params with the
     * comment_panel_margin_visible top margin, so rules from an earlier call do not carry over.
     */
    void setCommentBarVisible(int visible) {
        if (commentBar == null || commentPanel == null) {
            return;
        }

        RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        p.topMargin = (int) this.getActivity().getResources().getDimension(R.dimen.comment_panel_margin_visible);

        // Centering applies only when showing the bar and getHeaderState() returns 1. Hiding always
        // pins the panel to the top.
        if (visible == View.VISIBLE && ((ActivityGameDetail) getActivity()).getHeaderState() == 1) {
            p.addRule(RelativeLayout.CENTER_IN_PARENT);
        } else {
            p.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        }

        commentPanel.setLayoutParams(p);
        commentBar.setVisibility(visible);
    }

    /**
     * Same placement rules as setCommentBarVisible, but uses the comment_panel_margin_gone margin
     * and toggles expandBar, which initViews finds inside the empty panel.
     */
    void setExpandBarVisible(int visible) {
        if (expandBar == null || commentPanel == null) {
            return;
        }

        RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        p.topMargin = (int) this.getActivity().getResources().getDimension(R.dimen.comment_panel_margin_gone);

        if (visible == View.VISIBLE && ((ActivityGameDetail) getActivity()).getHeaderState() == 1) {
            p.addRule(RelativeLayout.CENTER_IN_PARENT);
        } else {
            p.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        }

        commentPanel.setLayoutParams(p);
        expandBar.setVisibility(visible);
    }

    /**
     * Runs only while no adapter exists and detail is set, so a call made before the detail
     * arrives is a no-op and is retried from onDetailLoaded. The list is hidden and the comment
     * bar shown while the request runs.
     */
    private void loadComments() {
        if (adapter == null && this.detail != null) {
            listView.setVisibility(View.GONE);
            setCommentBarVisible(View.VISIBLE);
            CommentData initialData = new CommentData();
            if (selfComment != null) {
                // The id is turned into text by string concatenation, for example id 42 gives
                // "42". Without a self comment, commentId, content and score keep CommentData's
                // defaults.
                initialData.commentId = selfComment.id + "";
                initialData.content = selfComment.content;
                initialData.score = selfComment.score;
            }
            initialData.commentCount = detail.totalCount;
            initialData.appName = detail.getSname();
            initialData.docId = detail.getDocid();
            initialData.groupId = detail.getGroupid();
            // detail.developerInfo is dereferenced here, so the loaded detail must carry developer
            // info.
            initialData.developerName = detail.developerInfo.devName;
            requestor = new CommentListRequestor(activity, initialData);
            requestor.start(new CommentsLoadListener(this));
        }
    }

    @Override
    public void onShown() {
        super.onShown();
        // requestor is assigned inside loadComments, so once a request has started, later onShown
        // calls do not start another one.
        if (requestor == null) {
            loadComments();
        }
    }

    /**
     * A null item is ignored and the previous self comment is kept. The item is also stored on
     * detail, where GameDetailFragmentInfo.bindComments reads its id.
     */
    void setSelfComment(CommentItem item) {
        if (item != null) {
            this.selfComment = item;
            this.detail.selfComment = item;
        }
    }

    /**
     * Updates the loaded list only if an adapter exists; before the first load finishes, the
     * posted comment is not shown here. The reply id from the response becomes the header's
     * comment id.
     */
    void onCommentPosted(CommentItem commentItem, CommentResponse response) {
        if (commentItem != null) {
            if (adapter != null) {
                adapter.getHeaderData().commentId = String.valueOf(response.replyId);
                List<CommentItem> list = new ArrayList<CommentItem>();
                list.add(commentItem);
                // The installed flag is 1 when the game's package appears in AppManager's package
                // map, otherwise 0.
                if (AppManager.getInstance(activity).getItemsByPackage().get(detail.getPackageName()) != null) {
                    commentItem.installed = 1;
                } else {
                    commentItem.installed = 0;
                }
                // "addComment" puts the item at the top and raises totalCount by one.
                // "modifyComment" upserts the existing entry. Any other action only triggers the
                // refresh below.
                if ("addComment".equals(response.commentAction)) {
                    adapter.insertItem(0, commentItem);
                    detail.totalCount++;
                } else if ("modifyComment".equals(response.commentAction)) {
                    adapter.upsertItem(commentItem);
                }
                adapter.notifyDataSetChanged();
                // Once a comment exists, the footer is shown and pull-to-load is turned back on.
                if (footerView != null) {
                    footerView.setVisibility(View.VISIBLE);
                    listView.setPullLoadEnable(true);
                }
            }
        }
    }

    @Override
    public void onDetailLoaded(AppDetail data) {
        super.onDetailLoaded(data);
        // Loads at once only when this tab (index 1) is current; otherwise onShown starts the load
        // later.
        if (this.activity.getCurrentTab() == 1) {
            loadComments();
        }
    }

    /**
     * True when the list has no children, or when item 0 is first and its top edge sits exactly at
     * 0, i.e. the list is scrolled fully to the top.
     */
    @Override
    public boolean isReady() {
        if (listView.getChildAt(0) == null
                || (listView.getFirstVisibleItem() == 0 && listView.getChildAt(0).getTop() == 0)) {
            return true;
        }

        return false;
    }

    /**
     * Runs from onCreateView, after rootView and inflater are set. The final loadComments covers a
     * detail that was already present before the views existed.
     */
    protected void initViews() {
        controlBtn = ((ActivityGameDetail) getActivity()).getCommentButton();
        View emptyPanel = rootView.findViewById(R.id.game_detail_comment_empty);
        commentBar = rootView.findViewById(R.id.game_detail_comment_bar);
        avatarView = (ImageView) rootView.findViewById(R.id.game_detail_icon);
        listView = (XListView) rootView.findViewById(R.id.game_detail_comment_list);
        listView.setPullRefreshEnable(false);
        listView.setPullLoadEnable(true);

        // The score panel is inflated without a parent and attached as a list header, so it
        // scrolls with the comments.
        headerView = inflater.inflate(R.layout.layout_comment_score_panel, null);
        footerView = rootView.findViewById(R.id.game_detail_comment_footerview);
        ratingBar = (RatingBar) headerView.findViewById(R.id.ratingBar);
        scoreView = (TextView) headerView.findViewById(R.id.score_value);
        scoreCountView = (TextView) headerView.findViewById(R.id.score_count);
        commentCountView = (TextView) headerView.findViewById(R.id.comment_count);
        listView.addHeaderView(headerView);
        commentPanel = rootView.findViewById(R.id.game_detail_comment_panel);
        expandBar = emptyPanel.findViewById(R.id.expand_bar);

        ratingBar.setOnTouchListener(new CommentsTouchListener(this));
        loadComments();
    }

    /**
     * Replacing the detail refreshes the score header right away; it does not restart the comment
     * request.
     */
    public void setDetail(AppDetail data) {
        detail = data;
        updateScorePanel();
    }

    /**
     * Skipped while the list is not VISIBLE; loadComments sets it to GONE, so the header is filled
     * only after the list is shown again.
     */
    public void updateScorePanel() {
        if (detail != null) {
            if (headerView != null && listView.getVisibility() == View.VISIBLE) {
                String weight = detail.getScoreCount();
                String value = getResources().getString(R.string.comment_score_count_title, weight);
                scoreCountView.setText(value);
                int count = detail.totalCount;
                value = getResources().getString(R.string.comment_title, count);
                commentCountView.setText(value);

                // A score count of exactly "0" forces " 0 " and an empty rating bar. Any other
                // count, including text that is not all digits, shows getScore(), for example 4.5
                // gives "4.5" and four and a half stars.
                if (!TextUtils.isEmpty(weight) && TextUtils.isDigitsOnly(weight) && Integer.valueOf(weight) == 0) {
                    scoreView.setText("  0  ");
                    ratingBar.setRating(0);
                } else {
                    if (detail != null) {
                        float rate = detail.getScore();

                        ratingBar.setRating(rate);
                        scoreView.setText(String.valueOf(rate));
                    }
                }
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.layout_game_detail_comments, null);
        this.inflater = inflater;
        initViews();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle b) {
        super.onSaveInstanceState(b);
    }
}
