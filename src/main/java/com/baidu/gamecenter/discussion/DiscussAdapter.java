/*
 * Backs a two-section list: rows before hotList.size() are header cards built from ContentBlock
 * entries in hotList, and later rows are discussion posts built from DiscussInfo entries in list.
 * Each section has its own inflated layout and a view holder kept in the view's tag. The click
 * listeners in this package read and write the adapter's package-visible fields directly, so page,
 * showMore, loadingMore, loader, userId and discussInfo are state shared with them. Paging runs
 * through LoadMoreClickListener, which lazily calls initLoader and starts the request, and
 * LoadMoreCallback, which appends the results to list and refreshes the adapter.
 */
package com.baidu.gamecenter.discussion;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.gamecenter.R;
import com.baidu.gamecenter.data.AppInfo;
import com.baidu.gamecenter.data.ContentBlock;
import com.baidu.gamecenter.discussArea.DiscussInfo;
import com.baidu.gamecenter.request.RelatedRequest;
import com.baidu.gamecenter.util.ImageLoadManager;
import com.baidu.gamecenter.util.config.UrlConfig;

import java.util.List;

public class DiscussAdapter extends BaseAdapter {
    /**
     * Request for further pages; it stays null until the first footer click calls initLoader.
     */
    RelatedRequest loader;
    /**
     * Discussion posts shown after the header rows; LoadMoreCallback appends each fetched page
     * here.
     */
    List list;
    private List hotList;
    Context context;
    private LayoutInflater inflater;
    private ImageLoadManager imageLoader;
    /**
     * Next page number to request; it starts at 1 and LoadMoreCallback advances it only on
     * success.
     */
    int page = 1;
    /**
     * showMore decides whether the last post row shows the footer. loadingMore ignores repeat
     * clicks while a request is pending and switches the footer to the loading text.
     */
    boolean showMore = true, loadingMore;
    String itemId;
    int itemType;
    /**
     * LoadMoreCallback drops each fetched post whose id equals this value.
     */
    String userId;
    String itemTitle;
    /**
     * Source of the package id for paging requests, also passed to the video screen on share
     * clicks; it must be set through setDiscussInfo before the footer is clicked, because
     * LoadMoreClickListener dereferences it.
     */
    AppInfo discussInfo;

    /**
     * The given lists are stored as references, so both must be non-null for getCount, and later
     * changes to them show after notifyDataSetChanged.
     */
    public DiscussAdapter(Context context, List hotList, List discussList, ImageLoadManager imageLoader, String itemId,
            int itemType, String itemTitle) {
        this.context = context;
        this.hotList = hotList;
        this.list = discussList;
        this.inflater = LayoutInflater.from(this.context);
        this.imageLoader = imageLoader;
        this.itemId = itemId;
        this.itemType = itemType;
        this.itemTitle = itemTitle;
    }

    @Override
    public int getCount() {
        // Example: 2 header cards and 5 posts give 7 rows, with positions 0-1 as headers and 2-6
        // as posts.
        return hotList.size() + list.size();
    }

    @Override
    public Object getItem(int arg0) {
        // Post positions are shifted by the header count before indexing list; with 2 headers,
        // position 4 maps to list index 2.
        return getItemViewType(arg0) == 0 ? hotList.get(arg0) : list.get(arg0 - hotList.size());
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 is a header card and type 1 a post; both stay below getViewTypeCount(), so
        // ListView only recycles a layout into rows of its own type.
        return position < hotList.size() ? 0 : 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Post rows receive an index already relative to list, so getItemView and fillItemView
        // never deal with the header offset.
        return getItemViewType(position) == 0 ? getHeaderView(position, convertView, parent) : getItemView(position
                - hotList.size(), convertView, parent);
    }

    @Override
    public int getViewTypeCount() {
        // One type for each of the two layouts inflated by getHeaderView and getItemView.
        return 2;
    }

    /**
     * A header layout is inflated only when no recycled view is passed; a recycled view's tag is
     * reused as its HeaderHolder, which holds because the view type keeps header views apart from
     * post views.
     */
    private View getHeaderView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            try {
                HeaderHolder holder = new HeaderHolder();
                convertView = inflater.inflate(R.layout.discuss_share_item, null);
                bindHeaderHolder(convertView, holder);
                fillHeaderView(convertView, holder, position);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                HeaderHolder holder = (HeaderHolder) convertView.getTag();
                fillHeaderView(convertView, holder, position);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return convertView;
    }

    /**
     * Stores the looked-up child views in the holder and tags the root with it, so later fills
     * skip findViewById.
     */
    private void bindHeaderHolder(View cv, HeaderHolder holder) {
        holder.descText = (TextView) cv.findViewById(R.id.discuss_share_desc);
        holder.avatarView = (ImageView) cv.findViewById(R.id.discuss_share_avatar);
        holder.clickLayout = cv.findViewById(R.id.discuss_share_click);
        cv.setTag(holder);
    }

    /**
     * Each part of the card is hidden when its field is empty and shown otherwise; both branches
     * are needed because a recycled view keeps the previous card's visibility. Text is parsed as
     * HTML, and the click area appears only when the block has a link.
     */
    private void fillHeaderView(View cv, HeaderHolder holder, int pos) {
        ContentBlock item = (ContentBlock) hotList.get(pos);
        if (!TextUtils.isEmpty(item.getImageUrl())) {
            holder.avatarView.setVisibility(View.VISIBLE);
            imageLoader.displayImage(item.getImageUrl(), holder.avatarView);
        } else {
            holder.avatarView.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(item.getText())) {
            holder.descText.setVisibility(View.VISIBLE);
            holder.descText.setText(Html.fromHtml(item.getText()));
        } else {
            holder.descText.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(item.getLink())) {
            holder.clickLayout.setVisibility(View.VISIBLE);
            holder.clickLayout.setOnClickListener(new ShareClickListener(this, item));
        } else {
            holder.clickLayout.setVisibility(View.GONE);
        }
    }

    private void bindItemHolder(View cv, ItemHolder holder) {
        holder.titleView = (TextView) cv.findViewById(R.id.discuss_item_title);
        holder.contentText = (TextView) cv.findViewById(R.id.discuss_item_content);
        holder.contentLayout = cv.findViewById(R.id.discuss_item_content_layout);
        holder.topDivider = cv.findViewById(R.id.discuss_item_top_divider);
        holder.moreLayout = cv.findViewById(R.id.note_media_item_footer);
        holder.moreText = (TextView) cv.findViewById(R.id.note_media_item_footer_text);
        cv.setTag(holder);
    }

    /**
     * Same recycling pattern as getHeaderView, but with the post layout and ItemHolder; position
     * is already an index into list.
     */
    private View getItemView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            try {
                ItemHolder holder = new ItemHolder();
                convertView = inflater.inflate(R.layout.discuss_share_item_list, null);
                bindItemHolder(convertView, holder);
                fillItemView(convertView, holder, position);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                ItemHolder holder = (ItemHolder) convertView.getTag();
                fillItemView(convertView, holder, position);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return convertView;

    }

    /**
     * Only the first post shows the top divider and section title. The post title becomes
     * clickable content text, and a post with an empty title hides that area.
     */
    private void fillItemView(View cv, ItemHolder holder, int position) {
        DiscussInfo item = (DiscussInfo) list.get(position);
        if (position == 0) {
            holder.topDivider.setVisibility(View.VISIBLE);
            holder.titleView.setText(R.string.discuss_share_hot);
        } else {
            holder.topDivider.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(item.getTitle())) {
            holder.contentLayout.setVisibility(View.VISIBLE);
            holder.contentText.setText(item.getTitle());
            holder.contentText.setOnClickListener(new DiscussItemClickListener(this, item));
        } else {
            holder.contentLayout.setVisibility(View.GONE);
        }

        // The footer appears only on the last post and only while showMore is true; for example,
        // with 10 posts it sits under index 9.
        if (showMore && position == list.size() - 1) { // 最后一个帖子
            holder.moreLayout.setVisibility(View.VISIBLE);
            // While a request is pending the footer shows the loading text with no arrow;
            // otherwise it shows the more text with a right arrow.
            if (loadingMore) {
                holder.moreText.setText(R.string.loading);
                holder.moreText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            } else {
                holder.moreText.setText(R.string.discuss_share_more);
                holder.moreText.setCompoundDrawablesWithIntrinsicBounds(null, null, context.getResources().getDrawable(
                        R.drawable.icon_arrow_right_grey), null);
            }
            holder.moreLayout.setOnClickListener(new LoadMoreClickListener(this));
        } else {
            holder.moreLayout.setVisibility(View.GONE);
        }
    }

    public void setDiscussInfo(AppInfo discussInfo) {
        this.discussInfo = discussInfo;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * False hides the footer. LoadMoreCallback also overwrites this value with the loader's
     * hasMore result after each successful page.
     */
    public void setShowMore(boolean showMore) {
        this.showMore = showMore;
    }

    /**
     * Builds the paging request against the strategy-list URL with 10 posts per page, starting at
     * the current page; LoadMoreClickListener still sets the page and package id again before
     * every start.
     */
    final void initLoader() {
        loader = new RelatedRequest(context, UrlConfig.getInstance(context).getStrategyListUrl());
        loader.setPageSize(10);
        loader.setPage(page);
    }
}
