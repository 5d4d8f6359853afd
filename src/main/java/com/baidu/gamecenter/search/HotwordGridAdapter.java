/*
 * Shows a flat list of HotWordInfo as rows of three words in the hot-word ListView. Row p maps to
 * list indexes 3p, 3p+1 and 3p+2. Each word's TextView carries its HotWordInfo as the tag and uses
 * the activity's shared itemClickListener. Divider lines appear only above the first row and below
 * the last.
 */
package com.baidu.gamecenter.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.gamecenter.R;

import java.util.ArrayList;
import java.util.List;

class HotwordGridAdapter extends BaseAdapter
{
    private SearchActivity activity;
    private List items;

    public HotwordGridAdapter(final SearchActivity activity, final List items) {
        super();
        this.items = new ArrayList();
        this.activity = activity;
        this.items = items;
    }

    private void bindItem(final TextView textView, final HotWordInfo tag) {
        textView.setText((CharSequence)tag.getWord());
        textView.setTag((Object)tag);
        textView.setOnClickListener(this.activity.itemClickListener);
    }

    public HotWordInfo getRow(final int position) {
        // Returns only the row's first word. For example, row 2 yields list item 6.
        return (HotWordInfo)this.items.get(position * 3);
    }

    public int getCount() {
        // Integer division drops a trailing partial row. Nine words give 3 rows, but eight words
        // give 2 rows, so items 6 and 7 are never shown.
        return this.items.size() / 3;
    }

    public Object getItem(final int position) {
        return this.getRow(position);
    }

    public long getItemId(final int position) {
        return position;
    }

    public View getView(final int position, View view, final ViewGroup parent) {
        // The ListView hands back recycled views, so the code below resets the text, tag, listener
        // and both line visibilities on every call rather than relying on the old state.
        if (view == null) {
            view = LayoutInflater.from((Context)this.activity).inflate(R.layout.hotword_view, (ViewGroup)null);
        }
        // Each row shows three consecutive words
        int index = position * 3;
        this.bindItem((TextView)view.findViewById(R.id.rank1), (HotWordInfo)this.items.get(index++));
        this.bindItem((TextView)view.findViewById(R.id.rank2), (HotWordInfo)this.items.get(index++));
        this.bindItem((TextView)view.findViewById(R.id.rank3), (HotWordInfo)this.items.get(index++));
        // 8 and 0 are View.GONE and View.VISIBLE. Both lines are hidden first so that a view
        // recycled from the first or last row does not keep its line.
        view.findViewById(R.id.first_line).setVisibility(8);
        view.findViewById(R.id.last_line).setVisibility(8);
        if (position == 0) {
            view.findViewById(R.id.first_line).setVisibility(0);
        }
        // With a single row, position 0 is also getCount() - 1, so both lines show.
        if (position == this.getCount() - 1) {
            view.findViewById(R.id.last_line).setVisibility(0);
        }
        return view;
    }
}
