/*
 * Shows the installed-games tab in a pinned-header list. onCreate takes the hosting
 * MyGamesActivity and registers an AppManager listener; onCreateView inflates and configures the
 * list. onActivityCreated then builds the adapter and starts a GameListModel refresh observed by
 * LocalGamesObserver. onDestroy removes the listener registered in onCreate.
 */
package com.baidu.gamecenter.myapp;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.gamecenter.R;
import com.baidu.gamecenter.myapp.local.LocalAppAdapter;
import com.baidu.gamecenter.myapp.local.RefreshListener;
import com.baidu.gamecenter.myapp.local.MyGamesAdapter;
import com.baidu.gamecenter.ui.PinnedHeaderListView;

import java.util.HashSet;

/**
 * tab 已安装
 */
public class MyLocalGamesFragment extends MyGameBaseFragment {
    private PinnedHeaderListView listView;
    private View emptyView;
    MyGamesAdapter adapter;
    /**
     * After setupAdapter this is the same object as adapter, typed as LocalAppAdapter so the
     * selection can be read and restored across rebuilds.
     */
    LocalAppAdapter selectionManager;
    MyGamesActivity gamesActivity;
    RefreshListener adapterListener = new LocalGameRefreshBridge(this);
    /**
     * Stays null until onCreate, which is why unregisterListener checks it.
     */
    protected SettingsListener updateListener = null;

    public static MyLocalGamesFragment newInstance() {
        return new MyLocalGamesFragment();
    }

    private void initViews(View rootView) {
        LayoutInflater inflater = LayoutInflater.from(gamesActivity);

        listView = (PinnedHeaderListView) rootView.findViewById(R.id.xlistview);
        emptyView = rootView.findViewById(R.id.empty_view);
        // The list shows emptyView whenever its adapter has no rows, with the no-local-games text
        // set below.
        listView.setEmptyView(emptyView);
        listView.setOnScrollListener(new PinnedHeaderScrollListener(this));
        listView.setDivider(null);
        // Inflated with listView as parent but not attached, so the header gets list layout params
        // without being added twice.
        listView.setHeaderView(inflater.inflate(R.layout.myapps_indexer_list_header_refresh, listView, false));

        // The ignore entry of this shared layout is hidden on the installed tab.
        rootView.findViewById(R.id.ignore_view).setVisibility(View.GONE);
        ((TextView) rootView.findViewById(R.id.empty_header)).setText(R.string.no_local_games);
    }

    private void registerListener() {
        updateListener = new LocalGamesStateListener(this);
        AppManager.getInstance(gamesActivity).addAppListener(updateListener);
    }

    private void unregisterListener() {
        if (updateListener != null) {
            AppManager.getInstance(gamesActivity).removeAppListener(updateListener);
        }
    }

    private void checkForUpdates() {
        GameListModel model = new GameListModel(getActivity());
        model.addObserver(new LocalGamesObserver(this));
        Bundle args = getArguments();
        // newInstance sets no arguments, so without them the check is not forced; with them, a
        // missing key also reads as false.
        model.refresh(args != null ? args.getBoolean("BUNDLE_KEY_NEED_FORCE_CHECK") : false);
    }

    /**
     * Reads the current selection before rebinding. The adapter is created only once, so on a
     * second call the saved selection is restored onto the same adapter.
     */
    public void setupAdapter() {
        HashSet selection = null;
        if (selectionManager != null) {
            selection = selectionManager.getSelectedApps();
        }
        LayoutInflater inflater = LayoutInflater.from(gamesActivity);
        if (adapter == null) {
            adapter = new MyGamesAdapter(inflater, gamesActivity, gamesActivity.getLifecycleHelper());
            // Tab type 1 is fixed once, at creation.
            adapter.setTabType(1);
        }
        adapter.setRefreshListener(adapterListener);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(adapter);
        selectionManager = adapter;
        if (selection != null) {
            selectionManager.setSelectedApps(selection);
        }
    }

    @Override
    public void reloadData() {
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupAdapter();
        checkForUpdates();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assumes the host is a MyGamesActivity; any other host makes this cast throw
        // ClassCastException.
        gamesActivity = (MyGamesActivity) getActivity();
        registerListener();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.myapps_updatable_layout_ui, null, false);
        initViews(view);
        return view;
    }

    @Override
    public void onDestroy() {
        unregisterListener();
        super.onDestroy();
    }
}
