/*
 * Shows a page described by a TabInfo passed in the intent, either as one fragment or as a
 * ViewPager with one page per sub tab. The static startTabPage overloads build that TabInfo, and
 * launchTabActivity serializes it under "tabinfo". onCreate reads it back and finishes at once if
 * it is missing, then sets up the title bar and the content, both of which read tabInfo. When
 * pages switch, onTabSelected moves the one shared scrollListener from the previous page's
 * fragment to the new one and resets whether the sliding title may move. refreshCurrentFragment
 * reloads whichever fragment is showing, and backing out can reopen MainTabActivity.
 */
package com.baidu.gamecenter;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.AbsListView;
import android.widget.TextView;

import com.baidu.gamecenter.data.SourceType;
import com.baidu.gamecenter.data.TabInfo;
import com.baidu.gamecenter.discussArea.AbstractListTabFragment;
import com.baidu.gamecenter.fragments.BaseTabFragment;
import com.baidu.gamecenter.fragments.TabFragment;
import com.baidu.gamecenter.statistic.StatisticProcessor;
import com.baidu.gamecenter.ui.SlideShowAndHideTitleView;
import com.baidu.gamecenter.ui.TitleBar;
import com.baidu.gamecenter.ui.tabindicator.TabPageIndicator;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 活动页<br>
 */
public class ViewPagerTabActivity extends BaseActivity {
	private boolean comeFromHome;

	protected ViewPager viewPager;
	protected TabPageIndicator tabIndicator;
	protected ViewPagerTabAdapter pagerAdapter;

	/**
	 * 当前的页签
	 */
	protected TabInfo tabInfo;
	/**
	 * 当前显示的子页签
	 */
	private int currentTab = 0;

	protected SlideShowAndHideTitleView slideTitleView;
	/**
	 * Requires tabInfo to be loaded; onCreate calls this only after its null check.
	 */
	protected void initTitleBar() {
		titleBar = (TitleBar) findViewById(R.id.titlebar);

		comeFromHome = getIntent().getBooleanExtra(
				"come_from_home_page", false);
		// Pages opened from the home page start with a black frame behind a fully transparent bar.
		if (comeFromHome) {
			titleBar.findViewById(R.id.bground_frame).setBackgroundColor(
					Color.BLACK);
			titleBar.setBackgroundAlpha(0.0F);
		}

		titleBar.findViewById(R.id.back_button).setOnClickListener(
				new ViewPagerTabBackClickListener(this));

		if (!TextUtils.isEmpty(getTabTitle())) {
			TextView textView1 = (TextView) findViewById(R.id.topic_name_title);
			textView1.setText(getTabTitle());
		}
		
		// View type 3 switches the bar to its search-style layout and darkens the input text to
		// #333333; startTabPage logs a statistic event for the same type.
		if (tabInfo.getViewType() == 3) {
			titleBar.setSearchVisible(true, true, true);
			titleBar.setTitle(tabInfo.getName());
			TextView title = (TextView) this.findViewById(R.id.titlebar_search_textinput);
			title.setTextColor(Color.parseColor("#333333"));
		} 
		
	}

	/**
	 * FLAG_ACTIVITY_CLEAR_TASK exists only from API 11 (Honeycomb), hence the annotation.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public static void launchTabActivity(Context context, TabInfo tabinfo,
			boolean isNeedBackHome) {
		Intent intent = new Intent(context, ViewPagerTabActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("tabinfo", tabinfo);
		intent.putExtras(bundle);
		// Back-home launches start a fresh task and clear the old one, so this page becomes the
		// task root. The need_back2home extra later tells backToHomeIfNeeded to open
		// MainTabActivity when the user backs out.
		if (isNeedBackHome) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
		}
		// Starting an activity from a non-Activity context requires NEW_TASK, so it is added even
		// when back-home is off.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		intent.putExtra("need_back2home", isNeedBackHome);
		context.startActivity(intent);
	}



	/**
	 * Short form with back-home off, no tag and source type XLIST_APP.
	 */
	public static void startTabPage(Context context, String dataURL,
			String labelName, int viewType, String fromParam) {
		startTabPage(context, dataURL, labelName, viewType, fromParam, false,
				null, SourceType.XLIST_APP);
	}

	/**
	 * Same defaults as above, except that the caller chooses back-home.
	 */
	public static void startTabPage(Context context, String dataURL,
			String labelName, int viewType, String fromParam,
			boolean isNeedBackHome) {
		startTabPage(context, dataURL, labelName, viewType, fromParam,
				isNeedBackHome, null, SourceType.XLIST_APP);
	}

	public static void startTabPage(Context context, String dataURL,
			String labelName, int viewType, String fromParam,
			boolean isNeedBackHome, String tag, SourceType sourceType) {
		// No sub tabs are set on this TabInfo here; whether getSubTabs returns any decides between
		// pager and single fragment in setupTabContent.
		TabInfo tabInfo = new TabInfo();
		tabInfo.setName(labelName);
		tabInfo.setSourceType(sourceType);
		tabInfo.setPageType(0);
		tabInfo.setDataUrl(dataURL);
		tabInfo.setViewType(viewType);
		tabInfo.setFromParam(fromParam);

		tabInfo.tag = tag;
		if (viewType == 3) {
			StatisticProcessor.addEvent(context, "013001");
		}
		launchTabActivity(context, tabInfo, isNeedBackHome);
	}

	/**
	 * A single listener instance; onTabSelected keeps it attached only to the visible page's
	 * fragment.
	 */
	AbsListView.OnScrollListener scrollListener = new ViewPagerTabScrollListener(
			this);

	/**
	 * Only TabFragment and AbstractListTabFragment take the listener. Any other type, or a null
	 * fragment from a cleared weak reference, fails both instanceof checks and is ignored. Passing
	 * a null listener detaches it.
	 */
	void bindScrollListener(Fragment currentFragment,
			AbsListView.OnScrollListener listener) {
		if (currentFragment instanceof TabFragment) {
			((TabFragment) currentFragment).setScrollListener(listener);
		} else if (currentFragment instanceof AbstractListTabFragment) {
			((AbstractListTabFragment) currentFragment)
					.setScrollListener(listener);
		}
	}

	private void showSingleFragment() {
		// ViewStub.inflate replaces the stub and can run only once, so this layout is built a
		// single time per activity.
		View singleContainerView = ((ViewStub) findViewById(R.id.single_fragment_container))
				.inflate();
		singleContainerView.setVisibility(View.VISIBLE);
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager
				.beginTransaction();
		Fragment fragment = tabInfo.createFragment();
		// Existing arguments are kept and only the sibling flag is added as false, because this
		// fragment is alone on the page; setArguments happens before the transaction attaches the
		// fragment.
		Bundle bundle = fragment.getArguments();
		if (bundle == null) {
			bundle = new Bundle();
		} 
		bundle.putBoolean("BUNDLE_KEY_IS_HAS_SIBBING", false);
		fragment.setArguments(bundle);

		bindScrollListener(fragment, scrollListener);
		fragmentTransaction.replace(R.id.single_fragment, fragment);
		// commitAllowingStateLoss lets the commit go ahead even after the activity state has been
		// saved, at the cost of that change not being restored.
		fragmentTransaction.commitAllowingStateLoss();

		// The right title button refreshes only in single-fragment mode; showTabPager sets no such
		// listener.
		titleBar.setRightButtonListener(new ViewPagerTabRefreshClickListener(this));
	}

	/**
	 * Called after the default back handling in onBackPressed.
	 */
	private void backToHomeIfNeeded() {
		boolean needBackHome = getIntent().getBooleanExtra("need_back2home",
				false);
		if (needBackHome) {
			Intent intentTohome = new Intent(this, MainTabActivity.class);
			startActivity(intentTohome);
		}
	}

	/**
	 * position is the newly selected page and orgion the one being left. The selection is logged
	 * with the tab name under 010102 when the user picked it and under 010103 otherwise. Swiping
	 * from page 0 to page 1 detaches scrollListener from page 0's fragment and attaches it to page
	 * 1's.
	 */
	protected void onTabSelected(int position, int orgion, boolean userSelected) {
		TabInfo selectTabInfo = pagerAdapter.getTabItem(position);
		if (userSelected) {
			StatisticProcessor.addEventValue(getApplicationContext(),
					"010102", selectTabInfo.getName());
		} else {
			StatisticProcessor.addEventValue(getApplicationContext(),
					"010103", selectTabInfo.getName());
		}
		currentTab = position;
		// Sliding is off by default and is turned back on only by the check below.
		slideTitleView.setSlidable(false);

		// fragmentRefs may be shorter than the position or hold null slots, and a WeakReference
		// returns null once its fragment is collected; the size and null checks cover the first
		// two cases and bindScrollListener ignores the third.
		if (pagerAdapter.fragmentRefs.size() > orgion
				&& pagerAdapter.fragmentRefs.get(orgion) != null) {
			Fragment fragment = (Fragment) ((WeakReference) pagerAdapter.fragmentRefs
					.get(orgion)).get();
			bindScrollListener(fragment, null);
		}
		if (pagerAdapter.fragmentRefs.size() > position
				&& pagerAdapter.fragmentRefs.get(position) != null) {
			Fragment currentFragment = (Fragment) ((WeakReference) pagerAdapter.fragmentRefs
					.get(position)).get();
			bindScrollListener(currentFragment, scrollListener);
			// The title may slide again only when it is currently scrolled and the new fragment is
			// a BaseTabFragment that is not yet user-visible.
			if (currentFragment instanceof BaseTabFragment
					&& slideTitleView.isScrolled()) {
				BaseTabFragment baseTabFragment = (BaseTabFragment) currentFragment;
				if ((!baseTabFragment.isUserVisible())) {
					slideTitleView.setSlidable(true);
				}
			}
		}
	}

	protected void setupTabContent() {
		// A non-empty sub tab list selects the pager; a null or empty list selects the single
		// fragment.
		if (tabInfo.getSubTabs() != null && tabInfo.getSubTabs().size() > 0) {
			showTabPager();
		} else {
			showSingleFragment();
		}
	}

	protected void showTabPager() {
		ViewStub tabContainerForPageStub = (ViewStub) findViewById(R.id.indicator_container);
		View tabContainerForPage = tabContainerForPageStub.inflate();
		tabContainerForPage.setVisibility(View.VISIBLE);

		tabIndicator = (com.baidu.gamecenter.ui.tabindicator.TabPageIndicator) findViewById(R.id.indicator);
		tabIndicator.setVisibility(View.GONE);
		viewPager = (ViewPager) findViewById(R.id.pager);
		// Keeps up to three pages on each side of the current one attached instead of destroying
		// them.
		viewPager.setOffscreenPageLimit(3);
		// Offsets the pager's view id by the tab id, so pagers for different tabs carry different
		// ids.
		viewPager.setId(viewPager.getId() + tabInfo.getTabId());
		pagerAdapter = new ViewPagerTabAdapter(this,
				getSupportFragmentManager());
		viewPager.setAdapter(pagerAdapter);
		viewPager.setVisibility(View.VISIBLE);

		List<TabInfo> tributarys = tabInfo.getSubTabs();
		if (tributarys != null && tributarys.size() > 0) {
			tabIndicator.setVisibility(View.VISIBLE);
			tabIndicator
					.setOnPageChangeListener(new ViewPagerTabPageChangeListener(
							this));
			tabIndicator
					.setOnTabSelectedListener(new ViewPagerTabSelectListener(
							this));
			// Each sub tab becomes one adapter item in list order, and setViewPager then binds the
			// indicator starting at position 0.
			for (int i = 0, len = tributarys.size(); i < len; i++) {
				TabInfo subTabInfo = tributarys.get(i);
				pagerAdapter.addTabItem(subTabInfo);
			}
			tabIndicator.setViewPager(viewPager, 0);
		} else {
			// Without sub tabs, the page's own TabInfo is the only item and the pager padding is
			// removed.
			tabIndicator.setVisibility(View.GONE);
			viewPager.setPadding(0, 0, 0, 0);
			pagerAdapter.addTabItem(tabInfo);
		}

		slideTitleView
				.setListener(new ViewPagerTabTouchListener(
						this));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		setContentView(R.layout.view_pager_tab_activity);
		super.onCreate(savedInstanceState);

		// Must come before initTitleBar and setupTabContent, which dereference tabInfo; a missing
		// or wrongly typed extra finishes the activity and returns before either runs.
		tabInfo = getTabInfoFromIntent();

		if (tabInfo == null) {
			finish();
			return;
		}
		slideTitleView = (SlideShowAndHideTitleView) findViewById(R.id.slidetitlebar);
		initTitleBar();

		setupTabContent();
	}

	public int getCurrentTab() {
		return currentTab;
	}

	public int getTabCount() {
		// Returns one when there are no sub tabs, matching the single-fragment layout; otherwise
		// it returns the sub tab count, so 4 sub tabs give 4.
		return tabInfo.getSubTabs() == null || tabInfo.getSubTabs().size() == 0 ? 1
				: tabInfo.getSubTabs().size();
	}

	@Override
	public void onBackPressed() {
		// super finishes this activity first; the home activity is then started only if the page
		// was launched with the back-home flag.
		super.onBackPressed();
		backToHomeIfNeeded();
	}

	protected TabInfo getTabInfoFromIntent() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			Serializable obj = bundle.getSerializable("tabinfo");
			// instanceof already rejects null, so a missing or differently typed extra yields
			// null.
			if (obj != null && obj instanceof TabInfo)
				return (TabInfo) obj;
		}
		return null;
	}

	protected String getTabTitle() {
		return tabInfo == null ? null : tabInfo.getName();
	}

	/**
	 * 刷新内容，默认刷新当前可见fragment
	 */
	protected void refreshCurrentFragment() {
		Fragment f = null;
		// In pager mode the adapter supplies the fragment at the current item; in single mode
		// whatever sits in the single_fragment container is used. Only a TabFragment reloads, and
		// any other fragment is left unchanged.
		if (viewPager != null && pagerAdapter != null) {
			f = (Fragment) pagerAdapter.instantiateItem(viewPager, viewPager
					.getCurrentItem());
		} else {
			FragmentManager fragmentManager = getSupportFragmentManager();
			f = fragmentManager.findFragmentById(R.id.single_fragment);
		}

		if (f instanceof TabFragment) {
			TabFragment tabFragment = (TabFragment) f;
			tabFragment.loadContent();
		}
	}
}
