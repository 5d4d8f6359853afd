/*
 * Feeds a ViewPager with pages of forum cells, itemsPerPage per page, built from an AppList whose
 * entries are ForumInfo objects. setData slices the list into full pages and reuses ForumInfo
 * objects across refreshes by their desc value. instantiateItem inflates a page, tags it with its
 * position and binds it; page 1 is the exception and is bound later in onPageSelected.
 * loadPageInfo rebinds a page and starts a BarInfoLoadTask for each forum whose pageNo is 0. That
 * task later calls loadPageInfo for the current item, so the pageNo field acts as load state: 0
 * new, 1 loading, 2 loaded, 3 parse failed.
 */
package com.baidu.gamecenter.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.gamecenter.R;
import com.baidu.gamecenter.data.AppList;
import com.baidu.gamecenter.data.BaseInfo;
import com.baidu.gamecenter.data.ForumInfo;
import com.baidu.gamecenter.data.PostInfo;
import com.baidu.gamecenter.myapp.AppItem;
import com.baidu.gamecenter.myapp.AppManager;
import com.baidu.gamecenter.tiebar.floatview.TiebarFloatViewService;
import com.baidu.gamecenter.util.IdentityManager;
import com.baidu.gamecenter.util.ImageLoadManager;
import com.baidu.gamecenter.util.NamedThreadFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class TiebarPagerAdapter extends SliderPagerAdapter implements ViewPager.OnPageChangeListener {

	Context context;
	SliderCardWidget cardWidget;

	private ImageLoadManager imageLoader;

	/** 每一屏包含的帖吧个数 */
	private int itemsPerPage;

	public TiebarPagerAdapter(Context context, SliderCardWidget cardWidget, ImageLoadManager loader) {
		this.context = context;
		this.cardWidget = cardWidget;
		this.imageLoader = loader;
		itemsPerPage = this.context.getResources().getInteger(R.integer.tiebar_num_per_page);
	}

	private ArrayList pages = new ArrayList();

	/**
	 * ForumInfo objects from the last setData call, keyed by their desc value.
	 */
	private HashMap barInfoById = new HashMap();

	/**
	 * False from the moment page 1 is instantiated until onPageSelected first binds and shows it.
	 */
	private boolean page1Loaded;

	@Override
	public int getCount() {
		return pages == null ? 0 : pages.size();
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	/**
	 * Returns null when no pager child carries that position's Integer tag, i.e. the page isn't
	 * attached.
	 */
	private View pageViewAt(int position) {
		for (int i = 0; i < cardWidget.pager.getChildCount(); i++) {
			View child = cardWidget.pager.getChildAt(i);
			if (Integer.valueOf(position).equals(child.getTag())) {
				return child;
			}
		}
		return null;
	}

	/**
	 * Shared by all instances, and each bindItem advances it, so cell backgrounds cycle through
	 * the six color blocks, e.g. colorIndex 7 picks 7 % 6 = 1, color_block2.
	 */
	private static int colorIndex;
	private static int[] backgroundIds = new int[] { R.drawable.color_block1, R.drawable.color_block2, R.drawable.color_block3, 
		R.drawable.color_block4, R.drawable.color_block5, R.drawable.color_block6 };

	/**
	 * Rebinds the first min(itemsPerPage, page size) cells and starts a background load for each
	 * forum still at pageNo 0. It expects the page's view to be attached.
	 */
	void loadPageInfo(int position) {
		ArrayList pageData = (ArrayList) pages.get(position);
		for (int i = 0; i < itemsPerPage && i < pageData.size(); i++) {
			ForumInfo forumInfo = (ForumInfo) pageData.get(i);
			// The page view is found by the position stored in its tag.
			View pageView = pageViewAt(position);
			ViewGroup container = (ViewGroup) pageView.findViewById(R.id.tiebar_page);
			View item = container.getChildAt(i);
			bindItem(forumInfo, item);
			if (forumInfo.getPageNo() == 0	) {
				if (executor == null) {
					executor = Executors.newCachedThreadPool(new NamedThreadFactory("GetBarInfo-"));
				}
				// Marking the forum as loading before the task starts stops later calls from
				// starting a second task for it.
				forumInfo.setPageNo(1);
				BarInfoLoadTask task = new BarInfoLoadTask(this);
				task.executeOnExecutor(executor, new ForumInfo[] { forumInfo });
			}
		}
	}

	private Executor executor = null;

	/**
	 * Cells past the page's data become INVISIBLE, not GONE, so they keep their space.
	 */
	private void bindPage(View page, ArrayList pageData) {
		ViewGroup container = (ViewGroup) page.findViewById(R.id.tiebar_page);
		int childCount = container.getChildCount();
		for (int j = 0; j < childCount; j++) {
			View item = container.getChildAt(j);
			if (pageData.size() > j) {
				item.setVisibility(View.VISIBLE);
				ForumInfo tiebarInfo = (ForumInfo) pageData.get(j);
				bindItem(tiebarInfo, item);
			} else {
				item.setVisibility(View.INVISIBLE);
			}
		}
	}

	/**
	 * Starts the floating view service inside this app's package. It passes the getForumName value
	 * as app_icon_url and the getForumNotice value as app_package_name.
	 */
	void startFloatService(ForumInfo forumInfo) {
		Intent intent = new Intent();
		intent.setClass(context, TiebarFloatViewService.class);
		Bundle bundle = new Bundle();
		bundle.putCharSequence("app_icon_url", forumInfo.getForumName());
		bundle.putCharSequence("app_package_name", forumInfo.getForumNotice());
		intent.putExtras(bundle);

		intent.setPackage(context.getPackageName());
		context.startService(intent);
	};

	private void bindItem(ForumInfo forumInfo, View item) {
		item.setTag(forumInfo);
		TextView tiebarItemName = (TextView) item.findViewById(R.id.tiebar_name);
		tiebarItemName.setText(forumInfo.getForumIcon());
		ImageView appIconView = (ImageView) item.findViewById(R.id.tiebar_icon);
		appIconView.setImageResource(R.drawable.common_list_default);
		if (imageLoader != null) {
			// Without a forum name, the icon comes from the installed app keyed by the
			// getForumNotice value, if there is one. Otherwise it is loaded from the getForumName
			// value.
			if (TextUtils.isEmpty(forumInfo.getForumName())) {
				AppItem appItem = (AppItem) AppManager.getInstance(context.getApplicationContext()).getItemsByPackage()
						.get(forumInfo.getForumNotice());
				if (appItem != null) {
					imageLoader.displayDirect(appItem.getKey(), appIconView, null);
				}
			} else {
				imageLoader.displayImage(forumInfo.getForumName(), appIconView);
			}
		}

		ImageView iconBG = (ImageView) item.findViewById(R.id.tiebar_icon_bg);
		iconBG.setBackgroundResource(backgroundIds[(colorIndex++) % 6]);

		View installedTip = item.findViewById(R.id.tiebar_installed_tip);
		if (AppManager.getInstance(context.getApplicationContext()).getItemsByPackage()
				.containsKey(forumInfo.getForumNotice())) {
			installedTip.setVisibility(View.VISIBLE);
		} else {
			installedTip.setVisibility(View.GONE);
		}

		View topicContainer = item.findViewById(R.id.tiebar_topic);

		// Counts and the hot thread are filled only after a successful load (pageNo 2). Every
		// other state hides the topic area but keeps its space.
		if (forumInfo.getPageNo() == 2) {
			float density = IdentityManager.getDensity(context);
			String memberNum = ForumInfo.formatCount(forumInfo.getMemberNum(), density);
			TextView memberNumTv = (TextView) item.findViewById(R.id.tiebar_members_num);
			memberNumTv.setText(memberNum);

			String threadNum = ForumInfo.formatCount(forumInfo.getThreadNum(), density);
			TextView postNumTv = (TextView) item.findViewById(R.id.tiebar_posts_num);
			postNumTv.setText(threadNum);

			ArrayList posts = forumInfo.getThreads();
			if (posts.size() > 0) {
				PostInfo postInfo = (PostInfo) posts.get(0);
				TextView topicPromptTV = (TextView) item.findViewById(R.id.tiebar_topic_title);
				topicPromptTV.setText(context.getResources().getString(R.string.tiebar_hot_topic));

				TextView topicTitleTV = (TextView) item.findViewById(R.id.tiebar_topic_content);
				topicTitleTV.setText("        " + postInfo.getTitle());
				topicContainer.setVisibility(View.VISIBLE);
			}
		} else {
			topicContainer.setVisibility(View.INVISIBLE);
		}

		View openBar = item.findViewById(R.id.tiebar_open_bar);
		// Listeners are recreated on each bind, so they refer to the ForumInfo now in this cell.
		openBar.setOnClickListener(new TiebarOpenBarClickListener(this, forumInfo));

		View openThread = item.findViewById(R.id.tiebar_topic);
		openThread.setOnClickListener(new TiebarOpenThreadClickListener(this, forumInfo));
	}

	@Override
	public void clearData() {
		pages.clear();
	}

	@Override
	public void setData(BaseInfo data) {
		AppList appList = (AppList) data;
		List apps = appList.getApps();
		if (apps == null)
			return;

		HashMap newBarInfoById = new HashMap();
		// Only full pages are built, e.g. 7 forums at 3 per page give 2 pages and the 7th is
		// dropped. Pages are appended, so clearData is expected first.
		int pageCount = apps.size() / itemsPerPage;
		for (int i = 0; i < pageCount; i++) {
			ArrayList pageData = new ArrayList();
			for (int j = itemsPerPage * i; j < itemsPerPage * (i + 1); j++) {
				ForumInfo forumInfo = (ForumInfo) apps.get(j);
				// A forum already known by its desc value keeps its object, updated by copyFrom. A
				// BarInfoLoadTask still holding that object then writes into the instance the
				// pages use.
				ForumInfo item = (ForumInfo) barInfoById.get(forumInfo.getForumDesc());
				if (item != null) {
					item.copyFrom(forumInfo);
				} else {
					item = forumInfo;
				}
				pageData.add(item);
				newBarInfoById.put(item.getForumDesc(), item);
			}
			pages.add(pageData);
		}
		barInfoById = newBarInfoById;
	}

	@Override
	public int getItemPosition(Object object) {

		// PagerAdapter's default is POSITION_UNCHANGED, so existing page views stay in place
		// across notifyDataSetChanged and are refreshed there by hand.
		return super.getItemPosition(object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {

		LayoutInflater inflater = (LayoutInflater) container.getContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		View backPageLayout = inflater.inflate(R.layout.tiebar_cell_group, null);

		ViewGroup tiebarCellGroup = (ViewGroup) backPageLayout.findViewById(R.id.tiebar_page);
		for (int i = 0; i < itemsPerPage; i++) {
			View bookMarkCell = inflater.inflate(R.layout.tiebar_item_cell, null);
			tiebarCellGroup.addView(bookMarkCell, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		}

		ArrayList pageData = (ArrayList) pages.get(position);
		// Page 1 is inflated but left unbound, and it is hidden below.
		if (position == 1) {
			// 第二页此处不绑定数据，在 onPageSelected 中再绑定
			page1Loaded = false;
		} else {
			bindPage(backPageLayout, pageData);
		}

		// The page is tagged with its position so that pageViewAt(position) finds it later.
		backPageLayout.setTag(Integer.valueOf(position));
		// The index is clamped to the child count, e.g. position 2 with one child inserts at index
		// 1.
		container.addView(backPageLayout, Math.min(position, container.getChildCount()));
		if (position == 1) {
			backPageLayout.setVisibility(View.GONE);
		}

		// Page 0 starts its forum loads as soon as it is added, without waiting for a selection.
		if (position == 0) {
			loadPageInfo(position);
		}

		return backPageLayout;
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		if (pages != null) {
			for (int i = 0; i < pages.size(); i++) {
				if (pageViewAt(i) != null) {
					loadPageInfo(i);
				}
			}
		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int position, float pageOffset, int pageOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		if (position == 1) {
			if (page1Loaded == false) {
				page1Loaded = true;
				ArrayList pageData = (ArrayList) pages.get(1);
				View page = (ViewGroup) pageViewAt(1);
				bindPage(page, pageData);
				page.setVisibility(View.VISIBLE);
			}
		}
		// Each selection, repeats included, rebinds the page and starts loads for forums still at
		// pageNo 0.
		loadPageInfo(position);
	}
}
