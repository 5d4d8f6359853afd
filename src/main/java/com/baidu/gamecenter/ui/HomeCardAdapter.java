/*
 * Builds a flat, typed row list for the home screen and turns each row into a view. Callers clear
 * the adapter and then call the add methods in display order. Each add method appends ListItem
 * entries, and the entry's type number picks the binder in getView. Gift banner display is tracked
 * in default SharedPreferences as date:id entries kept for one week. A banner is only inserted
 * while no entry exists for today, and tapping it writes that entry. Row clicks go to listeners
 * attached to the bound views, not through the list.
 */
package com.baidu.gamecenter.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.gamecenter.R;
import com.baidu.gamecenter.data.AppInfo;
import com.baidu.gamecenter.data.CategoryGroup;
import com.baidu.gamecenter.data.GiftInfo;
import com.baidu.gamecenter.data.TopicGroup;
import com.baidu.gamecenter.discussArea.CardRowAdapter;
import com.baidu.gamecenter.discussArea.GameRowAltView;
import com.baidu.gamecenter.discussArea.GameRowView;
import com.baidu.gamecenter.discussArea.GuessLikeItemView;
import com.baidu.gamecenter.discussArea.RecommendAppInfo;
import com.baidu.gamecenter.fragments.downloadlist.ProgressItemAdapter;
import com.baidu.gamecenter.statistic.StatisticProcessor;
import com.baidu.gamecenter.util.AppUtils;
import com.baidu.gamecenter.util.ImageLoadManager;
import com.baidu.gamecenter.util.Pair;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public class HomeCardAdapter extends BaseAdapter implements View.OnClickListener {
    protected Context context;
    protected Context appContext;
    protected LayoutInflater inflater;

    /**
     * ListItem rows in display order; a row's position is its index here, which getItemId also
     * returns.
     */
    private ArrayList items = new ArrayList();
    /**
     * A single map handed to both the pager and summary builders under the same key, so both
     * builders read and write the same instance.
     */
    private HashMap extras = new HashMap();
    private GameRowAltView pagerViewBuilder;
    private GameRowView summaryViewBuilder;
    private CardRowAdapter footerViewBuilder;
    private GuessLikeItemView dividerViewBuilder;

    private ProgressItemAdapter giftViewBuilder;
    private ImageLoadManager imageLoader;
    /**
     * Passed to the gift builder each time a gift row is bound, so setMode takes effect on that
     * row's next getView.
     */
    private int selectedMode;

    public HomeCardAdapter(Context context, ImageLoadManager imageLoader) {
        this.context = context;
        this.appContext = context.getApplicationContext();
        this.imageLoader = imageLoader;
        inflater = (LayoutInflater) appContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        pagerViewBuilder = new GameRowAltView();
        pagerViewBuilder.putExtra(R.id.home_tab_fragment_focus_map, extras);
        summaryViewBuilder = new GameRowView();
        summaryViewBuilder.putExtra(R.id.home_tab_fragment_focus_map, extras);
        footerViewBuilder = new CardRowAdapter();
        dividerViewBuilder = new GuessLikeItemView();
        giftViewBuilder = new ProgressItemAdapter();
    }

    /**
     * Casts the stored row; a position outside 0..size-1 throws from the list.
     */
    public ListItem getEntry(int position) {
        return (ListItem) items.get(position);
    }

    /**
     * Only empties the rows; refreshing the list view is left to the caller.
     */
    public void clear() {
        items.clear();
    }

    /**
     * Puts the type 7 row at index 0, ahead of everything already added, and only when no gift was
     * recorded for today.
     */
    public void addGiftBanner(GiftInfo gi) {
        if (!hasShownGiftToday()) {
            ListItem header = new ListItem(7);
            header.data = gi;
            items.add(0, header);
        }
    }

    /**
     * Appends a type 1 header, a type 2 row with the first apps, complete type 3 rows and a type 4
     * footer; a null group adds nothing.
     */
    public void addSection(CategoryGroup g) {
        if (g == null) {
            return;
        }
        ListItem header = new ListItem(1);
        header.data = g;
        items.add(header);

        List apps = g.getItems();
        if (apps != null) {
            // colCount sizes the first row, and rowCount sizes each later row; by default the
            // later rows cover rowCount times the configured row number of apps.
            int colCount = appContext.getResources().getInteger(R.integer.home_recommend_appsize);
            int rowCount = appContext.getResources().getInteger(R.integer.home_normal_appsize);
            int minItemCount = rowCount * appContext.getResources().getInteger(
                    R.integer.home_normal_row_num);
            int allCount = minItemCount;
            // Style 1 spreads every app after the first row over later rows instead of a fixed
            // count.
            if (g.displayStyle == 1) {
                allCount = apps.size() - colCount;
            }

            if (apps.size() > 0) {
                ListItem item = new ListItem(2);
                int itemCount = colCount;

                // The array always has colCount slots; with 2 apps and colCount 4, slots 2 and 3
                // stay null.
                AppInfo[] itemData = new AppInfo[itemCount];
                for (int j = 0; j < itemCount; j++) {
                    if (apps.size() <= j) {
                        break;
                    }
                    itemData[j] = (AppInfo) apps.get(j);
                }
                item.data = itemData;
                items.add(item);
            }

            // Example: 14 apps, colCount 4, rowCount 4, allCount 8: 14 >= 12, so rows start at 4
            // and 8 and apps 12 and 13 are left out. With style 1, allCount is 10 and a row also
            // starts at 12, but it needs apps 12..15 and is dropped.
            if (apps.size() > colCount && apps.size() >= colCount + allCount) {
                int totalRowCount = rowCount;
                int itemCount = colCount;

                // only complete rows are added
                for (int rowId = itemCount; rowId < itemCount + allCount; rowId += totalRowCount) {
                    ListItem item = new ListItem(3);
                    AppInfo[] itemData = new AppInfo[totalRowCount];
                    boolean success = true;
                    for (int j = 0; j < totalRowCount; j++) {
                        if (apps.size() <= rowId + j) {
                            success = false;
                            break;
                        }
                        itemData[j] = (AppInfo) apps.get(rowId + j);
                    }
                    if (success) {
                        item.data = itemData;
                        items.add(item);
                    }
                }
            }
        }

        // The footer is appended even when the group has a null app list.
        ListItem footer = new ListItem(4);
        footer.data = g;
        items.add(footer);
    }

    public void addSlider(TopicGroup g) {
        if (g != null) {
            ListItem item = new ListItem(5);
            item.data = g;
            items.add(item);
        }
    }

    /**
     * The whole list becomes one type 6 row, rendered by a single builder call.
     */
    public void addList(ArrayList list) {
        if (list != null) {
            ListItem item = new ListItem(6);
            item.data = list;
            items.add(item);
        }
    }

    /**
     * Adds a type 8 header, one type 9 row per post and a type 10 footer. The footer guarantees a
     * row after the last post for the lookahead in getView.
     */
    public void addPosts(RecommendAppInfo[] posts) {
        if (posts == null || posts.length == 0) {
            return;
        }
        ListItem header = new ListItem(8);
        items.add(header);
        for (int i = 0; i < posts.length; i++) {
            ListItem postItem = new ListItem(9);
            postItem.data = posts[i];
            items.add(postItem);
        }
        ListItem footer = new ListItem(10);
        items.add(footer);
    }

    /**
     * Returns the second part of each stored pair, the gift id parsed as an Integer, for entries
     * from the past week.
     */
    public ArrayList getShownGiftDates() {
        ArrayList days = loadShownGifts();
        ArrayList result = new ArrayList();
        for (Pair day : (ArrayList<Pair>)days) {
            result.add(day.second);
        }
        return result;
    }

    public void setMode(int mode) {
        selectedMode = mode;
    }

    /**
     * Matches today's yyyy-MM-dd string against the date part of each entry still inside the week
     * window.
     */
    public boolean hasShownGiftToday() {
        ArrayList days = loadShownGifts();

        String today = formatDateOffset(0);
        for (Pair day : (ArrayList<Pair>)days) {
            if (today.equals(day.first)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Rewrites the whole preference from the pruned list plus the new entry, so entries older than
     * a week drop out on every write.
     */
    void recordShownGift(GiftInfo gift) {
        ArrayList days = loadShownGifts();

        // Stored as "date:id", for example today's date, then ":", then the gift id.
        days.add(new Pair(formatDateOffset(0), gift.getGiftId()));

        StringBuilder str = new StringBuilder();
        for (Pair day : (ArrayList<Pair>)days) {
            if (str.length() != 0) {
                str.append("/");
            }
            str.append((String)day.first).append(":").append(day.second);
        }

        SharedPreferences spref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = spref.edit();
        editor.putString("PREF_KEY_HOME_SHOWED_GIFTS", str.toString());
        // commit writes synchronously before returning.
        editor.commit();
    }

    // entries are stored as "date:giftId" joined by "/"; only those newer than a week are kept
    private ArrayList loadShownGifts() {
        SharedPreferences spref = PreferenceManager.getDefaultSharedPreferences(context);
        String text = spref.getString("PREF_KEY_HOME_SHOWED_GIFTS", "");
        ArrayList result = new ArrayList();
        if (!TextUtils.isEmpty(text)) {
            try {
                String[] days = text.split("/");
                String oneWeekAgo = formatDateOffset(-7);
                for (String day : days) {
                    String[] pair = day.split(":");
                    // Equal-length yyyy-MM-dd strings compare in date order; an entry dated
                    // exactly seven days ago is not later than the cutoff and is dropped.
                    if (oneWeekAgo.compareTo(pair[0]) < 0) {
                        result.add(new Pair(pair[0], Integer.parseInt(pair[1])));
                    }
                }
            } catch (Exception e) {
                // malformed entries stop the parsing
            }
        }
        // On a parse failure, the entries read before the bad one are still returned.
        return result;
    }

    public ProgressItemAdapter getGiftViewBuilder() {
        return giftViewBuilder;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return getEntry(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Row types run from 0 to 10 and must stay below this count for the list's view recycling.
        return 11;
    }

    @Override
    public int getItemViewType(int position) {
        return getEntry(position).type;
    }

    @Override
    public boolean isEnabled(int position) {
        // No row is selectable through the list itself; taps work only through listeners set on
        // the bound views.
        return false;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        View target = null;
        // Any binding failure is printed, and a blank View is returned so the list keeps drawing.
        try {
            int type = getItemViewType(position);
            switch (type) {
                case 1:
                    target = bindHeaderView(view, getEntry(position));
                    break;

                case 2:
                    // The builders receive the whole ListItem, not just its data.
                    target = pagerViewBuilder.getView(context, imageLoader, getEntry(position), view, null);
                    break;

                case 3:
                    target = summaryViewBuilder.getView(context, imageLoader, getEntry(position), view, null);
                    break;

                case 4:
                    target = bindListGroupView(view, getEntry(position));
                    break;

                case 5:
                    target = bindSliderView(view, getEntry(position));
                    break;

                case 6:
                    target = footerViewBuilder.getView(context, imageLoader, getEntry(position), view, null);
                    break;

                case 7:
                    // The current mode is handed over before the build so that the gift view
                    // reflects it.
                    giftViewBuilder.putExtra(R.id.gift_total_count_tag, Integer.valueOf(selectedMode));
                    Object data = getEntry(position).data;
                    target = giftViewBuilder.getView(context, imageLoader, data, view, null);
                    // A fresh listener is attached on each bind, carrying this row's gift.
                    target.setOnClickListener(new GiftItemClickListener(this, data));
                    break;

                case 8:
                    target = getLoadingView(view);
                    break;

                case 9:
                    // the last post of the block is flagged differently
                    if (getItemViewType(position+1) != 9) {
                        dividerViewBuilder.putExtra(R.id.home_tab_fragment_footer_divider, Boolean.valueOf(true));
                    } else {
                        dividerViewBuilder.putExtra(R.id.home_tab_fragment_footer_divider, Boolean.valueOf(false));
                    }
                    target = dividerViewBuilder.getView(context, imageLoader, getEntry(position), view, null);
                    break;

                case 10:
                    target = getFooterView(view);
                    break;

                // Type 0 and unknown types get an empty view, reusing the recycled one when given.
                default:
                    if (view == null) {
                        target = new View(context);
                    } else {
                        target = view;
                    }
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (target == null) {
                target = new View(context);
            }
        }
        return target;
    }

    private View bindHeaderView(View view, ListItem item) {
        CategoryGroup group = (CategoryGroup) item.data;
        // The header shows when the app list is null or non-empty; an empty list yields an empty
        // placeholder View.
        if (group != null && (group.getItems() == null || group.getItems().size() != 0)) {
            // A recycled view is reused only if it carries the holder; otherwise the layout is
            // inflated and the holder is cached as its tag.
            if (view == null || !(view.getTag() instanceof CardViewHolder)) {
                view = inflater.inflate(R.layout.home_card_header, null);
                CardViewHolder holder = new CardViewHolder();
                holder.title = (TextView)view.findViewById(R.id.card_header_title);
                holder.subtitle = (TextView)view.findViewById(R.id.card_header_subtitle);
                view.setTag(holder);
            }
            CardViewHolder holder = (CardViewHolder) view.getTag();
            holder.title.setText(group.getTitle());
            holder.subtitle.setText(group.getUrl());

            // A new listener is attached on every bind, so a recycled header opens the group it
            // currently shows.
            view.setOnClickListener(new SectionClickListener(this, group));
        } else {
            view = new View(context);
        }
        return view;
    }

    private View getLoadingView(View view) {
        // The loading and bottom layouts carry no data, so a recycled view is returned unchanged.
        return view != null ? view : inflater.inflate(R.layout.home_card_loading, null);
    }

    private View getFooterView(View view) {
        return view != null ? view : inflater.inflate(R.layout.home_card_bottom, null);
    }

    private View bindSliderView(View view, ListItem item) {
        // A recycled view is cast to SliderCardWidget; the list hands back views by row type, so a
        // type 5 row gets a slider.
        if (view == null) {
            view = new SliderCardWidget(context, 2);
            ((SliderCardWidget) view).setLoader(imageLoader);
        }
        ((SliderCardWidget) view).setItem((TopicGroup) item.data);
        return view;
    }

    private View bindListGroupView(View view, ListItem item) {
        View footer = view;
        if (view == null) {
            footer = inflater.inflate(R.layout.home_card_footer, null);
        }
        CategoryGroup group = (CategoryGroup) item.data;

        // An empty app list replaces the footer with a blank View, matching the rule for the
        // header.
        if (group.getItems() != null && group.getItems().size() == 0) {
            footer = new View(context);
        }
        return footer;
    }

    @Override
    public void onClick(View v) {
        // Acts only on views tagged with an AppInfo; others are ignored.
        Object tag = v.getTag(R.id.home_item_info);
        if (tag instanceof AppInfo) {
            AppInfo app = (AppInfo)tag;
            AppUtils.openAppContent(appContext, app);

            // The statistics event is logged only when the view carries an event tag, with the
            // app's docid as its value.
            String staEvent = (String) v.getTag(R.id.sta_event);
            if (staEvent != null) {
                StatisticProcessor.addEventValues(
                        appContext, staEvent, new String[] {app.getDocid()});
            }
        }
    }

    /**
     * Returns the local date shifted by dayDelta days as yyyy-MM-dd; -7 gives the cutoff for the
     * one-week window.
     */
    private String formatDateOffset(int dayDelta) {
        Calendar oneDayLater = Calendar.getInstance();
        oneDayLater.add(Calendar.DAY_OF_MONTH, dayDelta);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(oneDayLater.getTime());
    }
}
