/*
 * Shared static helpers for game comment rows. createHolder caches a row's child views in its tag,
 * and bindCommentView later reads that tag to fill in name, date, content and support count.
 * bindCommentView also wires the click listeners that switch a row to its supported state through
 * onCommentPosted. The tip text and the tip counter are static, so every row and listener shares
 * them.
 */
package com.baidu.gamecenter.gamedetail;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.gamecenter.R;
import com.baidu.gamecenter.comment.CommentData;
import com.baidu.gamecenter.comment.CommentItem;
import com.baidu.gamecenter.comment.CommentResponse;
import com.baidu.gamecenter.login.LoginManager;
import com.baidu.gamecenter.util.DeviceInfo;
import com.baidu.sapi2.SapiAccount;
import com.baidu.sapi2.shell.SapiAccountService;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

public final class GameCommentHelper {
	/**
	 * Index of the next tip to show. It is shared across all calls and is restarted only by
	 * resetTipIndex.
	 */
	private static int tipIndex = 0;

	/**
	 * Filled lazily from resources on the first nextTip call, then reused.
	 */
	private static String[] tips;

	private static final Pattern leadingSpacePattern = Pattern.compile("^[\\s]+");
	private static final Pattern trailingSpacePattern = Pattern.compile("[\\s]+$");
	private static final Pattern repeatedSpacePattern = Pattern.compile("[ ]{2,}");
	private static final Pattern repeatedWhitespacePattern = Pattern.compile("[\\s]{2,}");

	public static CommentItem createComment(final Context context, CommentResponse comment, String pid) {
		CommentItem item = new CommentItem();
		item.id = comment.replyId;
		item.content = comment.content;
		// selfScore is divided by 10 and truncated, so 45 becomes 4.
		item.score = (int) (comment.selfScore / 10f);
		item.userName = LoginManager.getInstance(context).getUserName();
		// A zero modifyStamp falls back to the current time in seconds.
		if (comment.modifyStamp != 0)
			item.timestamp = String.valueOf(comment.modifyStamp);
		else
			item.timestamp = String.valueOf(System.currentTimeMillis() / 1000);
		item.userId = LoginManager.getInstance(context).getUserId();
		item.setParentId(pid);
		item.setDeviceInfo(DeviceInfo.getInstance(context).getInfo());
		return item;
	}

	/**
	 * The holder is stored as the view's tag. bindCommentView casts getTag() back to
	 * CommentViewHolder, so a row must pass through here before it is bound.
	 */
	public static CommentViewHolder createHolder(View view) {
		CommentViewHolder holder = new CommentViewHolder();
		holder.nameView = (TextView) view.findViewById(R.id.comment_name);
		holder.dateView = (TextView) view.findViewById(R.id.comment_date);
		holder.contentView = (TextView) view.findViewById(R.id.comment_content);
		holder.replyView = (TextView) view.findViewById(R.id.comment_reply);
		holder.avatarView = (ImageView) view.findViewById(R.id.comment_user_avatar);
		holder.levelIconView = (ImageView) view.findViewById(R.id.comment_user_level_icon);
		view.setTag(holder);
		return holder;
	}

	// Trims the text, collapses repeated spaces and turns other whitespace runs into line breaks.
	public static String normalizeText(String str) {
		String s = leadingSpacePattern.matcher(str).replaceAll("");
		s = trailingSpacePattern.matcher(s).replaceAll("");
		s = repeatedSpacePattern.matcher(s).replaceAll(" ");
		// For "  a   b\t\tc  ", trimming gives "a   b\t\tc", collapsing spaces gives "a b\t\tc",
		// and the tab run becomes a line break, giving "a b\nc". A single tab or newline is kept,
		// but a space followed by a tab becomes a line break.
		s = repeatedWhitespacePattern.matcher(s).replaceAll("\n");
		return s;
	}

	public static void resetTipIndex() {
		tipIndex = 0;
	}

	/**
	 * Returns without touching the view when context is null.
	 */
	public static void bindCommentView(final Context context, View view, CommentItem comment, CommentData commentData, boolean ownmade) {
		if (context == null)
			return;
		CommentViewHolder holder = (CommentViewHolder) view.getTag();
		// The author style applies only when ownmade is set and the comment's user matches
		// commentData.userId. In that case the level area is shown and the portrait loads in the
		// background.
		if (ownmade && TextUtils.equals(commentData.userId, String.valueOf(comment.userId))) {
			holder.nameView.setTextColor(context.getResources().getColor(R.color.comment_ownmade_text_color));
			holder.nameView.setText(R.string.cast);
			View levelLayout = view.findViewById(R.id.comment_user_level_layout);
			levelLayout.setVisibility(View.VISIBLE);
			loadUserPortrait(holder.levelIconView);
		} else {
			holder.nameView.setTextColor(context.getResources().getColor(R.color.comment_other_text_color));
			holder.nameView.setText(comment.userName);
			holder.levelIconView.setImageResource(R.drawable.ic_default_level);
			View levelLayout = view.findViewById(R.id.comment_user_level_layout);
			levelLayout.setVisibility(View.GONE);
		}

		// modifyTime is read as seconds and multiplied by 1000 for Date. A null or non-numeric
		// value leaves the date text empty.
		String date = "";
		try {
			long t = Long.parseLong(comment.modifyTime);
			SimpleDateFormat f = new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault());
			date = f.format(new Date(t * 1000));
		} catch (NumberFormatException ex) {
		}
		holder.dateView.setText(date);
		holder.contentView.setText(GameCommentHelper.normalizeText(comment.content));
		String supportCount = context.getString(R.string.comment_support_count, comment.likeTotal);
		holder.replyView.setText(supportCount);

		View replyView = view.findViewById(R.id.reply_layout);

		// An owned comment gets the done icon and a listener that only shows a toast. Otherwise
		// the support listener is attached, and after a tap it marks the comment owned and rebinds
		// the row into this first branch.
		if (comment.owned) {
			holder.avatarView.setBackgroundResource(R.drawable.ic_reply_zan_done);
			replyView.setOnClickListener(new OwnCommentClickListener(context));
		} else {
			holder.avatarView.setBackgroundResource(R.drawable.comment_support_button_background);
			replyView.setOnClickListener(new CommentSupportClickListener(comment, commentData, context, view));
		}
		// Each bind attaches a fresh tip listener. All of them draw from the same static tip
		// counter.
		holder.levelIconView.setOnClickListener(new TipClickListener(context));
	}

	private static void loadUserPortrait(ImageView imageView) {
		LoginManager loginManager = LoginManager.getInstance(null);
		// Without a BDUSS session no portrait is requested, and the image view keeps what it had.
		if (!loginManager.hasBdussSession()) {
			return;
		}
		SapiAccountService service = loginManager.getAccountManager().getAccountService();
		if (service != null) {
			SapiAccount account = loginManager.getAccountManager().getSession();
			// The session's tokens authorise the portrait lookup. PortraitCallback then downloads
			// the image into imageView.
			service.getPortrait(new PortraitCallback(imageView), account.bduss, account.ptoken, account.stoken);
		}
	}

	// Returns the next tip; once all tips were shown, the last one is repeated.
	static String nextTip(Context context) {
		if (tips == null) {
			tips = context.getResources().getStringArray(R.array.level_tips_text);
		}
		// With three tips, successive calls return indexes 0, 1, 2, 2, 2 until resetTipIndex sets
		// the counter back to 0.
		int index = tipIndex < tips.length ? tipIndex : tips.length - 1;
		tipIndex++;
		return tips[index];
	}

	/**
	 * Mutates the comment in place and rebinds with ownmade true, so the row shows the new count
	 * and the done state.
	 */
	static void onCommentPosted(Context context, View view, CommentData commentData, CommentItem comment) {
		comment.likeTotal++;
		comment.owned = true;
		bindCommentView(context, view, comment, commentData, true);
	}
}
