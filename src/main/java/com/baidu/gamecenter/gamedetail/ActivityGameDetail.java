/*
 * Shows one game's detail screen: a parallax header with a screenshot pager on top of a tabbed
 * content pager. onCreate inflates the layout and initViews finds the views and fills the header
 * early from any AppInfo in the "extra_app" extra. It then starts an AppDetailRequest whose
 * listener receives the result. refreshDetail pushes the loaded detail into every created tab
 * fragment and re-binds the header from the gameInfo field. Pager drags and header collapse events
 * come back through updateTabScroll and the ScrollCallback methods, which move the shared
 * share/favorite bar and swap the intro view and comment button.
 */
package com.baidu.gamecenter.gamedetail;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.baidu.cloudsdk.social.share.ShareContent;
import com.baidu.gamecenter.MainTabActivity;
import com.baidu.gamecenter.R;
import com.baidu.gamecenter.comment.CommentItem;
import com.baidu.gamecenter.comment.CommentResponse;
import com.baidu.gamecenter.data.AppBadgeInfo;
import com.baidu.gamecenter.data.AppDetail;
import com.baidu.gamecenter.data.AppInfo;
import com.baidu.gamecenter.myapp.AppItem;
import com.baidu.gamecenter.myapp.db.FavoritesDao;
import com.baidu.gamecenter.request.AppDetailRequest;
import com.baidu.gamecenter.statistic.StatisticProcessor;
import com.baidu.gamecenter.ui.BtnDefaultDownload;
import com.baidu.gamecenter.ui.PopupShareView;
import com.baidu.gamecenter.ui.tabindicator.TabPageIndicator;
import com.baidu.gamecenter.util.IdentityManager;

/**
 * Receives header callbacks as a ScrollCallback: onPositionChanged, onExpanded and onCollapsed.
 */
public class ActivityGameDetail extends BaseActivityGameDetail implements ScrollCallback {
	private BtnDefaultDownload shareDownloadBtn;
	DetailPagerAdapter fragmentAdapter;
	private View overlayView;
	private TextView subtitleView;
	View contentPlaceholder;
	private TextView titleView;
	ImageView favoriteIcon;
	private ImageView iconView;
	private LinearLayout tagContainer;
	private PopupShareView shareView;
	private TabPageIndicator tabIndicator;
	private View detailScroll;
	private BtnDefaultDownload downloadBtn;
	/**
	 * Tab the content pager last settled on (offset 0); updateTabScroll compares the dragged
	 * position with it to tell which way the user is swiping.
	 */
	private int currentTab;
	private TextView summaryView;
	private View leftNavView;
	private View rightNavView;
	ViewPager tabPager;
	LinearLayout pageDots;
	/**
	 * After refreshDetail it holds at most one URL, the first large screenshot.
	 */
	String[] thumbUrls;
	private AppDetailRequest dataLoader = null;
	ProgressBar loadingBar;
	ParallaxHeaderWidget parallaxHeader;
	/**
	 * The same instance is added in registerScrollListener and removed in onDestroy, so removal
	 * matches registration.
	 */
	private TabPositionListener scrollCallback = new GalleryScrollListener(this);
	AppDetail gameInfo;
	CommentControlBtn commentControlBtn;
	private View headerView;
	private View introView;
	ViewPager topPager;
	View.OnTouchListener touchListener = new HeaderTouchListener(this);
	private PagerAdapter topPagerAdapter = new ScreenshotPagerAdapter(this);

	/**
	 * Slides headerView vertically while the content pager is dragged; a negative scrollTo y
	 * shifts its content down, out of view. Example from tab 0 toward tab 1 with header height h:
	 * offset 0.25 gives scrollY 0.5h with the intro still shown; offset 0.75 gives (1-0.75)*2*h =
	 * 0.5h with the comment button shown instead. The bar is fully out at the midpoint, where the
	 * content swaps, and back in place at either end.
	 */
	void updateTabScroll(int pos, float offset) {
		// Offset 0 means the pager has settled on pos, so the final state for that tab is applied
		// and the header is reset to scroll 0.
		if (offset == 0) {
			currentTab = pos;
			switch (currentTab) {
			case 0:
				headerView.setVisibility(View.VISIBLE);
				headerView.scrollTo(0, 0);
				introView.setVisibility(View.VISIBLE);
				commentControlBtn.setVisibility(View.GONE);
				break;

			case 1:
				headerView.setVisibility(View.VISIBLE);
				headerView.scrollTo(0, 0);
				introView.setVisibility(View.GONE);
				commentControlBtn.setVisibility(View.VISIBLE);
				break;

			case 2:
				// The third tab hides the bar completely, so the drag cases for it below must make
				// it visible again.
				headerView.setVisibility(View.GONE);
				break;

			default:
				break;
			}
			return;
		}
		if (currentTab == pos) {
			switch (currentTab) {
			case 0:
				if (offset < 0.5) {
					introView.setVisibility(View.VISIBLE);
					commentControlBtn.setVisibility(View.GONE);
					int scrollY = (int) (offset * 2 * headerView.getHeight());
					headerView.scrollTo(0, -scrollY);
				} else {
					introView.setVisibility(View.GONE);
					commentControlBtn.setVisibility(View.VISIBLE);
					int scrollY = (int) ((1 - offset) * 2 * headerView.getHeight());
					headerView.scrollTo(0, -scrollY);
				}
				break;

			case 1:
				// Dragging from tab 1 toward tab 2 pushes the bar out linearly: offset 1 moves it
				// by its full height.
				int scrollY1 = (int) (offset * headerView.getHeight());
				headerView.scrollTo(0, -scrollY1);
				break;
			default:
				break;
			}
		} else {
			switch (currentTab) {
			case 1:
				if (offset > 0.5) {
					introView.setVisibility(View.GONE);
					commentControlBtn.setVisibility(View.VISIBLE);
					int scrollY = (int) ((1 - offset) * 2 * headerView.getHeight());
					headerView.scrollTo(0, -scrollY);
				} else {
					introView.setVisibility(View.VISIBLE);
					commentControlBtn.setVisibility(View.GONE);
					int scrollY = (int) (offset * 2 * headerView.getHeight());
					headerView.scrollTo(0, -scrollY);
				}
				break;

			case 2:
				headerView.setVisibility(View.VISIBLE);
				introView.setVisibility(View.GONE);
				commentControlBtn.setVisibility(View.VISIBLE);
				// Returning from tab 2 slides the bar back in as offset drops to 0.
				int scrollY = (int) (offset * headerView.getHeight());
				headerView.scrollTo(0, -scrollY);
				break;

			default:
				break;
			}
		}
	}

	/**
	 * Keeps headerView below the header's collapsed height plus expand. maxY is how far that
	 * bottom line sits below headerView's top; a positive value shifts the bar down by it.
	 * Otherwise scroll is reset to 0, and only when it is not already 0.
	 */
	void alignScroll(int expand, int state) {
		int maxY = parallaxHeader.getCollapsedHeight() + expand - headerView.getTop();
		if (maxY <= 0) {
			if (headerView.getScrollY() != 0) {
				headerView.scrollTo(0, 0);
			}
		} else {
			headerView.scrollTo(0, -maxY);
		}
	}

	/**
	 * gameInfo must already hold the loaded detail, because the binding here reads that field
	 * rather than the argument. Nothing runs once the activity is finishing.
	 */
	void refreshDetail(AppDetail detail) {
		if (isFinishing()) {
			return;
		}
		for (GameDetailFragmentBase frag : fragmentAdapter.fragments) {
			// Fragments the adapter has not created yet are null and are skipped.
			if (frag != null) {
				frag.onDetailLoaded(detail);
			}
		}
		parallaxHeader.setScrollEnabled(true);
		// Header scroll, disabled in initViews, is allowed only from here on, once detail data
		// exists.
		parallaxHeader.setState(2);
		bindAppInfo(gameInfo);
		// Re-enables the download button that initHeaderViews disabled until the detail arrives.
		downloadBtn.setEnabled(true);
		downloadBtn.setDownloadEnabled(true);

		refreshFavoriteState();

		if (gameInfo != null && gameInfo.largeScreenshots != null && gameInfo.largeScreenshots.length > 0) {
			thumbUrls = new String[1];
			thumbUrls[0] = gameInfo.largeScreenshots[0];
		}
		refreshPageDots();
		commentControlBtn.refreshGameDetail(gameInfo);
		loadingBar.setVisibility(View.GONE);
		// Opens the tab index passed in the intent extras, defaulting to 0, only after the data is
		// loaded.
		if (getIntent().getExtras() != null) {
			tabPager.setCurrentItem(getIntent().getExtras().getInt("BUNDLE_KEY_CONTENT_PAGER_CUR_FRAME_INDEX", 0));
		}
	}

	/**
	 * Runs once with the lightweight AppInfo from the intent and again with the full detail. The
	 * high-resolution icon is preferred and the plain icon URL is the fallback. Badges are drawn
	 * only for an AppDetail.
	 */
	private void bindAppInfo(AppInfo game) {
		downloadBtn.bind(game);
		downloadBtn.setFrom(game.getFromParam());
		titleView.setText(game.getSname());
		subtitleView.setText(game.getSize());
		if (!TextUtils.isEmpty(game.getCateName())) {
			summaryView.setText(game.getCateName());
		}

		if (!TextUtils.isEmpty(game.getIconHdpi())) {
			getLifecycleHelper().displayImage(game.getIconHdpi(), iconView);
		} else {
			getLifecycleHelper().displayImage(game.getIconUrl(), iconView);
		}
		if (game instanceof AppDetail) {
			AppDetail detail = (AppDetail) game;
			updateBadges(detail);
		}
	}

	/**
	 * Rebuilds the badge row from scratch each call, in a fixed order: recommend, top, rank, new,
	 * cert.
	 */
	private void updateBadges(AppDetail detail) {
		tagContainer.removeAllViews();
		if (detail != null && detail.badgeInfo != null) {
			AppBadgeInfo badge = detail.badgeInfo;
			final int startY = getResources().getDimensionPixelSize(R.dimen.detail_badge_height);
			final int margin = getResources().getDimensionPixelSize(R.dimen.detail_badge_now_margin);
			if (!TextUtils.isEmpty(badge.recommendTag)) {
				ImageView img = new ImageView(this);
				img.setImageResource(R.drawable.cmn_badge_recommend);
				img.setPadding(0, 0, margin, 0);
				tagContainer.addView(img, LinearLayout.LayoutParams.WRAP_CONTENT, startY);
			}
			if (!TextUtils.isEmpty(badge.topTag)) {
				ImageView img = new ImageView(this);
				img.setImageResource(R.drawable.cmn_badge_top);
				img.setPadding(0, 0, margin, 0);
				tagContainer.addView(img, LinearLayout.LayoutParams.WRAP_CONTENT, startY);
			}
			if (badge.rankLevel != 0) {
				ImageView img = new ImageView(this);
				// Rank 1 and 3 have their own images; any other non-zero level uses the rank-2
				// image.
				if (badge.rankLevel == 1) {
					img.setImageResource(R.drawable.cmn_badge_rank_1);
				} else if (badge.rankLevel == 3) {
					img.setImageResource(R.drawable.cmn_badge_rank_3);
				} else {
					img.setImageResource(R.drawable.cmn_badge_rank_2);
				}
				img.setPadding(0, 0, margin, 0);
				tagContainer.addView(img, LinearLayout.LayoutParams.WRAP_CONTENT, startY);
			}
			if (!TextUtils.isEmpty(badge.newTag)) {
				ImageView img = new ImageView(this);
				if (badge.typeLevel == 1) {
					img.setImageResource(R.drawable.cmn_badge_new);
				} else if (badge.typeLevel == 2) {
					img.setImageResource(R.drawable.cmn_badge_renew);
				}
				img.setPadding(0, 0, margin, 0);
				tagContainer.addView(img, LinearLayout.LayoutParams.WRAP_CONTENT, startY);
			}
			if (badge.certLevel != 0) {
				ImageView img = new ImageView(this);
				// Cert level 1 shows the personal badge; any other non-zero level shows the
				// company badge.
				if (badge.certLevel == 1) {
					img.setImageResource(R.drawable.cmn_badge_cert_personal);
				} else {
					img.setImageResource(R.drawable.cmn_badge_cert_company);
				}
				img.setPadding(0, 0, margin, 0);
				tagContainer.addView(img, LinearLayout.LayoutParams.WRAP_CONTENT, startY);
			}

			// Extra bottom padding and the header's top offset are applied only when at least one
			// badge was added; an empty row leaves them unchanged.
			if (tagContainer.getChildCount() > 0) {
				final int bottomPadding = getResources().getDimensionPixelSize(R.dimen.detail_badge_margin_bottom);
				tagContainer.setPadding(tagContainer.getPaddingLeft(), tagContainer.getPaddingTop(), tagContainer.getPaddingRight(), bottomPadding);
				final int offset = getResources().getDimensionPixelSize(R.dimen.detail_header_base_offset);
				parallaxHeader.setTopOffset(offset);
			}
		}
	}

	/**
	 * Scrolls detailScroll so its bottom edge lines up with top. Example: bottom 300 and top 200
	 * give maxY 100, so the content scrolls up by 100. If top is at or below the bottom, scroll is
	 * reset to 0.
	 */
	final void scrollDetailTo(int top) {
		int maxY = detailScroll.getBottom() - top;
		if (maxY <= 0) {
			if (detailScroll.getScrollY() != 0) {
				detailScroll.scrollTo(0, 0);
			}
		} else {
			detailScroll.scrollTo(0, maxY);
		}
	}

	/**
	 * Order matters: parallaxHeader must be found first because initTopPager and initTabPager
	 * register state views on it. The request starts last, after fragmentAdapter exists, since
	 * refreshDetail iterates its fragments.
	 */
	private void initViews() {
		parallaxHeader = (ParallaxHeaderWidget) findViewById(R.id.header);
		parallaxHeader.setScrollEnabled(false);
		overlayView = findViewById(R.id.overlay);

		loadingBar = (ProgressBar) findViewById(R.id.detail_loading);
		contentPlaceholder = findViewById(R.id.placehoder_content);

		initNavButtons();
		initTopPager();
		initHeaderViews();
		AppInfo gameApp = (AppInfo) getIntent().getSerializableExtra("extra_app");
		if (gameApp != null) {
			bindAppInfo(gameApp);
		}
		initShareViews();
		initTabPager();
		registerScrollListener();
		startDetailRequest();
		StatisticProcessor.addEvent(this, "011101");
	}

	private void registerScrollListener() {
		parallaxHeader.addScrollListener(scrollCallback);
	}

	private void initTopPager() {
		topPager = (ViewPager) findViewById(R.id.header_top_pager);
		topPager.setAdapter(topPagerAdapter);
		topPager.setOnPageChangeListener(new PageChangeListener(this));
		pageDots = (LinearLayout) findViewById(R.id.header_page_dots_ctn);
		// State 3 is tied to the screenshot pager and state 1 to the tab pager; refreshDetail
		// moves the header to state 2.
		parallaxHeader.setStateView(3, topPager);
	}

	/**
	 * Dots are drawn only when there are at least two screenshots, with the current page's dot
	 * selected. A single page shows none, and zero pages reveal the pager's loading view.
	 */
	final void refreshPageDots() {
		topPagerAdapter.notifyDataSetChanged();
		pageDots.removeAllViews();
		int count = topPagerAdapter.getCount();
		if (count > 1) {
			for (int i = 0; i < count; ++i) {
				ImageView imageView = new ImageView(this);
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				lp.leftMargin = getResources().getDimensionPixelOffset(R.dimen.gap_7);
				imageView.setImageResource(R.drawable.itm_dot_case);
				pageDots.addView(imageView, lp);
				if (topPager.getCurrentItem() == i) {
					imageView.setSelected(true);
				}
			}
		}
		if (count == 0) {
			findViewById(R.id.header_top_pager_loading).setVisibility(View.VISIBLE);
		}
	}

	private void initHeaderViews() {
		iconView = (ImageView) findViewById(R.id.detail_icon);
		titleView = (TextView) findViewById(R.id.detail_title);
		summaryView = (TextView) findViewById(R.id.detail_sub_title);
		subtitleView = (TextView) findViewById(R.id.detail_sub_title_right);
		downloadBtn = (BtnDefaultDownload) findViewById(R.id.detail_download_btn);
		tagContainer = (LinearLayout) findViewById(R.id.tag_container);

		downloadBtn.setEnabled(false);
		downloadBtn.setDownloadEnabled(false);
	}

	private void initTabPager() {
		tabIndicator = (TabPageIndicator) findViewById(R.id.header_tabs);
		tabPager = (ViewPager) findViewById(R.id.header_content_pager);
		// Keeps up to three pages on each side of the current one alive instead of destroying
		// them.
		tabPager.setOffscreenPageLimit(3);
		fragmentAdapter = new DetailPagerAdapter(this, getSupportFragmentManager());
		tabPager.setAdapter(fragmentAdapter);
		tabIndicator.setViewPager(tabPager);
		tabIndicator.setOnPageChangeListener(new TabSwitchListener(this));
		parallaxHeader.setStateView(1, tabPager);
	}

	private void initShareViews() {
		headerView = findViewById(R.id.header_shadow_position);
		// The share/favorite bar stays hidden until refreshFavoriteState runs with loaded detail.
		headerView.setVisibility(View.GONE);
		introView = findViewById(R.id.target_group_ctn);
		shareDownloadBtn = (BtnDefaultDownload) headerView.findViewById(R.id.share_detail_download_btn);
		shareView = (PopupShareView) headerView.findViewById(R.id.detail_tab_share);
		initFavoriteButton();
		commentControlBtn = ((CommentControlBtn) findViewById(R.id.comment_controlBtn));
		commentControlBtn.setListener(this);
	}

	/**
	 * Builds share content from gameInfo, so it must only run after the detail has loaded. The
	 * icon URL is attached as the image only when the game has large screenshots. The link falls
	 * back to a string resource when shareUrl is empty.
	 */
	private void shareApp() {
		ShareContent shareContent = new ShareContent();
		String content = getString(R.string.share_app_content, gameInfo.getSname());
		shareContent.setTitle(gameInfo.getSname());
		shareContent.setContent(content);
		String iconUri = null;
		if (gameInfo.largeScreenshots != null && gameInfo.largeScreenshots.length > 0) {
			iconUri = gameInfo.getIconUrl();
		}
		if (!TextUtils.isEmpty(iconUri)) {
			shareContent.setImageUri(Uri.parse(iconUri));
		}
		String shareUrl = gameInfo.shareUrl;
		if (!TextUtils.isEmpty(shareUrl)) {
			shareContent.setLinkUrl(shareUrl);
		} else {
			shareContent.setLinkUrl(getString(R.string.share_app_link_url));
		}
		shareView.setStatistics("011125", gameInfo.getDocid());
		shareView.initShare(this, shareContent);
	}

	private void initFavoriteButton() {
		favoriteIcon = (ImageView) headerView.findViewById(R.id.detail_favorite);
		favoriteIcon.setOnClickListener(new FavoriteClickListener(this));
	}

	/**
	 * Does nothing while gameInfo is null. The bar's download button and share content are
	 * re-bound on every call. The not-favorited icon shows when no favorite is stored or the
	 * stored versionCode is lower: stored 10 against current 12 shows not favorited.
	 */
	final void refreshFavoriteState() {
		if (gameInfo != null) {
			headerView.setVisibility(View.VISIBLE);
			shareDownloadBtn.bind(gameInfo);
			shareDownloadBtn.setFrom(gameInfo.getFromParam());
			shareApp();

			AppItem game = FavoritesDao.getInstance(this).findByPackageName(gameInfo.getPackageName());
			if (game == null || game.versionCode < gameInfo.getVersionCode()) {
				favoriteIcon.setImageResource(R.drawable.detail_top_btn_favorite);
			} else {
				favoriteIcon.setImageResource(R.drawable.detail_top_btn_favorited);
			}
		}
	}

	private void initNavButtons() {
		detailScroll = findViewById(R.id.detail_scroll);
		leftNavView = detailScroll.findViewById(R.id.nav_left_btn);
		leftNavView.setOnClickListener(new BackClickListener(this));
		rightNavView = detailScroll.findViewById(R.id.nav_right_btn);
		rightNavView.setOnClickListener(new SearchClickListener(this));
	}

	/**
	 * Opens the main tab screen with the recommend action and finishes this screen.
	 */
	final void gotoRecommend() {
		Intent intent = new Intent(this, MainTabActivity.class);
		intent.setAction("com.baidu.gamecenter.action.GOTO_RECOMMEND");
		startActivity(intent);
		finish();
	}

	public int getCurrentTab() {
		return tabPager.getCurrentItem();
	}

	/**
	 * Out-of-range indices are silently ignored.
	 */
	public void setCurrentTab(int index) {
		if (index >= 0 && index < fragmentAdapter.getCount()) {
			tabPager.setCurrentItem(index);
		}
	}

	/**
	 * Tab index 1 is treated as the comments fragment. gameInfo.selfComment is updated even when
	 * that fragment has not been created yet, but the fragment and favorite bar refresh only when
	 * it exists.
	 */
	public void onCommentPosted(CommentResponse response) {
		CommentItem item = GameCommentHelper.createComment(this, response, gameInfo.getVersionName());
		gameInfo.selfComment = item;
		GameDetailFragmentComments comments = (GameDetailFragmentComments) fragmentAdapter.fragments[1];
		if (comments != null) {
			comments.setSelfComment(item);
			comments.onCommentPosted(item, response);
			refreshFavoriteState();
		}
	}

	/**
	 * Builds the detail request from one of two sources. An "extra_app" AppInfo supplies a docid,
	 * or a package id when the docid is empty, plus its from parameter. Without it, "load_url"
	 * must be present. A docid embedded in that URL is cut out; otherwise the whole URL is handed
	 * to the request.
	 */
	void startDetailRequest() {
		AppInfo game = (AppInfo) getIntent().getSerializableExtra("extra_app");
		String url = null;
		if (game != null) {
			dataLoader = new AppDetailRequest(this);
			if (!TextUtils.isEmpty(game.getDocid())) {
				dataLoader.setDocId(game.getDocid());
			} else if (!TextUtils.isEmpty(game.getPackageid())) {
				dataLoader.setPid(game.getPackageid());
			}
			url = game.getFromParam();
			dataLoader.setExtraData(url);
		} else {
			url = getIntent().getStringExtra("load_url");
			if (url.contains("&docid=")) {
				// Example: "a?x=1&docid=42&y=2" gives sub "docid=42&y=2". Skipping "docid=" (6
				// characters) up to the next '&' at index 8 yields "42"; with no following '&' the
				// rest of the string is taken.
				String sub = url.substring(url.indexOf("&docid=") + 1);
				int idx = sub.indexOf("&");
				String docid = (idx < 0) ? sub.substring("&docid=".length() - 1) : sub.substring(
						"&docid=".length() - 1, idx);
				dataLoader = new AppDetailRequest(this);
				dataLoader.setDocId(docid);
			} else {
				dataLoader = new AppDetailRequest(this, url);
			}
			// The variable is reused for the optional "extra_fpram" extra, which is attached only
			// when non-empty.
			url = getIntent().getStringExtra("extra_fpram");
			if (!TextUtils.isEmpty(url)) {
				dataLoader.setExtraData(url);
			}
		}
		dataLoader.start(new GameDetailLoadListener(this));
	}

	public int getHeaderState() {
		return parallaxHeader.getState();
	}

	/**
	 * The reported value is stored as gameInfo.totalCount and pushed to the comments tab and the
	 * comment button. This needs gameInfo and the comments fragment to exist.
	 */
	@Override
	public void onPositionChanged(int top) {
		gameInfo.totalCount = top;
		GameDetailFragmentComments comments = (GameDetailFragmentComments) fragmentAdapter.fragments[1];
		comments.setDetail(gameInfo);
		commentControlBtn.refreshGameDetail(gameInfo);
	}

	public void reloadGameDetail() {
		startDetailRequest();
	}

	/**
	 * While expanded, a transparent overlay catches taps and header scrolling is switched off;
	 * onCollapsed reverses both.
	 */
	@Override
	public void onExpanded() {
		overlayView.setVisibility(View.VISIBLE);
		overlayView.setBackgroundColor(getResources().getColor(R.color.transparent));
		parallaxHeader.setScrollEnabled(false);
		overlayView.setOnClickListener(new ActivityGameDetailClickListener(this));
	}

	@Override
	public void onCollapsed() {
		overlayView.setVisibility(View.GONE);
		overlayView.setBackgroundColor(getResources().getColor(R.color.tip_stub_background));
		parallaxHeader.setScrollEnabled(true);
	}

	@Override
	protected boolean canShowTip() {
		return true;
	}

	public CommentControlBtn getCommentButton() {
		return commentControlBtn;
	}

	/**
	 * Only result code OK for request 25685 is handled, and only after detail has loaded. Score
	 * fields are updated from the returned response and the comments tab and comment button are
	 * refreshed.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (!isFinishing() && resultCode == Activity.RESULT_OK && requestCode == 25685 && gameInfo != null) {
			CommentResponse response = data.getParcelableExtra("comment_response");
			if (response != null) {
				gameInfo.self_score = String.valueOf(response.selfScore);
				gameInfo.setScoreCount(String.valueOf(response.displayCount));
				gameInfo.self_score = String.valueOf(response.selfScore);
				gameInfo.setScore(response.displayScore);
				GameDetailFragmentComments comments = (GameDetailFragmentComments) fragmentAdapter.fragments[1];
				comments.setDetail(gameInfo);
				commentControlBtn.refreshGameDetail(gameInfo);
			}
		}
	}

	/**
	 * With the ACTION_BACK_TO_HOME action, back leads to the main tab screen; otherwise the result
	 * is set to cancelled. The event is logged in both cases before the default back handling
	 * runs.
	 */
	@Override
	public void onBackPressed() {
		if ("ACTION_BACK_TO_HOME".equals(getIntent().getAction())) {
			gotoRecommend();
		} else {
			setResult(Activity.RESULT_CANCELED);
		}
		StatisticProcessor.addEventValue(this, "015101", "11");
		super.onBackPressed();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_detail);
		initViews();
	}

	@Override
	protected void onDestroy() {
		// Removes the same listener instance that was registered, before the base class tears
		// down.
		parallaxHeader.removeScrollListener(scrollCallback);
		super.onDestroy();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		StatisticProcessor.addEvent(this, "011102");
	}

	@Override
	protected void onResume() {
		// Resets the identity manager's verified flag on every resume, before the base class
		// resume runs.
		IdentityManager.getInstance(this).setVerified(false);
		super.onResume();
	}

}
