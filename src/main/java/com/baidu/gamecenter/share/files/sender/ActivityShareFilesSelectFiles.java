/*
 * Hosts the file-picking screen: a four-page ViewPager of selectable lists, a badge showing how
 * many items are selected, and an action button. Pages call refreshSelectedCount and
 * toggleSelectAll after their selection changes. playAnimation gathers every page's selected items
 * into selectedFiles and runs the send animation, whose end goes to AnimationEndListener. onResume
 * undoes that animation, so the screen is usable again on return.
 */
package com.baidu.gamecenter.share.files.sender;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.gamecenter.R;
import com.baidu.gamecenter.share.files.ActivityShareFileHome;
import com.baidu.gamecenter.share.files.UserInfo;
import com.baidu.gamecenter.share.files.UserInfoStore;
import com.baidu.gamecenter.ui.tabindicator.TabPageIndicator;

import java.util.ArrayList;

/**
 * Four tabs: app, photo, video and music. Tab indexes 0 to 3 are what getPage is called
 * with.
 */
public class ActivityShareFilesSelectFiles extends ActivityShareFilesSenderBase {

	public static final String TAG = ActivityShareFilesSelectFiles.class.getSimpleName();
	String[] tabTitles;
	ViewPager viewPager;
	SelectFilesPagerAdapter pagerAdapter;
	/**
	 * Filled only by playAnimation from the selections of all pages; null until then.
	 */
	ArrayList selectedFiles;
	private ImageView selectIcon;
	private ImageView badgeIcon;
	private TextView countView;
	private ImageView avatarView;
	/**
	 * Lets playAnimation run once until resetAnimation clears it.
	 */
	private boolean animationPlayed;
	private TabPageIndicator tabIndicator;
	Button actionButton;

	private void setActionButtonText(boolean selectAll) {
		if (selectAll) {
			actionButton.setText(R.string.select_all);
		} else {
			actionButton.setText(R.string.cancel_select_all);
		}
	}

	/**
	 * Must run before initViews, which puts pagerAdapter on the ViewPager. It also resets the send
	 * counters and installs the sender state listener through startSend.
	 */
	private void initPager() {
		resetCounters();
		startSend();
		tabTitles = new String[4];
		tabTitles[0] = getString(R.string.app);
		tabTitles[1] = getString(R.string.photo);
		tabTitles[2] = getString(R.string.video);
		tabTitles[3] = getString(R.string.music);
		pagerAdapter = new SelectFilesPagerAdapter(this, getSupportFragmentManager());
	}

	private void initViews() {
		ViewStub viewStub = (ViewStub) findViewById(R.id.button_layout);
		View buttonLayout = viewStub.inflate();
		actionButton  = (Button) buttonLayout.findViewById(R.id.action_button);

		actionButton.setText(R.string.select_all);
		actionButton.setOnClickListener(new SelectFilesConfirmListener(this));

		viewPager = (ViewPager) findViewById(R.id.pager);
		viewPager.setAdapter(pagerAdapter);
		// ViewPager raises limits below 1 to 1, so neighbouring pages are still kept.
		viewPager.setOffscreenPageLimit(0);
		avatarView = (ImageView) findViewById(R.id.homepage_icon);
		UserInfo userInfo = UserInfoStore.getUserInfo(this);
		// The stored face index selects the avatar drawable from the face resource array.
		avatarView.setImageResource(UserInfoStore.getFaceResIds()[userInfo.getFaceIndex()]);
		avatarView.setOnClickListener(new SelectFilesStartListener(this));

		selectIcon = (ImageView) findViewById(R.id.homepage_select_icon);
		badgeIcon = (ImageView) findViewById(R.id.homepage_warning_badge);
		countView = (TextView) findViewById(R.id.homepage_warning_badge_text);

		tabIndicator = (TabPageIndicator) findViewById(R.id.indicator);

		// The indicator is hidden, yet it is still bound to the pager and its page-change
		// listener.
		tabIndicator.setVisibility(View.GONE);

		tabIndicator.setViewPager(viewPager);
		tabIndicator.setOnPageChangeListener(new TabPageChangeListener(this));

		titleBar.setTitle(getString(R.string.select_file_share_title));

		titleBar.setLeftButton(0, new SelectFilesBackListener(this));
	}

	/**
	 * The lock and the animationPlayed flag together make overlapping calls start the animation
	 * once. With nothing selected it returns with the flag still false, so a later call can try
	 * again.
	 */
	final synchronized void playAnimation() {
		if (animationPlayed) {
			return;
		}

		selectedFiles = new ArrayList();
		for (int i = 0; i < 4; i++) {
			ShareSelectable selectable = pagerAdapter.getPage(i);
			if (selectable != null) {
				selectedFiles.addAll(selectable.getSelectedItems());
			}
		}
		int count = selectedFiles.size();
		if (count > 0) {
			animationPlayed = true;
		} else {
			return;
		}
		
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// 46 dp in pixels; on a density-2.0 display this is 92 px, the upward shift of the bottom
		// buttons.
		float dp = 46.0f * dm.density;
		TranslateAnimation ta = new TranslateAnimation(0, 0, 0, -dp);
		ta.setDuration(300);
		ta.setFillAfter(true);
		ta.setInterpolator(this, android.R.anim.decelerate_interpolator);

		View bottomButtons = findViewById(R.id.select_files_bottom_buttons);
		bottomButtons.startAnimation(ta);

		View confirmButton = findViewById(R.id.confirm_layout);

		AnimationSet set = new AnimationSet(true);
		set.addAnimation(ta);

		ScaleAnimation sa;
		// Display height 1280 and a 200-px wide button give 1280 / 100 = 12. Before layout the
		// width is 0, so 20 is used instead.
		int width = confirmButton.getWidth()/2;
		int scale;
		if (width > 0) {
			scale  = getWindowManager().getDefaultDisplay().getHeight() /width;
		} else {
			scale  = 20;
		}
		// The pivot is the button's centre, moved up by the same dp as the translation that runs
		// with it.
		sa = new ScaleAnimation(1.0f, scale, 1.0f, scale, Animation.ABSOLUTE, confirmButton.getWidth()/2, 
				Animation.ABSOLUTE, confirmButton.getHeight()/2 - dp);
		sa.setDuration(600);
		sa.setStartOffset(200);
		set.addAnimation(sa);
		set.setFillAfter(true);
		set.setAnimationListener(new AnimationEndListener(this));
		confirmButton.startAnimation(set);


		View anim = findViewById(R.id.homepage_warning_badge);
		Animation a2 = AnimationUtils.loadAnimation(this, R.anim.in_place_rotate);
		a2.setDuration(500);
		a2.setStartOffset(300);
		anim.setAnimation(a2);
		// The badge is hidden here, and resetAnimation shows it again when there is a count.
		anim.setVisibility(View.INVISIBLE);

	}

	/**
	 * Clears the filled-after transforms that playAnimation leaves and lets it run again. The
	 * badge comes back only when the count text is non-empty.
	 */
	private void resetAnimation() {
		View view = findViewById(R.id.select_files_bottom_buttons);
		view.clearAnimation();
		view = findViewById(R.id.confirm_layout);
		view.clearAnimation();
		view = findViewById(R.id.homepage_warning_badge);
		view.clearAnimation();
		if (!TextUtils.isEmpty(countView.getText())) {
			view.setVisibility(View.VISIBLE);
		}
		animationPlayed = false;
	}

	/**
	 * Sums every page's selected count. A total of 0 disables the avatar and hides the badge, and
	 * totals of 100 or more show as "99+", so 150 displays "99+".
	 */
	public void refreshSelectedCount() {
		int selectedCount = 0;
		for (int i = 0; i < 4; i++) {
			ShareSelectable selectable = pagerAdapter.getPage(i);
			if (selectable != null) {
				selectedCount += selectable.getSelectedCount();
			}
		}
		if (selectedCount == 0) {
			countView.setText("");
			avatarView.setEnabled(false);
			badgeIcon.setVisibility(View.GONE);
			selectIcon.setImageResource(R.drawable.homepage_select_icon);
		} else {
			String count = selectedCount < 100 ? String.valueOf(selectedCount) : "99+";
			countView.setText(count);
			avatarView.setEnabled(true);
			badgeIcon.setVisibility(View.VISIBLE);
			selectIcon.setImageResource(R.drawable.homepage_select_icon_checked);
		}
	}

	/**
	 * Selects nothing itself; it only sets the action button label for the current page. A page
	 * whose hasSelection is true gets the cancel label, and any other page gets select-all. An
	 * empty or absent page leaves the label unchanged.
	 */
	public void toggleSelectAll() {
		int currentItem = viewPager.getCurrentItem();
		ShareSelectable selectable = pagerAdapter.getPage(currentItem);
		if (selectable == null || selectable.getItemCount() <= 0) {
			return;
		}
		setActionButtonText(!pagerAdapter.getPage(currentItem).hasSelection());
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.select_files_home);
		super.onCreate(savedInstanceState);
		// SDK 7 or lower is refused: the user is sent to the share home, and this activity
		// finishes without building its views.
		if (Build.VERSION.SDK_INT <= 7) {
			Toast.makeText(this, R.string.share_sdk_version_lower, Toast.LENGTH_LONG).show();
			Intent intent = new Intent(this, ActivityShareFileHome.class);
			intent.setPackage(getPackageName());
			startActivity(intent);
			finish();
		} else {
			initPager();
			initViews();
		}
	}


	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, including the first, so returning from the next screen restores
		// the buttons.
		resetAnimation();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back stops the transfer, then the base class also calls resetFirstStart before default
		// handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			stopTransfer();
		}
		return super.onKeyDown(keyCode, event);
	}

}
