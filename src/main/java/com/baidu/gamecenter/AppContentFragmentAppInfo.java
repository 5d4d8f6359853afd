/*
 * Builds an app detail page from one shared AppDetail: a summary, introduction and changelog
 * blocks, achievement banners, gifts, strategy links, upcoming server openings, one evaluation,
 * comments, permission rows and a developer status banner. The base class inflates the layout and
 * calls initViews. initViews looks up every container and then calls refreshAll. setGameDetail
 * later swaps the detail and either runs refreshAll again or shows an error view when the detail
 * is null. Each bind method reads the gameDetail field and rebuilds its own section, hiding the
 * section when its data is empty. Listener objects receive the fragment itself, so they can reach
 * fields such as infoLayout and visibleGiftCount.
 */
package com.baidu.gamecenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.gamecenter.comment.CommentData;
import com.baidu.gamecenter.comment.CommentItem;
import com.baidu.gamecenter.comment.CommentUtils;
import com.baidu.gamecenter.data.AppDetail;
import com.baidu.gamecenter.data.Article;
import com.baidu.gamecenter.data.GiftInfo;
import com.baidu.gamecenter.discussArea.DiscussInfo;
import com.baidu.gamecenter.discussArea.GiftActionCallback;
import com.baidu.gamecenter.discussArea.GiftItemView;
import com.baidu.gamecenter.discussArea.GiftManager;
import com.baidu.gamecenter.fragments.downloadlist.ItemProvider;
import com.baidu.gamecenter.fragments.downloadlist.ViewBinder;
import com.baidu.gamecenter.ui.ExpandableLayoutWithAnimation;
import com.baidu.gamecenter.ui.ExpandableNoAnimationLayout;
import com.baidu.gamecenter.ui.ScrollViewWithScrollListener;
import com.baidu.gamecenter.util.AppUtils;
import com.baidu.gamecenter.util.NetworkUtils;
import com.baidu.gamecenter.util.Pair;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.Set;

public class AppContentFragmentAppInfo extends AppContentFragmentBase {
	ScrollViewWithScrollListener scrollView;

	private ImageView logoImage; // 应用图标

	private TextView summaryText; // 摘要

	private ExpandableLayoutWithAnimation screenshotLayout;
	private TextView noticeText;
	ExpandableNoAnimationLayout infoLayout;

	private LinearLayout giftContainer;

	private LinearLayout tagContainer;

	private LinearLayout rankingContainer;

	private LinearLayout itemContainer;

	private LinearLayout commentSection;
    
    private LinearLayout commentContainer;

    private TextView moreCommentsText;

	ExpandableNoAnimationLayout detailRowsLayout;
	View errorView; // 错误视图
	View placeholderView;

	private View versionView;
	private View noticeView;

	/**
	 * Makes the automatic toggle in bindNotices happen at most once per view creation; initViews
	 * resets it to false.
	 */
	private boolean noticesAutoToggled;

    /**
     * Number of gift rows to show. bindGifts clamps it to the gift count and stores the result
     * back here, so later binds start from the clamped value. For example, 3 with 2 gifts becomes
     * 2.
     */
    int visibleGiftCount = 3;

	/**
	 * Stores the detail under the key that the base onCreate reads back. With a null detail no
	 * arguments are set here, so the empty Bundle from the base constructor stays and onCreate
	 * reads null.
	 */
	public static AppContentFragmentAppInfo newInstance(AppDetail gameDetail) {
		AppContentFragmentAppInfo fragment = new AppContentFragmentAppInfo();
		if (gameDetail != null) {
			Bundle arguments = new Bundle();
			arguments.putSerializable(
					"BUNDLE_KEY_GAME_DETAIL_INFO", gameDetail);
			fragment.setArguments(arguments);
		}
		return fragment;
	}

	/**
	 * Rebuilds every section from gameDetail. Most binders clear their container first, so
	 * repeated calls do not stack views. bindTags and bindRankings only fill fixed slots and never
	 * hide slots that went unused.
	 */
	private void refreshAll() {
		bindSummary();
		bindNotices();
		bindGifts();
		bindTags();
		bindRankings();
		bindItems();
		bindComments();
		bindDetailRows();
		bindStatusBanner();
		bindScreenshots();
	}

	/**
	 * The third extra view of infoLayout is shown only when manualBrief is non-empty. The brief is
	 * formatted through a string resource and rendered as HTML.
	 */
	private void bindSummary() {
		if (gameDetail != null
				&& !TextUtils.isEmpty(gameDetail.manualBrief)) {
			summaryText.setText(Html.fromHtml(
					getString(R.string.appcontent_manualBrief_text, gameDetail.manualBrief)));
			infoLayout.setShowThirdExtra(true);
		} else {
			infoLayout.setShowThirdExtra(false);
		}		
	}

	/**
	 * Clears infoLayout and rebuilds the introduction and changelog blocks from the same layout.
	 * When the package is already installed, the changelog is inserted at index 0, so it appears
	 * above the introduction.
	 */
	private void bindNotices() {
		if (gameDetail != null) {
			infoLayout.removeAllContent();
			if(noticeText != null) { 
				noticeText.setVisibility(View.GONE);
			}
			// 应用介绍
			if (!TextUtils.isEmpty(gameDetail.briefShort)) {
				// The view is inflated without a parent, so it takes no layout params from
				// infoLayout until it is added.
				noticeView = inflater.inflate(
						R.layout.appcontent_appinfo_description_text, null);
				TextView description = (TextView) noticeView
						.findViewById(R.id.tv_description);
				description.setText(R.string.appcontain_app_desc);
				infoLayout.addView(noticeView);
			}
			// 更新日志
			if (!TextUtils.isEmpty(gameDetail.changelog)) {
				// 增加更新日志
				versionView = inflater.inflate(
						R.layout.appcontent_appinfo_description_text, null);
				TextView version = (TextView) versionView
						.findViewById(R.id.tv_description);
				version.setText(R.string.appcontain_app_newversion);
				// activity is the base-class AppContentActivity, which serves here as the Context
				// for the installed-package check.
				if (AppUtils.isPackageInstalled(activity,
						gameDetail.getPackageName())) {
					infoLayout.addView(versionView, 0);
				} else {
					infoLayout.addView(versionView);
				}
			}
			// collapse when all other sections are empty
			if (NetworkUtils.isEmpty(gameDetail.comments)
					&& NetworkUtils.isEmpty(gameDetail.strategies)
					&& NetworkUtils.isEmpty(gameDetail.evaluations)
					&& NetworkUtils.isEmpty(gameDetail.gifts)
					&& !noticesAutoToggled) {
				// The flag is set before toggling, so rebinds after setGameDetail never toggle
				// back. The logo view is passed to toggleExpanded.
				noticesAutoToggled = true;
				infoLayout
						.toggleExpanded((ImageView) rootView.findViewById(R.id.appcontent_logo));
			}
			// Runs after both blocks are added, so their text matches the current expanded state.
			updateNoticeTexts();
		}
	}

	/**
	 * Sets each block's text from infoLayout.expanded. When expanded, the label shows and the raw
	 * brief or changelog is used. When collapsed, the label is hidden and a formatted string is
	 * used: the full brief or briefShort, chosen by shouldShowFullText. It reads the noticeView
	 * and versionView fields, which keep whatever bindNotices last inflated.
	 */
	final void updateNoticeTexts() {
		// 应用介绍
		if (noticeView != null) {
			TextView description = (TextView) noticeView
					.findViewById(R.id.tv_description);
			TextView bigText = (TextView) noticeView
					.findViewById(R.id.tv_description_big);
			String text;
			if (infoLayout.expanded) {
				description.setVisibility(View.VISIBLE);
				text = gameDetail.brief;
			} else {
				description.setVisibility(View.GONE);
				text = NetworkUtils.shouldShowFullText(getActivity()) ? getString(R.string.txt_html_format, gameDetail.brief)
						: getString(R.string.txt_html_format, gameDetail.briefShort);
			}
			bigText.setText(Html.fromHtml(text));
		}
		// 更新日志
		if (versionView != null) {
			TextView description = (TextView) versionView
					.findViewById(R.id.tv_description);
			TextView bigText = (TextView) versionView
					.findViewById(R.id.tv_description_big);
			String text;
			if (infoLayout.expanded) {
				description.setVisibility(View.VISIBLE);
				text = gameDetail.changelog;
			} else {
				description.setVisibility(View.GONE);
				text = getString(R.string.appcontent_changelog_html_format, gameDetail.changelog);
			}
			bigText.setText(Html.fromHtml(text));
		}

	}

	/**
	 * Fills the header section with up to four banner groups: achievement, consumption, recharge
	 * and prop. A group counts as missing when its banner URL is empty or inflation returns null.
	 * The achievement group adds a badge row only when its text is non-empty. The consumption
	 * group adds one row per entry in consumptionDetails. Recharge and prop always add one row.
	 * Example: only the consumption URL is set and it has 2 details, so missingSections is 3 and
	 * the section shows 1 banner plus 2 rows.
	 */
	private void bindScreenshots() {
		if (screenshotLayout == null || gameDetail == null || inflater == null) {
			return;
		}

		// Clears before rebuilding so that repeated binds do not duplicate banners.
		screenshotLayout.clearContent();
		if (gameDetail.badgeInfo == null) {
			screenshotLayout.setVisibility(View.GONE);
		} else {
			screenshotLayout.setVisibility(View.VISIBLE);
			// number of sections that were not shown
			int missingSections = 0;
			// 添加我的成就的baner
			if (!TextUtils.isEmpty(gameDetail.badgeInfo.achievementBannerUrl)) {
				View v = inflater.inflate(
						R.layout.appcontent_achievement_banner, null);
				if (v != null) {
					ImageView banner = (ImageView) v;
					appHelper.displayImage(gameDetail.badgeInfo.achievementBannerUrl, banner);
					screenshotLayout.addToSection(banner, true);
					// 添加Badges
					if (!TextUtils.isEmpty(gameDetail.badgeInfo.achievementText)) {
						View badgev = inflater.inflate(
								R.layout.appcontent_achievement_banner_text,
								null);
						TextView txt = (TextView) badgev
								.findViewById(R.id.appcontent_achievement_banner_text_content);
						txt.setText(gameDetail.badgeInfo.achievementText);
						ImageView badge = (ImageView) badgev
								.findViewById(R.id.appcontent_achievement_banner_text_icon);
						appHelper.displayImage(gameDetail.badgeInfo.achievementIconUrl, badge);
						screenshotLayout.addToSection(badgev, false);
					}
				} else {
					missingSections++;
				}
			} else {
				missingSections++;
			}
			// 累计消费
			if (!TextUtils.isEmpty(gameDetail.badgeInfo.consumptionBannerUrl)) {
				View v = inflater.inflate(
						R.layout.appcontent_achievement_banner, null);
				if (v != null) {
					ImageView banner = (ImageView) v;
					appHelper.displayImage(gameDetail.badgeInfo.consumptionBannerUrl, banner);
					screenshotLayout.addToSection(banner, true);
					// 添加Badges
					for (String key : (Set<String>) gameDetail.badgeInfo.consumptionDetails.keySet()) {
						View badgev = inflater.inflate(
								R.layout.appcontent_achievement_banner_text,
								null);
						TextView txt = (TextView) badgev
								.findViewById(R.id.appcontent_achievement_banner_text_content);
						txt.setText(key + ":"
								+ gameDetail.badgeInfo.consumptionDetails.get(key));
						ImageView badge = (ImageView) badgev
								.findViewById(R.id.appcontent_achievement_banner_text_icon);
						appHelper.displayImage(gameDetail.badgeInfo.consumptionIconUrl,
								badge);

						screenshotLayout.addToSection(badgev, false);
					}
				} else {
					missingSections++;
				}
			} else {
				missingSections++;
			}

			// 显示充值成就
			if (!TextUtils.isEmpty(gameDetail.badgeInfo.rechargeBannerUrl)) {
				View v = inflater.inflate(
						R.layout.appcontent_achievement_banner, null);
				if (v != null) {
					ImageView banner = (ImageView) v;
					appHelper.displayImage(gameDetail.badgeInfo.rechargeBannerUrl, banner);
					screenshotLayout.addToSection(banner, true);

					// 添加Badges
					View badgev = inflater.inflate(
							R.layout.appcontent_achievement_banner_text, null);
					TextView txt = (TextView) badgev
							.findViewById(R.id.appcontent_achievement_banner_text_content);
					txt.setText(gameDetail.badgeInfo.rechargeText);
					ImageView badge = (ImageView) badgev
							.findViewById(R.id.appcontent_achievement_banner_text_icon);
					appHelper.displayImage(gameDetail.badgeInfo.rechargeIconUrl, badge);
					screenshotLayout.addToSection(badgev, false);

				} else {
					missingSections++;
				}
			} else {
				missingSections++;
			}

			// 显示道具消耗成就
			if (!TextUtils.isEmpty(gameDetail.badgeInfo.propBannerUrl)) {
				View v = inflater.inflate(
						R.layout.appcontent_achievement_banner, null);
				if (v != null) {
					ImageView banner = (ImageView) v;
					appHelper.displayImage(gameDetail.badgeInfo.propBannerUrl, banner);
					screenshotLayout.addToSection(banner, true);

					// 添加Badges
					View badgev = inflater.inflate(
							R.layout.appcontent_achievement_banner_text, null);
					TextView txt = (TextView) badgev
							.findViewById(R.id.appcontent_achievement_banner_text_content);
					txt.setText(gameDetail.badgeInfo.propText);
					ImageView badge = (ImageView) badgev
							.findViewById(R.id.appcontent_achievement_banner_text_icon);
					appHelper.displayImage(gameDetail.badgeInfo.propIconUrl, badge);
					screenshotLayout.addToSection(badgev, false);
				} else {
					missingSections++;
				}
			} else {
				missingSections++;
			}

			// The four groups above each add one to the count when absent, so 4 means nothing was
			// added and the section is hidden again.
			if (missingSections == 4) {
				screenshotLayout.setVisibility(View.GONE);
			}
		}

	}

	/**
	 * Assumes the container already holds two leading children and the expand/collapse view as its
	 * last child, with gift rows between them. Rows are built through a GiftItemView provider that
	 * carries the click callback, this fragment, a page name and the header binder.
	 */
	final void bindGifts() {
		if (gameDetail == null) {
			return;
		}
		if (gameDetail.gifts == null || gameDetail.gifts.size() == 0) {
			giftContainer.setVisibility(View.GONE);
		} else {
			giftContainer.setVisibility(View.VISIBLE);
            // Removes the previous bind's gift rows and keeps the first two children and the last
            // one. Example: 2 fixed children, 3 rows and the toggle make 6 children, so
            // removeViews(2, 3) leaves 3.
            giftContainer.removeViews(2, giftContainer.getChildCount() - 3);

			final int giftCount = gameDetail.gifts.size();
			visibleGiftCount = visibleGiftCount > giftCount ? giftCount
					: visibleGiftCount;
			ItemProvider giftProvider = new GiftItemView();
			giftProvider.putExtra(R.id.appcontent_gift_click_listener,
					clickListener);
			giftProvider.putExtra(R.id.appcontent_gift_gameinfo_helper, this);
			giftProvider
					.putExtra(R.id.appcontent_gift_page_name, "appdetail_gift");
			giftProvider.addBinder(giftListener);

			for (int i = 0; i < visibleGiftCount; i++) {
				DiscussInfo discussInfo = new DiscussInfo();
				discussInfo.setGift((GiftInfo) gameDetail.gifts.get(i));
				View giftView = giftProvider
						.getView(
								getActivity(),
								((BaseActivity) getActivity())
										.getLifecycleHelper(), discussInfo,
								null, null);
				// Hides the divider under the last visible row.
				if (i == visibleGiftCount - 1) {
					View line = giftView
							.findViewById(R.id.fragment_downloadlistitem_downloadline);
					line.setVisibility(View.GONE);
				}
				giftContainer.addView(giftView);
			}
			final View hideView = giftContainer
					.findViewById(R.id.appcontent_gift_text);
			TextView hideText = (TextView) hideView
					.findViewById(R.id.appcontent_comments_tv);

			// Moves the toggle view after the new rows. It renders below them and stays the last
			// child, which the removeViews range on the next bind relies on.
			giftContainer.bringChildToFront(hideView);
			// More gifts than shown: the view shows the expand text with a down arrow.
			if (visibleGiftCount < giftCount) {
				hideView.setVisibility(View.VISIBLE);
				hideText.setText(R.string.appcontent_protecion_text);
				hideText.setCompoundDrawablesWithIntrinsicBounds(
						null,
						null,
						getActivity().getResources().getDrawable(
								R.drawable.comment_arrow_down), null);
				hideView.setOnClickListener(new GiftExpandClickListener(this,
						giftCount));
			}

			// More than 3 shown and all gifts visible: the view shows the collapse text with an up
			// arrow. This branch does not change its visibility, so it keeps the state from an
			// earlier bind.
			if (visibleGiftCount > 3 && visibleGiftCount >= giftCount) {
				hideText.setText(R.string.appcontent_hide_text);
				hideText.setCompoundDrawablesWithIntrinsicBounds(null, null,
						getActivity().getResources().getDrawable(
								R.drawable.comment_arrow_up), null);
				hideView.setOnClickListener(new GiftCollapseClickListener(this,
						giftCount));
			}
			
			// With 3 or fewer gifts every gift fits, so no toggle is shown. Example: 5 gifts with
			// 3 shown gives the expand state, and 5 shown gives the collapse state.
			if (giftCount <= 3) {
				hideView.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Fills up to three fixed strategy slots with titles and stores each strategy id as the view's
	 * tag. Each slot gets a different listener class. Slots beyond the list size keep their
	 * earlier state. The header link gets a StrategyClickListener.
	 */
	private void bindTags() {
		if (gameDetail == null) {
			return;
		}
		if (gameDetail.strategies == null || gameDetail.strategies.size() == 0) {
			tagContainer.setVisibility(View.GONE);
		} else {
			tagContainer.setVisibility(View.VISIBLE);

			rootView.findViewById(R.id.appcontent_ranking_name_new)
					.setOnClickListener(new StrategyClickListener(this));

			if (gameDetail.strategies.size() >= 1) {
				TextView text = (TextView) rootView
						.findViewById(R.id.appcontent_tag_name_1);
				text.setVisibility(View.VISIBLE);
				text.setText(((Article) gameDetail.strategies.get(0)).getTitle());
				text.setTag(((Article) gameDetail.strategies.get(0)).getStraId());
				text.setOnClickListener(new DiscussItemNullCheckClickListener(
						this));
			}
			if (gameDetail.strategies.size() >= 2) {
				TextView text = (TextView) rootView
						.findViewById(R.id.appcontent_tag_name_2);
				text.setVisibility(View.VISIBLE);
				text.setText(((Article) gameDetail.strategies.get(1)).getTitle());
				text.setTag(((Article) gameDetail.strategies.get(1)).getStraId());
				text.setOnClickListener(new DiscussItemDetailClickListener(this));
			}
			if (gameDetail.strategies.size() >= 3) {
				TextView text = (TextView) rootView
						.findViewById(R.id.appcontent_tag_name_3);
				text.setVisibility(View.VISIBLE);
				text.setText(((Article) gameDetail.strategies.get(2)).getTitle());
				text.setTag(((Article) gameDetail.strategies.get(2)).getStraId());
				text.setOnClickListener(new DiscussItemClickListener(this));
			}
		}
	}

	/**
	 * Sorts gameDetail.servers with DiscussLevelComparator and removes entries whose timestamp is
	 * earlier than the start of time range 0. The list is changed in place, so later binds see the
	 * filtered list. Each entry must have a non-null getServerTest().
	 */
	private void bindRankings() {
		if (gameDetail == null) {
			return;
		}
		Pair<Long, Long> hot = NetworkUtils.getTimeRange(0);
		Pair<Long, Long> isnew = NetworkUtils.getTimeRange(1);
        if (gameDetail.servers != null) {
            Collections.sort(gameDetail.servers, new DiscussLevelComparator(AppContentFragmentAppInfo.this));
            // discard servers that opened before the first range
            for (Iterator<DiscussInfo> iterator = gameDetail.servers.iterator(); iterator.hasNext();) {
                DiscussInfo i = iterator.next();
                if (i.getServerTest().timestamp < hot.first) {
                    iterator.remove();
                }
            }
        }
		if (gameDetail.servers == null || gameDetail.servers.size() == 0) {
			rankingContainer.setVisibility(View.GONE);
		} else {
			rankingContainer.setVisibility(View.VISIBLE);

			// to show at most 3 new servers
			final int count = gameDetail.servers.size() > 3 ? 3 : gameDetail.servers.size();
			int[] containers = { R.id.appcontent_ranking_line_1,
					R.id.appcontent_ranking_line_2, R.id.appcontent_ranking_line_3 };
			int[] types = { R.id.appcontent_ranking_type_1, R.id.appcontent_ranking_type_2,
					R.id.appcontent_ranking_type_3 };
			int[] names = { R.id.appcontent_ranking_name_1, R.id.appcontent_ranking_name_2,
					R.id.appcontent_ranking_name_3 };
			int[] servers = { R.id.appcontent_ranking_server_1, R.id.appcontent_ranking_server_2,
					R.id.appcontent_ranking_server_3 };
			// Slot i shows entry i of the sorted list. The four arrays are indexed by the same
			// slot number.
			for (int i = 0; i < count; i++) {
				int container = containers[i];
				int type = types[i];
				int name = names[i];
				int server = servers[i];
				DiscussInfo item = (DiscussInfo) gameDetail.servers.get(i);
				rootView.findViewById(container).setVisibility(View.VISIBLE);
				((TextView) rootView.findViewById(name)).setText(item.getServerTest().date);
				((TextView) rootView.findViewById(server)).setText(item.getServerTest().hint);
				TextView view = (TextView) rootView.findViewById(type);
				long time = item.getServerTest().timestamp;
				// Ranges are half-open [first, second). A timestamp in range 0 gets the hot text.
				// Otherwise one in range 1 gets the new text, and any other timestamp leaves the
				// label unchanged.
				if (hot.first <= time && time < hot.second) {
					view.setText(R.string.appcontent_ranking_hot_text);
				} else if (isnew.first <= time && time < isnew.second) {
					view.setText(R.string.appcontent_ranking_new_text);
				}
			}
		}
	}

	/**
	 * Shows only the first evaluation: count is min(size, 1). The row is built by a new
	 * DiscussItemAdapter each time.
	 */
	private void bindItems() {
		if (gameDetail == null) {
			return;
		}
		if (gameDetail.evaluations == null
				|| gameDetail.evaluations.size() == 0) {
			itemContainer.setVisibility(View.GONE);
		} else {
			itemContainer.setVisibility(View.VISIBLE);
			itemContainer.removeAllViews();

			final int count = gameDetail.evaluations.size() > 1 ? 1
					: gameDetail.evaluations.size();
			for (int i = 0; i < count; i++) {
				View itemView = new DiscussItemAdapter().getView(getActivity(),
						((BaseActivity) getActivity()).getLifecycleHelper(),
						gameDetail.evaluations.get(i), null, null);
				itemContainer.addView(itemView);
			}
		}
	}

	/**
	 * A developer status of 5 shows the second extra of infoLayout with the developer message. Any
	 * other status, or a null developerInfo, hides it.
	 */
	private void bindStatusBanner() {
		if (gameDetail == null) {
			return;
		}
		if (gameDetail.developerInfo != null) {
			if (gameDetail.developerInfo.status == 5) {
				infoLayout.setShowSecondExtra(true);
				((TextView) rootView.findViewById(R.id.appcontent_anma_text))
						.setText(gameDetail.developerInfo.message);
			} else {
				infoLayout.setShowSecondExtra(false);
			}
		} else {
			infoLayout.setShowSecondExtra(false);
		}

	}

	/**
	 * Called by the base onCreateView once rootView and inflater are set. It looks up all views,
	 * resets the per-view state and then binds everything.
	 */
	@Override
	protected void initViews() {
		scrollView = (ScrollViewWithScrollListener) rootView
				.findViewById(R.id.appcontent_appinfo_fragment);

		logoImage = (ImageView) rootView.findViewById(R.id.appcontent_logo);

		summaryText = (TextView) rootView.findViewById(R.id.appcontent_summary);

		screenshotLayout = (ExpandableLayoutWithAnimation) rootView
				.findViewById(R.id.appcontent_header_section);
		// The divider inside the header section is hidden when the view is created.
		screenshotLayout.findViewById(R.id.appcontent_content_divider).setVisibility(View.GONE);
        
		noticeText = (TextView) rootView
				.findViewById(R.id.appcontent_introduction_text);
		// Starts with an empty formatted text; bindNotices hides this view whenever a detail is
		// present.
		noticeText.setText(Html.fromHtml(getString(R.string.txt_html_format, "")));

		infoLayout = (ExpandableNoAnimationLayout) rootView
				.findViewById(R.id.appcontent_info_container);
		// A recreated view may auto-toggle once again.
		noticesAutoToggled = false;
		// infoLayout starts with its content shown and its extras hidden. The bind methods then
		// switch the second and third extras on as needed.
		infoLayout.showContent();
		infoLayout.hideExtraViews();
		infoLayout.setOnClickListener(new InfoLayoutToggleClickListener(this));

		giftContainer = (LinearLayout) rootView
				.findViewById(R.id.appcontent_gift);

		tagContainer = (LinearLayout) rootView
				.findViewById(R.id.appcontent_tag);

		rankingContainer = (LinearLayout) rootView
				.findViewById(R.id.appcontent_ranking_line);

		itemContainer = (LinearLayout) rootView
				.findViewById(R.id.appcontent_item);

		detailRowsLayout = (ExpandableNoAnimationLayout) rootView
				.findViewById(R.id.appcontent_detail_rows);
		// The permission rows start collapsed; ActionClickListener receives this fragment on
		// clicks.
		detailRowsLayout.hideContent();
		detailRowsLayout.setOnClickListener(new ActionClickListener(this));

		commentSection = (LinearLayout) rootView
				.findViewById(R.id.appcontent_comment_section);
        commentContainer = (LinearLayout) rootView
				.findViewById(R.id.appcontent_comment_container);
		moreCommentsText = (TextView) rootView.findViewById(R.id.appcontent_more_comments_text);
		moreCommentsText.setOnClickListener(new TabClickListener(this));
        
		detailRowsLayout.setVisibility(View.VISIBLE);
		infoLayout.setShowFirstExtra(true);
		logoImage.setVisibility(View.VISIBLE);
		
		placeholderView = rootView.findViewById(R.id.appcontent_refresh_placeholder);
        // Without a detail the placeholder stays visible until setGameDetail is called.
        if(gameDetail != null){
        	placeholderView.setVisibility(View.GONE);
        }

		refreshAll();
	}

	/**
	 * Reads permissions as consecutive name/description pairs, so the array length must be even.
	 * Example: length 4 gives two rows, from indices 0/1 and 2/3. A null or empty array gives one
	 * row with the empty message. The description is indented with four spaces.
	 */
	public void bindDetailRows() {
		if (gameDetail != null) {
			detailRowsLayout.removeAllContent();
			if (gameDetail.permissions == null || gameDetail.permissions.length == 0) {
				View emptyView = inflater.inflate(R.layout.appcontent_permission_empty, null);
				TextView tv = (TextView) emptyView.findViewById(R.id.app_content_game_empty);
				tv.setText(R.string.content_permission_empty_text);
				detailRowsLayout.addView(emptyView);
				return;
			}
			// rows
			for (int i = 0; i < gameDetail.permissions.length; i += 2) {
				View row = inflater.inflate(R.layout.appcontent_permission_content, null);
				TextView name = (TextView) row
						.findViewById(R.id.appcontent_baseinfo_name);
				TextView content = (TextView) row
						.findViewById(R.id.appcontent_baseinfo_content);
				name.setText(gameDetail.permissions[i]);
				content.setText("    " + gameDetail.permissions[i + 1]);
				detailRowsLayout.addView(row);
			}
		}
	}

	/**
	 * Needs onCreateView to have run, because rootView and placeholderView are used. A null detail
	 * shows the error view and hides the placeholder. A non-null detail hides both and rebinds all
	 * sections.
	 */
	@Override
	public void setGameDetail(AppDetail gameDetail) {
		super.setGameDetail(gameDetail);
		if (gameDetail == null) {
			// A ViewStub can be inflated only once, so the inflated view is cached in errorView
			// and later calls reuse it.
			if (errorView == null) {
				
			    errorView =	((ViewStub)rootView.findViewById(R.id.app_content_load_empty_argss)).inflate();
			          
				TextView errorText = (TextView) errorView.findViewById(R.id.app_content_load_empty);
				errorText.setText(R.string.download_app_failed);
				errorText.setBackgroundDrawable(null);
				errorText.setTextColor(errorText.getResources().getColor(R.color.download_message));
				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)errorText.getLayoutParams();
				params.topMargin = 0;
				errorText.setLayoutParams(params);	
			}
			
			placeholderView.setVisibility(View.GONE);
			errorView.setVisibility(View.VISIBLE);
			// ExpandClickListener gets this fragment, so a tap on the error view is handled there.
			errorView.setOnClickListener(new ExpandClickListener(this));
		} else {
			placeholderView.setVisibility(View.GONE);
			if (errorView != null) {
				errorView.setVisibility(View.GONE);
			}
			refreshAll();
		}
	}

	/**
	 * Adds a header row with totalCount, then one row per loaded comment. Each row's CommentData
	 * carries the app docid and, if the user has their own comment, its id.
	 */
	public void bindComments() {
		if (gameDetail == null) {
			return;
		}
		commentContainer.removeAllViews();
		if(gameDetail.comments == null || gameDetail.comments.size() == 0) {
			commentSection.setVisibility(View.GONE);
		} else {
            // The more-comments link is hidden only when totalCount is positive and no larger than
            // the number loaded. Example: totalCount 10 with 5 loaded, or totalCount 0, leaves it
            // visible. This is set before the loop because the loop reads it.
            if(gameDetail.totalCount > 0 && gameDetail.totalCount <= gameDetail.comments.size()) {
                moreCommentsText.setVisibility(View.GONE);
            } else {
                moreCommentsText.setVisibility(View.VISIBLE);
            }
            commentSection.setVisibility(View.VISIBLE);
            View commentCount = inflater.inflate(R.layout.appcontent_comment_count, null);
            TextView commentCountText = (TextView) commentCount.findViewById(R.id.appcontent_comment_count_text);
            commentCountText.setText(getString(R.string.appcontent_comment_count, gameDetail.totalCount));
            commentContainer.addView(commentCount);
            int count = 0;
            for (CommentItem item : (ArrayList<CommentItem>) gameDetail.comments) {
                View container = inflater.inflate(
                R.layout.appcontent_comment_item, null); 
                CommentUtils.createViewHolder(container);
                CommentData data = new CommentData();
                if(gameDetail.selfComment != null) {
                    data.commentId = String.valueOf(gameDetail.selfComment.id);
                }
                data.appId = gameDetail.getDocid();
                CommentUtils.bindView(activity, container, item, data, false);
                count++;
                // The last row loses its divider only when no link follows it.
                if(count == gameDetail.comments.size() && moreCommentsText.getVisibility() == View.GONE) {
                    container.findViewById(R.id.app_content_discuss_item_dividing_line).setVisibility(View.GONE);
                }
                commentContainer.addView(container);
            }
        }
	}

	@Override
	public View getScrollView() {
		return scrollView;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.appcontent_fragment_appinfo;
	}

	/**
	 * Both are created with the fragment and hold a reference to it. bindGifts passes them to
	 * every gift row provider.
	 */
	protected GiftActionCallback clickListener = new AppInfoDiscussCallback(this);
	private ViewBinder giftListener = new AppInfoHeaderBinder(this);

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 1001 with RESULT_OK resumes the pending gift through GiftManager, then rebuilds
		// the gift rows.
		if (requestCode == 1001) {
			// successful
			if (resultCode == Activity.RESULT_OK) {
				GiftManager.getInstance((Context) getActivity()).resumePendingGift(getActivity());
				bindGifts();
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Updates the host activity's title for this fragment, passing index 0.
		activity.updateFragmentTitle(this, 0);
	}

}
