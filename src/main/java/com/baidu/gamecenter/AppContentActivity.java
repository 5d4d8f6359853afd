/*
 * Shows one game's detail screen: a header with icon, name, rating and download button, a
 * three-page pager, and a bottom control bar. onCreate takes an AppInfo or a load_url from the
 * intent to fill the header at once, then either restores a saved AppDetail or starts an
 * AppDetailRequest. Its listener hands the result back through onAppDetailLoaded and the appDetail
 * field, and bindAppDetail fills the slogan, screenshots and version rows. App-status and
 * download-progress listeners stay registered from onCreate until onDestroy. Results from comment
 * and forum screens are routed into the matching pager fragments.
 */
package com.baidu.gamecenter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.baidu.gamecenter.comment.CommentItem;
import com.baidu.gamecenter.comment.CommentUtils;
import com.baidu.gamecenter.data.AppDetail;
import com.baidu.gamecenter.data.AppInfo;
import com.baidu.gamecenter.downloads.DownloadListener;
import com.baidu.gamecenter.downloads.DownloadManager;
import com.baidu.gamecenter.gamedetail.BaseActivityGameDetail;
import com.baidu.gamecenter.myapp.AppManager;
import com.baidu.gamecenter.request.AppDetailRequest;
import com.baidu.gamecenter.statistic.StatisticProcessor;
import com.baidu.gamecenter.ui.AppDetailControlBtn;
import com.baidu.gamecenter.ui.BtnDefaultDownload;
import com.baidu.gamecenter.ui.FoldingCallback;
import com.baidu.gamecenter.ui.GalleryFlow;
import com.baidu.gamecenter.ui.PullUpHideTitileOrShowView;
import com.baidu.gamecenter.ui.TabIndicator;
import com.baidu.gamecenter.util.AppUtils;
import com.baidu.gamecenter.util.IdentityManager;
import com.baidu.gamecenter.util.NetworkUtils;
import com.baidu.tiebasdk.TiebaSDK;

public class AppContentActivity extends BaseActivityGameDetail {

	/**
	 * Set true only as the last step of onCreate, so orientation requests made during onCreate
	 * still go through and later ones are dropped.
	 */
	private boolean orientationLocked;

	/**
	 * Always this activity, assigned in onCreate, and used as the context for intents.
	 */
	Activity hostActivity;

	private ImageView iconImage;
	private TextView nameText;
	private RatingBar ratingBar;
	private TextView downloadCountText;
	private TextView versionText;
	private TextView descriptionText;
	private BtnDefaultDownload downloadButton;

	ViewPager viewPager;

	TabIndicator tabIndicator;
	AppContentPagerAdapter pagerAdapter;

	PullUpHideTitileOrShowView pullUpView;
	AppDetailControlBtn controlButton;

	AppDetail appDetail;

	private GalleryFlow screenshotGallery;
	private ViewGroup screenshotContainer;

	/**
	 * Height in pixels of the collapsible title, read once in onCreate from a dimension resource.
	 */
	int titleBarHeight;

	private boolean isLargeScreen;

	private ViewGroup contentContainer;

	ImageView backButton = null, moreIcon;

	ImageView shareIcon;

	TextView statusText;
	TextView commentText;
	TextView titleText;

	private DownloadManager downloadManager;

	private AppInfo appInfo;

	private com.baidu.gamecenter.myapp.DownloadListener appListener;

	private AppDetailRequest contentLoader;

	private DownloadListener downloadObserver;

	private View recommendLayout;

	private View.OnClickListener clickListener;

	/**
	 * Opens MainTabActivity in this app's own package with the GOTO_RECOMMEND action, then
	 * finishes this screen.
	 */
	final void backToHome() {
		Intent intent = new Intent(hostActivity, MainTabActivity.class);
		intent.setPackage(hostActivity.getPackageName());
		intent.setAction("com.baidu.gamecenter.action.GOTO_RECOMMEND");
		hostActivity.startActivity(intent);
		finish();
	}

	/**
	 * Built in the constructor and handed to pullUpView in registerListeners; onCreate also calls
	 * it directly when restoring state.
	 */
	FoldingCallback scrollListener;

	/**
	 * Reused buffer that showScreenshotGallery fills with the content container's on-screen
	 * bounds.
	 */
	private Rect visibleRect;

	/**
	 * Must run after pullUpView is found in onCreate. It also assigns downloadManager, which
	 * onDestroy uses to unregister downloadObserver.
	 */
	private void registerListeners() {
		pullUpView.setScrollListener(scrollListener);
		AppManager appMaterDataInstance = AppManager.getInstance(this);
		appListener = new AppStatusListener(this);
		appMaterDataInstance.addListener(appListener);

		downloadObserver = new DownloadProgressListener(this);
		downloadManager = DownloadManager.getInstance(this);
		downloadManager.addListener(downloadObserver);
	}

	/**
	 * Each field falls back in order: appDetail first, then the intent's AppInfo, and for the name
	 * only, the app_name query parameter of load_url. onCreate calls this before any detail has
	 * loaded, so the first pass uses only AppInfo or the URL.
	 */
	private void bindHeader() {

		// A detail marked onlyRelated replaces the whole header with the related-apps grid.
		if (appDetail != null && appDetail.onlyRelated) {
			pullUpView.setVisibility(View.GONE);
			showRecommendGrid();
		} else {
			if (appDetail != null) {
				nameText.setText(appDetail.getSname());
				titleText.setText(appDetail.getSname());
			} else if (appInfo != null) {
				nameText.setText(appInfo.getSname());
				titleText.setText(appInfo.getSname());
			} else {
				// Example: a load_url ending in "?app_name=Foo&docid=9" sets both name and title
				// to "Foo".
				if (!TextUtils
						.isEmpty(getIntent().getStringExtra("load_url"))) {
					Uri uri;
					String extra_data = null;
					uri = Uri.parse(getIntent().getStringExtra(
							"load_url"));
					extra_data = uri.getQueryParameter("app_name");
					if (!TextUtils.isEmpty(extra_data)) {
						nameText.setText(extra_data);
						titleText.setText(extra_data);
					}
				}
			}
			// 下载量
			if (appDetail != null) {
				versionText.setText(appDetail.getAllDownload());
			} else if (appInfo != null) {
				versionText.setText(appInfo.getAllDownload());
			}
			// 大小
			if (appDetail != null) {
				descriptionText.setText(appDetail.getSize());
			} else if (appInfo != null) {
				descriptionText.setText(appInfo.getSize());
			}

			// 滚动星
			if (appDetail != null) {
				ratingBar.setRating(appDetail.getScore());
			} else if (appInfo != null) {
				ratingBar.setRating(appInfo.getScore());
			}
			// 类别
			if (appDetail != null) {
				// The detail's category name is shown as is, while AppInfo's is wrapped in a
				// formatted string resource.
				if (!TextUtils.isEmpty(appDetail.getCateName())) {
					downloadCountText.setText(appDetail.getCateName());
				}
			} else if (appInfo != null) {
				if (!TextUtils.isEmpty(appInfo.getCateName())) {
					downloadCountText.setText(getString(
							R.string.app_content_text_cate_name,
							appInfo.getCateName()));
				}
			}

			// icon
			if (appDetail != null) {
				// The HD icon is used only when NetworkUtils allows HD images and the URL is
				// non-empty; otherwise the normal icon URL is used.
				if (NetworkUtils.shouldLoadHdImages(this)
						&& !TextUtils.isEmpty(appDetail.getIconHdpi())) {
					lifecycleHelper.displayImage(appDetail.getIconHdpi(), iconImage);
				} else {
					lifecycleHelper.displayImage(appDetail.getIconUrl(), iconImage);
				}
			} else if (appInfo != null) {
				if (NetworkUtils.shouldLoadHdImages(this)
						&& !TextUtils.isEmpty(appInfo.getIconHdpi())) {
					lifecycleHelper.displayImage(appInfo.getIconHdpi(), iconImage);
				} else {
					lifecycleHelper.displayImage(appInfo.getIconUrl(), iconImage);
				}
			}
		}
	}

	private void showRecommendGrid() {
		// Inflated without a parent and appended to the content container, then a statistics event
		// is logged.
		recommendLayout = getLayoutInflater().inflate(
				R.layout.app_content_recommend, null);

		if (recommendLayout != null) {
			GridView gridView = (GridView) recommendLayout
					.findViewById(R.id.app_content_recommend_grid);
			gridView.setAdapter(new RelatedAppAdapter(this));
			gridView.setOnItemClickListener(new RelatedAppClickListener(this));
			contentContainer.addView(recommendLayout);
			StatisticProcessor.addEvent(this, "013901");
		}
	}

	private void showSlogan() {
		// The slogan row is shown only when briefShort is non-empty and is hidden otherwise.
		if (!TextUtils.isEmpty(appDetail.briefShort)) {
			View view = findViewById(R.id.app_content_slogan_layout);
			view.setVisibility(View.VISIBLE);
			TextView slogan = (TextView) findViewById(R.id.app_content_slogan);
			slogan.setText(appDetail.briefShort);
		} else {
			View view = findViewById(R.id.app_content_slogan_layout);
			view.setVisibility(View.GONE);
		}
	}

	/**
	 * Undoes the setEnabled(false) from onCreate once a detail exists. updateControlBar then
	 * rebinds the button, which may disable it again for this app's own package.
	 */
	final void refreshDownloadState() {
		if (appDetail != null) {
			downloadButton.setEnabled(true);
			downloadButton.setDownloadEnabled(true);
			downloadButton.setFrom(appDetail.getFromParam());
			updateControlBar();
		}
	}

	/**
	 * The button is disabled when the detail describes this app's own package.
	 */
	private void bindDownloadButton() {
		if (appDetail != null) {
			downloadButton.bind(appDetail);
			if (TextUtils.equals(appDetail.getPackageName(), getPackageName())) {
				downloadButton.setEnabled(false);
			}
		}
	}

	public int getCurrentPage() {
		return viewPager.getCurrentItem();
	}

	/**
	 * Page numbers outside the adapter's range are ignored.
	 */
	public void setCurrentPage(int page) {
		if (page >= 0 && page < pagerAdapter.getCount()) {
			viewPager.setCurrentItem(page);
		}
	}

	/**
	 * Only the fragment on the visible page hands its scroll view to the pull-up header, so
	 * off-screen pages cannot take over the header scrolling.
	 */
	public void updateFragmentTitle(AppContentFragmentBase fragment, int toPage) {
		if (viewPager.getCurrentItem() == toPage) {
			pullUpView.setScrollChild(fragment.getScrollView(), toPage);
		}
	}

	/**
	 * Does nothing once the activity is finishing. It does not assign appDetail itself, so
	 * refreshDownloadState acts only if the field was already set.
	 */
	public void onAppDetailLoaded(AppDetail detail) {
		if (isFinishing()) {
			return;
		}
		for (AppContentFragmentBase fragment : pagerAdapter.pages) {
			if (fragment != null) {
				fragment.setGameDetail(detail);
			}
		}
		this.refreshDownloadState();
	}

	/**
	 * Picks how to look up the detail: AppInfo's docid or package id, or else load_url. Empty ids
	 * become "" so that the emptiness checks below hold.
	 */
	void startDetailRequest() {
		String docid = "", packageid = "", extra_fpram = "", url = "";
		if (appInfo != null) {
			docid = appInfo.getDocid();
			packageid = appInfo.getPackageid();
			if (TextUtils.isEmpty(docid)) {
				docid = "";
			}
			if (TextUtils.isEmpty(packageid)) {
				packageid = "";
			}
			extra_fpram = appInfo.getFromParam();
		} else if (!TextUtils.isEmpty(getIntent().getStringExtra(
				"load_url"))) {
			url = getIntent().getStringExtra("load_url");
			extra_fpram = getIntent().getStringExtra("extra_fpram");
			// Pulls docid out of the URL. With "x?a=1&docid=123&b=2", tmpStr is "docid=123&b=2",
			// end is 9, and substring(6, 9) gives "123". Without a later "&", the rest after
			// "docid=" is taken.
			if (url.contains("&docid=")) {
				String tmpStr = url.substring(url.indexOf("&docid=") + 1);
				int end = tmpStr.indexOf("&");
				if (end < 0) {
					docid = tmpStr.substring("&docid=".length() - 1);
				} else {
					docid = tmpStr.substring(
							"&docid=".length() - 1, end);
				}
				// Clearing url makes the request below go by docid instead of by the raw URL.
				url = "";
			}
		}
		if (!TextUtils.isEmpty(url)) {
			contentLoader = new AppDetailRequest(getApplicationContext(),
					url);
		} else {
			contentLoader = new AppDetailRequest(getApplicationContext());
			// Docid wins over package id; when both are empty, setDocId still runs with the empty
			// docid.
			if (!TextUtils.isEmpty(docid)) {
				contentLoader.setDocId(docid);
			} else if (!TextUtils.isEmpty(packageid)) {
				contentLoader.setPid(packageid);
			} else {
				contentLoader.setDocId(docid);
			}
		}
		if (!TextUtils.isEmpty(extra_fpram)) {
			contentLoader.setExtraData(extra_fpram);
		}
		// The result comes back asynchronously through AppDataLoadListener, which holds this
		// activity.
		contentLoader.start(new AppDataLoadListener(this));
	}

	/**
	 * For an onlyRelated detail, only the header step runs, and that step shows the related grid.
	 */
	public void bindAppDetail() {
		if (appDetail != null) {
			bindHeader();
			if (!appDetail.onlyRelated) {
				showSlogan();
				// The thumbnail row is used only on a large screen with HD images allowed; every
				// other case uses the gallery flow.
				if (NetworkUtils.shouldLoadHdImages(this) && isLargeScreen) {
					showScreenshotThumbnails();
				} else {
					showScreenshotGallery();
				}
				showVersionInfo();
				controlButton.loadAppInfo();
			}
		}
	}

	/**
	 * Shows the screenshots as a row of thumbnails inside the pager.
	 */
	public void showScreenshotThumbnails() {
		// The container is looked up inside the pager and cached for later calls.
		if (screenshotContainer == null) {
			screenshotContainer = (ViewGroup) viewPager
					.findViewById(R.id.app_content_screen_shot_container);
		}
		// screen shots
		if (appDetail.screenshots != null && appDetail.screenshots.length > 0) {
			findViewById(R.id.app_content_gallery).setVisibility(View.VISIBLE);
			pullUpView.setInterceptEnabled(false);
			titleText.setVisibility(View.VISIBLE);
			// Children are built only while the container is empty, so repeated binds do not add
			// duplicate thumbnails.
			if (screenshotContainer.getChildCount() == 0) {
				final int screenshotLen = appDetail.screenshots.length;
				for (int i = 0; i < screenshotLen; i++) {
					ViewGroup vg = (ViewGroup) LayoutInflater.from(this)
							.inflate(R.layout.screenshot, null);
					ImageView imageView = (ImageView) vg
							.findViewById(R.id.screenshot);
					// Each image's view id is set to its screenshot index before the shared click
					// listener is attached.
					imageView.setId(i);
					// The first thumbnail has no left padding; each later one is offset by
					// small_app_screenshot_padding.
					if (i == 0) {
						vg.setPadding(0, 0, 0, 0);
					} else {
						vg.setPadding(
								getResources().getDimensionPixelSize(
										R.dimen.small_app_screenshot_padding),
								0, 0, 0);
					}
					screenshotContainer.addView(vg);
					lifecycleHelper.displayImage(appDetail.screenshots[i], imageView);

					imageView.setOnClickListener(new ScreenshotViewerClickListener(
							this));
				}
			}
		} else {
			screenshotContainer.setVisibility(View.GONE);
		}
	}

	/**
	 * Shows the screenshots in the gallery flow, centred when there is more than one.
	 */
	public void showScreenshotGallery() {
		if (screenshotGallery == null) {
			screenshotGallery = (GalleryFlow) findViewById(R.id.app_content_gallery);
		}
		// screen shots
		if (appDetail.screenshots != null && appDetail.screenshots.length > 0) {

			// visibleRect is filled before the image adapter is created.
			contentContainer.getGlobalVisibleRect(visibleRect);
			AppContentImageAdapter adapter = new AppContentImageAdapter(this);
			screenshotGallery.setAdapter(adapter);

			// With several screenshots the middle adapter position is selected; for example, an
			// adapter count of 7 gives selection 3.
			if (appDetail.screenshots.length > 1) {
				screenshotGallery.setSelection((adapter.getCount() / 2));
			} else {
				screenshotGallery.setSelection(0);
			}
			screenshotGallery
					.setOnItemClickListener(new ScreenshotItemClickListener(
							this));
		} else {
			screenshotGallery.setVisibility(View.GONE);
		}
	}

	public void showVersionInfo() {
		// 版本
		TextView verInfo = (TextView) findViewById(R.id.versionInfo);
		// Shows the version label, then the version name with the source name in parentheses.
		verInfo.setText(
				getString(R.string.app_content_tips_version)
						+ appDetail.getVersionName() + "("
						+ appDetail.sourcename + ")");
		// 更新时间
		TextView verDate = (TextView) findViewById(R.id.versionDate);
		verDate.setText(appDetail.getUpdateTime());

		// The version row opens the extra-versions dialog only when moreVersions is non-empty;
		// otherwise it just gets a white background.
		if (appDetail.moreVersions != null
				&& appDetail.moreVersions.size() != 0) {
			View versionLayout = findViewById(R.id.versionInfoLayout);
			versionLayout
					.setOnClickListener(new TagDialogOpener(this));
		} else {
			verInfo.setBackgroundColor(Color.WHITE);
		}
	}

	@Override
	protected boolean canShowTip() {
		return true;
	}

	/**
	 * Each call builds a new AppDetailRequest and replaces contentLoader.
	 */
	public void reloadAppData() {
		startDetailRequest();
	}

	/**
	 * Pages 1 and 2 map to modes 1 and 2, and any other page maps to mode 0. The current item must
	 * index pagerAdapter.pages, because that array is read directly after the button rebind.
	 */
	public void updateControlBar() {
		switch (viewPager.getCurrentItem()) {
		case 1:
			controlButton.setMode(1);
			break;
		case 2:
			controlButton.setMode(2);
			break;
		case 0:
		default:
			controlButton.setMode(0);
			break;
		}
		bindDownloadButton();

		controlButton.updateState(pagerAdapter.pages[viewPager.getCurrentItem()]);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only successful results are handled, and nothing is done while finishing or before a
		// detail exists.
		if (!this.isFinishing() && resultCode == RESULT_OK) {
			if (requestCode == 25684
					&& appDetail != null) {
				// The comment item is built from the returned intent and the current version name.
				// It goes into the comments fragment at page 1, and then the control bar is
				// refreshed.
				CommentItem result = CommentUtils.buildCommentItem(this, data,
						appDetail.getVersionName());
				AppContentFragmentComments fragment = (AppContentFragmentComments) pagerAdapter.pages[1];
				if (fragment != null) {
					fragment.setCommentData(result);
					fragment.onCommentResult(result, data);
					updateControlBar();
				}
			} else if ((requestCode == 11001 || requestCode == 13003)
					&& appDetail != null) {
				// The discussion fragment sits at page 2. Code 11001 opens the Tieba thread editor
				// for the detail's tieba_name at the fragment's cursor, and 13003 refreshes the
				// discussion list.
				AppContentFragmentDiscuss fragment = (AppContentFragmentDiscuss) pagerAdapter.pages[2];
				if (fragment != null) {
					if (requestCode == 11001) {
						String tiebaName = appDetail.tieba_name;

						TiebaSDK.writeThread(this, tiebaName, fragment.cursor);
					} else {
						fragment.refreshDiscuss(true);
					}
				}
			}
		}
	}

	@Override
	public void onBackPressed() {
		// With the back-to-home action, backToHome starts the main tab screen and finishes first.
		// Otherwise the result is marked cancelled. Either way an event is logged and default back
		// handling runs.
		if ("ACTION_BACK_TO_HOME"
				.equals(getIntent().getAction())) {
			backToHome();
		} else {
			setResult(RESULT_CANCELED);
		}
		StatisticProcessor.addEventValue(this, "015101",
				"11");
		super.onBackPressed();
	}

	/**
	 * Listeners are created here so they exist before onCreate, which attaches clickListener and
	 * scrollListener to views.
	 */
	public AppContentActivity() {
		clickListener = new AppContentToolbarListener(this);
		visibleRect = new Rect();
		contentLoader = null;
		backButton = null;
		scrollListener = new AppContentScrollListener(this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		hostActivity = this;
		// The large-screen flag is read once here and later decides between the thumbnail row and
		// the gallery.
		isLargeScreen = NetworkUtils.isLargeScreen(this);
		setContentView(R.layout.app_content_container);

		contentContainer = (ViewGroup) findViewById(R.id.app_content_container);

		pullUpView = (PullUpHideTitileOrShowView) findViewById(R.id.app_content_header);
		// Header interception stays off until a detail is restored here or shown with screenshots.
		pullUpView.setInterceptEnabled(false);

		iconImage = (ImageView) findViewById(R.id.app_content_icon);
		nameText = (TextView) findViewById(R.id.app_content_name);
		ratingBar = (RatingBar) findViewById(R.id.app_content_ratingbar);
		downloadCountText = (TextView) findViewById(R.id.app_content_download_count);
		versionText = (TextView) findViewById(R.id.app_content_version_code);
		descriptionText = (TextView) findViewById(R.id.app_content_description);

		downloadButton = (BtnDefaultDownload) findViewById(R.id.app_content_download_button);
		tabIndicator = (TabIndicator) findViewById(R.id.app_content_tabbar);
		viewPager = (ViewPager) findViewById(R.id.app_content_pager);
		// A limit of 3 keeps the neighbouring pages alive as the user moves between the three
		// tabs.
		viewPager.setOffscreenPageLimit(3);

		pagerAdapter = new AppContentPagerAdapter(this,
				getSupportFragmentManager());
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(new AppContentPageListener(this));
		tabIndicator
				.setTabListener(new AppContentTabListener(this));

		// The download button is bound to AppInfo early but stays disabled until
		// refreshDownloadState runs.
		if (getIntent().getSerializableExtra("extra_app") != null
				&& getIntent().getSerializableExtra("extra_app") instanceof AppInfo) {
			appInfo = (AppInfo) getIntent().getSerializableExtra("extra_app");
			if (appInfo != null) {
				downloadButton.bind(appInfo);
			}
		}
		downloadButton.setEnabled(false);

		backButton = (ImageView) findViewById(R.id.app_content_back);
		backButton.setOnClickListener(clickListener);
		shareIcon = (ImageView) findViewById(R.id.app_content_share);
		shareIcon.setOnClickListener(clickListener);
		statusText = (TextView) findViewById(R.id.app_content_download);
		statusText.setOnClickListener(clickListener);
		commentText = (TextView) findViewById(R.id.app_content_comment);
		commentText.setOnClickListener(clickListener);
		titleText = (TextView) findViewById(R.id.app_content_title);
		titleText.setOnClickListener(clickListener);
		moreIcon = (ImageView) findViewById(R.id.app_content_more);

		controlButton = (AppDetailControlBtn) findViewById(R.id.control_bottom_bar);

		bindHeader();

		titleBarHeight = getApplicationContext().getResources()
				.getDimensionPixelSize(R.dimen.pull_up_title_height);

		registerListeners();

		// The start page can be chosen by an int extra, and defaults to 0.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			viewPager.setCurrentItem(bundle.getInt(
					"BUNDLE_KEY_CONTENT_PAGER_CUR_FRAME_INDEX", 0));
		}
		StatisticProcessor.addEvent(this, "011101");
		// A saved AppDetail is reused instead of a new request. An empty install state is
		// recomputed from package name and version code, because the app may have been installed
		// or removed meanwhile.
		if (savedInstanceState != null
				&& savedInstanceState.getSerializable("appdetailinfo") != null) {
			appDetail = (AppDetail) savedInstanceState
					.getSerializable("appdetailinfo");

			if (TextUtils.isEmpty(appDetail.getInstallState())) {
				appDetail.setInstallState(AppUtils.queryInstallState(
						appDetail.getPackageName(), appDetail.getVersionCode()));
			}

			controlButton.setAppDetail(appDetail);

			pullUpView.setInterceptEnabled(true);
			// Replays the header's current offset through the scroll listener so the restored
			// title state matches the header position.
			scrollListener.onPositionChanged(-(pullUpView.getTotalOffset()));
			pullUpView.getViewTreeObserver().addOnGlobalLayoutListener(
					new AppContentLayoutListener(this));
		} else {
			startDetailRequest();
		}
		orientationLocked = true;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Only logs a statistics event; the new intent is not processed further.
		StatisticProcessor.addEvent(this, "011102");
	}

	@Override
	protected void onResume() {
		// The verified flag is reset to false on every resume, before the base class resumes.
		IdentityManager.getInstance(this).setVerified(false);
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// AppManager keeps appListener only weakly, so it needs no removal.
		downloadManager.removeListener(downloadObserver);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saved only when a detail exists, so a screen recreated before loading finishes falls
		// back to a new request in onCreate.
		if (appDetail != null) {
			outState.putSerializable("appdetailinfo", appDetail);
		}
	}

	@Override
	public void setRequestedOrientation(int requestedOrientation) {
		if (!orientationLocked) {
			super.setRequestedOrientation(requestedOrientation);
		}
	}
}
