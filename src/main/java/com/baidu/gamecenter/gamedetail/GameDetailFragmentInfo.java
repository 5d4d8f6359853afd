/*
 * Fills the info tab of the game detail screen with cards built from an AppDetail: a brief, gifts,
 * strategies, an evaluation, a comment preview, permissions, developer info and a pager of other
 * apps. onCreateView inflates the layout and calls initViews, which finds the containers, creates
 * the pager adapter and calls refreshAll; each binder returns early while detail is null.
 * onDetailLoaded then sets the installed flag, feeds the pager, and calls refreshAll again to
 * rebuild every card from the new detail. When the game is installed, several cards start
 * collapsed behind an action bar whose Boolean tag picks the icon. giftLimit is kept between
 * calls, so each gift rebind starts from the last limit.
 */
package com.baidu.gamecenter.gamedetail;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.gamecenter.BaseActivity;
import com.baidu.gamecenter.DiscussItemAdapter;
import com.baidu.gamecenter.R;
import com.baidu.gamecenter.comment.CommentData;
import com.baidu.gamecenter.comment.CommentItem;
import com.baidu.gamecenter.data.AppDetail;
import com.baidu.gamecenter.data.AppInfo;
import com.baidu.gamecenter.data.Article;
import com.baidu.gamecenter.data.GiftInfo;
import com.baidu.gamecenter.discussArea.DiscussInfo;
import com.baidu.gamecenter.discussArea.GiftActionCallback;
import com.baidu.gamecenter.discussArea.GiftItemView;
import com.baidu.gamecenter.discussArea.GiftManager;
import com.baidu.gamecenter.myapp.AppManager;
import com.baidu.gamecenter.ui.ChildViewPager;
import com.baidu.gamecenter.ui.NewExpandableNoAnimationLayout;
import com.baidu.gamecenter.ui.ScrollViewWithScrollListener;
import com.baidu.gamecenter.util.AppUtils;
import com.baidu.gamecenter.util.NetworkUtils;

import java.util.ArrayList;

public class GameDetailFragmentInfo extends GameDetailFragmentBase {
    /**
     * Set in onDetailLoaded from AppManager's package map. When true, the info, evaluation and
     * comment cards get action-bar toggles, and the first two start collapsed.
     */
    private boolean installed;
    protected LayoutInflater inflater;
    protected View rootView;

    ScrollViewWithScrollListener scrollView;

    private ImageView iconView;

    NewExpandableNoAnimationLayout developerLayout;
    NewExpandableNoAnimationLayout infoLayout;
    private LinearLayout giftContainer;
    private LinearLayout strategyContainer;
    private LinearLayout discussContainer;
    LinearLayout commentsContainer;
    LinearLayout commentList;
    private TextView moreCommentsView;
    private View briefView;
    private ViewGroup expandBar;

    View pagerContainer;
    ChildViewPager viewPager;
    private GamePagerAdapter pagerAdapter;
    LinearLayout indicatorLayout;
    int index;
    int[] titleIds = { R.string.game_introduction, R.string.followed_by_people };
    /**
     * Number of gift rows bindGifts draws. It starts at 3 and is clamped to the gift count.
     * Because the field persists, a later bind starts from whatever value it was left at.
     */
    int giftLimit = 3;
    private View changelogView;

    public static GameDetailFragmentInfo newInstance(AppDetail initialData) {
        GameDetailFragmentInfo f = new GameDetailFragmentInfo();
        if (initialData != null) {
            Bundle args = new Bundle();
            args.putSerializable("BUNDLE_KEY_GAME_DETAIL_INFO", initialData);
            f.setArguments(args);
        }
        return f;
    }

    /**
     * Walks backward so that removing an entry does not shift the indices still to be visited. For
     * [A, current, B], B is kept at i=2, current is removed at i=1, and A is kept at i=0. The
     * passed list itself is changed and returned; null comes back as null.
     */
    private ArrayList filterCurrentApp(ArrayList data) {
        if (data != null) {
            for (int i = data.size() - 1; i >= 0; i--) {
                AppInfo app = (AppInfo) data.get(i);
                if (app.getPackageName().equals(detail.getPackageName())) {
                    data.remove(i);
                }
            }
        }
        return data;
    }

    /**
     * Count 1 hides the row of dots. Any other count adds one dot per page, each with the
     * indictor_margin left margin, and selects the dot that matches the pager's current item.
     */
    private void setIndicatorCount(int count) {
        indicatorLayout.removeAllViews();
        if (count == 1) {
            indicatorLayout.setVisibility(View.GONE);
        } else {
            ImageView indicatorImageView = null;
            for (int i = 0; i < count; i++) {
                indicatorImageView = new ImageView(activity);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.leftMargin = getResources().getDimensionPixelOffset(R.dimen.indictor_margin);
                indicatorImageView.setImageResource(R.drawable.indicator_background_selector);
                indicatorLayout.addView(indicatorImageView, layoutParams);
                if (viewPager.getCurrentItem() == i) {
                    indicatorImageView.setSelected(true);
                }

            }
        }
    }

    /**
     * The tag is unboxed as a boolean, so callers must set a Boolean tag first, as they do right
     * before each call. true shows the follow drawable, false the favorite drawable.
     */
    void updateFavoriteIcon(View actionView) {
        ImageView view = (ImageView) actionView;
        if ((boolean) actionView.getTag()) {
            view.setImageResource(R.drawable.follow);
        } else {
            view.setImageResource(R.drawable.favorite);
        }
    }

    /**
     * Runs from initViews and from onDetailLoaded. All binders except bindPager skip when detail
     * is null; bindPager depends only on whether the pager container is visible.
     */
    void refreshAll() {
        bindActions();
        bindGifts();
        bindStrategies();
        bindEvaluations();
        bindComments();
        bindPermissions();
        bindBrief();
        bindDeveloper();
        bindPager();
    }

    /**
     * The panel is shown only when the brief is non-empty. Otherwise it is set to INVISIBLE, which
     * keeps its space. Category and language fall back to the "unknown" string.
     */
    private void bindBrief() {
        if (detail != null) {
            if (detail.brief != null && !TextUtils.isEmpty(detail.brief)) {
                rootView.findViewById(R.id.game_brief_panel).setVisibility(View.VISIBLE);
                TextView briefView = (TextView) rootView.findViewById(R.id.game_brief_description);
                briefView.setText(detail.brief);
                rootView.findViewById(R.id.game_brief_panel).setOnClickListener(new RotatingToastClickListener(this));
                TextView classView = (TextView) rootView.findViewById(R.id.game_info_class_value);
                classView.setText(TextUtils.isEmpty(detail.getCateName()) ? getString(R.string.string_unknown) : detail.getCateName());
                classView = (TextView) rootView.findViewById(R.id.game_info_language_value);
                classView.setText(TextUtils.isEmpty(detail.language) ? getString(R.string.string_unknown) : detail.language);
                classView = (TextView) rootView.findViewById(R.id.game_info_score_value);
                float score = detail.getScore();
                String text = getResources().getString(R.string.game_info_score_context,
                        score == 0 ? "0" : (Float.valueOf(score)));
                classView.setText(text);
            } else {
                rootView.findViewById(R.id.game_brief_panel).setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Rebuilds the expandable info card from scratch. For an installed game the card is hidden and
     * the arrow dropped, and a tag of false gives the action bar the favorite icon. The
     * manualBrief row is inflated here and filled by bindChangelogText.
     */
    private void bindActions() {
        if (detail != null) {
            infoLayout.clearContent();
            if (installed) {
                View actionView = expandBar.findViewById(R.id.action_bar);
                expandBar.findViewById(R.id.info_item_default_view).setOnClickListener(
                        new InfoPerformClickListener(this, actionView));
                actionView.setVisibility(View.VISIBLE);
                actionView.findViewById(R.id.action_bar).setOnClickListener(new ToggleMenuVisibilityListener(this));
                rootView.findViewById(R.id.detail_arrow).setVisibility(View.GONE);
                infoLayout.setArrowView((ImageView) rootView.findViewById(R.id.detail_arrow));
                infoLayout.setClickable(false);
                infoLayout.setVisibility(View.GONE);
                // The tag must be set before updateFavoriteIcon, which unboxes it.
                actionView.setTag(false);
                updateFavoriteIcon(actionView);
            }
            if (!TextUtils.isEmpty(detail.manualBrief)) {
                briefView = inflater.inflate(R.layout.info_default_item_view, null);
                infoLayout.addView(briefView);
            }
            if (!TextUtils.isEmpty(detail.changelog)) {
                changelogView = inflater.inflate(R.layout.info_default_item_view, null);
                ((TextView) changelogView.findViewById(R.id.info_default_body)).setText(Html.fromHtml(detail.changelog));
                // For an installed package the changelog is inserted at index 0, above the brief
                // row; otherwise it is appended after it.
                if (AppUtils.isPackageInstalled(activity, detail.getPackageName())) {
                    infoLayout.addView(changelogView, 0);
                } else {
                    infoLayout.addView(changelogView);
                }
            }

            // The arrow view is attached again when none of the comment, strategy, evaluation and
            // gift lists has entries, as NetworkUtils.isEmpty reports.
            if (NetworkUtils.isEmpty(detail.comments) && NetworkUtils.isEmpty(detail.strategies)
                    && NetworkUtils.isEmpty(detail.evaluations) && NetworkUtils.isEmpty(detail.gifts)) {
                infoLayout.setArrowView((ImageView) rootView.findViewById(R.id.detail_arrow));
            }
            // Must run after briefView has been inflated above, because it only fills an existing
            // row.
            bindChangelogText();
        }

    }

    /**
     * Renders manualBrief (HTML) into the body of the row kept in briefView. The toggle listener is
     * attached only when the game is not installed.
     */
    final void bindChangelogText() {
        if (briefView != null) {
            TextView changelogView = (TextView) briefView.findViewById(R.id.info_default_body);
            changelogView.setText(Html.fromHtml(detail.manualBrief));
            if (!installed) {
                changelogView.setOnClickListener(new ToggleInfoPanelListener(this));
            }
        }
    }

    /**
     * For 5 gifts with giftLimit 3, it draws three rows, removes the last row's divider, and shows
     * the mask with the "more" text and IncrementPageClickListener. For 5 gifts with giftLimit 5,
     * it switches the mask to "less" with ResetPageClickListener. With 3 or fewer gifts, the mask
     * is hidden.
     */
    final void bindGifts() {
        if (detail != null) {
            if (detail.gifts != null && detail.gifts.size() != 0) {
                giftContainer.setVisibility(View.VISIBLE);
                // drop previously added gift rows, keeping the fixed leading views and the trailing mask
                giftContainer.removeViews(2, giftContainer.getChildCount() - 3);
                int size = detail.gifts.size();
                // The limit is clamped so that the loop below never reads past the end of the gift
                // list.
                giftLimit = giftLimit > size ? size : giftLimit;
                GiftItemView giftViewBinder = new GiftItemView();
                int layoutId = R.layout.list_card_gift;
                giftViewBinder.setLayoutId(layoutId);
                giftViewBinder.addBinder(new ReviewItemBinder(this));
                // Every gift row built by this binder gets the shared giftCallback and this
                // fragment as extras.
                giftViewBinder.putExtra(R.id.action_1, giftCallback);
                giftViewBinder.putExtra(R.id.content, this);
                giftViewBinder.putExtra(R.id.from_stats, "appdetail_gift");

                for (int index = 0; index < giftLimit; index++) {
                    DiscussInfo discussInfo = new DiscussInfo();
                    discussInfo.setGift((GiftInfo) detail.gifts.get(index));
                    View gift = giftViewBinder.getView(getActivity(), ((BaseActivity) getActivity()).getLifecycleHelper(),
                            discussInfo, null, null);
                    if (index == giftLimit - 1) {
                        gift.findViewById(R.id.divider).setVisibility(View.GONE);
                    }
                    giftContainer.addView(gift);
                }

                View mask = giftContainer.findViewById(R.id.game_gift_mask);
                TextView maskTextView = (TextView) mask.findViewById(R.id.tv_mask);
                // Moves the mask to the end of the child list, after the new rows, so the removal
                // count at the next bind still leaves it as the last child.
                giftContainer.bringChildToFront(mask);
                if (giftLimit < size) {
                    mask.setVisibility(View.VISIBLE);
                    maskTextView.setText(R.string.gift_more);
                    maskTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, getActivity().getResources()
                            .getDrawable(R.drawable.favorite), null);
                    mask.setOnClickListener(new IncrementPageClickListener(this, size));
                }
                if (giftLimit > 3 && giftLimit >= size) {
                    maskTextView.setText(R.string.gift_less);
                    maskTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, getActivity().getResources()
                            .getDrawable(R.drawable.follow), null);
                    mask.setOnClickListener(new ResetPageClickListener(this, size));
                }
                if (size <= 3) {
                    mask.setVisibility(View.GONE);
                }
            } else {
                giftContainer.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Fills up to three fixed title rows, each tagged with its article's strategy id and given its
     * own listener. The fourth "more" row appears only when there are more than three strategies.
     * Rows beyond the list size keep their earlier visibility.
     */
    private void bindStrategies() {
        if (detail != null) {
            if (detail.strategies != null && detail.strategies.size() != 0) {
                strategyContainer.setVisibility(View.VISIBLE);
                TextView strategyView;
                if (detail.strategies.size() >= 1) {
                    strategyView = (TextView) rootView.findViewById(R.id.discuss_item_title1);
                    strategyView.setVisibility(View.VISIBLE);
                    strategyView.setText((((Article) detail.strategies.get(0)).getTitle()));
                    strategyView.setTag(((Article) detail.strategies.get(0)).getStraId());
                    strategyView.setOnClickListener(new DiscussItemClickListener(this));
                }
                if (detail.strategies.size() >= 2) {
                    strategyView = (TextView) rootView.findViewById(R.id.discuss_item_title2);
                    strategyView.setVisibility(View.VISIBLE);
                    strategyView.setText((((Article) detail.strategies.get(1)).getTitle()));
                    strategyView.setTag(((Article) detail.strategies.get(1)).getStraId());
                    strategyView.setOnClickListener(new DiscussItemOpenListener(this));
                }
                if (detail.strategies.size() >= 3) {
                    strategyView = (TextView) rootView.findViewById(R.id.discuss_item_title3);
                    strategyView.setVisibility(View.VISIBLE);
                    strategyView.setText((((Article) detail.strategies.get(2)).getTitle()));
                    strategyView.setTag(((Article) detail.strategies.get(2)).getStraId());
                    strategyView.setOnClickListener(new DiscussItemOpenAltListener(this));
                }
                if (detail.strategies.size() > 3) {
                    rootView.findViewById(R.id.item4).setVisibility(View.VISIBLE);
                    rootView.findViewById(R.id.more_discuss).setOnClickListener(new StrategyListClickListener(this));
                } else {
                    rootView.findViewById(R.id.item4).setVisibility(View.GONE);
                }
            } else {
                strategyContainer.setVisibility(View.GONE);
            }
        }
    }

    /**
     * For an installed game the evaluation container starts hidden, and a tag of false shows the
     * favorite icon. The container is always cleared before rows are added.
     */
    private void bindEvaluations() {
        if (detail != null) {
            if (detail.evaluations != null && detail.evaluations.size() != 0) {
                discussContainer.setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.discuss_divider).setVisibility(View.VISIBLE);
                ViewGroup container = (ViewGroup) discussContainer.findViewById(R.id.evaluator_container);

                if (installed) {
                    View actionView = discussContainer.findViewById(R.id.action_bar);
                    discussContainer.findViewById(R.id.info_item_default_view).setOnClickListener(
                            new PerformClickListener(this, actionView));
                    actionView.setVisibility(View.VISIBLE);
                    actionView.setTag(false);
                    actionView.findViewById(R.id.action_bar).setOnClickListener(new ToggleVisibilityListener(this,
                            container));
                    container.setVisibility(View.GONE);
                    updateFavoriteIcon(actionView);
                }

                container.removeAllViews();
                // At most one evaluation is shown: 4 evaluations give 1 row, and 1 gives 1.
                int maxCount = detail.evaluations.size() > 1 ? 1 : detail.evaluations.size();
                for (int index = 0; index < maxCount; index++) {
                    container.addView(new DiscussItemAdapter().getView(getActivity(),
                            ((BaseActivity) getActivity()).getLifecycleHelper(), detail.evaluations.get(index), null, null));
                }
            } else {
                discussContainer.setVisibility(View.GONE);
                rootView.findViewById(R.id.discuss_divider).setVisibility(View.GONE);
            }

        }

    }

    /**
     * Inflates a new authorization layout on each bind after clearing the developer card's
     * content. A null or empty permission array yields a single "permission_null" row.
     */
    private void bindPermissions() {
        if (detail != null) {
            developerLayout.clearContent();
            View actionView = inflater.inflate(R.layout.authorization_layout, null);
            ViewGroup container = (ViewGroup) actionView.findViewById(R.id.permission_container);
            developerLayout.addView(actionView);
            if (detail.permissions == null || detail.permissions.length == 0) {
                View view = inflater.inflate(R.layout.item_view_layout, null);
                TextView titleView = (TextView) view.findViewById(R.id.authorization_title);
                titleView.setText(R.string.permission_null);
                container.addView(view);
            } else {
                int size = detail.permissions.length;
                // entries come in pairs; the second of each pair is shown
                for (int i = 0; i < size; i += 2) {
                    View view = inflater.inflate(R.layout.item_view_layout, null);
                    TextView titleView = (TextView) view.findViewById(R.id.authorization_title);
                    // For a length of 4, i=0 shows entry 1 and i=2 shows entry 3.
                    titleView.setText(detail.permissions[i + 1]);
                    container.addView(view);
                }
            }
        }
    }

    /**
     * The description reads as the developer name followed by the app count, for example
     * "name(4)", with 0 when devApps is null. It is clickable only when that list is non-empty;
     * otherwise its background is set to white.
     */
    private void bindDeveloper() {
        if (detail != null) {
            FragmentActivity activity = getActivity();
            TextView des = (TextView) developerLayout.findViewById(R.id.game_dev_description);
            developerLayout.findViewById(R.id.game_desc).setOnClickListener(new ShowSelectionDialogListener(this, activity));
            des.setText(detail.developerInfo.devName + "(" + (detail.devApps == null ? 0 : detail.devApps.size()) + ")");
            TextView detailView = (TextView) developerLayout.findViewById(R.id.game_dev_detail);

            detailView.setText(detail.developerInfo.devDetail);

            if (detail.devApps != null && detail.devApps.size() != 0) {
                des.setOnClickListener(new FragmentItemClickListener(this));
            } else {
                des.setBackgroundColor(Color.WHITE);
            }
        }
    }

    /**
     * Shows at most three comments. For an installed game, a tag of true gives the follow icon and
     * the hide_comment view is shown. Each row gets its own CommentData holding the doc id and,
     * when present, the user's own comment id.
     */
    private void bindComments() {
        if (detail != null) {
            commentList.removeAllViews();
            if (detail.comments != null && detail.comments.size() != 0) {
                if (installed) {
                    View actionView = commentsContainer.findViewById(R.id.action_bar);
                    commentsContainer.findViewById(R.id.info_item_default_view).setOnClickListener(
                            new ViewPerformClickListener(this, actionView));
                    actionView.setVisibility(View.VISIBLE);
                    actionView.setTag(true);
                    actionView.findViewById(R.id.action_bar)
                            .setOnClickListener(new CommentsToggleListener(this));
                    commentsContainer.findViewById(R.id.hide_comment).setVisibility(View.VISIBLE);
                    updateFavoriteIcon(actionView);
                }
                // The "more" link is hidden only for 1 to 3 comments. A totalCount of 0 or, for
                // example, 7 shows it and attaches SelectTabClickListener.
                if (detail.totalCount > 0 && detail.totalCount <= 3) {
                    moreCommentsView.setVisibility(View.GONE);
                } else {
                    moreCommentsView.setVisibility(View.VISIBLE);
                    moreCommentsView.setOnClickListener(new SelectTabClickListener(this));
                }

                commentsContainer.setVisibility(View.VISIBLE);
                TextView commentsTitle = (TextView) commentsContainer.findViewById(R.id.info_default_title);
                commentsTitle.setText(getString(R.string.game_detail_nav_title, detail.totalCount));
                int maxComments = Math.min(3, detail.comments.size());
                for (int i = 0; i < maxComments; i++) {
                    CommentItem comment = (CommentItem) detail.comments.get(i);
                    View view = inflater.inflate(R.layout.comment_item, null);
                    view.setBackgroundDrawable(null);
                    GameCommentHelper.createHolder(view);
                    CommentData per = new CommentData();
                    if (detail.selfComment != null) {
                        per.commentId = String.valueOf(detail.selfComment.id);
                    }
                    per.docId = detail.getDocid();
                    GameCommentHelper.bindCommentView(getActivity(), view, comment, per, false);
                    commentList.addView(view);
                }
                // A rating description shows the text with the rating bar; otherwise both are
                // hidden.
                if (detail != null && !TextUtils.isEmpty(detail.ratingDesc)) {
                    ((TextView) commentsContainer.findViewById(R.id.review_rating_text))
                            .setText(getString(R.string.rating_desc, detail.ratingDesc));
                    commentsContainer.findViewById(R.id.review_rating_bar).setVisibility(View.VISIBLE);
                } else {
                    commentsContainer.findViewById(R.id.review_rating_text).setVisibility(View.GONE);
                    commentsContainer.findViewById(R.id.review_rating_bar).setVisibility(View.GONE);
                }
            } else {
                commentsContainer.setVisibility(View.GONE);
            }
        }
    }

    /**
     * onDetailLoaded hides the container when the adapter has no pages, and in that case no
     * adapter is set. Otherwise the pager keeps two pages on each side alive and is reset to the
     * first page.
     */
    private void bindPager() {
        if (pagerContainer.getVisibility() == View.VISIBLE) {
            viewPager.setAdapter(pagerAdapter);
            viewPager.setOffscreenPageLimit(2);
            viewPager.setCurrentItem(0);
            viewPager.setOnPageChangeListener(new TabPageChangeListener(this));
        }
    }

    /**
     * A null detail is ignored. installed is computed before refreshAll so that every card sees
     * it.
     */
    @Override
    public void onDetailLoaded(AppDetail data) {
        super.onDetailLoaded(data);
        if (data != null) {
            this.installed = AppManager.getInstance(getActivity()).getItemsByPackage().containsKey(data.getPackageName());
            ArrayList publisherApps = new ArrayList<AppInfo>();
            ArrayList otherPublisherApps = data.installApps;
            if (otherPublisherApps != null) {
                // filterCurrentApp removes the current game from data.installApps itself, and the
                // result is then copied into the new list.
                publisherApps.addAll(filterCurrentApp(otherPublisherApps));
            }
            // Five or fewer apps give one page indicator (hidden); more give two, for example 7
            // apps give two dots.
            int indicatorCount = publisherApps.size() <= 5 ? 1 : 2;
            setIndicatorCount(indicatorCount);
            pagerAdapter.setItems(publisherApps);
            // Items must be set before the page count is checked. With zero pages the container is
            // hidden, which also makes bindPager skip.
            if (pagerAdapter.getPageCount() == 0) {
                pagerContainer.setVisibility(View.GONE);
            }
            refreshAll();
        }
    }

    /**
     * True only when the scroll view is at its very top (scrollY 0).
     */
    @Override
    public boolean isReady() {
        if (scrollView.getScrollY() == 0) {
            return true;
        }

        return false;
    }

    /**
     * Every container must be found before refreshAll runs. The pager adapter is created here,
     * before refreshAll, because bindPager hands it to the pager.
     */
    protected void initViews() {
        scrollView = (ScrollViewWithScrollListener) rootView.findViewById(R.id.info_root_Scroll);
        iconView = (ImageView) rootView.findViewById(R.id.detail_arrow);
        expandBar = (ViewGroup) rootView.findViewById(R.id.more_info);
        infoLayout = (NewExpandableNoAnimationLayout) rootView.findViewById(R.id.info_more_item);
        infoLayout.initHeader();
        infoLayout.initContent();
        infoLayout.setOnClickListener(new ImageRefreshClickListener(this));

        giftContainer = (LinearLayout) rootView.findViewById(R.id.game_card_gift);
        strategyContainer = (LinearLayout) rootView.findViewById(R.id.game_card_strategy);
        discussContainer = (LinearLayout) rootView.findViewById(R.id.game_card_discuss);
        developerLayout = (NewExpandableNoAnimationLayout) rootView.findViewById(R.id.game_card_developer);
        // The developer card starts collapsed, while the info card below is set expanded.
        developerLayout.collapse();
        developerLayout.setOnClickListener(new ImageRefreshAltListener(this));

        commentsContainer = (LinearLayout) rootView.findViewById(R.id.game_card_comment);
        commentList = (LinearLayout) rootView.findViewById(R.id.game_item_comment);
        moreCommentsView = (TextView) rootView.findViewById(R.id.more_comment);

        developerLayout.setVisibility(View.VISIBLE);
        infoLayout.setExpanded(true);
        iconView.setVisibility(View.VISIBLE);
        pagerContainer = rootView.findViewById(R.id.top_manager_container);
        viewPager = (ChildViewPager) rootView.findViewById(R.id.top_games_pager);
        indicatorLayout = (LinearLayout) rootView.findViewById(R.id.view_pager_indicator_container);
        pagerAdapter = new GamePagerAdapter(imageLoader);
        refreshAll();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For request code 1001 with RESULT_OK, GiftManager resumes the pending gift and the gift
        // rows are rebuilt to reflect it.
        if (requestCode == 1001) {
            if (resultCode == Activity.RESULT_OK) {
                GiftManager.getInstance(getActivity()).resumePendingGift(getActivity());
                bindGifts();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.layout_game_detail_info, null);
        this.inflater = inflater;
        initViews();
        return rootView;
    }

    /**
     * A field initializer, so it is set at construction, before bindGifts can pass it into the
     * gift rows.
     */
    protected GiftActionCallback giftCallback = new DiscussActionCallback(this);
}
