/*
 * Shows one discussion article, picked by an id and an id type of 3, 2 or 6, with its replies and
 * recommendations in a list. The list's header holds like and share controls. onCreate reads the
 * id and type from the intent, builds the header, list and DiscussAdapter, then starts a
 * RelativesRequest whose result goes to DetailDataListener. While the list scrolls,
 * updateStickyActionBar moves the like control between the header and a sticky bar under the
 * title, and animationState keeps a move that is already running from being restarted. Liking
 * marks the article, sends a support report and makes finish return result 3.
 */
package com.baidu.gamecenter;

import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.cloudsdk.social.share.ShareContent;
import com.baidu.cloudsdk.social.share.SocialShare;
import com.baidu.gamecenter.data.AppInfo;
import com.baidu.gamecenter.data.Article;
import com.baidu.gamecenter.desktopshortcut.NewsActivityJumper;
import com.baidu.gamecenter.discussion.DiscussAdapter;
import com.baidu.gamecenter.request.RelativesRequest;
import com.baidu.gamecenter.request.ReportStatusRequestor;
import com.baidu.gamecenter.ui.ArticleAppInfo;
import com.baidu.gamecenter.util.config.UrlConfig;

import java.util.ArrayList;
import java.util.List;

public class DiscussItemDetailActivity extends BaseActivity {
    private static final int FADE_OUT_DURATION = 300;
    /**
     * likeDiscussItem shows these in turn when the article is already liked.
     */
    private static final int[] toastMessages = {
            R.string.download_game_message, R.string.open_game_message,
            R.string.follow_official_message, R.string.follow_moderator_message
    };

    Article discussItem = null;
    List items = null;
    ArticleAppInfo appInfo;
    // 评论列表
    ListView listView;
    View emptyView;
    private View headerView;
    TextView prefixText;
    TextView suffixText;
    RelativesRequest detailLoader;
    private ImageView recommendBadge;
    List recommendations = new ArrayList();

    AppInfo sourceInfo = null;
    List replies = new ArrayList();

    DiscussAdapter adapter;
    private View anchorView;
    View stickyBar;
    View likeButton;
    TextView favoriteLabel;
    View moreAction;
    ImageView likeIcon;
    ImageView stickyIcon;

    /**
     * likeDiscussItem reads this modulo 4 and increments it, so repeated calls show messages 0, 1,
     * 2, 3, 0 and so on.
     */
    private int toastIndex;
    /**
     * Set by a successful like; finish then returns result code 3.
     */
    private boolean shared;

    private String itemTitle;
    private String itemId;
    int itemIdType;

    String fromSource;

    private AbsListView.OnScrollListener scrollListener = new DetailScrollListener(this);
    private View.OnClickListener clickListener = new DetailActionClickListener(this);
    private View.OnTouchListener touchListener = new ButtonTouchListener(this);

    /**
     * Set to 1 when expanding starts and 2 when collapsing starts. updateStickyActionBar treats 0 as the
     * resting header state and 3 as the resting sticky state.
     */
    int animationState = 0;

    private void initFromIntent() {
        itemId = getIntent().getStringExtra("item_id");
        // The type defaults to 3. Types 3, 2 and 6 each pick a different detail URL from
        // UrlConfig; any other type leaves the base empty, so the request URL is the bare item id.
        itemIdType = getIntent().getIntExtra("item_id_type", 3);
        String url = "";
        if (itemIdType == 3) {
            url = UrlConfig.getInstance(getApplicationContext()).getStrategyDetailUrl();
        } else if (itemIdType == 2) {
            url = UrlConfig.getInstance(getApplicationContext()).getEvaluateDetailUrl();
        } else if (itemIdType == 6) {
            url = UrlConfig.getInstance(getApplicationContext()).getInfoDetailUrl();
        }
        url += itemId;
        detailLoader = new RelativesRequest(getApplicationContext(), url);
        itemTitle = getIntent().getStringExtra("item_title");

        fromSource = getIntent().getStringExtra("bundle_key_from_param");
    }

    /**
     * Floats a bold orange "+1" next to the like icon that was used: the sticky icon when iconId
     * is titlebar_icon_support, otherwise the header icon. It is added to root_layout and placed
     * by padding. Example: an icon at window x 100, y 500 and width 40, with an offset of 20,
     * gives left 150 and top 480; with root at window y 80, the top padding is 400. After 300 ms a
     * TextFadeOutRunnable runs.
     */
    void showPlusOne(int iconId) {
        TextView handlePraise = new TextView(this);
        handlePraise.setText("+1");
        handlePraise.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                getResources().getDimensionPixelSize(R.dimen.detail_likecount_size));
        handlePraise.setTextColor(0xffff9521);
        handlePraise.setTypeface(Typeface.DEFAULT_BOLD);
        View source = (iconId == R.id.titlebar_icon_support) ? stickyIcon : likeIcon;
        ViewGroup root = (ViewGroup)findViewById(R.id.root_layout);
        root.addView(handlePraise, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        int[] location = new int[2];
        source.getLocationInWindow(location);
        int fadeOutUpMargin = getResources().getDimensionPixelSize(
                R.dimen.detail_plus_one_offset);
        int left = location[0] + source.getWidth() + fadeOutUpMargin / 2;
        int top = location[1] - fadeOutUpMargin;

        // The array is reused for the root's position, so the padding is measured from root rather
        // than from the window.
        root.getLocationInWindow(location);
        handlePraise.setPadding(left, top - location[1], 0, 0);

        handlePraise.postDelayed(new TextFadeOutRunnable(this, handlePraise), FADE_OUT_DURATION);
    }

    /**
     * Compares the header like button's window top with the bottom of the sticky area, which is
     * the back button's top plus the sticky height. Example: a back button at y 50 and a height of
     * 48 give endTop 98; a like button at 90 calls for the sticky bar, one at 120 for the header.
     * With actionBarFlag true, a running animation is cleared and the move restarts unless that
     * state is already reached or being reached. With false, a move starts only from the matching
     * resting state.
     */
    void updateStickyActionBar(boolean actionBarFlag) {
        int[] location = new int[2];

        likeButton.getLocationInWindow(location);
        int localTop = location[1];

        anchorView.getLocationInWindow(location);
        int endTop = location[1]
                + getResources().getDimensionPixelSize(R.dimen.comment_sticky_action_height);

        // A window top of 0 is taken as no position yet, so nothing changes.
        if (localTop == 0) {
            return;
        }

        if (localTop < endTop) {
            if (actionBarFlag) {
                if (animationState != 3 && animationState != 1) {
                    stickyBar.clearAnimation();
                    stickyIcon.clearAnimation();
                    expandActionBar();
                }
            } else if (animationState == 0) {
                expandActionBar();
            }
        } else if (localTop >= endTop) {
            if (actionBarFlag) {
                if (animationState != 0 && animationState != 2) {
                    stickyBar.clearAnimation();
                    stickyIcon.clearAnimation();
                    collapseActionBar();
                }
            } else if (animationState == 3) {
                collapseActionBar();
            }
        }
    }

    /**
     * Must run before bindActionListeners, which looks up views inside headerView and sets the scroll
     * listener on listView.
     */
    private void initViews() {
        headerView = LayoutInflater.from(this).inflate(R.layout.discuss_item_detail_header, null);
        prefixText = (TextView)headerView.findViewById(R.id.detail_header_title);
        suffixText = (TextView)headerView.findViewById(R.id.detail_header_summary);
        recommendBadge = (ImageView)headerView.findViewById(R.id.recommend_badge);
        // The local title falls back to the intent's item_title unless the article is already
        // loaded.
        String itemTitle = this.itemTitle;

        if (discussItem != null) {
            prefixText.setText(discussItem.getTitle());
            suffixText.setText(discussItem.getUpdateTime());
            itemTitle = discussItem.getTitle();
        }

        emptyView = findViewById(R.id.empty_layout);
        listView = (ListView)findViewById(R.id.comment_detail_list);
        listView.addHeaderView(headerView);
        // A blank footer adds fixed space after the last row.
        View footerView = new View(this);
        int footerHeight = getResources().getDimensionPixelSize(R.dimen.discuss_list_footer_height);
        footerView.setLayoutParams(new AbsListView.LayoutParams(footerHeight, footerHeight));
        listView.addFooterView(footerView);
        adapter = new DiscussAdapter(this, replies, recommendations, lifecycleHelper, itemId,
                itemIdType, itemTitle);
        adapter.setUserId(itemId);
        listView.setAdapter(adapter);

        // Recommend types 1, 2 and 3 each show their own badge; any other value leaves the badge
        // as the layout defines it.
        int recommenType = getIntent().getIntExtra("item_recommad_type", 0);
        if (recommenType == 1) {
            recommendBadge.setBackgroundResource(R.drawable.topic_ic_feature);
            recommendBadge.setVisibility(View.VISIBLE);
        } else if (recommenType == 2) {
            recommendBadge.setBackgroundResource(R.drawable.topic_ic_original);
            recommendBadge.setVisibility(View.VISIBLE);
        } else if (recommenType == 3) {
            recommendBadge.setBackgroundResource(R.drawable.topic_ic_quality);
            recommendBadge.setVisibility(View.VISIBLE);
        }

        appInfo = (ArticleAppInfo)findViewById(R.id.detail_app_info);

        bindActionListeners();
    }

    /**
     * Does nothing until the article is loaded. The link is the share web URL with id and type
     * appended, for example "&id=42&type=3"; an icon image is added only when the article has an
     * app.
     */
    final void shareDiscussItem() {
        if (discussItem != null) {
            ShareContent share = new ShareContent();
            share.setTitle(discussItem.getTitle());
            share.setContent(getString(R.string.video_share_content, discussItem.getTitle()));
            if (discussItem.getApp() != null) {
                share.setImageUri(Uri.parse(discussItem.getApp().getIconUrl()));
            }

            share.setLinkUrl(UrlConfig.getInstance(this).getShareWebUrl() + "&id=" + itemId
                    + "&type=" + itemIdType);
            SocialShare.getInstance(this).show(getWindow().getDecorView(), share,
                    SocialShare.Theme.LIGHT, new BaiduShareListener(this));
        }
    }

    /**
     * Returns false when no article is loaded, or when it is already liked, in which case the next
     * toast is shown. Otherwise it switches both like icons and the label to the liked look and
     * marks the article liked locally. It then starts a support report with no listener, so the
     * screen changes without waiting for the server.
     */
    final boolean likeDiscussItem() {
        if (discussItem == null) {
            return false;
        } else if (discussItem.isSupported()) {
            Toast.makeText(this, toastMessages[toastIndex++ % toastMessages.length],
                    Toast.LENGTH_LONG).show();
            return false;
        } else {
            favoriteLabel.setText(R.string.detail_video_sticky_liked_text);
            likeIcon.setImageResource(R.drawable.liked_topic_button);
            stickyIcon.setImageResource(R.drawable.liked_topic_button);
            discussItem.setSupported(true);

            ReportStatusRequestor reporter = new ReportStatusRequestor(this,
                    UrlConfig.getInstance(this).getVideoSupportUrl());
            reporter.setType(itemIdType);

            reporter.setRid(getIntent().getStringExtra("item_id"));

            reporter.start(null);

            shared = true;
            return true;
        }
    }

    /**
     * Header and sticky controls share one click listener and one touch listener. The scroll
     * listener is set last, after likeButton, anchorView, stickyBar and stickyIcon, which
     * updateStickyActionBar reads, are assigned.
     */
    private void bindActionListeners() {
        anchorView = findViewById(R.id.title_back_btn);
        anchorView.setOnClickListener(clickListener);

        likeButton = headerView.findViewById(R.id.like_button);
        likeButton.setOnClickListener(clickListener);
        likeButton.setOnTouchListener(touchListener);
        likeIcon = (ImageView)headerView.findViewById(R.id.icon_support);
        likeIcon.setOnClickListener(clickListener);
        likeIcon.setOnTouchListener(touchListener);
        moreAction = headerView.findViewById(R.id.header_txt_share);
        moreAction.setOnClickListener(clickListener);
        favoriteLabel = (TextView)headerView.findViewById(R.id.header_txt_support);
        favoriteLabel.setOnClickListener(clickListener);

        stickyBar = findViewById(R.id.detail_sticky_bar);
        stickyBar.setOnClickListener(clickListener);
        stickyBar.setOnTouchListener(touchListener);
        stickyIcon = (ImageView)findViewById(R.id.titlebar_icon_support);
        stickyIcon.setOnClickListener(clickListener);
        stickyIcon.setOnTouchListener(touchListener);

        listView.setOnScrollListener(scrollListener);
    }

    /**
     * Hides the header controls, shows the sticky bar and icon, then slides each one from its
     * header position into place. Offsets are fractions of the moving view's own size. Example: a
     * like button at x 40, a sticky bar at x 0 and a bar width of 200 start the bar 0.2 of its
     * width to the right, easing to 0 over 300 ms.
     */
    private void expandActionBar() {
        animationState = 1;
        likeButton.setVisibility(View.INVISIBLE);
        likeIcon.setVisibility(View.INVISIBLE);
        moreAction.setVisibility(View.INVISIBLE);
        favoriteLabel.setVisibility(View.INVISIBLE);
        stickyBar.setVisibility(View.VISIBLE);
        stickyIcon.setVisibility(View.VISIBLE);
        int[] localLocation = new int[2];
        int[] toLocation = new int[2];

        likeButton.getLocationInWindow(localLocation);
        stickyBar.getLocationInWindow(toLocation);

        float offsetLeftRate = (localLocation[0] - toLocation[0]) * 1f / stickyBar.getWidth();
        float offsetTopRate = (localLocation[1] - toLocation[1]) * 1f / stickyBar.getHeight();

        TranslateAnimation translateBarAnimation = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF, offsetLeftRate,
                TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, offsetTopRate,
                TranslateAnimation.RELATIVE_TO_SELF, 0);
        translateBarAnimation.setDuration(FADE_OUT_DURATION);
        translateBarAnimation.setInterpolator(new DecelerateInterpolator(2.0f));

        stickyBar.startAnimation(translateBarAnimation);

        likeIcon.getLocationInWindow(localLocation);
        stickyIcon.getLocationInWindow(toLocation);
        offsetLeftRate = (localLocation[0] - toLocation[0]) * 1f / stickyIcon.getWidth();
        offsetTopRate = (localLocation[1] - toLocation[1]) * 1f / stickyIcon.getHeight();

        TranslateAnimation translateIconAnimation = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF, offsetLeftRate,
                TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, offsetTopRate,
                TranslateAnimation.RELATIVE_TO_SELF, 0);
        translateIconAnimation.setDuration(FADE_OUT_DURATION);
        translateIconAnimation.setInterpolator(new DecelerateInterpolator(2.0f));
        stickyIcon.startAnimation(translateIconAnimation);

        // Only the icon animation gets a listener, a FadeOutAnimationListener.
        translateIconAnimation.setAnimationListener(new FadeOutAnimationListener(this));
    }

    /**
     * Reverses expandActionBar: the sticky pair is hidden, and the header like button and icon
     * slide from the sticky position back to their own. Only these two header views are made
     * visible here.
     */
    private void collapseActionBar() {
        animationState = 2;
        stickyBar.setVisibility(View.INVISIBLE);
        stickyIcon.setVisibility(View.INVISIBLE);
        likeButton.setVisibility(View.VISIBLE);
        likeIcon.setVisibility(View.VISIBLE);

        int[] fromLocation = new int[2];
        int[] targetLocation = new int[2];
        likeButton.getLocationInWindow(fromLocation);
        stickyBar.getLocationInWindow(targetLocation);

        // The offset here is target minus start, divided by the header view's size, so the
        // animation begins over the sticky spot and ends at the header spot.
        float offsetLeftRate = (targetLocation[0] - fromLocation[0]) * 1f / likeButton.getWidth();
        float offsetTopRate = (targetLocation[1] - fromLocation[1]) * 1f / likeButton.getHeight();

        TranslateAnimation translateBarAnimation = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF, offsetLeftRate,
                TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, offsetTopRate,
                TranslateAnimation.RELATIVE_TO_SELF, 0);
        translateBarAnimation.setDuration(FADE_OUT_DURATION);
        translateBarAnimation.setInterpolator(new DecelerateInterpolator(2.0f));

        likeButton.startAnimation(translateBarAnimation);

        likeIcon.getLocationInWindow(fromLocation);
        stickyIcon.getLocationInWindow(targetLocation);
        offsetLeftRate = (targetLocation[0] - fromLocation[0]) * 1f / likeIcon.getWidth();
        offsetTopRate = (targetLocation[1] - fromLocation[1]) * 1f / likeIcon.getHeight();

        TranslateAnimation translateIconAnimation = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF, offsetLeftRate,
                TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, offsetTopRate,
                TranslateAnimation.RELATIVE_TO_SELF, 0);
        translateIconAnimation.setDuration(FADE_OUT_DURATION);
        translateIconAnimation.setInterpolator(new DecelerateInterpolator(2.0f));
        likeIcon.startAnimation(translateIconAnimation);

        // As in expand, only the icon animation gets a listener, here a FadeInAnimationListener.
        translateIconAnimation.setAnimationListener(new FadeInAnimationListener(this));

    }

    @Override
    public void finish() {
        // Returns the launching intent with result code 3 to the caller after a like.
        if (shared) {
            setResult(3, getIntent());
        }

        super.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initFromIntent must run before initViews, because the adapter uses itemId
        // and itemIdType. It also creates the detailLoader that is started below.
        setContentView(R.layout.discuss_item_detail_layout);
        super.onCreate(savedInstanceState);
        initFromIntent();
        initViews();
        detailLoader.start(new DetailDataListener(this));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // When opened from a share, back also starts NewsActivityJumper, then still falls through
        // to the default key handling.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && "share"
                        .equalsIgnoreCase(getIntent().getStringExtra(
                                "bundle_key_from_param"))) {
            Intent intent = new Intent(this, NewsActivityJumper.class);
            startActivity(intent);
        }

        return super.onKeyDown(keyCode, event);
    }
}
