/*
 * Fills a list with CategoryInfo rows, each showing a title, an icon loaded through
 * ImageLoadManager and a label with the day's added count. bindView reuses recycled rows through a
 * CategoryViewHolder kept in the view's tag and stores the row's CategoryInfo under
 * R.id.category_info. onClick reads that keyed tag back to open ActivityCategorySub, so both tags
 * must be set on every row. Data arrives through addCategories and is removed by clear, and both
 * notify the list so it redraws.
 */
package com.baidu.gamecenter.ui;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.gamecenter.ActivityCategorySub;
import com.baidu.gamecenter.R;
import com.baidu.gamecenter.data.CategoryInfo;
import com.baidu.gamecenter.statistic.StatisticProcessor;
import com.baidu.gamecenter.util.CollectionUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class CategoryListAdapter extends BaseAdapter implements View.OnClickListener {

    private Context context;
    private List categories;
    private com.baidu.gamecenter.util.ImageLoadManager imageLoader;

    public CategoryListAdapter(Context ctx, com.baidu.gamecenter.util.ImageLoadManager imageLoader) {
        this.context = ctx;
        this.imageLoader = imageLoader;
        this.categories = new ArrayList();
    }

    private View bindView(View view, int position) {
        CategoryViewHolder holder = null;
        // A new row is inflated only when there is no recycled view; its subviews are looked up
        // once into the holder, and the adapter itself is set as the row's click listener.
        if (view == null) {
            LayoutInflater layoutInflater = (LayoutInflater) this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = layoutInflater.inflate(R.layout.category_list_item, null);
            holder = new CategoryViewHolder();
            holder.title = (TextView) view.findViewById(R.id.category_title);
            holder.icon = (ImageView) view.findViewById(R.id.category_icon);
            holder.banner = (ImageView) view.findViewById(R.id.category_banner);
            holder.divider = view.findViewById(R.id.home_catalog_divider);
            holder.container = view.findViewById(R.id.category_container);
            holder.countLabel = (TextView) view.findViewById(R.id.category_count);
            view.setTag(holder);
            view.setOnClickListener(this);
        } else {
            holder = (CategoryViewHolder) view.getTag();
        }
        if (categories != null) {
            ViewGroup.LayoutParams layoutParams = holder.banner.getLayoutParams();
            // The banner height is reset from the dimension on every bind, including recycled
            // rows.
            layoutParams.height = context.getResources().getDimensionPixelSize(
                    R.dimen.category_banner_height);
            CategoryInfo info = (CategoryInfo) categories.get(position);
            holder.title.setText(info.getCateName());
            holder.container.setVisibility(View.VISIBLE);
            // Clears the previous image first so a recycled row does not show another category's
            // icon while the new one loads.
            holder.icon.setImageBitmap(null);
            imageLoader.displayImage(info.getIcon(), holder.icon);
            // This keyed tag sits beside the holder tag and is what onClick reads to know which
            // category was tapped.
            view.setTag(R.id.category_info, info);
            // The count label shows only for a positive added count, for example 3 is formatted
            // into the hint string; 0 or less sets it to GONE so it takes no space.
            if (info.getAddNum() > 0) {
                holder.countLabel.setVisibility(View.VISIBLE);
                holder.countLabel.setText(view.getContext().getString(R.string.cate_hint_today_increase,
                        info.getAddNum()));
            } else {
                holder.countLabel.setVisibility(View.GONE);
            }
        }
        return view;
    }

    public void clear() {
        if (categories != null) {
            categories.clear();
        }
        notifyDataSetChanged();
    }

    @SuppressWarnings("unchecked")
    public void addCategories(Collection cats) {
        if (categories == null)
            categories = new ArrayList();
        categories.addAll(cats);
        notifyDataSetChanged();
    }

    public int getCount() {
        // An empty list reports 0 rows.
        return CollectionUtil.isEmpty(categories) ? 0 : categories.size();
    }

    public Object getItem(int position) {
        // Row data is reached through the view's R.id.category_info tag, not through getItem.
        return null;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View view, ViewGroup viewgroup) {
        return bindView(view, position);
    }

    public boolean isEnabled(int position) {
        // Every position reports disabled, so the list does not treat rows as clickable items;
        // taps are handled by the OnClickListener set on each row in bindView.
        return false;
    }

    /**
     * Starts ActivityCategorySub with the tapped CategoryInfo under "BUNDLE_KEY_CATEGORY_INFO",
     * then logs an event carrying the category id as a string.
     */
    public void onClick(View view) {
        CategoryInfo info = (CategoryInfo) view.getTag(R.id.category_info);
        Intent intent = new Intent(this.context, ActivityCategorySub.class);
        intent.putExtra("BUNDLE_KEY_CATEGORY_INFO", info);
        context.startActivity(intent);

        StatisticProcessor.addEventValues(context, "014401",
                new String[] {
                    "" + info.getCateId()
                });
    }
}
