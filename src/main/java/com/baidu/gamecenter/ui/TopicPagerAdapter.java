/*
 * Feeds a ViewPager with pages of topic cover cells, itemsPerPage per page, built from a
 * TopicGroup. Page views are created once by getPageView and cached by position, so
 * instantiateItem re-adds a cached view instead of inflating a new one. Page 1 is left unbound
 * when instantiated and is bound the first time onPageSelected reports it. notifyDataSetChanged
 * resizes the cache to the page count and rebinds attached pages.
 */
package com.baidu.gamecenter.ui;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.gamecenter.R;
import com.baidu.gamecenter.data.BaseInfo;
import com.baidu.gamecenter.data.TopicGroup;
import com.baidu.gamecenter.data.TopicInfo;
import com.baidu.gamecenter.util.ImageLoadManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.DisplayImageOptions.Builder;

import java.util.ArrayList;
import java.util.List;

public class TopicPagerAdapter extends SliderPagerAdapter implements ViewPager.OnPageChangeListener {

	Context context;
	private SliderCardWidget cardWidget;

	private ImageLoadManager imageLoader;

	private DisplayImageOptions displayOptions;

	/** 每一屏包含的专题个数 */
	private int itemsPerPage;

	public TopicPagerAdapter(Context context, SliderCardWidget cardWidget, ImageLoadManager imageLoader) {
		this.context = context;
		this.cardWidget = cardWidget;
		this.imageLoader = imageLoader;
		itemsPerPage = this.context.getResources().getInteger(R.integer.topic_num_per_page);

		// init display options
		int cornerRadius = context.getResources().getInteger(R.integer.focus_recommend_image_corner_radius);
		// Clones the loader's base options and swaps in a rounded-corner displayer, with the
		// radius taken from resources. It is used for every cover in bindPage.
		displayOptions = new Builder().cloneFrom(imageLoader.getConfig()).displayer(
				new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer(cornerRadius)).build();
	}

	private ArrayList pages = new ArrayList();

	/**
	 * False while page 1 is instantiated but not yet bound, and true once onPageSelected binds it.
	 * Only then may notifyDataSetChanged rebind page 1.
	 */
	boolean page1Pending;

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
		((ViewPager) container).removeView((View) object);
	}

	private View[] pageViews;
	
	/**
	 * Cells with data get a name, a cover loaded over the default icon, the TopicInfo as tag and
	 * the shared click listener. Cells past the data become INVISIBLE.
	 */
	private void bindPage(View page, ArrayList pageData) {
		ViewGroup container = (ViewGroup) page.findViewById(R.id.tiebar_page);
		int childCount = container.getChildCount();
		for (int j = 0; j < childCount; j++) {
			View item = container.getChildAt(j);
			ImageView coverView = (ImageView) item.findViewById(R.id.topic_cover_image);
			TextView labelView = (TextView) item.findViewById(R.id.topic_cover_label);
			if (pageData.size() > j) {
                item.setVisibility(View.VISIBLE);
				ImageView topicView = (ImageView) item.findViewById(R.id.topic_cover_image);
				topicView.setImageResource(R.drawable.topic_default_icon);
				TopicInfo topic = (TopicInfo) pageData.get(j);
				TextView labelTextView = (TextView) item.findViewById(R.id.topic_cover_label);
				labelTextView.setText(topic.getTopicName());
				if (imageLoader != null) {
					imageLoader.displayImage(topic.getImgUrl(), topicView, displayOptions, null);
				}
				item.setTag(topic);
				item.setOnClickListener(itemClickListener);
			} else {
                item.setVisibility(View.INVISIBLE);
			}
		}
	}

	private View.OnClickListener itemClickListener = new TabTagClickListener(this);

	/**
	 * Returns null outside the page range. Otherwise it returns the cached view, or inflates a
	 * page with itemsPerPage equally weighted cells and caches it.
	 */
	View getPageView(Context context, int position) {
		if (position < 0 || position >= getCount()) {
			return null;
		}
		if (pageViews == null) {
			pageViews = new View[getCount()];
		}
		View page = pageViews[position];
		if (page == null) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(
					Context.LAYOUT_INFLATER_SERVICE);
			page = inflater.inflate(R.layout.topic_cell_group, null);

			ViewGroup tiebarCellGroup = (ViewGroup) page.findViewById(R.id.tiebar_page);
			for (int i = 0; i < itemsPerPage; i++) {
				View topicCell = inflater.inflate(R.layout.topic_item_cell, null);
				tiebarCellGroup.addView(topicCell, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT, 1));
			}
		}
		pageViews[position] = page;
		return page;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {

		View page = getPageView(container.getContext(), position);
		ArrayList pageData = (ArrayList) pages.get(position);
		if (position == 1) {
			page1Pending = false;
		} else {
			bindPage(page, pageData);
		}

		container.addView(page);

		return page;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void notifyDataSetChanged() {
		if (pageViews != null) {
			// Keeps the overlapping cached views, e.g. 3 cached and 2 pages keeps entries 0 and 1.
			// Growing to 4 leaves entry 3 null until getPageView fills it.
			if (pageViews.length != getCount()) {
				View[] oldViews = pageViews;
				pageViews = new View[getCount()];
				for (int j = 0; j < oldViews.length; j++) {
					if (j < pageViews.length)
						pageViews[j] = oldViews[j];
				}
			}
		}
		super.notifyDataSetChanged();
		if (pages != null) {
			for (int i = 0; i < pages.size(); i++) {
				if (pageViews != null && i < pageViews.length && pageViews[i] != null
						&& pageViews[i].getParent() == cardWidget.pager) {
					ViewGroup page = (ViewGroup) pageViews[i];

					// Rebinds when the page's card_tag tag is not the same list object as its
					// data. Page 1 stays unbound until it has been selected.
					if (page.getTag(R.id.card_tag) != pages.get(i)) {
						if (i == 1 && !page1Pending) {
							// skip
						} else {
							bindPage(page, (ArrayList) (pages.get(i)));
						}
					}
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
			if (page1Pending == false) {
				page1Pending = true;
				ArrayList pageData = (ArrayList) pages.get(1);
				// Expects page 1 to have been created through getPageView, so that pageViews[1] is
				// set.
				View page = pageViews[1];
				bindPage(page, pageData);
			}
		}
	}

	@Override
	public void setData(BaseInfo data) {
		List topicList = ((TopicGroup) data).getTopics();
		if (topicList == null)
			return;

		// Only full pages are built, e.g. 10 topics at 4 per page give 2 pages. Pages are
		// appended, so clearData is expected first.
		int pageCount = topicList.size() / itemsPerPage;
		for (int i = 0; i < pageCount; i++) {
			ArrayList pageData = new ArrayList();
			for (int j = itemsPerPage * i; j < itemsPerPage * (i + 1); j++) {
				TopicInfo topicInfo = (TopicInfo) topicList.get(j);
				pageData.add(topicInfo);
			}
			pages.add(pageData);
		}
	}

	@Override
	public void clearData() {
		pages.clear();
	}

}
