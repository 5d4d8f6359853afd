/*
 * Shows PostInfo posts as timeline rows. Each row has a title (with an image marker for posts
 * flagged good), an optional first picture, a reply count, optional content, the author and a
 * relative last-reply time. Rows are recycled without a holder, so getView looks up every child
 * and rebinds it on each call. Every bind attaches a fresh TiebaOpenListener, which reads this
 * adapter's context and appDetail to open the post. formatTime turns a millisecond timestamp into
 * an "ago" text from string resources and falls back to formatDate for future or very old times.
 */
package com.baidu.gamecenter.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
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
import com.baidu.gamecenter.data.AppDetail;
import com.baidu.gamecenter.data.PostInfo;
import com.baidu.gamecenter.util.ImageLoadManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 用于显示帖子列表的适配器
 */
public class TimelineAdapter extends BaseAdapter {
    /**
     * Read by TiebaOpenListener for the icon URL and package name it passes to the float service.
     */
    AppDetail appDetail;
    /**
     * 匹配时间格式
     */
    private static final SimpleDateFormat TIME_FORMAT = new SimpleDateFormat("HH:mm");
    /**
     * SimpleDateFormat is not thread-safe, so formatDate locks on this shared static instance
     * while formatting.
     */
    private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * 列表显示的PostInfo列表
     */
    private List items;

    /**
     * Also read by TiebaOpenListener to open the thread and start the service.
     */
    Context context;

    /**
     * 炸开对象，用于初始化一个View主体
     */
    private LayoutInflater inflater;

    /**
     * 更新图片资源
     */
    private ImageLoadManager imageLoader;

    public TimelineAdapter(Context context, List items, ImageLoadManager loader, AppDetail detail) {
        this.items = items;
        this.context = context;
        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.imageLoader = loader;
        this.appDetail = detail;
    }

    public PostInfo getEntry(int index) {
        return (PostInfo)items.get(index);
    }

    /**
     * 按照格式化时间显示
     *
     * @param time 时间戳（毫秒）
     * @return 格式化显示后的字串
     */
    public String formatTime(final long time) {
        long delta = System.currentTimeMillis() - time;

        // Times at or after the current time show as a plain date rather than an "ago" text.
        if (delta <= 0) return formatDate(new Date(time));

        Resources r = context.getResources();
        String fmt = "";

        // Buckets by elapsed time, truncating each count. For example, 90 s gives the minutes text
        // with 1, 5 h gives the hours text with 5, and 45 days gives the last-month text. The 30L
        // and 60L force long arithmetic, because 30 days in milliseconds (2,592,000,000) exceeds
        // Integer.MAX_VALUE.
        if (delta < (30 * 1000)) {
            fmt = r.getString(R.string.time_second_ago);
        }
        else if (delta < (60 * 1000)) {
            fmt = r.getString(R.string.time_minute_ago);
        }
        else if (delta < (3600 * 1000)) {
            fmt = r.getString(R.string.time_minutes_ago, delta / (60 * 1000));
        }
        else if (delta < (24 * 3600 * 1000)) {
            fmt = r.getString(R.string.time_hours_ago, delta / (3600 * 1000));
        }
        else if (delta < (30L * 24 * 3600 * 1000)) {
            fmt = r.getString(R.string.time_days_ago, delta / (24 * 3600 * 1000));
        }
        else if (delta < (60L * 24 * 3600 * 1000)) {
            fmt = r.getString(R.string.time_lastmonth);
        }
        else {
            fmt = formatDate(new Date(time));
        }

        return fmt;
    }

    /**
     * 返回格式后的日期字串
     *
     * @param date 日期对象
     * @return 格式化显示后的字串
     */
    public String formatDate(Date date) {
        synchronized (DATE_FORMAT) {
            return DATE_FORMAT.format(date);
        }
    }

    /**
     * 返回内部包含的PostInfo列表
     *
     * @return PostInfo列表
     */
    public List getItems() {
        return items;
    }

    @Override
    public int getCount() {
        // A null list shows as no rows.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int i) {
        return getEntry(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * 生成指定索引位置的视图项
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Passing the parent with false gives the row the parent's layout parameters without
            // attaching it here.
            convertView = inflater.inflate(R.layout.timeline_post_item, parent, false);
        }

        TextView title = (TextView)convertView.findViewById(R.id.title);
        TextView content = (TextView)convertView.findViewById(R.id.content);
        TextView commentCount = (TextView)convertView.findViewById(R.id.comment_count);
        TextView author = (TextView)convertView.findViewById(R.id.author);
        TextView lastTime = (TextView)convertView.findViewById(R.id.last_time);
        ImageView answerIcon = (ImageView)convertView.findViewById(R.id.answer_icon);

        // 加精帖子加图标
        if (getEntry(position).isGood()) {
            // The two leading spaces make room for the marker: the ImageSpan covers the first
            // space, and the second separates the marker from the title text.
            SpannableString ss = new SpannableString("  " + getEntry(position).getTitle());
            Drawable jingDrawable = context.getResources().getDrawable(R.drawable.tab_jing);
            // An ImageSpan draws its drawable within its bounds, so they are set here to the
            // drawable's intrinsic size.
            jingDrawable.setBounds(0, 0, jingDrawable.getIntrinsicWidth(),jingDrawable.getIntrinsicHeight());
            ss.setSpan(new ImageSpan(jingDrawable, ImageSpan.ALIGN_BASELINE), 0, 1, 33);
            title.setText(ss);
        }
        else {
            title.setText(getEntry(position).getTitle());
        }

        ImageView postThumb = (ImageView)convertView.findViewById(R.id.post_thumb);

        List pictures = getEntry(position).getPictures();

        // Only the first picture is shown. The holder and thumbnail are hidden when the post has
        // no pictures.
        if (pictures != null && pictures.size() > 0) {

            convertView.findViewById(R.id.icon_holder).setVisibility(View.VISIBLE);

            postThumb.setVisibility(View.VISIBLE);

            // 先清空图片，避免复用视图时显示旧图
            postThumb.setImageDrawable(null);
            imageLoader.displayImage((String)pictures.get(0), postThumb);
        }
        else {
            convertView.findViewById(R.id.icon_holder).setVisibility(View.GONE);
            postThumb.setVisibility(View.GONE);
        }

        // 读取帖子的评论数字个数
        int replyNums = getEntry(position).getReplyNum();

        // Counts above 999999 display as "999999+", so 1500000 shows "999999+". Zero or negative
        // counts hide both the count and its icon but keep their space.
        if (replyNums <= 999999) {
            if (replyNums > 0) {
                commentCount.setText(String.valueOf(replyNums));
                commentCount.setVisibility(View.VISIBLE);
                answerIcon.setVisibility(View.VISIBLE);
            }
            else {
                commentCount.setVisibility(View.INVISIBLE);
                answerIcon.setVisibility(View.INVISIBLE);
            }
        }
        else {
            commentCount.setText("999999+");
            commentCount.setVisibility(View.VISIBLE);
            answerIcon.setVisibility(View.VISIBLE);
        }

        String subContent = getEntry(position).getContent();

        // Null or empty content removes the content line from the layout.
        if(!TextUtils.isEmpty(subContent)) {
            content.setVisibility(View.VISIBLE);
            content.setText(subContent);
        } else {
            content.setVisibility(View.GONE);
        }

        author.setText(getEntry(position).getAuthor());
        // The last time is treated as seconds; multiplying by 1000L gives milliseconds in long
        // arithmetic for formatTime.
        lastTime.setText(formatTime(getEntry(position).getLastTime() * 1000L));

        final Long postId = getEntry(position).getId();

        // A new listener is attached on every bind, so a recycled row opens the post it currently
        // shows.
        convertView.setOnClickListener(new TiebaOpenListener(this, postId));

        return convertView;
    }
}
