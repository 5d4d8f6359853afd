/*
 * Converts between server JSON, intents and comment rows. parseResponse and the two parse methods
 * turn JSON into CommentResponse and CommentItem objects, and buildCommentItem turns a posted
 * comment's response into a row for the list. createViewHolder and bindView fill a row's views,
 * attaching a ReplyClickListener that sends a like request. createViewHolder must run on a view
 * before bindView, which reads the holder from the view's tag.
 */
package com.baidu.gamecenter.comment;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.gamecenter.R;
import com.baidu.gamecenter.login.LoginManager;
import com.baidu.gamecenter.util.DeviceInfo;
import com.baidu.sapi2.SapiAccount;
import com.baidu.sapi2.shell.SapiAccountService;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public final class CommentUtils {

    /**
     * Missing keys fall back to optInt's 0, optString's empty string and optDouble's NaN, so an
     * absent score becomes a NaN float.
     */
    public static CommentResponse parseResponse(JSONObject body) {
        CommentResponse response = new CommentResponse();
        response.errNo = -1;
        response.replyId = body.optInt("reply_id");
        response.errNo = body.optInt("err_no");
        // An err_no of 0 is treated as success by ReplyCallback.
        response.errMsg = body.optString("err_msg");
        response.antispamCode = body.optInt("antispam_code");
        response.selfScore = (float) body.optDouble("self_score");
        response.displayScore = (float) body.optDouble("display_score");
        response.displayCount = body.optInt("display_count");
        response.modifyStamp = body.optInt("operate_time");
        response.commentAction = body.optString("comment_action");
        return response;
    }

    /**
     * Builds a row for the signed-in user's just-posted comment from the CommentResponse parcelled
     * under comment_response in the intent, filling in the name, device id and area locally.
     */
    public static CommentItem buildCommentItem(Context context, Intent data, String area) {
        CommentResponse cr = (CommentResponse) data.getParcelableExtra("comment_response");
        CommentItem citem = new CommentItem();
        citem.content = cr.content;
        // selfScore is divided by 10 and truncated: 45.0 gives 4, and 9.9 gives 0.
        citem.reserved2 = (int) (cr.selfScore / 10f);
        LoginManager lm = LoginManager.getInstance(context);
        citem.userName = lm.getUserName();
        // The server's operate_time, in seconds, is preferred; without it, the current time is
        // converted from milliseconds to seconds.
        if (cr.modifyStamp != 0) {
            citem.createTime = String.valueOf(cr.modifyStamp);
        } else {
            citem.createTime = String.valueOf(System.currentTimeMillis() / 1000);
        }
        citem.replyId = cr.replyId;
        // id mirrors replyId, as in the JSON parsers, and the adapter indexes rows by replyId.
        citem.id = cr.replyId;
        citem.setArea(area);
        DeviceInfo dv = DeviceInfo.getInstance(context);
        citem.setDeviceId(dv.getDeviceId());
        return citem;
    }

    /**
     * The holder is stored as the view's tag so bindView can reuse the lookups when the list
     * recycles the view.
     */
    public static ViewHolder createViewHolder(View convertView) {
        ViewHolder holder = new ViewHolder();
        holder.avatar = (ImageView) convertView.findViewById(R.id.comment_avatar);
        holder.userName = (TextView) convertView.findViewById(R.id.comment_user_name);
        holder.time = (TextView) convertView.findViewById(R.id.comment_time);
        holder.content = (TextView) convertView.findViewById(R.id.comment_content);
        holder.likeCount = (TextView) convertView.findViewById(R.id.comment_like_count);
        holder.likeCount = (TextView) convertView.findViewById(R.id.comment_like_count);
        holder.likeIcon = (ImageView) convertView.findViewById(R.id.comment_like_stub);
        convertView.setTag(holder);
        return holder;
    }
    
    /**
     * A null or empty array gives an empty list, and entries that are not objects are skipped.
     */
    public static ArrayList parseItems(JSONArray contents) {
        ArrayList coms = new ArrayList();
        if (contents != null && contents.length() != 0) {
            for (int i = 0; i < contents.length(); i++) {
                CommentItem citem = new CommentItem();
                // optJSONObject gives null for a non-object entry, which is then skipped, and the
                // CommentItem created above is discarded.
                JSONObject node = contents.optJSONObject(i);
                if (node != null) {
                    citem.area = node.optString("area");
                    citem.content = node.optString("content");
                    citem.createTime = node.optString("create_time");
                    citem.receiverName = node.optString("receiver_name");
                    citem.title = node.optString("title");
                    citem.userId = node.optString("user_id");
                    citem.userIp = node.optString("user_ip");
                    citem.userName = node.optString("user_name");
                    citem.modifyTime = node.optString("mdatetime");
                    citem.dislikeCount = node.optInt("dislike_count");
                    citem.display = node.optInt("display");
                    citem.favor = node.optInt("favor");
                    citem.isTop = node.optInt("is_top");
                    citem.parentId = node.optInt("parent_id");
                    citem.replyCount = node.optInt("reply_count");
                    citem.replyId = node.optInt("reply_id");
                    // id equals replyId, which is also the key CommentAdapter merges on.
                    citem.id = citem.replyId;
                    citem.reserved1 = node.optInt("reserved1");
                    citem.reserved2 = node.optInt("reserved2");
                    citem.score = node.optInt("score");
                    citem.threadId = node.optInt("thread_id");
                    citem.likeTotal = node.optInt("like_count");
                    // reserved3 is an optional nested object; its installed flag is read here in
                    // addition to what parseReserved3 takes from it.
                    JSONObject r3 = node.optJSONObject("reserved3");
                    if (r3 != null) {
                        citem.parseReserved3(r3);
                        citem.installed = r3.optInt("installed");
                    }
                    coms.add(citem);
                }
            }
        }
        return coms;
    }
    
    /**
     * still enables the own-comment marking: a row whose replyId matches header.replyId shows the
     * self label in white with the account avatar, and other rows show the name in light gray with
     * the default avatar. A null context skips all binding.
     */
    public static void bindView(final Context context, View convertView, final CommentItem item, final CommentData header, boolean still) {
        if (context != null) {
            ViewHolder holder = (ViewHolder) convertView.getTag();
            if (still && TextUtils.equals(header.replyId, String.valueOf(item.replyId))) {
                holder.userName.setText(R.string.comment_self);
            } else {
                holder.userName.setText(item.userName);
            }
            long timeStmp = 0;
            String timeDisplay = "";
            try {
                // modifyTime holds epoch seconds; an empty, null or non-numeric value throws
                // NumberFormatException and leaves the time blank.
                timeStmp = Long.parseLong(item.modifyTime);
                // A new formatter is made on each bind, in the default locale and time zone,
                // showing month-day and hours:minutes.
                SimpleDateFormat sf = new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault());
                timeDisplay = sf.format(new Date(timeStmp * 1000));
            } catch (NumberFormatException e) {
            }
            holder.time.setText(timeDisplay);
            holder.content.setText(item.content);
            if (still && TextUtils.equals(header.replyId, String.valueOf(item.replyId))) {
                holder.userName.setTextColor(context.getResources().getColor(R.color.white));
                holder.userName.setText(R.string.comment_self);
                loadAvatar(holder.avatar);
            } else {
                holder.userName.setTextColor(context.getResources().getColor(R.color.light_gray));
                holder.userName.setText(item.userName);
                holder.avatar.setImageResource(R.drawable.comment_default_user_avatar);
            }
            if (TextUtils.isEmpty(item.getArea())) {
                context.getString(R.string.comment_region_undefined);
            }
            // A row marked replied shows the filled thumb with its click listener removed;
            // otherwise the like count gets a ReplyClickListener, whose success handler sets
            // replied and rebinds this row.
            if (item.replied) {
                holder.likeIcon.setImageResource(R.drawable.comment_thumb_state);
                holder.likeCount.setText(String.valueOf(item.likeTotal));
                holder.likeCount.setOnClickListener(null);
            } else {
                holder.likeIcon.setImageResource(R.drawable.comment_thumb_default_state);
                holder.likeCount.setText(String.valueOf(item.likeTotal));
                holder.likeCount.setOnClickListener(new ReplyClickListener(item, header, context, convertView));
            }
        }
    }
    
    /**
     * Requests the signed-in account's portrait only when a bduss session and an account service
     * exist; PortraitCallback receives the result for the given view.
     */
    private static void loadAvatar(ImageView imageView) {
        
        LoginManager lm = LoginManager.getInstance(null);
        if (lm.hasBdussSession()) {
            SapiAccountService service = lm.getAccountManager().getAccountService();
            if (service != null) {
                SapiAccount account = lm.getAccountManager().getSession();
                // The session's bduss, ptoken and stoken identify the account to the portrait
                // service.
                service.getPortrait(new PortraitCallback(imageView), account.bduss, account.ptoken, account.stoken);
            }
        }
    }
    
    /**
     * Returns null for a null or empty object.
     */
    public static CommentItem parseItem(JSONObject node) {
        CommentItem citem = null;
        // Unlike parseItems, an empty object also yields null rather than an item with default
        // values.
        if (node != null && node.length() != 0) {
            citem = new CommentItem();
            citem.area = node.optString("area");
            citem.content = node.optString("content");
            citem.createTime = node.optString("create_time");
            citem.receiverName = node.optString("receiver_name");
            citem.title = node.optString("title");
            citem.userId = node.optString("user_id");
            citem.userIp = node.optString("user_ip");
            citem.userName = node.optString("user_name");
            citem.modifyTime = node.optString("mdatetime");
            citem.dislikeCount = node.optInt("dislike_count");
            citem.display = node.optInt("display");
            citem.favor = node.optInt("favor");
            citem.isTop = node.optInt("is_top");
            // likeTotal comes from like_count, the count bindView shows next to the thumb.
            citem.likeTotal = node.optInt("like_count");
            citem.parentId = node.optInt("parent_id");
            citem.replyCount = node.optInt("reply_count");
            citem.replyId = node.optInt("reply_id");
            citem.id = citem.replyId;
            citem.reserved1 = node.optInt("reserved1");
            citem.reserved2 = node.optInt("reserved2");
            citem.score = node.optInt("score");
            citem.threadId = node.optInt("thread_id");
            JSONObject r3 = node.optJSONObject("reserved3");
            if (r3 != null) {
                citem.parseReserved3(r3);
                citem.installed = r3.optInt("installed");
            }
        }
        return citem;
    }
}
