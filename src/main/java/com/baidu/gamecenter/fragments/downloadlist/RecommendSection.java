/*
 * Builds the recommendation area under a download manager item inside a hosting container. The
 * constructor tags the container with the item, reads the row and header heights and collapses the
 * container through reset. expand animates the container to one row plus the header, shows the
 * loading layout and calls loadData. loadData starts a PackageDetailRequest whose
 * RecommendLoadListener stores the response in data. refresh, bindItems and bindDiscussItems all
 * need data set. refresh binds gift rows when the response has gifts and otherwise binds up to
 * three app cards. A section that binds gifts is added as a WeakReference to a static list shared
 * by all instances.
 */
package com.baidu.gamecenter.fragments.downloadlist;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.gamecenter.BaseActivity;
import com.baidu.gamecenter.R;
import com.baidu.gamecenter.data.AppDetailResponse;
import com.baidu.gamecenter.data.AppInfo;
import com.baidu.gamecenter.data.GiftInfo;
import com.baidu.gamecenter.discussArea.DiscussInfo;
import com.baidu.gamecenter.discussArea.GiftActionCallback;
import com.baidu.gamecenter.discussArea.GiftItemView;
import com.baidu.gamecenter.request.PackageDetailRequest;
import com.baidu.gamecenter.util.NetworkUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * A <code>RecommendSection</code> manages the section shown under a download
 * manager item. The section is collapsed by default; {@link #expand()} loads
 * recommendations for the item and animates the section open.
 */
public class RecommendSection {

    /**
     * These fields are package-private because RecommendLoadListener and the other helpers read
     * them directly. data stays null until a request succeeds.
     */
    AppInfo item;
    AppDetailResponse data;
    ViewGroup container;
    Context context;
    /**
     * Holds WeakReference entries for sections that bound gift rows and is shared by all
     * instances. clearSections sets it to null, and refresh creates a new list.
     */
    private static ArrayList sections = new ArrayList();
    private ViewGroup anchor;

    /**
     * Pixel sizes come from dimension resources. itemCount is set by bindItems or bindDiscussItems
     * and then read by animateHeight.
     */
    private int rowHeight;
    private int headerHeight;
    private int itemCount;

    private PackageDetailRequest request;

    /**
     * Passed to the gift row adapter as the extra under R.id.giftObserverKey.
     */
    protected GiftActionCallback listener = new DiscussCallback(this);

    /**
     * Constructor.
     *
     * @param context
     *            Hosting activity.
     * @param hostingContainer
     *            The view to display all contents.
     */
    public RecommendSection(Context context, AppInfo item, ViewGroup hostingContainer,
                            ViewGroup anchor) {
        this.context = context;
        this.item = item;
        container = hostingContainer;
        container.setTag(item);

        Resources res = context.getResources();
        headerHeight = res.getDimensionPixelSize(R.dimen.recommend_section_header_height);
        rowHeight = res.getDimensionPixelSize(R.dimen.recommend_section_row_height);
        this.anchor = anchor;
        // The container's layout params must already exist, because reset writes their height.
        reset();
    }

    public static ArrayList getSections() {
        return sections;
    }

    /**
     * After this call, getSections returns null until a refresh binds gift rows again.
     */
    public static void clearSections() {
        sections = null;
    }

    final void loadData() {
        // The start time lets the listener hold the result until 1000 ms have passed since the
        // request began.
        final long st = System.currentTimeMillis();

        request = new PackageDetailRequest(container.getContext());
        request.setPid(item.getPackageid());
        request.setPackageName(item.getPackageName());
        request.start(new RecommendLoadListener(this, st));
    }

    /**
     * Animates the section to the height of the bound items plus header.
     */
    final void animateHeight() {
        // The animation starts from the current height. With example values of 3 items, a
        // rowHeight of 80 and a headerHeight of 40, the target is 280. With 0 items the target is
        // 0 and the section collapses.
        HeightAnimation a = new HeightAnimation(container, container.getHeight(), rowHeight
                * itemCount + (itemCount == 0 ? 0 : headerHeight));
        a.setDuration(300);
        container.startAnimation(a);
    }

    /**
     * Binds up to three recommended apps to the view, replacing any previous
     * views.
     */
    private void bindItems() {
        // Removing all views also clears the loading or failure layout.
        container.removeAllViews();
        AppCardAdapter adapter = new AppCardAdapter();
        // At most three apps are shown. Each row is inflated fresh because convertView is null.
        // The context must be a BaseActivity, whose lifecycle helper serves as the image loader.
        int count = Math.min(data.installApps.size(), 3);
        itemCount = count;
        for (int i = 0; i < count; i++) {
            View row = adapter.getView(context, ((BaseActivity) context).getLifecycleHelper(),
                    data.installApps.get(i), null, null);
            row.setOnClickListener(new OpenAppClickListener(this));
            // Each row's height is fixed at rowHeight so it matches animateHeight's target.
            container.addView(row, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, rowHeight));
        }
        // The header is inserted at index 0 after the rows so it appears on top. It is added only
        // when there are rows.
        if (count != 0) {
            View header = LayoutInflater.from(context).inflate(R.layout.recommend_section_header, container, false);
            ((TextView) header).setText(context.getString(R.string.app_item_expand_title_2));
            container.addView(header, 0);
        }
    }

    /**
     * Shows at most one gift, wrapped in a DiscussInfo, through a GiftItemView. The page name
     * extra comes from the anchor's tag under the same key.
     */
    void bindDiscussItems() {
        container.removeAllViews();
        GiftItemView adapter = new GiftItemView();
        adapter.setLayoutId(R.layout.recommend_gift_row);
        adapter.addBinder(new DiscussSummaryBinder(this));
        adapter.putExtra(
                R.id.giftObserverKey, listener);
        adapter.putExtra(
                R.id.pageNameKey, anchor.getTag(R.id.pageNameKey));
        int count = Math.min(data.giftList.size(), 1);
        itemCount = count;
        for (int i = 0; i < count; i++) {
            DiscussInfo info = new DiscussInfo();
            info.setGift((GiftInfo) data.giftList.get(i));
            View row = adapter.getView(context, ((BaseActivity) context).getLifecycleHelper(),
                    info, null, null);
            // The last row hides its divider. With at most one gift, that row is also the first.
            if (i == count - 1) {
                row.findViewById(R.id.itemDivider).setVisibility(View.GONE);
            }
            container.addView(row);
        }
        if (count != 0) {
            View header = LayoutInflater.from(context).inflate(R.layout.recommend_section_header, container, false);

            ((TextView) header).setText(context.getString(R.string.app_item_expand_title_1));
            ((TextView) header).setBackgroundColor(Color.WHITE);
            container.addView(header, 0);
        }
    }

    /**
     * Cancelling any running animation keeps it from setting the height again after the collapse.
     * The height is then set to 0 and the children are removed.
     */
    public void reset() {
        if (container.getAnimation() != null) {
            container.getAnimation().cancel();
        }
        container.getLayoutParams().height = 0;
        container.requestLayout();
        container.removeAllViews();
    }

    /**
     * Animates from 0 to one row plus the header while loading. Because a root is given, the
     * loading layout is attached to the container.
     */
    public void expand() {
        HeightAnimation a = new HeightAnimation(container, 0, rowHeight + headerHeight);
        a.setDuration(300);
        container.startAnimation(a);
        LayoutInflater.from(context).inflate(R.layout.recommend_section_loading, container);
        loadData();
    }

    public void refresh() {
        // Gift rows take priority. App cards are bound only when NetworkUtils.isEmpty reports
        // giftList as empty.
        if (!NetworkUtils.isEmpty(data.giftList)) {
            bindDiscussItems();
            if (sections == null) {
                sections = new ArrayList();
            }
            // The weak reference lets the shared list hold this section without keeping it alive.
            sections.add(new WeakReference(this));
        } else {
            bindItems();
        }
    }
}
