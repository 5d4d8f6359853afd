/*
 * Builds the view of a list tab. onCreateView inflates a root holding a multi-column list, then
 * sets up its inner XListView: this fragment becomes both the scroll listener and the pull
 * listener, the subclass adapter comes from createAdapter, the title bar's back button is hidden,
 * and initContent runs last. Scroll events are passed on to at most one optional listener. The
 * tab's TabInfo is carried in the arguments and read back in onCreate, before the view is built.
 */
package com.baidu.gamecenter.discussArea;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.baidu.gamecenter.BaseActivity;
import com.baidu.gamecenter.R;
import com.baidu.gamecenter.data.TabInfo;
import com.baidu.gamecenter.fragments.BaseTabFragment;
import com.baidu.gamecenter.ui.xlistview.LoadMoreListener;
import com.baidu.gamecenter.ui.xlistview.MultiColLoadmoreListView;
import com.baidu.gamecenter.ui.xlistview.PlaAbsListView;
import com.baidu.gamecenter.ui.xlistview.ScrollListener;
import com.baidu.gamecenter.ui.xlistview.XListView;
import com.baidu.gamecenter.util.ImageLoadManager;

public abstract class AbstractListTabFragment extends BaseTabFragment implements ScrollListener, LoadMoreListener {
    public MultiColLoadmoreListView multiColListView;
    public XListView xListView;
    protected View rootView;
    protected TabInfo tabInfo;
    protected ImageLoadManager baseActivityData;
    protected boolean hasSibling;
    public View titleBar;
    /**
     * Receives the forwarded scroll events; while it is null they are dropped. Each of the three
     * setters replaces it.
     */
    private LoadMoreListener scrollListener;

    private void initListView() {
        xListView = multiColListView.getListView();
        xListView.setDefaultImageResource(R.drawable.news_default_image);
        xListView.setOnScrollListener(this);
        xListView.setXListViewListener(this);
        xListView.setColumnCount(1);
        // The bottom offset footer is added only when both the hasSibling field and the argument
        // flag are true.
        if (hasSibling && this.getArguments().getBoolean("BUNDLE_KEY_IS_HAS_SIBBING", false))
            xListView.addFooterView(LayoutInflater.from(getActivity()).inflate(R.layout.listview_bottom_offset, null));
        xListView.setAdapter(createAdapter());
        titleBar = rootView.findViewById(R.id.id_titlebar_background);
        titleBar.findViewById(R.id.id_back).setVisibility(View.GONE);
        titleBar.setBackgroundColor(this.getResources().getColor(R.color.gamecenter_color_transparent));
        // initContent runs after the adapter and title bar are set, so subclasses can use
        // xListView and multiColListView there.
        initContent();
    }

    protected abstract BaseAdapter createAdapter();

    protected abstract void initContent();

    @Override
    public void onRefresh() {
    }

    /**
     * A plain AbsListView listener is wrapped in ListScrollAdapter so it fits the forwarding in
     * onScroll and onScrollStateChanged; null clears the target.
     */
    public void setScrollListener(AbsListView.OnScrollListener l) {
        if (null == l)
            scrollListener = null;
        else
            scrollListener = new ListScrollAdapter(this,
                    l);
    }

    public void setScrollListener(LoadMoreListener l) {
        scrollListener = l;
    }

    protected void setTabInfo(TabInfo tabInfo) {
        Bundle args = getArguments();
        if (args == null) {
            args = new Bundle();
        }
        // Keeping TabInfo in the arguments lets it outlive fragment recreation; onCreate reads it
        // back under the same key.
        args.putSerializable("tabinfo", tabInfo);
        setArguments(args);
    }

    @Override
    public void onScrollStateChanged(PlaAbsListView listView,
            int scrollState) {
        if (null != scrollListener) {
            scrollListener.onScrollStateChanged(listView, scrollState);
        }
    }

    @Override
    public void onScroll(PlaAbsListView listView,
            int firstVisibleItem, int visibleItemCount,
            int totalItemCount) {
        if (null != scrollListener) {
            scrollListener.onScroll(listView, firstVisibleItem,
                    visibleItemCount, totalItemCount);
        }
    }

    public void setListener(LoadMoreListener listener) {
        scrollListener = listener;
    }

    @Override
    public void onLoadMore() {

    }

    public void onTabShown() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host must be a BaseActivity, or this cast fails.
        baseActivityData = ((BaseActivity) getActivity()).getLifecycleHelper();
        tabInfo = (TabInfo) getArguments()
                .getSerializable("tabinfo");
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
            ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.pull_to_load_list_root, null);
        multiColListView = (MultiColLoadmoreListView) rootView
                .findViewById(R.id.id_pane_list);
        initListView();
        return rootView;
    }

}
