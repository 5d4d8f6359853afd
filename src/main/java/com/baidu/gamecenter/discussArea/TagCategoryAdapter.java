/*
 * Adapter that lists the sub tabs of activity.tagInfo as titled cells and marks the cell of the
 * page shown in viewPager as selected. Each cell stores its position as the view tag, and
 * TagItemClickListener reads that tag to switch tabs.
 */
package com.baidu.gamecenter.discussArea;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import com.baidu.gamecenter.R;
import com.baidu.gamecenter.data.TabInfo;

class TagCategoryAdapter extends BaseAdapter {

    final TagActivity activity;
   
    TagCategoryAdapter(TagActivity activity) {
        this.activity = activity;
    }
    
    /**
     * getSubTabs must be non-null here; getCount reports 0 when it is null or empty, so the list
     * asks for no positions then.
     */
    public TabInfo getTagItem(int position) {
        return activity.tagInfo.getSubTabs().get(position);
    }

    @Override
    public int getCount() {
        ArrayList tagItems = activity.tagInfo.getSubTabs();
        if (tagItems != null && tagItems.size() != 0) {
            return tagItems.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        return getTagItem(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view  == null) {
            view = activity.getLayoutInflater()
                    .inflate(R.layout.tag_category_title, null);
        }
        Object obj = getTagItem(position);
        TextView title = (TextView) view.findViewById(R.id.title);
        title.setText(((TabInfo)obj).getName());
        // Selection follows the pager only when getView runs again, so the adapter must be
        // refreshed after a page change for the highlight to move.
        title.setSelected(activity.viewPager.getCurrentItem() == position);
        // Hides the left divider at positions divisible by four: position 8 gives 8 % 4 = 0 and
        // the divider is hidden, while position 5 gives 1 and it is shown.
        if (position % 4 == 0) {
            view.findViewById(R.id.left_divider).setVisibility(View.GONE);
        } else {
            view.findViewById(R.id.left_divider).setVisibility(View.VISIBLE);
        }
        // Boxed as an Integer, which TagItemClickListener casts back to choose the tab.
        view.setTag(position);
        view.setOnClickListener(new TagItemClickListener(this));
        return view;
    }

}
