/*
 * Adapter that shows the activity's strategyItems list. Each row's view comes from an item
 * provider obtained from TagTabFactory with key 3, which is tagged with a statistic id.
 */
package com.baidu.gamecenter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.baidu.gamecenter.discussArea.DiscussInfo;
import com.baidu.gamecenter.discussArea.TagTabFactory;
import com.baidu.gamecenter.fragments.downloadlist.ItemProvider;

class StrategyListAdapter extends BaseAdapter {
    private ItemProvider itemFactory;
    final StrategyListActivity activity;

    public StrategyListAdapter(StrategyListActivity p1) {
        itemFactory = new TagTabFactory().getProvider(3);
        activity = p1;
        itemFactory.putExtra(R.id.ue_statistic_id, "0111004");
    }

    @Override
    public int getCount() {
        // Count and items are read live from the activity's list, so changes to that list show
        // only after notifyDataSetChanged is called.
        return activity.strategyItems.size();
    }

    @Override
    public Object getItem(int p1) {
        return activity.strategyItems.get(p1);
    }

    @Override
    public long getItemId(int p1) {
        // The position doubles as the item id.
        return p1;
    }

    @Override
    public View getView(int p1, View p2, ViewGroup p3) {
        // Each item is cast to DiscussInfo, so strategyItems must hold only that type. The convert
        // view p2 is passed on to the provider.
        return itemFactory.getView(activity, activity.itemState, (DiscussInfo) activity.strategyItems.get(p1), p2, null);
    }
}
