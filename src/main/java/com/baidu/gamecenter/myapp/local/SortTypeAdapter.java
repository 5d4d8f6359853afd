/*
 * Adapter for the sort popup list, reading the owner's sortTypes. The row at the stored selected
 * index gets the accent text color and, unless hideCheckMark is set, a visible check icon.
 */
package com.baidu.gamecenter.myapp.local;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.gamecenter.R;

class SortTypeAdapter extends BaseAdapter {
    final SortTypeSelectionView owner;

    SortTypeAdapter(SortTypeSelectionView owner) {
        this.owner = owner;
    }

    @Override
    public int getCount() {
        return this.owner.sortTypes.size();
    }

    @Override
    public Object getItem(int position) {
        return owner.sortTypes.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the row id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The raw sortTypes list must hold SortTypeItem objects, or this cast throws.
        SortTypeItem sortType = (SortTypeItem) owner.sortTypes.get(position);
        SortItemHolder holder = new SortItemHolder();
        if (convertView == null) {
            convertView = LayoutInflater.from(owner.getContext()).inflate(R.layout.sort_list_item, parent, false);
            holder.label = (TextView) convertView.findViewById(R.id.sort_item_label);
            holder.checkIcon = (ImageView) convertView.findViewById(R.id.sort_item_check);
            convertView.setTag(holder);
        } else {
            // A recycled row brings its own holder, which replaces the new one made above.
            holder = (SortItemHolder) convertView.getTag();
        }
        holder.label.setText(sortType.label);
        // With a preference key set, this reads SharedPreferences once per row drawn.
        if (position == owner.getSelectedIndex(this.owner.context)) {
            holder.label.setTextColor(this.owner.context.getResources().getColor(R.color.cc4b271));
            if (!owner.hideCheckMark) {
                holder.checkIcon.setVisibility(View.VISIBLE);
            } else {
                holder.checkIcon.setVisibility(View.GONE);
            }
        } else {
            holder.label.setTextColor(this.owner.context.getResources().getColor(R.color.text_color));
            if (!owner.hideCheckMark) {
                // INVISIBLE keeps the icon's space so labels stay aligned; GONE, used when check
                // marks are hidden, removes it.
                holder.checkIcon.setVisibility(View.INVISIBLE);
            } else {
                holder.checkIcon.setVisibility(View.GONE);
            }
        }
        return convertView;
    }
}
