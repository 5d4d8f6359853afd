/*
 * Backs the search result list with one LinkedList of ListItem rows, each holding a view type and
 * a payload. Local results (type 0) come first, then a loading marker (type 1) drawn as the
 * footer, then remote results (type 2). remoteCount counts the remote rows so replaceRemoteItems
 * can swap them at the tail. Types 3 to 5 are a local result count, a no-result view and an
 * initial view, and none of them can be tapped. Only setFooterState calls notifyDataSetChanged;
 * the add and replace methods leave that to callers.
 */
package com.baidu.gamecenter.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.gamecenter.R;
import com.baidu.gamecenter.data.AppInfo;
import com.baidu.gamecenter.fragments.SearchResultFragment;
import com.baidu.gamecenter.fragments.downloadlist.DefaultProviderFactory;
import com.baidu.gamecenter.fragments.downloadlist.ItemProvider;
import com.baidu.gamecenter.fragments.downloadlist.ProviderFactory;
import com.baidu.gamecenter.util.ImageLoadManager;

import java.util.LinkedList;
import java.util.List;

public class SearchResultAdapter extends BaseAdapter {
    private boolean compact;
    private Context context;
    private int footerState = 0;
    private boolean hidden = false;
    private LayoutInflater inflater;
    private LinkedList items;
    /**
     * Identity sentinel used as the type 1 payload. replaceRemoteItems compares it by reference to
     * avoid adding a second marker.
     */
    private Object loadingMarker;
    private SearchResultFragment listener;
    private ImageLoadManager imageLoader;
    private ProviderFactory itemFactory;
    private boolean expanded;
    /**
     * Number of trailing rows that are remote results. It must match the tail, so that removeLast
     * drops only remote rows.
     */
    private int remoteCount = 0;
    /**
     * Provider 3 draws local rows and receives per-row extras before each getView.
     */
    protected ItemProvider rowFactory;

    public SearchResultAdapter(Context context, ImageLoadManager mgr) {
        this.items = new LinkedList();
        this.loadingMarker = new Object();
        this.imageLoader = mgr;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.itemFactory = new DefaultProviderFactory();
        this.rowFactory = this.itemFactory.getProvider(3);
    }

    private void bindFooter(View convertView) {
        // Outside compact mode, the footer keeps its place but is invisible, unpadded and has no
        // description.
        if (!this.compact) {
            convertView.setVisibility(4);
            convertView.setPadding(0, 0, 0, 0);
            convertView.findViewById(R.id.app_description).setVisibility(View.GONE);
        }
        TextView text = (TextView) convertView.findViewById(R.id.app_description);
        ImageView progress = (ImageView) convertView.findViewById(R.id.progressBar);
        // State 0 shows the see-more text with the progress image, state 1 the no-more text, and
        // state 2 the loading text. States 1 and 2 hide the progress image. Other values leave the
        // text unchanged.
        switch (this.footerState) {
            case 0:
                text.setText(R.string.see_more);
                progress.setVisibility(View.VISIBLE);
                break;
            case 1:
                text.setText(R.string.footer_none);
                progress.setVisibility(View.GONE);
                break;
            case 2:
                progress.setVisibility(View.GONE);
                text.setText(R.string.loading);
                break;
        }
    }

    public LinkedList getItems() {
        return this.items;
    }

    public void setFooterState(int state) {
        // Notifies only on a real change, so repeating the same state does not refresh the list.
        if (this.footerState != state) {
            this.footerState = state;
            notifyDataSetChanged();
        }
    }

    public void insertItemAt(int type, int index, Object item) {
        this.items.add(index, new ListItem(type, item));
    }

    public void addItem(int type, Object item) {
        this.items.add(new ListItem(type, item));
    }

    public void addItems(int type, List items) {
        // Type 0 rows go in front of the marker. With rows [A, marker, R1, R2] and remoteCount 2,
        // the index 4 - 2 - 1 = 1 puts X right after A. With no remote rows they are appended at
        // the end. Each insert recomputes from the grown size, so input order is kept.
        if (type == 0) {
            for (AppInfo info : (List<AppInfo>) items) {
                if (this.remoteCount == 0) {
                    insertItemAt(type, this.items.size() - this.remoteCount, info);
                } else {
                    insertItemAt(type, (this.items.size() - this.remoteCount) - 1, info);
                }
            }
            return;
        }
        // Any other type is appended at the tail in input order.
        for (AppInfo info2 : (List<AppInfo>) items) {
            addItem(type, info2);
        }
    }

    public void setListener(SearchResultFragment listener) {
        this.listener = listener;
    }

    public void replaceRemoteItems(List items) {
        // Drops the previous remote rows from the tail before adding the new ones.
        for (int i = 0; i < this.remoteCount; i++) {
            this.items.removeLast();
        }
        // Adds the marker only when it is not already last, so an empty list gets one and a repeat
        // call does not duplicate it.
        if (this.items.isEmpty() || ((ListItem) this.items.getLast()).payload != this.loadingMarker) {
            addItem(1, this.loadingMarker);
        }
        addItems(2, items);
        // An empty list leaves remoteCount at 0, with the marker as the last row.
        this.remoteCount = items.size();
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public int getRemoteCount() {
        return this.remoteCount;
    }

    public void setCompact(boolean compact) {
        this.compact = compact;
    }

    public int getFooterState() {
        return this.footerState;
    }

    public boolean isExpanded() {
        return this.expanded;
    }

    @Override
    public int getCount() {
        return this.hidden ? 0 : this.items.size();
    }

    @Override
    public Object getItem(int position) {
        return ((ListItem) this.items.get(position)).payload;
    }

    @Override
    public long getItemId(int position) {
        return (long) position;
    }

    @Override
    public int getItemViewType(int position) {
        return ((ListItem) this.items.get(position)).viewType;
    }

    /**
     * Types 3, 4 and 5 are inflated only when there is no convertView. The type 3 count text is set
     * on every call, including for a recycled view.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        boolean expandedExtra = true;
        View view = convertView;
        switch (getItemViewType(position)) {
            case 0:
                ItemProvider itemProvider = this.rowFactory;
                // The provider is shared by all local rows, so the expanded flag and position are
                // set again before each row is drawn.
                int i = R.id.extra1;
                if (!this.expanded) {
                    expandedExtra = false;
                }
                itemProvider.putExtra(i, Boolean.valueOf(expandedExtra));
                this.rowFactory.putExtra(R.id.extra2, Integer.valueOf(position));
                view = this.rowFactory.getView(this.context, this.imageLoader, (AppInfo) getItem(position), convertView, parent);
                break;
            case 1:
                if (convertView == null) {
                    view = this.inflater.inflate(R.layout.grid_footer, null);
                }
                bindFooter(view);
                break;
            case 2:
                // Remote rows look up provider 0 again on every call instead of caching it.
                view = this.itemFactory.getProvider(0).getView(this.context, this.imageLoader, (AppInfo) getItem(position), convertView, parent);
                break;
            case 3:
                // The payload of a count row is an Integer, substituted into the local_results
                // format string.
                Integer localResultNumber = (Integer) getItem(position);
                if (convertView == null) {
                    view = this.inflater.inflate(R.layout.some_local_result_layout, null);
                }
                ((TextView) view.findViewById(R.id.some_local_result_view)).setText(String.format(this.context.getResources().getString(R.string.local_results), new Object[]{localResultNumber}));
                break;
            case 4:
                if (convertView == null) {
                    view = this.inflater.inflate(R.layout.no_results_layout, null);
                    break;
                }
                break;
            case 5:
                if (convertView == null) {
                    view = this.inflater.inflate(R.layout.initial_result_layout, null);
                    break;
                }
                break;
        }
        return view;
    }

    @Override
    public int getViewTypeCount() {
        // One layout per type value from 0 to 5; every getItemViewType result must stay below
        // this.
        return 6;
    }

    @Override
    public boolean isEnabled(int position) {
        int type = getItemViewType(position);
        // Count, no-result and initial rows can't be tapped; every other row defers to
        // BaseAdapter.
        return (type == 3 || type == 4 || type == 5) ? false : super.isEnabled(position);
    }
}
