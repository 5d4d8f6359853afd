/*
 * Backs the game detail list with one flat position space built from five lists: pinned entries
 * first, then articles followed by recent discussions, then discussions followed by forum posts.
 * getItemViewType maps a position to one of three row types, and getView subtracts the lengths of
 * earlier sections so each bind method works with an index relative to its own section. Each row
 * type inflates its layout once, keeps its child views in a holder stored as the view's tag, and
 * rebinds every part on reuse. Listeners built here hold the adapter and read shared fragment
 * state such as hasMore, pending and detail. Binding the last forum post either stops the list's
 * loading state or asks the fragment for more posts.
 */
package com.baidu.gamecenter.gamedetail;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.gamecenter.R;
import com.baidu.gamecenter.data.Article;
import com.baidu.gamecenter.data.PostInfo;
import com.baidu.gamecenter.discussArea.DiscussInfo;
import com.baidu.gamecenter.ui.EllipsizingTextView;
import com.baidu.gamecenter.util.NetworkUtils;
import com.baidu.gamecenter.util.Pair;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class GameDetailAdapter extends BaseAdapter {
    /**
     * Owning fragment. It supplies the activity used for inflation, the image loader, the game
     * detail and the paging flags read while binding.
     */
    final GameDetailFragmentAssit fragment;
    /**
     * Application context, used for string and drawable resources and to build intents in the row
     * listeners. Layouts are inflated from the fragment's activity instead.
     */
    Context context;
    /**
     * Forum posts (PostInfo), which form the last section of the list.
     */
    private List questions;
    /**
     * Articles (Article), shown before recentComments in the type-1 section. Each index must line
     * up with fragment.detail.strategies, because the strategy id is read from that list at the
     * same index.
     */
    List summaries;
    /**
     * Recent discussions (DiscussInfo). MoreCommentsLoadCallback appends each fetched page here.
     */
    List recentComments;
    /**
     * Pinned discussions (DiscussInfo) that carry a server test time. They take the first
     * positions of the list.
     */
    List pinnedComments;
    /**
     * Discussions (DiscussInfo), shown just before the forum posts.
     */
    List comments;
    /**
     * When true, binding the last forum post stops the list's loading state instead of requesting
     * more posts.
     */
    boolean loading;

    public GameDetailAdapter(GameDetailFragmentAssit fragment) {
        this.fragment = fragment;
        this.context = fragment.activity.getApplicationContext();
        this.questions = new ArrayList();
        this.summaries = new ArrayList();
        this.recentComments = new ArrayList();
        this.pinnedComments = new ArrayList();
        this.comments = new ArrayList<DiscussInfo>();
    }

    /**
     * Inflates a pinned row the first time and stores its holder as the tag; a recycled view
     * reuses that holder. Any exception thrown while inflating or binding is caught, and the view
     * is returned as it stands.
     */
    private View getPinnedView(int position, View convertView, ViewGroup parent) {
        try {
            PinnedViewHolder holder;
            if(convertView == null) {
                holder = new PinnedViewHolder();
                convertView = LayoutInflater.from(this.fragment.activity).inflate(R.layout.game_detail_pinned_item, (ViewGroup)null);
                this.bindPinnedViews(convertView, holder);
            } else {
                holder = (PinnedViewHolder)convertView.getTag();
            }

            this.bindPinnedItem(convertView, holder, position);
        } catch (Exception e) {
            ;
        }

        return convertView;
    }

    /**
     * Turns an epoch-millisecond time into a label based on elapsed time. Under 30 s it reads as
     * now, under 60 s as half a minute ago, and after that as whole minutes, hours or days by
     * integer division. From 30 to 60 days it reads as one month ago, and past that an absolute
     * date is shown. Example: an elapsed time of 7,500,000 ms is past one hour, and 7,500,000 /
     * 3,600,000 gives 2 hours.
     */
    private String formatTime(long timeMillis) {
        long elapsed = System.currentTimeMillis() - timeMillis;
        String result;
        // A zero or negative gap means the time is now or in the future, so no relative label fits
        // and the absolute date is used.
        if(elapsed <= 0L) {
            result = this.formatDate(new Date(timeMillis));
        } else {
            Resources resources = this.context.getResources();
            if(elapsed < 30000L) {
                result = resources.getString(R.string.time_update_now);
            } else if(elapsed < 60000L) {
                result = resources.getString(R.string.time_update_half_minute_before);
            } else if(elapsed < 3600000L) {
                result = resources.getString(R.string.time_update_x_minute_before, new Object[]{Long.valueOf(elapsed / 60000L)});
            } else if(elapsed < 86400000L) {
                result = resources.getString(R.string.time_update_x_hour_before, new Object[]{Long.valueOf(elapsed / 3600000L)});
            } else if(elapsed < 2592000000L) {
                result = resources.getString(R.string.time_update_x_day_before, new Object[]{Long.valueOf(elapsed / 86400000L)});
            } else if(elapsed < 5184000000L) {
                result = resources.getString(R.string.time_update_one_month_before);
            } else {
                result = this.formatDate(new Date(timeMillis));
            }
        }

        return result;
    }

    // the shared date format is not thread-safe
    private String formatDate(Date date) {
        // The lock is the format object itself, so the guard holds only if every other user of
        // DATE_FORMAT also locks on it.
        synchronized(GameDetailFragmentAssit.DATE_FORMAT) {
            return GameDetailFragmentAssit.DATE_FORMAT.format(date);
        }
    }

    /**
     * Only the first article (relative position 0) gets the header divider and the image-and-brief
     * area; later rows hide both. Every image and text part is reset first, because the holder may
     * come from a recycled row that showed another article.
     */
    private void bindSummaryState(int position, SummaryViewHolder holder, Article article) {
        if(position == 0) {
            holder.headerDivider.setVisibility(View.VISIBLE);
            holder.clickArea.setVisibility(View.VISIBLE);
            holder.contentText.setVisibility(View.GONE);
            holder.imageFrameA.setVisibility(View.GONE);
            holder.imageFrameB.setVisibility(View.GONE);
            holder.imageFrame.setVisibility(View.GONE);
            holder.icon1.setImageDrawable((Drawable)null);
            holder.icon2.setImageDrawable((Drawable)null);
            holder.avatarView.setImageDrawable((Drawable)null);
            String image = article.getImage();
            // With a description, the brief text is shown, plus one image beside it when an image
            // URL exists. Without a description, the image alone fills the left frame.
            if(!TextUtils.isEmpty(article.getDesc())) {
                if(image != null) {
                    holder.imageFrame.setVisibility(View.VISIBLE);
                    this.fragment.imageLoader.loadImage(image, holder.avatarView);
                }

                holder.contentText.setText(Html.fromHtml(article.getDesc()));
                holder.contentText.setVisibility(View.VISIBLE);
            } else {
                holder.imageFrameA.setVisibility(View.VISIBLE);
                this.fragment.imageLoader.loadImage(image, holder.icon1);
            }

            // A tap on the area performs a click on the title view. bindCommentItem attaches the
            // title's listener after this call.
            holder.clickArea.setOnClickListener(new HeaderClickListener(this, holder));
        } else {
            holder.headerDivider.setVisibility(View.GONE);
            holder.clickArea.setVisibility(View.GONE);
        }

    }

    /**
     * Looks up the pinned row's child views once and stores the holder as the view's tag, so
     * getPinnedView can reuse it.
     */
    private void bindPinnedViews(View view, PinnedViewHolder holder) {
        holder.topDivider = view.findViewById(R.id.server_title);
        holder.titleText = (TextView)view.findViewById(R.id.server_start_time_item);
        holder.subtitleText = (TextView)view.findViewById(R.id.server_start_title_item);
        holder.statusText = (TextView)view.findViewById(R.id.server_start_time_icon_item);
        holder.bottomDivider = view.findViewById(R.id.empty_view);
        view.setTag(holder);
    }

    /**
     * Fills a pinned row. The top divider shows only on the first row and the bottom divider only
     * on the last.
     */
    private void bindPinnedItem(View view, PinnedViewHolder holder, int position) {
        DiscussInfo info = (DiscussInfo)this.pinnedComments.get(position);
        if(position == 0) {
            holder.topDivider.setVisibility(View.VISIBLE);
        } else {
            holder.topDivider.setVisibility(View.GONE);
        }

        // Each range is a pair of Long bounds. A test time counts as inside when start <= time <
        // end. The first range selects today_framed and the second selects tomorrow_framed.
        Pair firstRange = NetworkUtils.getTimeRange(0);
        Pair secondRange = NetworkUtils.getTimeRange(1);
        long testTime = info.getServerTest().timestamp;
        if(((Long)firstRange.first).longValue() <= testTime && testTime < ((Long)firstRange.second).longValue()) {
            holder.statusText.setText(R.string.today_framed);
        } else if(((Long)secondRange.first).longValue() <= testTime && testTime < ((Long)secondRange.second).longValue()) {
            holder.statusText.setText(R.string.tomorrow_framed);
        }

        holder.titleText.setText(info.getServerTest().date);
        holder.subtitleText.setText(info.getServerTest().hint);
        if(position == this.pinnedComments.size() - 1) {
            holder.bottomDivider.setVisibility(View.VISIBLE);
        } else {
            holder.bottomDivider.setVisibility(View.GONE);
        }

    }

    /**
     * Stores the type-1 row's child views in a SummaryViewHolder kept as the view's tag.
     */
    private void bindCommentViews(View view, SummaryViewHolder holder) {
        holder.headerDivider = view.findViewById(R.id.title);
        holder.nameText = (TextView)view.findViewById(R.id.art_of_war_item);
        holder.replyContainer = view.findViewById(R.id.relative_strategy_more_view);
        holder.replyLabel = (TextView)view.findViewById(R.id.txt_loadmore);
        holder.replyDivider = view.findViewById(R.id.strategy_list_last_line);
        holder.lastDivider = view.findViewById(R.id.empty_view);
        holder.clickArea = view.findViewById(R.id.image_and_brief);
        holder.icon1 = (ImageView)view.findViewById(R.id.image_no_brief_left);
        holder.icon2 = (ImageView)view.findViewById(R.id.image_no_brief_right);
        holder.avatarView = (ImageView)view.findViewById(R.id.image_with_brief);
        holder.imageFrameA = view.findViewById(R.id.image_no_brief_left_area);
        holder.imageFrameB = view.findViewById(R.id.image_no_brief_right_area);
        holder.imageFrame = view.findViewById(R.id.image_with_brief_area);
        holder.contentText = (EllipsizingTextView)view.findViewById(R.id.brief);
        view.setTag(holder);
    }

    /**
     * Position is relative to the start of the type-1 section. Values below summaries.size() are
     * articles; the rest index recentComments after that size is subtracted. Example: with 3
     * articles and 2 recent discussions, position 4 is recentComments.get(1). It is also the last
     * row, so its last divider shows.
     */
    private void bindCommentItem(View view, SummaryViewHolder holder, int position) {
        if(position == this.summaries.size() + this.recentComments.size() - 1) {
            holder.lastDivider.setVisibility(View.VISIBLE);
        } else {
            holder.lastDivider.setVisibility(View.GONE);
        }

        if(position < this.summaries.size()) {
            Article article = (Article)this.summaries.get(position);
            this.bindSummaryState(position, holder, article);
            if(!TextUtils.isEmpty(article.getTitle())) {
                holder.nameText.setVisibility(View.VISIBLE);
                holder.nameText.setText(article.getTitle());
                // The tag holds the strategy id read at the same index from
                // fragment.detail.strategies, which ReplyDetailClickListener sends as the item id.
                // summaries and strategies must therefore stay in the same order.
                holder.nameText.setTag(Long.valueOf(((Article)this.fragment.detail.strategies.get(position)).getStraId()));
                holder.nameText.setOnClickListener(new ReplyDetailClickListener(this));
            } else {
                holder.nameText.setVisibility(View.GONE);
            }

            // An article row shows the more button only with at least five articles and only as
            // the section's last row, which happens only when recentComments is empty.
            if(this.fragment.hasMore && position == this.summaries.size() + this.recentComments.size() - 1 && this.summaries.size() >= 5) {
                this.showReplyButton(holder);
            } else {
                holder.replyContainer.setVisibility(View.GONE);
                holder.replyDivider.setVisibility(View.GONE);
            }
        } else {
            DiscussInfo info = (DiscussInfo)this.recentComments.get(position - this.summaries.size());
            holder.clickArea.setVisibility(View.GONE);
            // Relative position 0 is a recent discussion only when there are no articles, so the
            // header divider then moves to it.
            if(position == 0) {
                holder.headerDivider.setVisibility(View.VISIBLE);
            } else {
                holder.headerDivider.setVisibility(View.GONE);
            }

            if(!TextUtils.isEmpty(info.getTitle())) {
                holder.nameText.setVisibility(View.VISIBLE);
                holder.nameText.setText(info.getTitle());
                holder.nameText.setOnClickListener(new DiscussDetailClickListener(this, info));
            } else {
                holder.nameText.setVisibility(View.GONE);
            }

            // Once recent discussions exist, the last of them carries the more button, with no
            // minimum count.
            if(this.fragment.hasMore && position == this.summaries.size() + this.recentComments.size() - 1) {
                this.showReplyButton(holder);
            } else {
                holder.replyContainer.setVisibility(View.GONE);
                holder.replyDivider.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Stores the type-0 row's child views. The same layout serves both discussions and forum
     * posts, and bindQuestionItem chooses which areas show.
     */
    private void bindQuestionViews(View view, QuestionViewHolder holder) {
        holder.topDivider = view.findViewById(R.id.joy_time_title);
        holder.titleText = (TextView)view.findViewById(R.id.tieba_lv_title);
        holder.avatarFrame = view.findViewById(R.id.tieba_item_image_layout);
        holder.avatar = (ImageView)view.findViewById(R.id.tieba_item_image);
        holder.tagText = (TextView)view.findViewById(R.id.abstract_text);
        holder.countIcon = (ImageView)view.findViewById(R.id.tieba_discuss_icon);
        holder.countText = (TextView)view.findViewById(R.id.tieba_lv_reply_num);
        holder.authorText = (TextView)view.findViewById(R.id.tieba_lv_author);
        holder.timeText = (TextView)view.findViewById(R.id.tieba_lv_reply_time);
        holder.itemArea = view.findViewById(R.id.image_and_brief);
        holder.questionArea = view.findViewById(R.id.tieba_lv_abstract);
        holder.imageArea = view.findViewById(R.id.item_bottom_layout);
        holder.commentArea = view.findViewById(R.id.info_bottom_layout);
        holder.imageA = (ImageView)view.findViewById(R.id.image_no_brief_left);
        holder.imageB = (ImageView)view.findViewById(R.id.image_no_brief_right);
        holder.mediaIcon = (ImageView)view.findViewById(R.id.image_with_brief);
        holder.imageRowA = view.findViewById(R.id.image_no_brief_left_area);
        holder.imageRowB = view.findViewById(R.id.image_no_brief_right_area);
        holder.imageRow = view.findViewById(R.id.image_with_brief_area);
        holder.summaryText = (EllipsizingTextView)view.findViewById(R.id.brief);
        holder.replyCount = (TextView)view.findViewById(R.id.icon_support_count);
        holder.contentText = (TextView)view.findViewById(R.id.time);
        holder.footerLine = view.findViewById(R.id.empty_view);
        holder.bottomDivider = view.findViewById(R.id.last_line);
        view.setTag(holder);
    }

    // discussions come first, followed by the forum posts
    private void bindQuestionItem(View view, QuestionViewHolder holder, int position) {
        // Position is relative to the discussion section, and the top divider marks that section's
        // first row.
        if(position == 0) {
            holder.topDivider.setVisibility(View.VISIBLE);
        } else {
            holder.topDivider.setVisibility(View.GONE);
        }

        // The footer line appears only under the last discussion, and only when the forum name
        // is empty.
        if(position != this.comments.size() - 1 || !TextUtils.isEmpty(this.fragment.detail.tieba_name)) {
            holder.footerLine.setVisibility(View.GONE);
        } else {
            holder.footerLine.setVisibility(View.VISIBLE);
        }

        // Discussion rows show the item and comment areas and hide the post areas. Every image and
        // brief part is reset, since a recycled row may have shown a post or another discussion.
        if(position < this.comments.size()) {
            DiscussInfo info = (DiscussInfo)this.comments.get(position);
            holder.itemArea.setVisibility(View.VISIBLE);
            holder.questionArea.setVisibility(View.GONE);
            holder.imageArea.setVisibility(View.GONE);
            holder.commentArea.setVisibility(View.VISIBLE);
            holder.summaryText.setVisibility(View.GONE);
            holder.imageRowA.setVisibility(View.GONE);
            holder.imageRowB.setVisibility(View.GONE);
            holder.imageRow.setVisibility(View.GONE);
            holder.imageA.setImageDrawable((Drawable)null);
            holder.imageB.setImageDrawable((Drawable)null);
            holder.mediaIcon.setImageDrawable((Drawable)null);
            holder.titleText.setText(info.getTitle());
            ArrayList pictures = info.getPictures();
            // With a brief, at most one picture shows beside it. With no brief, one picture fills
            // the left slot and two or more fill both slots; any further pictures are not shown.
            if(!TextUtils.isEmpty(info.getBrief())) {
                if(pictures.size() > 0) {
                    holder.imageRow.setVisibility(View.VISIBLE);
                    this.fragment.imageLoader.loadImage((String)pictures.get(0), holder.mediaIcon);
                }

                holder.summaryText.setText(Html.fromHtml(info.getBrief()));
                holder.summaryText.setVisibility(View.VISIBLE);
            } else if(pictures.size() == 1) {
                holder.imageRowA.setVisibility(View.VISIBLE);
                this.fragment.imageLoader.loadImage((String)pictures.get(0), holder.imageA);
            } else if(pictures.size() >= 2) {
                holder.imageRowA.setVisibility(View.VISIBLE);
                holder.imageRowB.setVisibility(View.VISIBLE);
                this.fragment.imageLoader.loadImage((String)pictures.get(0), holder.imageA);
                this.fragment.imageLoader.loadImage((String)pictures.get(1), holder.imageB);
            }

            holder.contentText.setText(info.getTimestamp());
            // A support count of zero or less shows a single space instead of a number.
            if(info.getSupportNum() > 0) {
                holder.replyCount.setText(String.valueOf(info.getSupportNum()));
            } else {
                holder.replyCount.setText(" ");
            }

            // A tap anywhere on the row is passed to itemArea, whose listener opens the discussion
            // detail and marks it read.
            view.setOnClickListener(new CommentItemClickListener(this, holder));
            holder.itemArea.setOnClickListener(new DiscussItemStatClickListener(this, info));
            if(position == this.comments.size() - 1) {
                holder.bottomDivider.setVisibility(View.GONE);
            } else {
                holder.bottomDivider.setVisibility(View.VISIBLE);
            }
        } else {
            // Posts follow the discussions, so their index is position minus comments.size(). For
            // example, with 2 discussions, position 3 is questions.get(1).
            PostInfo post = (PostInfo)this.questions.get(position - this.comments.size());
            holder.itemArea.setVisibility(View.GONE);
            holder.questionArea.setVisibility(View.VISIBLE);
            holder.imageArea.setVisibility(View.VISIBLE);
            holder.commentArea.setVisibility(View.GONE);
            // Only the very last row of the whole section hides its bottom divider.
            if(position == this.comments.size() + this.questions.size() - 1) {
                holder.bottomDivider.setVisibility(View.GONE);
            } else {
                holder.bottomDivider.setVisibility(View.VISIBLE);
            }

            if(post.isGood()) {
                // the leading spaces make room for the badge drawn over the first character
                SpannableString title = new SpannableString("  " + post.getTitle());
                Drawable badge = this.context.getResources().getDrawable(R.drawable.game_detail_good_post_badge);
                // ImageSpan draws the drawable within its bounds, so the bounds are set to the
                // intrinsic size first.
                badge.setBounds(0, 0, badge.getIntrinsicWidth(), badge.getIntrinsicHeight());
                // Alignment 1 is ImageSpan.ALIGN_BASELINE and flag 33 is
                // Spanned.SPAN_EXCLUSIVE_EXCLUSIVE. The span covers only the first of the two
                // added spaces.
                ImageSpan span = new ImageSpan(badge, 1);
                title.setSpan(span, 0, 1, 33);
                holder.titleText.setText(title);
            } else {
                holder.titleText.setText(post.getTitle());
            }

            List postPictures = post.getPictures();
            if(postPictures != null && postPictures.size() > 0) {
                holder.avatarFrame.setVisibility(View.VISIBLE);
                holder.avatar.setVisibility(View.VISIBLE);
                // The old drawable is cleared first, so a recycled row does not show the previous
                // post's picture while the new one loads.
                holder.avatar.setImageDrawable((Drawable)null);
                this.fragment.imageLoader.loadImage((String)postPictures.get(0), holder.avatar);
            } else {
                holder.avatarFrame.setVisibility(View.GONE);
                holder.avatar.setVisibility(View.GONE);
            }

            int replyNum = post.getReplyNum();
            // Counts above 999999 show as the text 999999+; for example, 1,250,000 shows as
            // 999999+. Zero or negative counts make the count and its icon INVISIBLE, which keeps
            // their space in the layout.
            if(replyNum <= 999999) {
                if(replyNum > 0) {
                    holder.countText.setText(String.valueOf(replyNum));
                    holder.countText.setVisibility(View.VISIBLE);
                    holder.countIcon.setVisibility(View.VISIBLE);
                } else {
                    holder.countText.setVisibility(View.INVISIBLE);
                    holder.countIcon.setVisibility(View.INVISIBLE);
                }
            } else {
                holder.countText.setText("999999+");
                holder.countText.setVisibility(View.VISIBLE);
                holder.countIcon.setVisibility(View.VISIBLE);
            }

            String content = post.getContent();
            if(!TextUtils.isEmpty(content)) {
                holder.tagText.setVisibility(View.VISIBLE);
                holder.tagText.setText(content);
            } else {
                holder.tagText.setVisibility(View.GONE);
            }

            holder.authorText.setText(post.getAuthor());
            // getLastTime is in seconds, so it is scaled by 1000 to the milliseconds that
            // formatTime expects.
            String time = this.formatTime(post.getLastTime() * 1000L);
            holder.timeText.setText(time);
            Long threadId = post.getId();
            view.setOnClickListener(new TiebaFloatClickListener(this, threadId));
            // Binding the last post acts as the end-of-list trigger. While loading is set, it
            // stops the list's loading state; otherwise it asks the fragment for more forum data.
            if(this.comments.size() + this.questions.size() - 1 == position) {
                if(this.loading) {
                    this.fragment.xListView.stopLoading();
                } else {
                    this.fragment.requestBarData();
                }
            }
        }

    }

    /**
     * bindQuestionItem reads this flag when the last post row is bound, to choose between stopping
     * the loading state and requesting more posts.
     */
    void setLoading(boolean loading) {
        this.loading = loading;
    }

    /**
     * Follows the same inflate-or-reuse pattern as getPinnedView, for type-0 rows built from
     * game_detail_question_item. Exceptions are caught and ignored in the same way.
     */
    private View getCommentView(int position, View convertView, ViewGroup parent) {
        try {
            QuestionViewHolder holder;
            if(convertView == null) {
                holder = new QuestionViewHolder();
                convertView = LayoutInflater.from(this.fragment.activity).inflate(R.layout.game_detail_question_item, (ViewGroup)null);
                this.bindQuestionViews(convertView, holder);
            } else {
                holder = (QuestionViewHolder)convertView.getTag();
            }

            this.bindQuestionItem(convertView, holder, position);
        } catch (Exception e) {
            ;
        }

        return convertView;
    }

    /**
     * Follows the same inflate-or-reuse pattern for type-1 rows built from
     * game_detail_summary_item. Exceptions are caught and ignored in the same way.
     */
    private View getSummaryView(int position, View convertView, ViewGroup parent) {
        try {
            SummaryViewHolder holder;
            if(convertView == null) {
                holder = new SummaryViewHolder();
                convertView = LayoutInflater.from(this.fragment.activity).inflate(R.layout.game_detail_summary_item, (ViewGroup)null);
                this.bindCommentViews(convertView, holder);
            } else {
                holder = (SummaryViewHolder)convertView.getTag();
            }

            this.bindCommentItem(convertView, holder, position);
        } catch (Exception e) {
            ;
        }

        return convertView;
    }

    /**
     * Returns the list object itself, not a copy, so changes made through it appear on the next
     * notifyDataSetChanged.
     */
    public List getQuestions() {
        return this.questions;
    }

    /**
     * Shows the load-more row under the last type-1 item. While fragment.pending is true, it shows
     * the loading text with no icon. Otherwise it shows the more label with an arrow in the
     * right-hand slot (the third argument). A new click listener is attached on each bind.
     */
    public void showReplyButton(SummaryViewHolder holder) {
        holder.replyContainer.setVisibility(View.VISIBLE);
        holder.replyDivider.setVisibility(View.VISIBLE);
        if(this.fragment.pending) {
            holder.replyLabel.setText(R.string.loadmore_loading_message);
            holder.replyLabel.setCompoundDrawablesWithIntrinsicBounds((Drawable)null, (Drawable)null, (Drawable)null, (Drawable)null);
        } else {
            holder.replyLabel.setText(R.string.homepage_more);
            holder.replyLabel.setCompoundDrawablesWithIntrinsicBounds((Drawable)null, (Drawable)null, this.context.getResources().getDrawable(R.drawable.game_detail_load_more_arrow), (Drawable)null);
        }

        holder.replyContainer.setOnClickListener(new MoreCommentsClickListener(this));
    }

    @Override
    public int getCount() {
        int count;
        // Until the fragment is initialized, the list reports no rows, so no bind method runs.
        if(!this.fragment.initialized) {
            count = 0;
        } else {
            // Example: 1 pinned entry, 2 articles, 1 recent discussion, 2 discussions and 3 posts
            // give 9 rows.
            count = this.questions.size() + this.summaries.size() + this.recentComments.size() + this.pinnedComments.size() + this.comments.size();
        }

        return count;
    }

    /**
     * Follows the section order of getView but indexes with absolute positions. With the counts
     * above, position 3 is recentComments.get(0) and position 5 is comments.get(1). Position 7 is
     * questions.get(7 - 2 - 1 - 1 - 2), which is questions.get(1).
     */
    @Override
    public Object getItem(int position) {
        Object item;
        if(this.getItemViewType(position) == 2) {
            item = this.pinnedComments.get(position);
        } else if(this.getItemViewType(position) == 1) {
            if(position < this.summaries.size() + this.pinnedComments.size()) {
                item = this.summaries.get(position - this.pinnedComments.size());
            } else {
                item = this.recentComments.get(position - this.summaries.size() - this.pinnedComments.size());
            }
        } else if(position < this.pinnedComments.size() + this.summaries.size() + this.recentComments.size() + this.comments.size()) {
            item = this.comments.get(position - this.pinnedComments.size() - this.summaries.size() - this.recentComments.size());
        } else {
            item = this.questions.get(position - this.summaries.size() - this.recentComments.size() - this.pinnedComments.size() - this.comments.size());
        }

        return item;
    }

    @Override
    public long getItemId(int position) {
        return (long)position;
    }

    // 2: pinned entries, 1: articles and recent discussions, 0: discussions and posts
    @Override
    public int getItemViewType(int position) {
        byte type;
        // Example: with 1 pinned entry, 2 articles and 1 recent discussion, position 0 is type 2,
        // positions 1 to 3 are type 1, and type 0 starts at position 4.
        if(position < this.pinnedComments.size()) {
            type = 2;
        } else if(position < this.pinnedComments.size() + this.summaries.size() + this.recentComments.size()) {
            type = 1;
        } else {
            type = 0;
        }

        return type;
    }

    /**
     * Converts the absolute position to a section-relative one before binding. Type 1 subtracts
     * the pinned count, and type 0 subtracts the pinned, article and recent counts. Pinned rows
     * keep the raw position because they come first. The list recycles views per getItemViewType,
     * so convertView matches the layout of the chosen branch.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if(this.getItemViewType(position) == 2) {
            convertView = this.getPinnedView(position, convertView, parent);
        } else if(this.getItemViewType(position) == 1) {
            convertView = this.getSummaryView(position - this.pinnedComments.size(), convertView, parent);
        } else {
            convertView = this.getCommentView(position - this.summaries.size() - this.recentComments.size() - this.pinnedComments.size(), convertView, parent);
        }

        return convertView;
    }

    /**
     * Must cover every value getItemViewType returns (0, 1 and 2), so the list keeps a separate
     * recycle pool for each layout.
     */
    @Override
    public int getViewTypeCount() {
        return 3;
    }
}
