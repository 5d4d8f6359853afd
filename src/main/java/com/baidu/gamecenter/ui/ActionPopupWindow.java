/*
 * Shows a transparent popup bar of icon-and-label items next to an anchor rectangle, placing it
 * above the rectangle when there is room and below it otherwise. The constructor inflates the
 * layout, reads the spacing dimensions and wires PopupKeyListener and PopupTouchListener, both of
 * which close the popup through dismiss. Callers add rows with addItem, may set the width from the
 * row count with updateWidth, then call showAtAnchorCenter or showAtX. Placement measures the
 * content only after showAtLocation has put the window on screen, and dismiss drops the
 * focusability that showAtAnchorCenter turns on after each show.
 */
package com.baidu.gamecenter.ui;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.baidu.gamecenter.R;

public class ActionPopupWindow extends PopupWindow implements KeyEvent.Callback {
    private Rect anchorRect;
    private View anchorView;
    private View contentView;
    private int screenWidth;
    final Context context;
    private final WindowManager windowManager;
    private final LayoutInflater inflater;
    private ViewGroup itemContainer;

    private int itemPadding;

    // 内容高度之外额外占用的垂直高度
    private int popupHeightOffset;
    // 弹窗与锚区域之间的间距
    private int anchorGap;

    public ActionPopupWindow(Context context, View anchorView, Rect anchorRect) {
        super(context);
        this.anchorView = anchorView;
        this.anchorRect = anchorRect;
        this.context = context;
        this.windowManager = (WindowManager)this.context.getSystemService(Context.WINDOW_SERVICE);
        // The cast requires the Context to be an Activity; any other Context throws
        // ClassCastException here.
        this.inflater = ((Activity)this.context).getLayoutInflater();
        this.contentView = this.inflater.inflate(R.layout.action_popup_window, null);
        this.setContentView(this.contentView);
        // Key events on the content view go to PopupKeyListener, which forwards back, menu and
        // search keys to the activity and then dismisses this popup.
        this.contentView.setOnKeyListener(new PopupKeyListener(this));
        this.screenWidth = this.windowManager.getDefaultDisplay().getWidth();
        this.setWindowLayoutMode(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        Resources res = this.context.getResources();
        this.itemPadding = res.getDimensionPixelSize(R.dimen.action_popup_item_padding);

        int vPaddingTop = res.getDimensionPixelSize(R.dimen.action_popup_padding_top);
        int vPaddingBottom = res.getDimensionPixelSize(R.dimen.header_top_gap);
        int arrowVGap = res.getDimensionPixelSize(R.dimen.action_popup_arrow_gap);
        // Extra height added to the measured content height in showAtX to get the full popup
        // height; for example a top padding of 10, a bottom gap of 8 and an arrow gap of 6 give an
        // offset of 24.
        this.popupHeightOffset = vPaddingTop + vPaddingBottom + arrowVGap;
        this.anchorGap = res.getDimensionPixelSize(R.dimen.action_popup_anchor_gap);
        // The starting width is the screen width plus the item padding on both sides; updateWidth
        // replaces it with a width based on the number of items.
        this.setWidth(screenWidth + this.itemPadding + this.itemPadding);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.itemContainer = (ViewGroup)this.contentView.findViewById(R.id.popup_live_area_container);
        this.setTouchable(true);
        this.setOutsideTouchable(true);
        // The interceptor dismisses the popup when a touch lands to the right of the popup's
        // width.
        this.setTouchInterceptor(new PopupTouchListener(this));
    }

    /**
     * Shows and positions the popup, then makes it focusable and calls update so the focus change
     * is applied to the window that is already showing.
     */
    public void showAtAnchorCenter() {
        this.showAtX(this.anchorRect.centerX());
        this.setFocusable(true);
        this.update();
    }

    public void showAtX(int x) {
        // The window is shown at the origin first and moved with update once its height is known;
        // if it failed to show, no measuring or placement happens.
        super.showAtLocation(this.anchorView, 0, 0, 0);
        if(this.isShowing()) {
            // Width is capped at the screen width while height is unspecified, so the content
            // reports its full natural height.
            this.getContentView().measure(View.MeasureSpec.makeMeasureSpec(this.screenWidth, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            int popupHeight = this.getContentView().getMeasuredHeight() + this.popupHeightOffset;
            int left = this.anchorRect.left;
            // Chooses the above position only when the space above the anchor exceeds the whole
            // popup height, for example an anchor top of 500 against a popup height of 224.
            if(this.anchorRect.top > popupHeight) {
                // 锚区域上方空间足够，显示在上方
                this.itemContainer.setBackgroundResource(R.drawable.action_popup_bg_above);
                // The offset is subtracted inside popupHeight and added back, so top ends up as
                // anchorRect.top minus the measured content height; with top 500, content 200 and
                // offset 24 this gives 300, before anchorGap is taken off.
                int top = this.anchorRect.top - popupHeight + this.popupHeightOffset;
                this.setAnimationStyle(R.style.AppPopWindowAboveAnimation);
                // Passing -1 for width and height keeps the popup's current size and only moves
                // it.
                this.update(left, top - this.anchorGap, -1, -1);
            } else {
                // Not enough room above, so the popup goes below the anchor with the matching
                // background and animation, anchorGap pixels under its bottom edge.
                this.itemContainer.setBackgroundResource(R.drawable.action_popup_bg_below);
                int bottom = this.anchorRect.bottom;
                this.setAnimationStyle(R.style.AppPopWindowBelowAnimation);
                this.update(left, bottom + this.anchorGap, -1, -1);
            }
        }

    }

    /**
     * Resolves the string resource and delegates to the String overload.
     */
    public void addItem(Drawable icon, int textResId, View.OnClickListener listener) {
        this.addItem(icon, this.context.getResources().getString(textResId), listener);
    }

    public void addItem(Drawable icon, String text, View.OnClickListener listener) {
        // Inflating with the container as parent but without attaching gives the item the
        // container's layout params; the layout's root must be an AppPopwinItem or the cast
        // throws.
        AppPopwinItem item = (AppPopwinItem) this.inflater.inflate(R.layout.action_popup_item, this.itemContainer, false);
        item.setIcon(icon);
        item.setLabel(text);
        item.setOnClickListener(listener);
        int childCount = this.itemContainer.getChildCount();
        // Inserting at the current child count appends, so items appear in the order they were
        // added.
        this.itemContainer.addView(item, childCount);
    }

    /**
     * Width is one icon size per item plus bar padding on both sides; for example 4 items with a
     * 60-pixel icon and 10-pixel padding give 4 * 60 + 20 = 260, and a popup already showing only
     * picks this up on its next update or show.
     */
    public void updateWidth() {
        int childCount = this.itemContainer.getChildCount();
        Resources res = this.context.getResources();
        int barPadding = res.getDimensionPixelSize(R.dimen.action_popup_bar_padding) * 2;
        int iconSize = res.getDimensionPixelSize(R.dimen.action_popup_icon_size);
        int width = childCount * iconSize + barPadding;
        this.setWidth(width);
    }

    public void dismiss() {
        this.setFocusable(false);
        super.dismiss();
    }

    /**
     * Key down, long press and multiple events are left unconsumed.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        return false;
    }

    public boolean onKeyMultiple(int keyCode, int count, KeyEvent event) {
        return false;
    }

    /**
     * Key code 4 is back and 82 is menu; both dismiss, but only back is reported as handled, so a
     * menu release still reaches other handlers.
     */
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean handled = false;
        if(keyCode == 4) {
            this.dismiss();
            handled = true;
        } else {
            if(keyCode == 82) {
                this.dismiss();
            }
            handled = false;
        }

        return handled;
    }
}
