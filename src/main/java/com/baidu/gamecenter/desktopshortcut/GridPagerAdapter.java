/*
 * Splits a flat app list into pages of 8 and gives the ViewPager one GridView per page, each
 * backed by a new AppGridAdapter over that page's list. setItems reuses and clears existing page
 * lists, appends new ones, trims the extras and then notifies the pager. getItemPosition keeps a
 * page view only while it is still recorded in views under an index below the page count, so the
 * pager rebuilds the rest. Page views are held through weak references keyed by position, so
 * getViewAt can return them without keeping destroyed pages alive.
 */
package com.baidu.gamecenter.desktopshortcut;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.baidu.gamecenter.R;
import com.baidu.gamecenter.util.ImageLoadManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 *
 * Pager 的Adapter
 */
public class GridPagerAdapter extends PagerAdapter {

    private static final String TAG = GridPagerAdapter.class.getSimpleName();

    /**
     * Passed on to every AppGridAdapter this adapter creates.
     */
    private ShortcutCallback callback;

    private ArrayList pages = new ArrayList(); // 页面列表

    /**
     * Maps a page position to a WeakReference of its view; destroyItem does not remove entries,
     * and a reference may already be cleared.
     */
    private SparseArray views = new SparseArray(); // 页面View

    private Context context;

    private View parentView;

    private ImageLoadManager imageLoader;

    public GridPagerAdapter(Context context, ScrapeCardView parentView,
            ImageLoadManager imageLoader, ShortcutCallback callback) {
        this.context = context;
        this.parentView = parentView;
        this.imageLoader = imageLoader;
        this.callback = callback;
    }

    /**
     * 绑定页面
     *
     * @param page
     */
    private void bindPage(View view, int page) {

        // The grid adapter receives the same list instance that is held in pages, so a later
        // setItems refills it in place; the adapter is also stored as the grid's tag.
        GridView gridView = (GridView)view;

        AppGridAdapter adapter = new AppGridAdapter(context, imageLoader,
                callback);
        gridView.setAdapter(adapter);
        adapter.setData(pages.get(page));
        gridView.setTag(adapter);
    }

    public View getViewAt(int position) {
        WeakReference ref = (WeakReference)views.get(position);
        if (ref != null) {
            return (View)ref.get();
        }
        return null;
    }

    /**
     * 设置应用列表
     */
    public void setItems(ArrayList items) {
        // 测试避免空指针
        if (pages == null || items == null || items.size() == 0) {
            // A null or empty list returns here and leaves the current pages unchanged.
            return;
        }

        int itemCount = items.size();
        // 首先增加页面，应用数量除以每页数量
        int pageCount;

        // Rounds up: 16 items give 2 pages, while 17 give 17 / 8 + 1 = 3.
        if (itemCount % 8 == 0) {
            // 整除
            pageCount = itemCount / 8;
        } else {
            pageCount = itemCount / 8 + 1;
        }
        ArrayList page;
        int i = 0;
        // 应用加入页面
        for (; i < pageCount; i++) {
            if (i < pages.size()) {
                // 重用页面
                page = (ArrayList)pages.get(i);
                page.clear();
            } else {
                // 增加页面
                page = new ArrayList();
                pages.add(page);
            }
            // The last page takes only what remains: with 17 items, i = 2 gives 24 > 17, so that
            // page gets subList(16, 17), a single item.
            if ((i + 1) * 8 > itemCount) {
                // 最后一页不满
                page.addAll(items.subList(i * 8,
                        itemCount));
            } else {
                // 应用刚好占满一页
                page.addAll(items.subList(i * 8,
                        (i + 1) * 8));
            }
        }
        // 移除多余页面
        for (int j = pages.size() - 1; j >= i; j--) {
            // After the loop i equals pageCount, so old pages from that index onward are removed
            // from the end; 4 old pages and 3 new ones remove index 3.
            pages.remove(j);
        }
        super.notifyDataSetChanged();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The view leaves the container, but its weak entry in views stays until that position is
        // instantiated again.
        container.removeView((View)object);
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public int getItemPosition(Object object) {

        boolean ok = false;
        // A view stored at an index at or above the current page count is not found: after
        // shrinking to 2 pages the view at index 2 gets POSITION_NONE and the pager destroys it.
        for (int i = 0; i < getCount(); i++) {
            WeakReference ref = (WeakReference)views.get(i);
            if (ref != null && ref.get() == object) {
                ok = true; // 无论如何，可以重用
            }
        }

        return ok ? POSITION_UNCHANGED : POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // 创建新页面
        View page = ((LayoutInflater)(container.getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE)))
                .inflate(R.layout.shortcut_grid_page, null);

        bindPage(page, position);
        container.addView(page);
        // A later page at the same position overwrites the earlier reference.
        views.put(position, new WeakReference(page));
        return page;
    }

    @Override
    public boolean isViewFromObject(View view, Object item) {
        return (view == item);
    }

}
