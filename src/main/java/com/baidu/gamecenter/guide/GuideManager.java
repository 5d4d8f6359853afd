/*
 * Static registry for the first-use guide tips and the pull-down flag, all stored as booleans in
 * the use_guide preferences. init must run once before anything else: it keeps the application
 * context that PrefFlag.reset saves through, reads the slider width threshold, re-enables every
 * tip when the stored guide version is older, and then loads the states. Each tip disables itself
 * after it has shown once, and GuideTip.currentTip tracks the tip on screen.
 */
package com.baidu.gamecenter.guide;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.res.Resources;

import com.baidu.gamecenter.R;

public final class GuideManager {
    static Context appContext;
    private static boolean initialized = false;
    /**
     * Pixel width that a slider must exceed before the scroll-top tip shows.
     */
    private static int sliderWidthThreshold;

    private static GuideTip homeIconTip = new HomeIconTip("home_icon");
    private static GuideTip closeSlidingTip = new CloseSlidingTip("close_sliding");
    private static GuideTip editModeTip = new EditModeTip("edit_mode");
    private static GuideTip scrollTopTip = new ScrollTopTip("scroll_top");
    private static GuideTip scrollTabTip = new ScrollTabTip("scroll_tab");
    private static GuideTip processProtectedTip = new ProcessProtectedTip("process_protected");
    private static DownloadManageTip downloadManageTip = new DownloadManageTip("download_manage");
    private static PrefFlag listPulldownFlag = new PrefFlag("list_pulldown");
    
    public static void init(Context context) {
        if (!initialized) {
            initialized = true;
            appContext = context.getApplicationContext();
            Resources res = appContext.getResources();
            sliderWidthThreshold = res.getDimensionPixelSize(R.dimen.sliding_menu_width);
            checkGuideVersion();
            loadTipStates(appContext);
        }
    }

    public static void dismissCurrentTip() {
        if (GuideTip.currentTip != null) {
            GuideTip.currentTip.cancel();
            GuideTip.currentTip = null;
        }
    }
    
    public static void hideScrollTop() {
        scrollTopTip.hide();
    }
    
    /**
     * The comparison is strict: with a 300px threshold, width 300 shows nothing and 301 shows the
     * tip.
     */
    public static void showScrollTopOnScroll(Activity context, int sliderWidth) {
        if (sliderWidth > sliderWidthThreshold) {
            scrollTopTip.show(context);
        }
    }
    
    public static void showScrollTab(Activity context) {
        scrollTabTip.show(context);
    }
    
    /**
     * Disables the tab tip without cancelling a visible toast, and writes every managed state in
     * one commit.
     */
    public static void hideScrollTab(Activity context) {
        scrollTabTip.enabled = false;
        saveTipStates(context);
    }
    
    public static boolean isListPulldownEnabled() {
        return listPulldownFlag.isEnabled();
    }
    
    public static void resetListPulldown() {
        listPulldownFlag.reset();
    }
    
    /**
     * Uses its own key, which defaults to true and sits outside the managed set. A new tip is
     * built per call with the given y offset. show disables and saves it, and save then writes its
     * flag again, so the flag stays true only if show was skipped because the activity is
     * finishing.
     */
    public static void showShareFilesTip(Activity context, int y) {
        SharedPreferences pref = context.getSharedPreferences("use_guide", Context.MODE_PRIVATE);
        if (pref.getBoolean("share_files_edit_userinfo", true)) {
            GuideTip tip = new ShareFilesTip("share_files_edit_userinfo", y);
            tip.enabled = true;
            tip.show(context);
            tip.save(context);
        }
    }
    
    /**
     * The share-files key is not touched here.
     */
    private static void enableAllTips(Context context) {
        homeIconTip.enabled = true;
        closeSlidingTip.enabled = true;
        editModeTip.enabled = true;
        scrollTopTip.enabled = true;
        downloadManageTip.enabled = true;
        listPulldownFlag.enabled = true;
        scrollTabTip.enabled = true;
        processProtectedTip.enabled = true;
        saveTipStates(context);
    }
    
    private static void loadTipStates(Context context) {
        SharedPreferences pref = context.getSharedPreferences("use_guide", Context.MODE_PRIVATE);
        homeIconTip.loadState(pref);
        closeSlidingTip.loadState(pref);
        editModeTip.loadState(pref);
        scrollTopTip.loadState(pref);
        downloadManageTip.loadState(pref);
        listPulldownFlag.loadState(pref);
        scrollTabTip.loadState(pref);
        processProtectedTip.loadState(pref);
    }
    
    private static void saveTipStates(Context context) {
        SharedPreferences pref = context.getSharedPreferences("use_guide", Context.MODE_PRIVATE);
        Editor editor = pref.edit();
        homeIconTip.putState(editor);
        closeSlidingTip.putState(editor);
        editModeTip.putState(editor);
        scrollTopTip.putState(editor);
        downloadManageTip.putState(editor);
        listPulldownFlag.putState(editor);
        scrollTabTip.putState(editor);
        processProtectedTip.putState(editor);
        editor.commit();
    }
    
    /**
     * The version check runs before loadTipStates so that re-enabled states are committed first.
     * For example, on first run guide_ver reads 0, and since 0 < 1 all tips are enabled and 1 is
     * stored; later launches read 1 and keep the saved states.
     */
    private static void checkGuideVersion() {
        int guideVer = 1;
        SharedPreferences pref = appContext.getSharedPreferences("use_guide", Context.MODE_PRIVATE);
        int currentVer = pref.getInt("guide_ver", 0);
        if (currentVer < guideVer) {
            enableAllTips(appContext);
            Editor editor = pref.edit();
            editor.putInt("guide_ver", guideVer);
            editor.commit();
        }
    }
}
