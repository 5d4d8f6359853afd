package com.baidu.gamecenter.ui;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.baidu.gamecenter.R;
import com.baidu.gamecenter.search.HotWordInfo;

/**
 * The title bar at the top of most screens: a back/close button, a title or a search box with a
 * hot word, a right text button, an action icon and a menu button, and a retry row.
 */
public class TitleBar extends FrameLayout {
    final Context context;
    /** The back/close button on the left. */
    View closeView;
    /** The search box text, showing the hot word. */
    TextView queryView;
    /** The hot word shown in the search box; handed to the search screen. */
    HotWordInfo hotword;
    /** Set once the menu button opened the menu. */
    boolean menuOpened;
    /** Runs when the retry row is tapped. */
    RetryAction retryAction;

    private TextView titleView;
    private View searchLayout;
    private TextView rightButton;
    private View actionButton;
    private View menuButton;
    private View retryView;
    private View background;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.titlebar_content, this, true);
        background = findViewById(R.id.bground_frame);
        closeView = findViewById(R.id.back_button);
        titleView = (TextView) findViewById(R.id.title_text);
        searchLayout = findViewById(R.id.titlebar_search_layout);
        queryView = (TextView) findViewById(R.id.titlebar_search_textinput);
        rightButton = (TextView) findViewById(R.id.titlebar_right_text_btn);
        actionButton = findViewById(R.id.titlebar_icon_button);
        menuButton = findViewById(R.id.titlebar_menu_button);
        retryView = findViewById(R.id.titlebar_retry);

        closeView.setOnClickListener(new CloseClickListener(this));
        searchLayout.setOnClickListener(new SearchClickListener(this, false));
        findViewById(R.id.titlebar_search_button).setOnClickListener(new SearchClickListener(this, false));
        menuButton.setOnClickListener(new TitleMenuClickListener(this));
        retryView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                post(new RetryRunnable(TitleBar.this));
            }
        });
    }

    /**
     * Puts the bar in its plain form: back button and title, no search box or right buttons.
     */
    public void init() {
        setSearchVisible(false, true, false);
        rightButton.setVisibility(View.GONE);
        actionButton.setVisibility(View.GONE);
        hideRetry();
    }

    public void setTitle(String title) {
        titleView.setText(title);
        // With the search box shown, the box carries the title as its text.
        queryView.setText(title);
    }

    public void setOnTitleClickListener(View.OnClickListener listener) {
        titleView.setOnClickListener(listener);
    }

    /**
     * Shows or hides the left button. A null listener keeps the default, which finishes the
     * activity.
     */
    public void setLeftButton(int visibility, View.OnClickListener listener) {
        closeView.setVisibility(visibility);
        closeView.setOnClickListener(listener != null ? listener : new CloseClickListener(this));
    }

    public void showBackButton(boolean show) {
        closeView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * @param search the search box instead of the title
     * @param back the back button
     * @param menu the menu button
     */
    public void setSearchVisible(boolean search, boolean back, boolean menu) {
        searchLayout.setVisibility(search ? View.VISIBLE : View.GONE);
        titleView.setVisibility(search ? View.GONE : View.VISIBLE);
        closeView.setVisibility(back ? View.VISIBLE : View.GONE);
        menuButton.setVisibility(menu ? View.VISIBLE : View.GONE);
    }

    /**
     * Shows the hot word in the search box; a tap on the box hands it to the search screen.
     */
    public void setHotWord(HotWordInfo word) {
        hotword = word;
        if (word != null && !TextUtils.isEmpty(word.getWord())) {
            queryView.setHint(word.getWord());
        }
    }

    public void setRightButtonText(String text) {
        rightButton.setText(text);
        rightButton.setVisibility(View.VISIBLE);
    }

    public void setRightButtonVisibility(int visibility) {
        rightButton.setVisibility(visibility);
    }

    public void setRightButtonListener(View.OnClickListener listener) {
        rightButton.setOnClickListener(listener);
    }

    /**
     * Shows or hides the action icon on the right and sets what it does.
     */
    public void setActionButton(int visibility, View.OnClickListener listener) {
        actionButton.setVisibility(visibility);
        actionButton.setOnClickListener(listener);
    }

    /**
     * Opacity of the bar's background, from 0 (clear) to 1 (solid); values outside are clamped.
     */
    public void setBackgroundAlpha(float alpha) {
        background.setAlpha(Math.max(0f, Math.min(1f, alpha)));
    }

    /** Sets the action that loads the page behind the bar, and runs it once the bar is shown. */
    public void setCallback(RetryAction action) {
        retryAction = action;
        post(new RetryRunnable(this));
    }

    public void hideRetry() {
        retryView.setVisibility(View.GONE);
    }

    /**
     * Opens the activity's menu panel as the menu key would.
     */
    void showMenu() {
        if (context instanceof Activity) {
            ((Activity) context).onKeyUp(KeyEvent.KEYCODE_MENU,
                    new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
        }
    }
}
