/*
 * Shows one gift's details. onCreate reads the item id and sets up a type 9 item provider with a
 * detail binder, then builds the title bar, share button and bottom panel, and starts loading.
 * loadGift either leaves for the news page when the request reports group id -1, or starts a
 * request whose callback is built with this activity. bindGiftInfo renders the text, source, app
 * card and action bar from giftInfo through the provider. detailBinder, the provider and the gift
 * manager are shared by binding, sharing and the login result handler.
 */
package com.baidu.gamecenter.discussArea;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.cloudsdk.social.share.ShareContent;
import com.baidu.cloudsdk.social.share.SocialShare;
import com.baidu.gamecenter.BaseActivity;
import com.baidu.gamecenter.MainTabActivity;
import com.baidu.gamecenter.R;
import com.baidu.gamecenter.data.AppInfo;
import com.baidu.gamecenter.data.GiftInfo;
import com.baidu.gamecenter.desktopshortcut.NewsActivityJumper;
import com.baidu.gamecenter.fragments.downloadlist.ItemProvider;
import com.baidu.gamecenter.ui.ArticleAppInfo;
import com.baidu.gamecenter.ui.LoadState;
import com.baidu.gamecenter.ui.LoadingAndFail;
import com.baidu.gamecenter.util.config.UrlConfig;

public class ActivityGiftDetail extends BaseActivity {

    GiftInfo giftInfo;
    private TextView contentText;
    private TextView sourceText;
    private ArticleAppInfo appInfoView;
    View actionBar;
    View bottomPanel;
    DiscussInfo detailBinder;
    ItemProvider tabFragment;
    /**
     * Gift manager: shareGift asks it whether this gift is already held, and onActivityResult
     * resumes a pending grab through it.
     */
    private GiftManager loginHelper;
    LoadingAndFail loadingView;
    private int itemId;
    private String fromParam;

    DecelerateInterpolator decelerateInterpolator = new DecelerateInterpolator();
    OvershootInterpolator overshootInterpolator = new OvershootInterpolator(10);

    private View.OnClickListener clickListener = new GiftGetClickListener(this);
    private View.OnTouchListener touchListener = new PressAnimationTouchListener(this);
    private GiftActionCallback tabListener = new GiftDetailActionListener(this);

    /**
     * Turns plain text into the HTML fragment that bindGiftInfo embeds. Paired newlines collapse
     * to one, one leading and one trailing newline are dropped, and the rest become <br>. For
     * example, a, two newlines, b and a final newline give a<br>b.
     */
    private String formatContent(String content) {
        content = content.replaceAll("\\n\\n", "\n");
        if (content.startsWith("\n")) {
            content = content.substring(1);
        }
        if (content.endsWith("\n")) {
            content = content.substring(0, content.length() - 1);
        }
        content = content.replaceAll("\\n", "<br>");
        return content;
    }

    /**
     * A missing "item_id" gives -1. This must run before initAndLoadGift, because loading and
     * binding use loginHelper and tabFragment.
     */
    private void initData() {
        itemId = getIntent().getIntExtra("item_id", -1);

        loginHelper = GiftManager.getInstance(this);
        // Provider type 9 draws this page's action bar; the binder and both extras must be in
        // place before bindGiftInfo calls getView.
        tabFragment = new TagTabFactory().getProvider(9);
        tabFragment.addBinder(new GiftDetailBinder(this));
        tabFragment.putExtra(R.id.from_fragment_obj_for_btn_on_click, tabListener);
        tabFragment.putExtra(R.id.from_gift_id, "activity_gift_detail");
    }

    /**
     * initTitleBarAndBottomPanel needs the title bar from the inflated layout. fromParam is read before
     * loadGift so bindGiftInfo can apply it to the app info. loadGift may finish the activity.
     */
    private void initAndLoadGift() {
        loadingView = (LoadingAndFail) findViewById(R.id.loading_panel);
        contentText = (TextView) findViewById(R.id.id_gift_text);
        sourceText = (TextView) findViewById(R.id.id_gift_source);
        appInfoView = (ArticleAppInfo) findViewById(R.id.id_sub_app_brief);
        actionBar = findViewById(R.id.id_item_pane);


        initTitleBarAndBottomPanel();

        loadingView.setState(LoadState.LOADING);
        fromParam = getIntent().getStringExtra("bundle_key_from_param");
        loadGift();
        initSearchButton();
    }

    private void initSearchButton() {
        findViewById(R.id.id_search).setOnTouchListener(new ScaleTouchListener(this));
    }

    private void initTitleBarAndBottomPanel() {
        titleBar.setTitle(getString(R.string.gamecenter_gift_detail_page_title));

        titleBar.setLeftButton(0, new GiftDetailCloseListener(this));
        findViewById(R.id.share_btn).setOnClickListener(new GiftShareClickListener(this));
        // A ViewStub can be inflated only once, so this method must run once per layout; the panel
        // starts INVISIBLE and nothing here shows it.
        ViewStub stub = (ViewStub) findViewById(R.id.ad_bottom_stub);
        stub.setLayoutResource(R.layout.gift_get_ad);
        bottomPanel = stub.inflate();
        bottomPanel.setVisibility(View.INVISIBLE);

        View btn = bottomPanel.findViewById(R.id.gift_ad_get);
        btn.setOnClickListener(clickListener);
        btn.setOnTouchListener(touchListener);
        bottomPanel.findViewById(R.id.gift_ad_text).setVisibility(View.GONE);
    }

    final void openGiftList() {
        // Opens the main tab activity with the news action and tag type 9, the same type used for
        // the provider and the share link.
        Intent intent = new Intent(this, MainTabActivity.class);
        intent.addCategory("android.intent.category.DEFAULT");
        intent.setAction("com.baidu.gamecenter.action.GOTO_NEWS");
        intent.putExtra("current_tag_type", 9);
        startActivity(intent);
    }

    final void shareGift() {
        ShareContent content = new ShareContent();
        content.setTitle(giftInfo.getGiftName());

        // The share text depends on whether the gift manager already holds this gift id; a held
        // gift uses the got-gift wording.
        if (loginHelper.getGift(giftInfo.getGiftId()) != null) {
            content.setContent(getString(R.string.gamecenter_share_got_gift_content_format, giftInfo.getGiftName()));
        } else {
            content.setContent(getString(R.string.gamecenter_share_gift_content_format, giftInfo.getGiftName()));
        }
        if (giftInfo.getAppInfo() != null) {
            content.setImageUri(Uri.parse(giftInfo.getAppInfo().getIconUrl()));
        }
        // With itemId 42 the link ends in &id=42&type=9; a missing extra gives &id=-1.
        content.setLinkUrl(UrlConfig.getInstance(this).getShareWebUrl() + "&id=" + itemId + "&type=9");

        SocialShare.getInstance(this).show(getWindow().getDecorView(),
                content, SocialShare.Theme.LIGHT, new BaiduShareListener(this));
    }

    final void bindGiftInfo() {
        // Builds up to three HTML sections (content, usage and deadline), each an orange title,
        // <br> and formatted text, with two <br> between sections; nothing happens while giftInfo
        // is null.
        if (null != giftInfo) {
            StringBuilder builder = new StringBuilder();

            final String TITLE_ON_ORANGE = "<font color='#FF5915'>%s</font>";
            if (!TextUtils.isEmpty(giftInfo.getGiftContent())) {
                builder.append(String.format(TITLE_ON_ORANGE, getString(R.string.gamecenter_gift_content))).append("<br>")
                        .append(formatContent(giftInfo.getGiftContent()));
            }
            if (!TextUtils.isEmpty(giftInfo.getUsage())) {
                if (builder.length() > 0)
                    builder.append("<br>").append("<br>");
                builder.append(String.format(TITLE_ON_ORANGE, getString(R.string.gamecenter_gift_usage))).append("<br>")
                        .append(formatContent(giftInfo.getUsage()));
            }
            String time = giftInfo.getExpiredTime();
            // An empty, "0" or "null" expiry is shown as the deadline label string instead of a
            // time; whitespace around the value is ignored for the last two checks.
            if (TextUtils.isEmpty(time) || TextUtils.equals("0", time.trim()) || "null".equalsIgnoreCase(time.trim())) {
                time = getString(R.string.gamecenter_gift_deadline_label);
            }
            if (!TextUtils.isEmpty(time)) {
                if (builder.length() > 0)
                    builder.append("<br>").append("<br>");
                builder.append(String.format(TITLE_ON_ORANGE, getString(R.string.gamecenter_gift_deadline))).append("<br>")
                        .append(formatContent(time));
            }
            contentText.setText(Html.fromHtml(builder.toString()));

            if (!TextUtils.isEmpty(giftInfo.getFrom())) {
                sourceText.setVisibility(View.VISIBLE);
                sourceText.setText(getString(R.string.gamecenter_gift_source, giftInfo.getFrom()));
            } else {
                sourceText.setVisibility(View.GONE);
            }
            if (giftInfo.getAppInfo() != null) {
                AppInfo appInfo = giftInfo.getAppInfo();
                // Without a package id the app card shows only the name and a fixed label; with
                // one, fromParam (when set) is written into the AppInfo before it is bound.
                if (TextUtils.isEmpty(appInfo.getPackageid())) {
                    appInfoView.setDefaultInfo(appInfo.getSname(), getString(R.string.gamecenter_id_label),
                            9);
                } else {
                    if (!TextUtils.isEmpty(fromParam)) {
                        appInfo.setFromParam(fromParam);
                    }
                    appInfoView.setAppInfo(appInfo, 9, lifecycleHelper);
                }
                appInfoView.setVisibility(View.VISIBLE);
            }
            // The DiscussInfo is created once and reused, so onActivityResult can rebind the same
            // object.
            if (detailBinder == null) {
                detailBinder = new DiscussInfo();
            }

            detailBinder.setGift(giftInfo);
            if (giftInfo.getAppInfo() != null) {
                detailBinder.setAppInfo(giftInfo.getAppInfo());
            }
            // The action bar is drawn by the type 9 provider from detailBinder and the
            // GiftDetailBinder added in initData.
            if (null != actionBar) {
                tabFragment.getView(this, lifecycleHelper, detailBinder, actionBar,
                        null);
            }
        }
    }

    final void loadGift() {
        TagDiscussRequest request = new TagDiscussRequest(this);
        // The item id is handed to the request first; if the request then reports group id -1, the
        // user sees an error toast and is sent to the news page, and this activity finishes.
        request.notifyError(itemId);
        if (request.getGroupId() == -1) {
            Toast.makeText(this, R.string.gamecenter_gift_error, Toast.LENGTH_LONG).show();
            startActivity(new Intent(this, NewsActivityJumper.class));
            finish();
        } else {
            request.start(new GiftDetailLoadCallback(this, request));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1001 with RESULT_OK resumes the pending grab, then redraws the action bar
        // from the same detailBinder.
        if (requestCode == 1001 && resultCode == RESULT_OK) {
            loginHelper.resumePendingGift(this);
            tabFragment.getView(this, this.lifecycleHelper, detailBinder,
                    actionBar, null);

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate. initData must precede
        // initAndLoadGift.
        setContentView(R.layout.activity_gift_details);
        super.onCreate(savedInstanceState);
        initData();


        initAndLoadGift();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Coming from a share, Back also opens the news page; the key still goes to super, so
        // normal Back handling follows.
        if (keyCode == KeyEvent.KEYCODE_BACK && "share".equalsIgnoreCase(getIntent().getStringExtra("bundle_key_from_param"))) {
            startActivity(new Intent(this, NewsActivityJumper.class));
        }

        return super.onKeyDown(keyCode, event);
    }
}
