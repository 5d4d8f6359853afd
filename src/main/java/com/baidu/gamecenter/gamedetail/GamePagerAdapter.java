package com.baidu.gamecenter.gamedetail;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.baidu.gamecenter.R;
import com.baidu.gamecenter.util.ImageLoadManager;
import com.baidu.gamecenter.util.NetworkUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Pager adapter.
 *
 */
public class GamePagerAdapter extends PagerAdapter {

    private ArrayList pages = new ArrayList();
    
    private ImageLoadManager imageLoader;
    
    /**
     * One adapter per page position, held weakly so this map alone does not keep an adapter alive.
     */
    private SparseArray<WeakReference<GameListAdapter>> weakRefs =
        new SparseArray<WeakReference<GameListAdapter>>();
    
    /**
     * Construction method.
     * 
     * @param loader
     *            image loader
     */
    public GamePagerAdapter(ImageLoadManager loader) {
        imageLoader = loader;
    }

    /**
     * Sets a list adapter for the page's items on the grid view.
     * 
     * @param pageView
     *            grid view
     * @param position
     *            position
     */
    private void bindPage(View pageView, int position) {
        // The page layout root must be a GridView for this cast.
        GridView gridView = (GridView) pageView;
        GameListAdapter adapter = new GameListAdapter(
                pageView.getContext(),
                (ArrayList) pages.get(position), imageLoader);

        gridView.setAdapter(adapter);
        // Rebinding a position replaces its earlier reference.
        weakRefs.put(position, new WeakReference<GameListAdapter>(adapter));
    }
    
    /**
     * 获得页数.
     * 
     * @return 页数
     */
    public int getPageCount() {
        return pages.size();
    }

    /**
     * Splits the items into pages of four; a last page with fewer than two items is dropped.
     * 
     * @param data
     *            item list.
     */
    public void setItems(ArrayList data) {
        // Cleared first, so empty or one-item input leaves no pages; observers are not notified
        // here, so the pager needs notifyDataSetChanged.
        pages.clear();
        if (NetworkUtils.isEmpty(data)) {
            return;
        }
        
        if (data.size() <= 1) {
            return;
        }
        
        for (int i = 0; i < data.size(); i++) {
            // Four per page: items 0 to 3 go to page 0, 4 to 7 to page 1.
            int page = i / 4;
            if (pages.size() <= page) {
                pages.add(new ArrayList());
            }
            ((ArrayList) pages.get(page)).add(data.get(i));
        }
        // e.g. 9 items give pages of 4, 4 and 1, and the last is dropped, so 8 are shown; 10 items
        // keep 4, 4 and 2.
        if (pages.size() > 0 && ((ArrayList) pages.get(pages.size() - 1)).size() < 2) {
            pages.remove(pages.size() - 1);
        }
    }

    /**
     * 销毁元素.
     * 
     * @param container
     *            pager container
     * @param position
     *            position of page
     * @param view
     *            page view
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object view) {
        container.removeView((View) view);
    }

    /**
     * 获得元素数量.
     * 
     * @return 页数
     */
    @Override
    public int getCount() {
        return pages.size();
    }

    /**
     * 实例化一个页面.
     * 
     * @param container
     *            pager container
     * @param position
     *            position of page
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LayoutInflater inflater =
            (LayoutInflater) container.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.game_recom_top_page_item, null);
        bindPage(view, position);
        container.addView(view);
        return view;
    }

    /**
     * compare view with object.
     * 
     * @param view
     *            view
     * @param object
     *            page object
     * @return true if equal;false otherwise
     */
    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
