/*
 * Base class for tabs that hold one presenter per sub-tab, or one presenter for the tab itself
 * when it has no sub-tabs. onCreate takes the stats helper, onActivityCreated builds the
 * presenters and tab views, and activate picks the first presenter before startLoading runs.
 * Visibility and resume call activate, while pause and a hidden hint call deactivate; a hint that
 * arrives before the presenters exist is ignored. switchPresenter deactivates the old presenter,
 * activates the new one, and keeps the sub-tab widget in step.
 */
package com.baidu.gamecenter.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import com.baidu.gamecenter.BaseActivity;
import com.baidu.gamecenter.R;
import com.baidu.gamecenter.data.TabInfo;
import com.baidu.gamecenter.ui.SubTabWidget;
import com.baidu.gamecenter.util.ImageLoadManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public abstract class TabFragment extends BaseTabFragment {
    protected TabContent currentPresenter;
    protected boolean active = false;
    protected ImageLoadManager statsHelper;

    protected String tabName;
    protected int tabId;
    protected SubTabWidget subTabWidget;
    /**
     * Built in setupPresenters in sorted tab order; index 0 is the default presenter.
     */
    protected List presenters = new ArrayList();

    /**
     * Deactivates the previous presenter before activating this one, so at most one is active
     * through this method. The widget is then moved to the tab's serial.
     */
    void switchPresenter(TabContent presenter) {
        if (currentPresenter != null) {
            currentPresenter.onDeactivated();
        }
        currentPresenter = presenter;
        presenter.onActivated();
        onTabInfo(presenter.tabInfo);
        if (subTabWidget != null) {
            subTabWidget.setCurrentTab(presenter.tabInfo.getSerial());
        }
    }

    private void initTabs() {
        setupPresenters();
        addTabViews();
    }

    private void setupPresenters() {
        final TabInfo tabInfo = getTabInfo();
        // Without tab info in the arguments the host activity is finished.
        if (tabInfo == null) {
            if (getActivity() != null) {
                getActivity().finish();
            }
            return;
        }

        tabName = tabInfo.getName();
        tabId = tabInfo.getSerial();
        List tabItems = new ArrayList();
        if (tabInfo.getSubTabs().size() <= 0) {
            tabItems.add(tabInfo);
        } else {
            tabItems.addAll(tabInfo.getSubTabs());
            Collections.sort(tabItems, new ItemComparator(this));
        }

        currentPresenter = null;
        if (presenters != null) {
            presenters.clear();
            for (Iterator<TabInfo> it = tabItems.iterator(); it.hasNext();) {
                // A null presenter is skipped, so the list can be shorter than the number of tabs.
                TabContent item = createPresenter(it.next());
                if (item != null) {
                    presenters.add(item);
                }
            }
        }
    }

    /**
     * Does nothing unless createHeaderView has created the widget.
     */
    private void addTabViews() {
        if (subTabWidget != null) {
            int idx = 0;
            for (Iterator it = presenters.iterator(); it.hasNext(); idx++) {
                // With three tabs the layouts are first, middle and last; with two, first and
                // last; a single tab uses the first layout and the widget is hidden.
                int layoutId =
                    idx == 0 ? R.layout.sub_tab_item_first
                    : (idx == presenters.size() - 1 ? R.layout.sub_tab_item_last
                    : R.layout.sub_tab_item_middle);
                TabContent presenter = (TabContent) it.next();
                View rootView = getLayoutInflater(null).inflate(layoutId,
                    subTabWidget, false);
                TextView v = (TextView) rootView.findViewById(R.id.tab_indicator_item);
                v.setText(presenter.tabInfo.getName());
                subTabWidget.addView(rootView);
            }
            if (subTabWidget.getCount() <= 1) {
                subTabWidget.setVisibility(View.GONE);
            } else {
                subTabWidget.setVisibility(View.VISIBLE);
            }
        }
    }

    protected abstract TabContent createPresenter(TabInfo tabInfo);

    public abstract void loadContent();

    public void setScrollListener(AbsListView.OnScrollListener listener) {
    }

    protected abstract void startLoading();

    /**
     * 选择的tab
     * 
     * @param item
     *            TabInfo
     */
    protected void onTabInfo(TabInfo item) {
    }

    protected void onPresenterAttached() {
    }

    protected View createHeaderView() {
        View view = getLayoutInflater(null).inflate(
            R.layout.sub_tab_widget, null, false);
        subTabWidget = (SubTabWidget) view.findViewById(R.id.tab_indicator);
        subTabWidget.setTabBackgroundResource(R.drawable.sub_tab_bg);
        // Tab selections go through TabSelectionListener; subTabWidget is set only here.
        subTabWidget.setOnTabSelectedListener(new TabSelectionListener(this));
        return view;
    }

    protected void activate() {
        active = true;
        selectDefaultTab();
        startLoading();
    }

    protected void deactivate() {
        active = false;
    }

    /**
     * Picks the first presenter only when none is current yet, so a later activate keeps the
     * user's choice.
     */
    protected void selectDefaultTab() {
        if (currentPresenter == null && presenters.size() > 0) {
            switchPresenter((TabContent) presenters.get(0));
        }
    }

    protected TabInfo getTabInfo() {
        return (TabInfo) getArguments().getSerializable("tabinfo");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initTabs();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getActivity() instanceof BaseActivity) {
            statsHelper = ((BaseActivity) getActivity()).getLifecycleHelper();
        }
    }

    @Override
    public void onPause() {
        if (active) {
            deactivate();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Activates on resume only when the fragment is visible and not yet active.
        if (getUserVisibleHint() && !active) {
            activate();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // This can run before onActivityCreated has built the presenters; such calls are ignored.
        if (presenters.isEmpty()) {
            return;
        }

        if (isVisibleToUser) {
            activate();
        } else {
            deactivate();
        }
    }
}
