/*
 * Fills a card view with a titled list of DiscussInfo entries, rebinding each existing child row
 * of the card's app_card layout and adding new rows from the inner item provider for any extra
 * entries. getView inflates clip_card only when no view is recycled, binds the list, then runs the
 * binders registered on this adapter. Extras put on this adapter are copied to the inner provider,
 * so the per-row views see the same values.
 */
package com.baidu.gamecenter.discussArea;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.gamecenter.R;
import com.baidu.gamecenter.fragments.downloadlist.ItemAdapterBase;
import com.baidu.gamecenter.fragments.downloadlist.ItemProvider;
import com.baidu.gamecenter.util.ImageLoadManager;

import java.util.List;

public class CardListAdapter extends ItemAdapterBase {
    private ItemProvider itemAdapter;

    public CardListAdapter() {
        super();
        // The CardListBinder is registered on the inner provider, not on this adapter.
        itemAdapter = new GiftItemView();
        itemAdapter.addBinder(new CardListBinder(this));
    }

    private void bindItems(Context context, ImageLoadManager loader, List objects, View v) {
        ((TextView) v.findViewById(R.id.first_title)).setText(R.string.new_gift);

        TextView secondTitle = (TextView)v.findViewById(R.id.second_title);
        secondTitle.setVisibility(View.VISIBLE);
        secondTitle.setText(R.string.change_one);
        // Tapping the title row sends a tag-change broadcast through TagChangeClickListener.
        v.findViewById(R.id.title).setOnClickListener(new TagChangeClickListener(this, context));

        LinearLayout cardLayout = (LinearLayout) v.findViewById(R.id.app_card);
        for (int i=0; i < objects.size(); i++) {
            DiscussInfo discussInfo = (DiscussInfo) objects.get(i);
            // Set before each row is built so that row reads it: true for every entry but the
            // last, so three entries give true, true, false.
            itemAdapter.putExtra(R.id.tag_has_line, Boolean.valueOf(i != objects.size()-1));
            // Existing children are rebound in place, and positions beyond them get a new
            // full-width row.
            if (i < cardLayout.getChildCount()) {
                itemAdapter.getView(context, loader, discussInfo, cardLayout.getChildAt(i), cardLayout);
            } else {
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                cardLayout.addView(itemAdapter.getView(context, loader, discussInfo, null, cardLayout),lp);
            }
        }

        // Surplus children left from a longer earlier list are hidden rather than removed; five
        // children and three entries hide children 3 and 4.
        for (int i = objects.size(); i < cardLayout.getChildCount(); i++) {
            cardLayout.getChildAt(i).setVisibility(View.GONE);
        }
        v.findViewById(R.id.last_title).setVisibility(View.GONE);
        TextView mViewAll = (TextView) v.findViewById(R.id.view_all);
        mViewAll.setCompoundDrawablesWithIntrinsicBounds(null, null,
                context.getResources().getDrawable(R.drawable.arrow_orange), null);
    }

    @Override
    public View getView(Context context, ImageLoadManager loader, Object o, View v, ViewGroup parent) {
        List objects = (List) o;
        View row = null;
        // A null or empty list yields a bare placeholder View, and no binders run.
        if (objects == null || objects.size() == 0) {
            row = new View(context);
        } else {
            row = v;
            if (row == null) {
                row = LayoutInflater.from(context).inflate(R.layout.clip_card, null);
            }
            bindItems(context, loader, objects, row);
            notifyBinders(row, o);
        }
        return row;
    }

    /**
     * Forwards each extra to the inner provider as well, so values such as tag_has_line reach the
     * rows.
     */
    @Override
    public void putExtra(int tag, Object data) {
        super.putExtra(tag, data);
        itemAdapter.putExtra(tag, data);
    }
}
