/*
 * Shows a game's details in a full-screen popup over an activity. getInstance or getInstanceByName
 * creates one static instance, from either an AppInfo or a gameId. show() builds the window and
 * defers the entry animation to a pre-draw listener, and the end of that animation calls loadData.
 * The request callback stores gameInfo and calls showGameDetail, which fills the score,
 * description and detail views, after a title fade on Honeycomb and later. Closing runs through
 * hideAnimated or animateDismiss into dismiss, which clears the static instance; helper listeners
 * share the package-private fields.
 */
package com.baidu.gamecenter.ui;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.baidu.gamecenter.R;
import com.baidu.gamecenter.data.AppBadgeInfo;
import com.baidu.gamecenter.data.AppDetail;
import com.baidu.gamecenter.data.AppInfo;
import com.baidu.gamecenter.request.AppDetailRequest;
import com.baidu.gamecenter.util.ImageLoadManager;
import com.baidu.gamecenter.util.config.UrlConfig;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.DisplayImageOptions.Builder;

public final class GameDetailPopup {
	
	/**
	 * Created in show(); it stays null before that.
	 */
	private PopupWindow popupWindow;
	
	Activity activity;
	
	AppInfo appInfo;
	
	/**
	 * Detail from the latest request; set to null when the response has no detail or no package
	 * name.
	 */
	AppDetail gameInfo;
	
	/**
	 * Inflated in show(); findView and every listener read views from it, so no lookup works
	 * before show.
	 */
	View contentView;
	
	String source;
	
	private ImageView iconView;
	
	private TextView titleView;
	
	private TextView summaryView;
	
	private TextView descView;
	
	private BtnDefaultDownload downloadButton;
	
	private LinearLayout tagContainer;
	
	/**
	 * True from show() until dismiss; animateOpen also clears it.
	 */
	private boolean showing;
	
	/**
	 * The current detail request, replaced on every loadData and cancelled in dismiss.
	 */
	private AppDetailRequest loader = null;
	
	protected ImageLoadManager helper;
	
	/**
	 * The single live popup; dismiss clears it.
	 */
	public static GameDetailPopup instance;
	
	ProgressBar progressBar;
	View retryView;
	
	DecelerateInterpolator interpolator = new DecelerateInterpolator();
	
	/**
	 * Duration in ms of the pop-in and title fade-out animations.
	 */
	private int longDuration = 600;
	
	/**
	 * Duration in ms of the entry, text and icon fade animations, read by the listener classes.
	 */
	int shortDuration = 300;
	
	String gameId;
	
	/**
	 * Only one of appInfo and gameId is set; loadData and LaunchAnimationListener branch on
	 * whether appInfo is null.
	 */
	private GameDetailPopup(Activity activity, AppInfo info, ImageLoadManager loader) {
		this.activity = activity;
		this.appInfo = info;
		this.helper = loader;
	}
	
	private GameDetailPopup(Activity activity, String gameId, ImageLoadManager loader) {
		this.activity = activity;
		this.gameId = gameId;
		this.helper = loader;
	}

	private View findView(int id) {
		return contentView.findViewById(id);
	}

	/**
	 * While a popup is live, returns it unchanged and ignores the new activity, info and loader.
	 */
	public static GameDetailPopup getInstance(Activity activity, AppInfo info,
			ImageLoadManager loader) {
		if (instance == null) {
			instance = new GameDetailPopup(activity, info, loader);
		}
		return instance;
	}
	
	/**
	 * Same as getInstance, but a new popup is keyed by gameId; a live popup is returned as is.
	 */
	public static GameDetailPopup getInstanceByName(Activity activity, String gameId,
			ImageLoadManager loader) {
		if (instance == null) {
			instance = new GameDetailPopup(activity, gameId, loader);
		}
		return instance;
	}

	/**
	 * Plays the move from the popup to the full content page over 500 ms. The loading layout fades
	 * from 0.7 to 1 and shrinks from twice its size to normal. At the same time slideView moves to
	 * fadeHeight minus popup_bottom_height: with 1280 and 200 it stops at y 1080.
	 * LaunchAnimationListener opens the content when the animation stops.
	 */
	void animateOpen(int fadeHeight, final View fadeView, final View slideView) {
		// Cleared at the start, so during the transition hideAnimated does nothing and show would
		// build the popup again.
		showing = false;
		View background = findView(R.id.full_loading_layout);
		background.setVisibility(View.VISIBLE);
		
		ObjectAnimator backgroundAnimatorX = ObjectAnimator.ofFloat(background,
				"alpha", 0.7f, 1);
		backgroundAnimatorX.setDuration(500);
		backgroundAnimatorX.setInterpolator(interpolator);
		ObjectAnimator scaleXion = ObjectAnimator.ofFloat(background, "scaleX", 2, 1);
		scaleXion.setDuration(500);
		scaleXion.setInterpolator(interpolator);
		ObjectAnimator scaleYion = ObjectAnimator.ofFloat(background, "scaleY", 2, 1);
		scaleYion.setDuration(500);
		scaleYion.setInterpolator(interpolator);
		ObjectAnimator animator4y = ObjectAnimator.ofFloat(slideView, "y",
				slideView.getTop(),
				fadeHeight
						- activity.getResources().getDimensionPixelSize(
								R.dimen.popup_bottom_height));
		animator4y.setDuration(500);
		animator4y.setInterpolator(interpolator);
		// 获取AnimatorSet实例
		AnimatorSet animatorSet = new AnimatorSet();
		// 组合动画
		animatorSet
				.playTogether(animator4y, backgroundAnimatorX, scaleXion, scaleYion);
		// 为AnimatorSet添加监听事件
		animatorSet.addListener(new LaunchAnimationListener(this, fadeView));

		// 开始播放动画
		animatorSet.start();
	}

	/**
	 * Grows a view in from 1.5 times its size and 0.3 alpha to normal over longDuration.
	 */
	private void popInView(View view) {
		ObjectAnimator scaleXOut = ObjectAnimator.ofFloat(view, "alpha", 0.3f, 1);
		ObjectAnimator scaleXIn = ObjectAnimator.ofFloat(view, "scaleX", 1.5f, 1);
		ObjectAnimator scaleYIn = ObjectAnimator.ofFloat(view, "scaleY",
				1.5f, 1);
		
		scaleXOut.setDuration(longDuration);
		scaleXIn.setDuration(longDuration);
		scaleYIn.setDuration(longDuration);
		scaleXOut.setInterpolator(interpolator);
		scaleXIn.setInterpolator(interpolator);
		scaleYIn.setInterpolator(interpolator);
		
		// 获取AnimatorSet实例
		AnimatorSet animatorSet = new AnimatorSet();
		// 组合动画
		animatorSet.playTogether(scaleXIn, scaleYIn, scaleXOut);

		// 开始播放动画
		animatorSet.start();
	}

	/**
	 * Rebuilds the badge row on every call. With null info or null badgeInfo the row stays empty.
	 * Each icon gets only right padding, so icons run left to right with gaps between them.
	 */
	private void fillTags(final AppDetail info) {
		tagContainer.removeAllViews();
		if (info == null || info.badgeInfo == null) {
			return;
		}
		AppBadgeInfo badgeInfo = info.badgeInfo;
		int height = activity.getResources().getDimensionPixelSize(
				R.dimen.tag_height);
		int padding = activity.getResources().getDimensionPixelSize(R.dimen.tag_padding);
		// Hot and recommend each add an icon when their text is non-empty.
		if (!TextUtils.isEmpty(badgeInfo.hot)) {
			ImageView view = new ImageView(activity);
			view.setImageResource(R.drawable.ic_hot);
			view.setPadding(0, 0, padding, 0);
			tagContainer.addView(view, LayoutParams.WRAP_CONTENT,
					height);
		}
		if (!TextUtils.isEmpty(badgeInfo.recommend)) {
			ImageView view = new ImageView(activity);
			view.setImageResource(R.drawable.ic_recommend);
			view.setPadding(0, 0, padding, 0);
			tagContainer.addView(view, LayoutParams.WRAP_CONTENT,
					height);
		}

		// typeCode 0 adds no icon; 1 and 2 pick their own drawables, and any other value gets the
		// multi icon.
		if (badgeInfo.typeCode != 0) {
			ImageView view = new ImageView(activity);
			if (badgeInfo.typeCode == 1) {
				view.setImageResource(R.drawable.ic_single);
			} else if (badgeInfo.typeCode == 2) {
				view.setImageResource(R.drawable.ic_network);
			} else {
				view.setImageResource(R.drawable.ic_multi);
			}
			view.setPadding(0, 0, padding, 0);
			tagContainer.addView(view, LayoutParams.WRAP_CONTENT,
					height);
		}
		if (!TextUtils.isEmpty(badgeInfo.tagText)) {
			ImageView view = new ImageView(activity);
			if (badgeInfo.tagLevel == 1) {
				view.setImageResource(R.drawable.ic_icon_qs);
			} else if (badgeInfo.tagLevel == 2) {
				view.setImageResource(R.drawable.ic_icon_sj);
			}
			view.setPadding(0, 0, padding, 0);
			tagContainer.addView(view, LayoutParams.WRAP_CONTENT,
					height);
		}
		// supportType 1 gets the half-support icon, and any other non-zero value gets the full
		// one.
		if (badgeInfo.supportType != 0) {
			ImageView view = new ImageView(activity);
			if (badgeInfo.supportType == 1) {
				view.setImageResource(R.drawable.ic_half_support);
			} else {
				view.setImageResource(R.drawable.ic_full_support);
			}
			view.setPadding(0, 0, padding, 0);
			tagContainer.addView(view, LayoutParams.WRAP_CONTENT,
					height);
		}
		// Bottom padding is set only when at least one icon was added; the other sides keep their
		// padding.
		if (tagContainer.getChildCount() > 0) {
			tagContainer.setPadding(tagContainer.getPaddingLeft(),
					tagContainer.getPaddingTop(),
					tagContainer.getPaddingRight(),
					activity.getResources().getDimensionPixelSize(R.dimen.tag_bottom_padding));
		}
	}

	/**
	 * Ignored once the window has closed. On Honeycomb and later, the title fades out first and
	 * HideAnimationListener then fills the views; older versions hide the title and fill them at
	 * once.
	 */
	void showGameDetail(final AppDetail info) {
		if (!popupWindow.isShowing()) {
			return;
		} else {
			gameInfo = info;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				fadeOutPopup();
			} else {
				findView(R.id.dialog_title).setVisibility(View.GONE);
				fillDownloadInfo();
				fillDescription();
				fillDetail();
			}
		}
	}

	/**
	 * Runs right after the window is shown. The download button starts disabled. With appInfo, the
	 * title and button are filled from the list data before the detail arrives.
	 */
	private void bindViews() {
		iconView = (ImageView) findView(R.id.item_icon);
		titleView = (TextView) findView(R.id.item_title);
		summaryView = (TextView) findView(R.id.item_info);
		descView = (TextView) findView(R.id.item_content);
		downloadButton = (BtnDefaultDownload) findView(R.id.analytic_btn);
		
		tagContainer = (LinearLayout) findView(R.id.tag_container);
		
		downloadButton.setEnabled(false);
		downloadButton.setDownloadEnabled(false);
		
		progressBar = (ProgressBar) findView(R.id.progressBar);
		retryView = findView(R.id.retry_view);
		if (appInfo != null) {
			titleView.setText(appInfo.getSname());
			downloadButton.bind(appInfo);
		}
	}

	/**
	 * Needs a non-null gameInfo, which it reads without a check. The summary is changed only when
	 * there is an editor comment.
	 */
	final void fillDetail() {
		downloadButton.bindDetail(gameInfo);
		downloadButton.setStatistics("PopupGameDetail");
		titleView.setText(gameInfo.getSname());
		
		descView.setText(gameInfo.getBriefShort());
		
		if (!TextUtils.isEmpty(gameInfo.getEditorComment())) {
			summaryView.setText(gameInfo.getEditorComment());
		}
		
		// Copies the helper's image options and swaps in a fade-in of shortDuration for the icon.
		DisplayImageOptions options = new Builder()
				.cloneFrom(helper.getConfig()).displayer(new com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer(shortDuration)).build();
		
		// Prefers the hdpi icon URL and falls back to the plain icon URL.
		if (!TextUtils.isEmpty(gameInfo.getIconHdpi())) {
			helper.displayImage(gameInfo.getIconHdpi(), iconView, options, null);
		} else {
			helper.displayImage(gameInfo.getIconUrl(), iconView, options, null);
		}
		
		if (gameInfo instanceof AppDetail) {
			fillTags(gameInfo);
		}
	}
	
	/**
	 * An empty popularIndex hides the score block with INVISIBLE, so it keeps its space. An empty index
	 * shows the not_available string.
	 */
	final void fillDownloadInfo() {
		if (gameInfo != null) {
			if (TextUtils.isEmpty(gameInfo.popularIndex)) {
				findView(R.id.dialog_ranking_scroe).setVisibility(View.INVISIBLE);
			} else {
				findView(R.id.dialog_ranking_scroe).setVisibility(View.VISIBLE);
				((TextView) findView(R.id.dialog_score_text)).setText(gameInfo.popularIndex);
			}
			findView(R.id.dialog_ranking_other).setVisibility(View.VISIBLE);
			((TextView) findView(R.id.dialog_ranking_wandou)).setText(TextUtils
					.isEmpty(gameInfo.wan_index) ? activity
					.getString(R.string.not_available) : gameInfo.wan_index);
			((TextView) findView(R.id.dialog_ranking_baifen)).setText(TextUtils
					.isEmpty(gameInfo.jia_index) ? activity
					.getString(R.string.not_available) : gameInfo.jia_index);
			// A score of exactly 0 is passed as the string "0" rather than the float 0.0; any
			// other score, such as 4.5, is passed as the float.
			float ratingCount = gameInfo.getScore();
			((TextView) findView(R.id.dialog_score_number)).setText(activity.getResources()
					.getString(R.string.user_score, ratingCount == 0 ? "0" : ratingCount));
			
			// Pops in the three figures together once they have been set.
			popInView(findView(R.id.dialog_ranking_wandou));
			popInView(findView(R.id.dialog_score_number));
			popInView(findView(R.id.dialog_ranking_baifen));
		}
	}

	/**
	 * Fades dialog_title out while enlarging it to 1.5 times over longDuration. The listener fills
	 * the views whether the animation ends or is cancelled.
	 */
	private void fadeOutPopup() {
		View popupView = findView(R.id.dialog_title);
		ObjectAnimator backgroundAnimatorX = ObjectAnimator.ofFloat(popupView, "alpha", 1, 0);
		ObjectAnimator scaleXive = ObjectAnimator.ofFloat(popupView, "scaleX", 1, 1.5f);
		ObjectAnimator scaleYive = ObjectAnimator.ofFloat(popupView, "scaleY", 1, 1.5f);
		backgroundAnimatorX.setDuration(longDuration);
		scaleXive.setDuration(longDuration);
		scaleYive.setDuration(longDuration);

		backgroundAnimatorX.setInterpolator(interpolator);
		scaleXive.setInterpolator(interpolator);
		scaleYive.setInterpolator(interpolator);

		// 获取AnimatorSet实例
		AnimatorSet animatorSet = new AnimatorSet();
		// 组合动画
		animatorSet.playTogether(scaleXive, scaleYive, backgroundAnimatorX);
		// 为AnimatorSet添加监听事件
		animatorSet.addListener(new HideAnimationListener(this, popupView));

		// 开始播放动画
		animatorSet.start();
	}

	/**
	 * Uses manualBrief wrapped in the word_hint string, or else brief, both parsed as HTML;
	 * otherwise the text is cleared.
	 */
	final void fillDescription() {
		if (gameInfo != null) {
			final TextView titleText = (TextView) findView(R.id.share_hint); 
			titleText.setVisibility(View.VISIBLE);
			if (!TextUtils.isEmpty(gameInfo.manualBrief)) {
				titleText.setText(activity.getString(R.string.word_hint, Html.fromHtml(gameInfo.manualBrief)));
			} else if (!TextUtils.isEmpty(gameInfo.brief)) {
				titleText.setText(Html.fromHtml(gameInfo.brief));
			} else {
				titleText.setText("");
			}
			// Each call registers a new one-shot listener that slides the text in after layout.
			titleText.getViewTreeObserver().addOnGlobalLayoutListener(new TextLayoutListener(this, titleText));
		}
	}
	
	/**
	 * Calls made before show() has created the window are dropped.
	 */
	public void setOnDismissListener(PopupWindow.OnDismissListener listener) {
		if (popupWindow != null) {
			popupWindow.setOnDismissListener(listener);
		}
	}
	
	/**
	 * Reports the showing flag, not the window's own state.
	 */
	public boolean isShowing() {
		return showing;
	}
	
	/**
	 * Builds the window only when not already showing, sized to the full screen. Tapping
	 * whole_body starts the animated close, item_content_more starts animateOpen, and the panel
	 * gets an empty listener so it takes its own taps.
	 */
	public void show() {
		if (!showing) {
			showing = true;
			
			@SuppressWarnings("deprecation")
			int screenWidth = activity.getWindowManager().getDefaultDisplay().getWidth();
			@SuppressWarnings("deprecation")
			final int screenHeight = activity.getWindowManager().getDefaultDisplay().getHeight();

			LayoutInflater inflate = LayoutInflater.from(activity);
			contentView = inflate.inflate(
					R.layout.game_detail_fade_layout, null);
			final View fadeView = contentView.findViewById(R.id.whole_body);
			final View slideView = contentView.findViewById(R.id.square);
			fadeView.setOnClickListener(new PopupDismissClickListener(this));
			contentView.findViewById(R.id.item_content_more).setOnClickListener(new SlideClickListener(this, screenHeight, fadeView, slideView));
			slideView.setOnClickListener(new NoOpClickListener(this));
			popupWindow = new PopupWindow(contentView, screenWidth, screenHeight);
			// Pre-draw fires after layout, so the listener can read the laid-out y of slideView as
			// the end of the slide-up.
			contentView.getViewTreeObserver().addOnPreDrawListener(new ShowPreDrawListener(this, fadeView, slideView, screenHeight));
			
			popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM,
					0, 0);
			// bindViews runs in this call, while loadData waits for the entry animation that
			// starts on a later pre-draw. So the view fields are set before the request callback
			// uses them.
			bindViews();
		}
	}

	/**
	 * Does nothing unless showing. The dimmed body fades from 0.7 to 0 and the panel slides from
	 * its y to the screen height. The decor view scales back to 1 from the 0.9 set at show, and
	 * DismissAnimationListener then dismisses.
	 */
	public void hideAnimated() {
		if (!showing) {
			return;
		}
		final View decorView = activity.getWindow().getDecorView();
		final View whole_body = contentView.findViewById(R.id.whole_body);
		final View fadeView = contentView.findViewById(R.id.square);
		@SuppressWarnings("deprecation")
		final int screenHeight = activity.getWindowManager().getDefaultDisplay().getHeight();

		ObjectAnimator backgroundAnimatorX = ObjectAnimator.ofFloat(whole_body,
				"alpha", 0.7f, 0);
		ObjectAnimator slide4y = ObjectAnimator.ofFloat(fadeView, "y",
				ViewHelper.getY(fadeView), screenHeight);

		ObjectAnimator backgroundAnimatorscaleX = ObjectAnimator.ofFloat(
				decorView, "scaleX", 1);
		ObjectAnimator backgroundAnimatorscaleY = ObjectAnimator.ofFloat(
				decorView, "scaleY", 1);
		// 获取AnimatorSet实例
		AnimatorSet exitAnimator = new AnimatorSet();
		exitAnimator.setInterpolator(interpolator);
		// 组合动画
		exitAnimator.playTogether(backgroundAnimatorscaleX,
				backgroundAnimatorscaleY, backgroundAnimatorX, slide4y);
		// 为AnimatorSet添加监听事件
		exitAnimator.addListener(new DismissAnimationListener(this, whole_body));

		// 开始播放动画
		exitAnimator.start();
	}
	
	/**
	 * Clears showing and the static instance so the next getInstance builds a new popup. It also
	 * turns the tab content white and cancels the request. Each group has its own try, so a
	 * failure in the first, such as no parent activity or no request yet, still lets the window
	 * close.
	 */
	public void dismiss() {
		try {
			showing = false;
			instance = null;
			Window tabWindow = activity.getParent().getWindow();
			View content = tabWindow.getDecorView().findViewById(android.R.id.tabcontent);
			content.setBackgroundColor(Color.WHITE);
			loader.cancel();
		} catch (Exception e) {
		}
		try {
			popupWindow.dismiss();
		} catch (Exception e) {
		}
	}
	
	/**
	 * Snaps the decor view back to full alpha and scale with zero-length animators, then dismisses
	 * at once with no slide-out.
	 */
	public void animateDismiss() {
		View decorView = activity.getWindow().getDecorView();

		ObjectAnimator backgroundAnimatorAlpha = ObjectAnimator.ofFloat(decorView,
				"alpha", 1);
		ObjectAnimator backgroundAnimatorscaleX = ObjectAnimator.ofFloat(decorView,
				"scaleX", 0.7f, 1);
		ObjectAnimator backgroundAnimatorscaleY = ObjectAnimator.ofFloat(decorView,
				"scaleY", 0.7f, 1);
		backgroundAnimatorAlpha.setDuration(0);
		backgroundAnimatorscaleX.setDuration(0);
		backgroundAnimatorscaleY.setDuration(0);

		backgroundAnimatorAlpha.setInterpolator(interpolator);
		backgroundAnimatorscaleX.setInterpolator(interpolator);
		backgroundAnimatorscaleY.setInterpolator(interpolator);

		// 获取AnimatorSet实例
		AnimatorSet exitAnimator = new AnimatorSet();
		// 组合动画
		exitAnimator.playTogether(backgroundAnimatorscaleX,
				backgroundAnimatorscaleY, backgroundAnimatorAlpha);
		exitAnimator.start();
		dismiss();
	}

	/**
	 * Builds a new request on each call, retries included. With appInfo it uses the popup detail
	 * URL and sends the docid, or the package id if the docid is empty; if both are empty, neither
	 * is set. Without appInfo the request is built from gameId. A non-empty source is attached.
	 */
	void loadData() {
		if (appInfo != null) {
			loader = new AppDetailRequest(activity, UrlConfig.getInstance(activity).getPopupGameDetailUrl());
			if (!TextUtils.isEmpty(appInfo.getDocid())) {
				loader.setDocId(appInfo.getDocid());
			} else if(!TextUtils.isEmpty(appInfo.getPackageid())) {
				loader.setPid(appInfo.getPackageid());
			} 
		} else {
			loader = new AppDetailRequest(activity, gameId);
		}
		if (!TextUtils.isEmpty(source)) {
			loader.setExtraData(source);
		}
		loader.start(new DetailLoadCallback(this));
	}
}
