/*
 * Builds one row per entry of the activity's gifts list, reading the activity's isEditing flag and
 * selectedGifts set on every bind, so a notifyDataSetChanged after either changes is enough to
 * redraw the whole list in the right mode.
 */
package com.baidu.gamecenter.discussArea;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.gamecenter.R;
import com.baidu.gamecenter.ui.IOWithAnimImageView;

/**
 * Rows of ActivityMyGifts: one owned gift code each (activity.gifts). In edit mode a tap selects or
 * unselects the gift for deletion; otherwise the expiry area shares it.
 */
class MyGiftsAdapter extends BaseAdapter {
    final ActivityMyGifts activity;

    MyGiftsAdapter(ActivityMyGifts activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // A null gifts list counts as empty, so getItem and getView are then never asked for a
        // position.
        return activity.gifts == null ? 0 : activity.gifts.size();
    }

    @Override
    public Object getItem(int position) {
        return activity.gifts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // Recycled rows keep their old listeners until the two setOnClickListener calls below
        // replace them with ones bound to this row's gift.
        if (view == null) {
            view = LayoutInflater.from(activity).inflate(R.layout.my_gift_item, null);
        }
        final GiftInfo gift = (GiftInfo) getItem(position);
        ((TextView) view.findViewById(R.id.name)).setText(gift.getName());
        ((TextView) view.findViewById(R.id.text)).setText(activity.getString(
                R.string.gamecenter_my_gift_code_format, gift.getAppName(), gift.getNumber()));
        ImageView icon = (ImageView) view.findViewById(R.id.gc_view_gift_image);
        activity.getLifecycleHelper().displayImage(gift.getIcon(), icon);
        activity.bindGiftItem(gift, view);

        final IOWithAnimImageView selected = (IOWithAnimImageView) view
                .findViewById(R.id.gc_view_ring_selected_status_image);
        // The selection ring shows only in edit mode and is reset from selectedGifts on every
        // bind, since a recycled row may carry another gift's state.
        selected.setVisibility(activity.isEditing ? View.VISIBLE : View.GONE);
        selected.setSelected(activity.selectedGifts.contains(gift));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!activity.isEditing) {
                    return;
                }
                // Toggle: a tap on a selected gift removes it, on any other adds it, then the ring
                // and the activity's edit panel are refreshed from the set.
                if (activity.selectedGifts.contains(gift)) {
                    activity.selectedGifts.remove(gift);
                } else {
                    activity.selectedGifts.add(gift);
                }
                selected.setSelected(activity.selectedGifts.contains(gift));
                activity.updateEditPanel();
            }
        });
        view.findViewById(R.id.id_gift_expire_area).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.shareGift(activity, gift);
            }
        });
        // Outside edit mode the expiry area takes its own taps for sharing; in edit mode it is
        // made unclickable so the tap reaches the row's toggle.
        view.findViewById(R.id.id_gift_expire_area).setClickable(!activity.isEditing);
        return view;
    }
}
