/*
 * Lists the current user's gifts and lets them be deleted in an edit mode. initViews takes the
 * cached gifts from the gift manager and shows either a loading state or the list, and onStart
 * registers a change listener while data is not yet loaded. The title bar's right button, and Back
 * while editing, both call backListener. With isEditing as shared state, applyEditStateToRows and
 * updateEditPanel show row selection marks and the delete panel, whose button depends on
 * selectedGifts. dataLoaded is saved with the instance state so a recreated activity skips the
 * loading state.
 */
package com.baidu.gamecenter.discussArea;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.cloudsdk.social.share.ShareContent;
import com.baidu.cloudsdk.social.share.SocialShare;
import com.baidu.gamecenter.BaseActivity;
import com.baidu.gamecenter.R;
import com.baidu.gamecenter.login.LoginManager;
import com.baidu.gamecenter.ui.IOWithAnimImageView;
import com.baidu.gamecenter.ui.LoadState;
import com.baidu.gamecenter.ui.LoadingDialog;
import com.baidu.gamecenter.ui.xlistview.MultiColLoadmoreListView;
import com.baidu.gamecenter.ui.xlistview.XListView;
import com.baidu.gamecenter.util.NetworkUtils;
import com.baidu.gamecenter.util.config.UrlConfig;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.regex.Pattern;

public class ActivityMyGifts extends BaseActivity {
    ArrayList gifts;
    GiftManager giftHelper;
    boolean isEditing;
    boolean dataLoaded;
    private View editPanel;
    TextView deleteButton;
    /**
     * Gifts picked in edit mode; as a set it holds each gift once, and deleteSelected sends a copy
     * of it.
     */
    HashSet selectedGifts = new HashSet();
    MultiColLoadmoreListView loadmoreListView;
    protected XListView listView;
    MyGiftsAdapter adapter;
    LoadingDialog progressDialog;
    private FrameLayout emptyContainer;

    private View.OnClickListener backListener = new MyGiftsToggleClickListener(this);

    /**
     * Matches a four-digit year, a one- or two-digit month, day, hour and minute, with one
     * whitespace before the time; other formats, such as times with seconds, are shown but never
     * marked expired.
     */
    private Pattern dateTimePattern = Pattern.compile("\\d{4}-\\d{1,2}-\\d{1,2}\\s{1}\\d{1,2}:\\d{1,2}");

    private void initViews() {
        loadmoreListView = (MultiColLoadmoreListView) findViewById(R.id.id_pane_list);
        listView = loadmoreListView.getListView();
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(false);
        listView.setColumnCount(this.getResources().getInteger(
                        R.integer.gamecenter_ui_homepage_columns));
        listView.hideFooter();
        emptyContainer = (FrameLayout) findViewById(R.id.id_empty_relate_container);
        titleBar.setTitle(getString(R.string.gamecenter_my_gift));
        titleBar.setRightButtonText(getString(R.string.discuss_area_edit_label));
        titleBar.setRightButtonListener(backListener);

        gifts = giftHelper.getGiftsForCurrentUser();
        // The loading state is shown only on a first load with no cached gifts and a logged-in
        // user; in every other case the cached list or the empty view is shown at once.
        if (!dataLoaded && NetworkUtils.isEmpty(gifts) && LoginManager.getInstance(this).isLoggedIn()) {
            loadmoreListView.getLoadingView().setState(LoadState.LOADING);
        } else {
            loadmoreListView.getLoadingView().setState(LoadState.IDLE);
            showGifts();
        }
    }

    void shareGift(final Context ctx, final GiftInfo gift) {

        ShareContent content = new ShareContent();
        content.setTitle(gift.getName());
        content.setContent(getString(R.string.gamecenter_share_got_gift_content_format, gift.getAppName()));
        if (!TextUtils.isEmpty(gift.getIcon())) {
            content.setImageUri(Uri.parse(gift.getIcon()));
        }
        // The gift code is URL-encoded with Uri.encode since it becomes a query value; ctx must be
        // an Activity because its window anchors the share panel.
        content.setLinkUrl(UrlConfig.getInstance(this).getShareWebUrl() + "&id=" + gift.getGiftId()
                + "&type=9&gift_code=" + Uri.encode(gift.getNumber()));
        
        SocialShare.getInstance(ctx).show(((Activity)ctx).getWindow().getDecorView(), content, SocialShare.Theme.LIGHT, new BaiduShareListener(this));
    }

    void bindGiftItem(final GiftInfo gift, View view) {
        // expired tag and expire time area
        ImageView expiredIcon = (ImageView) view.findViewById(R.id.id_expired_tag);
        TextView timeText = (TextView) view.findViewById(R.id.id_gift_expire_time);
        View bg = view.findViewById(R.id.id_gift_expire_area);
        // Each bind starts from the not-expired look; only a matching time that parses and lies in
        // the past switches to the expired tag.
        expiredIcon.setVisibility(View.GONE);
        bg.setVisibility(View.VISIBLE);
        // bind time
        String time = gift.getExpiredTime();
        if (TextUtils.isEmpty(time) || TextUtils.equals("0", time.trim()) || "null".equalsIgnoreCase(time.trim())) {
            timeText.setText(R.string.gamecenter_gift_deadline_label);
        } else {
            if (dateTimePattern.matcher(time).matches()) {
                SimpleDateFormat formater = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                try {
                    Date date = formater.parse(time);
                    if (date.getTime() < System.currentTimeMillis()) {
                        expiredIcon.setVisibility(View.VISIBLE);
                        bg.setVisibility(View.GONE);
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            timeText.setText(timeText.getContext().getString(R.string.gamecenter_gift_deadline_format, time));
        }
    }

    final void applyEditStateToRows() {
        // check edit state
        int last = listView.getChildCount();
        for (int i = 0; i < last; ++i) {
            View view = listView.getChildAt(i);
            final IOWithAnimImageView selectedState = (IOWithAnimImageView) view.findViewById(R.id.gc_view_ring_selected_status_image);
            if (null != selectedState) {
                if (isEditing) {
                    selectedState.setSelected(false);
                    selectedState.setVisibilityAnimated(View.VISIBLE, 20L * i);
                } else {
                    selectedState.setVisibilityAnimated(View.GONE, 20L * (last - i - 1));
                }
            }
            View intent = view.findViewById(R.id.id_gift_expire_area);
            if (null != intent) {
                // While editing, the expiry area and the gift image are made unclickable; leaving
                // edit mode makes them clickable again.
                intent.setClickable(!isEditing);
            }
            View appIcon = view.findViewById(R.id.gc_view_gift_image);
            if (appIcon != null) {
                appIcon.setClickable(!isEditing);
            }
        }
    }

    final void loadGifts() {
        // Only a logged-in user gets a listener, and each call adds a new one to the gift manager.
        if (LoginManager.getInstance(this).isLoggedIn())
            giftHelper.addListener(new GiftsChangeListener(this));
    }

    final void showGifts() {
        // title
        String title = getString(R.string.gamecenter_my_gift);
        if (LoginManager.getInstance(this).isLoggedIn()) 
            title += getString(R.string.gamecenter_my_gift_count_format, gifts.size());
        titleBar.setTitle(title);

        // adapter
        if (gifts.size() == 0) {
            // With no gifts, the empty view replaces the list and the edit button is hidden; an
            // older adapter is only notified, not replaced.
            showEmptyView();
            emptyContainer.setVisibility(View.VISIBLE);
            titleBar.setRightButtonVisibility(View.GONE);
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        } else {
            // A new adapter is built on each call, and updateEditPanel keeps the panel matching
            // isEditing.
            adapter = new MyGiftsAdapter(this);
            listView.setAdapter(adapter);
            emptyContainer.setVisibility(View.GONE);
            titleBar.setRightButtonVisibility(View.VISIBLE);

            updateEditPanel();
        }
    }

    final void updateEditPanel() {
        // The panel is inflated from its stub the first time edit mode is entered; before that,
        // leaving edit mode does nothing here.
        if (!isEditing) {
            if (editPanel != null) {
                editPanel.setVisibility(View.GONE);
                editPanel.startAnimation(AnimationUtils.loadAnimation(this, R.anim.myapp_manage_edit_group_hide));
            }
        } else {
            if (editPanel == null) {
                ViewStub stub = (ViewStub) findViewById(R.id.relate_view_stub);
                stub.setLayoutResource(R.layout.my_gifts_edit_panel);
                editPanel = stub.inflate();
                deleteButton = (TextView) findViewById(R.id.id_delete);
                deleteButton.setOnClickListener(new DeleteButtonClickListener(this));
            }
            if (editPanel.getVisibility() != View.VISIBLE) {
                editPanel.setVisibility(View.VISIBLE);
                editPanel.startAnimation(AnimationUtils.loadAnimation(this, R.anim.myapp_batch_edit_group_display));
            }
            // Delete is enabled only while at least one gift is selected.
            deleteButton.setEnabled(!selectedGifts.isEmpty());
        }
    }

    final void deleteSelected() {
        progressDialog = LoadingDialog.show(this, null, this.getString(R.string.gamecenter_deleting),
                false);
        // The selection is copied into a new list, so later changes to selectedGifts do not alter
        // this request; the dialog is kept in progressDialog.
        giftHelper.requestGiftCodes(this, new ArrayList(selectedGifts), new MyGiftsDeleteListener(this));
    }

    private void showEmptyView() {
        int last = emptyContainer.getChildCount();
        // The empty layout is inflated only when the container has no children; later calls only
        // refresh the tip, and only for a logged-in user.
        if (last == 0) {
            LayoutInflater.from(this).inflate(R.layout.gift_empty, emptyContainer);
            TextView gifText = (TextView) emptyContainer.findViewById(R.id.id_gift_tip);
            if (LoginManager.getInstance(this).isLoggedIn()) {
                // Logged in: a positive total count shows the filter info with that count;
                // otherwise the login or register hint is shown.
                gifText.setText(giftHelper.getGiftTotalCount() > 0 ? getString(
                        R.string.gamecenter_filter_info,
                        String.valueOf(giftHelper.getGiftTotalCount())) : getString(R.string.gamecenter_to_login_or_register));
            } else {
                // Logged out: the no-gift line and the same choice of text are joined by <br> as
                // HTML, and a tap on the tip goes to LoginClickListener.
                String msg = getString(R.string.gamecenter_you_has_nogift) + "<br>";
                gifText.setText(Html
                        .fromHtml(giftHelper.getGiftTotalCount() > 0 ? msg + getString(
                                R.string.gamecenter_filter_info,
                                String.valueOf(giftHelper.getGiftTotalCount()))
                                : msg
                                + getString(R.string.gamecenter_to_login_or_register)));
                gifText.setOnClickListener(new LoginClickListener(this));
            }
            View searchButton = emptyContainer.findViewById(R.id.id_gift_opensearch);
            searchButton.setOnClickListener(new EmptyViewActionListener(this));

        } else {
            TextView gifText = (TextView) emptyContainer.findViewById(R.id.id_gift_tip);
            if (LoginManager.getInstance(this).isLoggedIn()) {
                gifText.setText(giftHelper.getGiftTotalCount() > 0 ? getString(
                        R.string.gamecenter_filter_info,
                        String.valueOf(giftHelper.getGiftTotalCount())) : getString(R.string.gamecenter_to_login_or_register));
            }

        }

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The column count comes from resources, so it is read again when the configuration
        // changes.
        listView.setColumnCount(this.getResources().getInteger(
                R.integer.gamecenter_ui_homepage_columns));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_my_gifts);
        super.onCreate(savedInstanceState);
        giftHelper = GiftManager.getInstance((Context) this);
        if (savedInstanceState != null) {
            // dataLoaded is restored before initViews, which reads it to choose between the
            // loading state and the list.
            dataLoaded = savedInstanceState.getBoolean("BUNDLE_KEY_IS_DATA_LOADED");
        }

        initViews();


    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && isEditing) {
            // Back while editing acts like the title button with a null view and is consumed;
            // otherwise the key goes to super.
            backListener.onClick(null);
            return true;
        } else {
            return super.onKeyUp(keyCode, event);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("BUNDLE_KEY_IS_DATA_LOADED", dataLoaded);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Gifts load on each start until dataLoaded is true, and an existing adapter is refreshed
        // each time.
        if (!dataLoaded)
            loadGifts();
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }
}
