/*
 * List adapter that reads its rows by position from the fragment's listItems and picks a row
 * layout from each row's type. Title and empty rows are inflated here, while topic and reply rows
 * are drawn by two item providers from TagTabFactory. Before each of those two row types is drawn,
 * its provider gets a divider extra that depends on wifi and on the following row. On wifi at
 * construction time, both providers also get a BackgroundSetter binder.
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

/**
 * Rows come from fragment.listItems, which must hold ListItem objects. Type 0 is a title, 1 an empty
 * view, and 2 and 3 are drawn by topicLoader and replyLoader.
 */
class PublicTestAdapter extends BaseAdapter {

    final PublicTestFragment fragment;
    private ItemProvider topicLoader;
    private ItemProvider replyLoader;
    
    public PublicTestAdapter(PublicTestFragment publicTestFragment) {
        fragment = publicTestFragment;
        TagTabFactory factory = new TagTabFactory();
        topicLoader = factory.getProvider(8);
        replyLoader = factory.getProvider(13);
        // Checked once here, so a later wifi change does not add or remove the binder, while the
        // divider flag in getView is worked out again for each row.
        if (NetworkUtils.isWifiConnected(fragment.getActivity())) {
            BackgroundSetter setter = new BackgroundSetter(this, fragment);
            topicLoader.addBinder(setter);
            replyLoader.addBinder(setter);
        }
    }
    
    /**
     * A recycled view is returned unchanged; only a freshly inflated view has its loading
     * indicator hidden.
     */
    private View createEmptyView(View convertView) {
        View view;
        if (convertView == null) {
            view = LayoutInflater.from(fragment.getActivity())
                    .inflate(R.layout.list_empty_view, null);
            view.findViewById(R.id.loading).setVisibility(View.GONE);
        } else {
            view = convertView;
        }
        return view;
    }
    
    /**
     * Sets the text on fresh and recycled views alike; String.valueOf turns null data into the
     * text "null".
     */
    private View bindTextView(View convertView, ListItem item) {
        View view;
        if (convertView == null) {
            view = LayoutInflater.from(fragment.getActivity())
                    .inflate(R.layout.public_test_title, null);
        } else {
            view = convertView;
        }
        TextView textView = (TextView) view.findViewById(R.id.text);
        textView.setText(String.valueOf(item.data));
        return view;
    }
    
    public ListItem getItemAt(int pos) {
        return (ListItem) fragment.listItems.get(pos);
    }
    
    @Override
    public int getCount() {
        return fragment.listItems.size();
    }

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they are not stable when listItems changes.
        return position;
    }
    
    @Override
    public int getItemViewType(int position) {
        return getItemAt(position).type;
    }
    
    @Override
    public int getViewTypeCount() {
        // Must be greater than every type code in listItems, because the list view uses the type
        // as an index into its pools of recycled views; codes 0 to 3 fit.
        return 4;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ListItem item = getItemAt(position);
        Object data = item.data;
        View view;
        // The type also decides reuse, since the list view only passes back a convertView that was
        // made for the same type.
        switch(getItemViewType(position)) {
        case 0 :
            view = bindTextView(convertView, getItemAt(position));
            break;
        case 1 :
            view = createEmptyView(convertView);
            break;
        case 2 :
            // The flag is set only off wifi and when the next item is a discussion
            boolean isWifiOn = NetworkUtils.isWifiConnected(fragment.getActivity());
            // For example, off wifi at position 4 with 6 rows, and row 5 holding DiscussInfo data,
            // the flag is true; on the last row position + 1 equals getCount, so the flag is
            // false.
            boolean needWifi = !isWifiOn && (position + 1 < getCount() && getItemAt(position + 1).data instanceof DiscussInfo);
            topicLoader.putExtra(R.id.public_test_show_divider, Boolean.valueOf(needWifi));
            view = topicLoader.getView(fragment.getActivity(), fragment.listView, data, convertView, null);
            // Type 2 data must be a DiscussInfo, or this cast throws; its app's install state is
            // stored on the view under the download_status key.
            DiscussInfo discussInfo=(DiscussInfo)data;
            String mInstall=discussInfo.getAppInfo().getInstallState();
            view.setTag(R.id.download_status, mInstall);
            break;
        case 3 :
            boolean isWifiOn2 = NetworkUtils.isWifiConnected(fragment.getActivity());
            // Same divider rule as for type 2, passed to the reply provider.
            boolean needWifi2 = !isWifiOn2 && (position + 1 < getCount() && getItemAt(position + 1).data instanceof DiscussInfo);
            replyLoader.putExtra(R.id.public_test_show_divider, 
                    Boolean.valueOf(needWifi2));
            view = replyLoader.getView(fragment.getActivity(), fragment.listView, data, convertView, null);
            break;
        // Any other type code gets a blank View that is not inflated from a layout.
        default :
            view = new View(fragment.getActivity());
        }
        return view;
    }

    
}
