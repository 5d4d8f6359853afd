/*
 * Builds the rows of the "all" tab. The constructor takes one item provider per row family from
 * TagTabFactory and presets their extras. getView switches on the row type and either passes the
 * row data to a provider or binds one of four kinds of control rows here. Control rows attach
 * click listeners that either edit listRows in place and call notifyDataSetChanged, or switch the
 * activity to another tab. showCollapse is the only state this adapter keeps for itself, and
 * ExpandLoadCallback writes it.
 */
package com.baidu.gamecenter.discussArea;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.gamecenter.R;
import com.baidu.gamecenter.fragments.downloadlist.ItemProvider;
import com.baidu.gamecenter.util.NetworkUtils;

import java.util.ArrayList;

/**
 * Adapter for the "all" tag tab. Rows come from fragment.listRows as ListRow objects, and each row's
 * type picks both its view type and the provider or binder that draws it.
 */
class TagAllAdapter extends BaseAdapter {
    /**
     * Starts true. ExpandLoadCallback sets it false once the gift loader has no more pages, and
     * bindExpandRow then hides the arrow. Nothing in this code sets it back to true.
     */
    boolean showCollapse;
    final TagAllFragment fragment;
    private ItemProvider tagAdapter;
    private ItemProvider moreAdapter;
    private ItemProvider headerAdapter;
    private ItemProvider extraAdapter;
    private ItemProvider giftAdapter;
    private ItemProvider giftListAdapter;
    private ItemProvider titleAdapter;
    private ItemProvider publicTestAdapter;

    public TagAllAdapter(TagAllFragment tagAllFragment) {
        super();
        this.showCollapse = true;
        this.fragment = tagAllFragment;

        TagTabFactory tagTabFactory = new TagTabFactory();
        // getProvider already stores the requested number (12 here) under extra_index. The
        // extra_index 0 set next replaces it for the header, tag and title providers.
        this.headerAdapter = tagTabFactory.getProvider(12);
        this.headerAdapter.putExtra(R.id.extra_show_separator, true);
        this.headerAdapter.putExtra(R.id.extra_index, 0);

        this.tagAdapter = tagTabFactory.getProvider(2);
        this.tagAdapter.putExtra(R.id.extra_show_separator, true);
        this.tagAdapter.putExtra(R.id.extra_index, 0);

        this.titleAdapter = tagTabFactory.getProvider(1);
        this.titleAdapter.putExtra(R.id.extra_show_separator, true);
        this.titleAdapter.putExtra(R.id.extra_index, 0);

        // These three keep the index the factory gave them: 8 for publicTestAdapter, 13 for
        // giftAdapter and 11 for giftListAdapter. Number 11 is a GiftItemView with the slot
        // background binder.
        this.publicTestAdapter = tagTabFactory.getProvider(8);
        this.giftAdapter = tagTabFactory.getProvider(13);
        this.giftListAdapter = tagTabFactory.getProvider(11);
        // The gift list provider gets the fragment, its click listener and the "tag_all" source id
        // as extras, the same three that extraAdapter receives below.
        this.giftListAdapter.putExtra(R.id.from_fragment_obj_for_btn_on_click, tagAllFragment.clickListener);
        this.giftListAdapter.putExtra(R.id.from_fragment_obj, tagAllFragment);
        this.giftListAdapter.putExtra(R.id.from_gift_id, "tag_all");

        // moreAdapter and extraAdapter exist only when the activity is on Wi-Fi, so rows of types
        // 20, 21 and 22 may only appear in listRows in that case.
        if (NetworkUtils.isWifiConnected(tagAllFragment.getActivity())) {
            this.moreAdapter = new DiscussTagProvider();
            this.extraAdapter = new CardListAdapter();
            this.extraAdapter.putExtra(R.id.from_fragment_obj_for_btn_on_click, tagAllFragment.clickListener);
            this.extraAdapter.putExtra(R.id.from_fragment_obj, tagAllFragment);
            this.extraAdapter.putExtra(R.id.from_gift_id, "tag_all");
        }

    }

    /**
     * Binds a type 15 or 16 row. The name shows String.valueOf(data), the hint shows the prompt
     * for that type, and a tap goes through TagEntryClickListener. A recycled view is reused as
     * is, so every field is set again on each call.
     */
    private View bindLabelRow(View convertView, ListRow listRow) {
        if (convertView == null) {
            convertView = LayoutInflater.from(this.fragment.getActivity()).inflate(R.layout.tag_load_more_item, null);
        }
        ((TextView) convertView.findViewById(R.id.name)).setText(String.valueOf(listRow.data));
        TextView textView = (TextView) convertView.findViewById(R.id.hint);
        textView.setVisibility(View.VISIBLE);
        if (listRow.type == 16) {
            textView.setText(R.string.update_recommed_label_prompt);
        } else if (listRow.type == 15) {
            textView.setText(R.string.tag_add_label_prompt);
        }
        convertView.setOnClickListener(new TagEntryClickListener(this, listRow));
        return convertView;
    }

    /**
     * Binds a type 18 row with the same layout as label rows but a fixed "see more" hint. A tap
     * goes through TagSelectClickListener to the tab mapped to the row's type.
     */
    private View bindLoadMoreRow(View convertView, ListRow listRow) {
        if (convertView == null) {
            convertView = LayoutInflater.from(this.fragment.getActivity()).inflate(R.layout.tag_load_more_item, null);
        }
        ((TextView) convertView.findViewById(R.id.name)).setText(String.valueOf(listRow.data));
        TextView textView = (TextView) convertView.findViewById(R.id.hint);
        textView.setVisibility(View.VISIBLE);
        textView.setText(R.string.tag_see_more);
        convertView.setOnClickListener(new TagSelectClickListener(this, listRow));
        return convertView;
    }

    /**
     * Binds the type 19 row that loads more gifts. Only the arrow view is clickable, and the
     * label's TextView goes to the listener so the load steps can change its text.
     */
    private View bindExpandRow(View convertView, ListRow listRow) {
        if (convertView == null) {
            convertView = LayoutInflater.from(this.fragment.getActivity()).inflate(R.layout.card_item_more, null);
        }
        View arrowEx = convertView.findViewById(R.id.arrow);
        TextView textView = (TextView) convertView.findViewById(R.id.txt_more);
        // With showCollapse false the arrow is gone, so this row can start no further loads.
        if (this.showCollapse) {
            arrowEx.setVisibility(View.VISIBLE);
        } else {
            arrowEx.setVisibility(View.GONE);
        }
        arrowEx.setOnClickListener(new ExpandLoadClickListener(this, textView, listRow));
        return convertView;
    }

    /**
     * Binds the type 17 row, whose data is the ArrayList of rows it hides.
     */
    private View bindHiddenItemsRow(View convertView, ListRow listRow) {
        if (convertView == null) {
            convertView = LayoutInflater.from(this.fragment.getActivity()).inflate(R.layout.hidden_item_more, null);
        }
        View arrowView = convertView.findViewById(R.id.arrow);
        // containsAll compares with equals, which ListRow does not override, so this checks that
        // the very same row objects are present.
        boolean containsAll = false;
        // Once every hidden row is already in listRows (after a click inserted them), the arrow
        // hides, so the same rows cannot be inserted twice. Null data also hides it.
        if(listRow.data != null &&
                fragment.listRows.containsAll((ArrayList) listRow.data)) {
            containsAll = true;
        }

        if (listRow.data != null && !containsAll) {
            arrowView.setVisibility(View.VISIBLE);
            arrowView.setOnClickListener(new ShowHiddenItemsClickListener(this, listRow));
        } else {
            arrowView.setVisibility(View.GONE);
        }
        return convertView;
    }

    public ListRow getRow(int i) {
        return (ListRow) this.fragment.listRows.get(i);
    }

    @Override
    public int getCount() {
        return this.fragment.listRows.size();
    }

    @Override
    public Object getItem(int i) {
        return getRow(i);
    }

    @Override
    public long getItemId(int i) {
        return (long) i;
    }

    @Override
    public int getItemViewType(int i) {
        // The row type is returned as the view type, so every type in listRows must be below
        // getViewTypeCount (23). ListView reuses a convert view only for rows of the same type.
        return getRow(i).type;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // Every row type reads the row data here. A type 7, 8, 9 or 13 row also reads the row
        // after it, when there is one.
        Object discussInfo = getRow(i).data;
        View giftAdapterView;
        switch (getItemViewType(i)) {
            case 1:
                giftAdapterView = this.titleAdapter.getView(this.fragment.getActivity(), this.fragment.baseActivityData, discussInfo, view, null);
                break;
            case 2:
            case 6:
                // Types 2 and 6 share tagAdapter and differ only in the statistic id. The id is
                // set just before each getView because the extra stays on the shared provider.
                if (getItemViewType(i) == 2) {
                    this.tagAdapter.putExtra(R.id.ue_statistic_id, "011707");
                } else {
                    this.tagAdapter.putExtra(R.id.ue_statistic_id, "011708");
                }
                giftAdapterView = this.tagAdapter.getView(this.fragment.getActivity(), this.fragment.baseActivityData, discussInfo, view, null);
                break;
            case 7:
            case 8:
                // The reply-more flag is true only when a next row exists and holds a DiscussInfo.
                // For the last row, i + 1 equals getCount(), so the flag is false.
                boolean showReplyMore = i + 1 < getCount() && getRow(i + 1).data instanceof DiscussInfo;
                this.publicTestAdapter.putExtra(R.id.extra_show_reply_more, showReplyMore);
                giftAdapterView = this.publicTestAdapter.getView(this.fragment.getActivity(), this.fragment.baseActivityData, discussInfo, view, null);
                break;
            case 9:
                boolean showMore = i + 1 < getCount() && getRow(i + 1).data instanceof DiscussInfo;
                this.giftListAdapter.putExtra(R.id.extra_show_reply_more, showMore);
                giftAdapterView = this.giftListAdapter.getView(this.fragment.getActivity(), this.fragment.baseActivityData, discussInfo, view, null);
                break;
            case 12:
                giftAdapterView = this.headerAdapter.getView(this.fragment.getActivity(), this.fragment.baseActivityData, discussInfo, view, null);
                break;
            case 13:
                boolean showReplyMore3 = i + 1 < getCount() && getRow(i + 1).data instanceof DiscussInfo;
                this.giftAdapter.putExtra(R.id.extra_show_reply_more, showReplyMore3);
                giftAdapterView = this.giftAdapter.getView(this.fragment.getActivity(), this.fragment.baseActivityData, discussInfo, view, null);
                break;
            case 15:
            case 16:
                giftAdapterView = bindLabelRow(view, getRow(i));
                break;
            case 17:
                giftAdapterView = bindHiddenItemsRow(view, getRow(i));
                break;
            case 18:
                giftAdapterView = bindLoadMoreRow(view, getRow(i));
                break;
            case 19:
                giftAdapterView = bindExpandRow(view, getRow(i));
                break;
            case 20:
                // Types 20 and 21 share moreAdapter and differ only in extra_index, 7 or 8, which
                // is set before each call for the same reason.
                this.moreAdapter.putExtra(R.id.extra_index, 7);
                giftAdapterView = this.moreAdapter.getView(this.fragment.getActivity(), this.fragment.baseActivityData, discussInfo, view, null);
                break;
            case 21:
                this.moreAdapter.putExtra(R.id.extra_index, 8);
                giftAdapterView = this.moreAdapter.getView(this.fragment.getActivity(), this.fragment.baseActivityData, discussInfo, view, null);
                break;
            case 22:
                giftAdapterView = this.extraAdapter.getView(this.fragment.getActivity(), this.fragment.baseActivityData, discussInfo, view, null);
                break;
            default:
                // Any other type, such as 3 or 14, draws as an empty new View, and the recycled
                // view is not used.
                giftAdapterView = new View(this.fragment.getActivity());
                break;
        }
        return giftAdapterView;
    }

    @Override
    public int getViewTypeCount() {
        return 23;
    }
}
