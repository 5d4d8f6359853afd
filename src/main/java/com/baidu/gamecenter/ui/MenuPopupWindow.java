/*
 * A popup menu tied to an anchor rectangle: the constructor inflates a container, addItem appends
 * rows to it, and show() places the window just below the anchor. On the left half of the screen
 * the popup aligns with the anchor's left edge; on the right half it aligns with the anchor's
 * right edge and uses the matching background. Keys reach MenuKeyListener through the content
 * view, and touches reach MenuTouchOutsideListener. The context must be an Activity, because the
 * constructor and the key listener cast it. The popup is focusable only after showAndFocus(), and
 * dismiss() clears that again.
 */
package com.baidu.gamecenter.ui;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.baidu.gamecenter.R;

public class MenuPopupWindow extends PopupWindow //
        implements KeyEvent.Callback {
    /**
     * Package-private so that MenuKeyListener can reach the hosting Activity.
     */
    final Context context;
    private final WindowManager windowManager;
    private final LayoutInflater layoutInflater;
    private int screenWidth;
    private View contentView;
    private View anchorView;
    private Rect anchorRect;
    private ViewGroup itemContainer;

    public MenuPopupWindow(Context c, View view, Rect rect) {
        super(c);
        anchorView = view;
        anchorRect = rect;

        context = c;
        windowManager = (WindowManager) context //
                .getSystemService(Context.WINDOW_SERVICE);
        layoutInflater = ((Activity) context).getLayoutInflater();
        contentView = layoutInflater.inflate(R.layout.appdetail_popwin, null);
        super.setContentView(contentView);
        contentView.setOnKeyListener(new MenuKeyListener(this));

        // Read once here, so show() compares against this value even if the display rotates later.
        screenWidth = windowManager.getDefaultDisplay().getWidth();
        setWindowLayoutMode(ViewGroup.LayoutParams.WRAP_CONTENT, //
                ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        itemContainer = (ViewGroup) contentView.findViewById(R.id.container);

        setTouchable(true);
        setOutsideTouchable(true);
        /** Outside touch handle */
        setTouchInterceptor(new MenuTouchOutsideListener(this));
    }

    public void show() {
        // The window is first shown at 0,0, then moved by update() once its position is known.
        super.showAtLocation(anchorView, Gravity.NO_GRAVITY, 0, 0);
        int x = anchorRect.left;
        getContentView().measure(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        if (x > screenWidth / 2) {
            // For example, with a 720 px screen, an anchor at left 500 with width 100, and a
            // measured width of 300: x = 500 - (300 - 100) = 300, so the popup's right edge at 600
            // lines up with the anchor's right edge.
            x -= getContentView().getMeasuredWidth() - anchorRect.width();
            itemContainer.setBackgroundResource(R.drawable.popwin_bg_right);
        } else {
            itemContainer.setBackgroundResource(R.drawable.popwin_bg_left);
        }
        // The top edge sits below the anchor's bottom by the margin dimension.
        int y = anchorRect.bottom + context.getResources()
                .getDimensionPixelSize(R.dimen.appdetail_popwin_top_margin);

        setAnimationStyle(R.style.AppPopwinStyle);
        // Passing -1 for width and height keeps the current size and moves only the position.
        update(x, y, -1, -1);
    }

    public void addItem(Drawable image, int textId, //
            View.OnClickListener listener) {
        String text = context.getResources().getString(textId);
        addItem(image, text, listener);
    }

    public void addItem(Drawable image, String text, //
            View.OnClickListener listener) {
        // The item layout must inflate to an AppPopwinItem, or this cast fails. It is inflated
        // without attaching, then added at the end.
        AppPopwinItem item = (AppPopwinItem) layoutInflater.inflate(//
                R.layout.appdetail_popwin_item, //
                itemContainer, false);
        item.setIcon(image);
        item.setLabel(text);
        item.setOnClickListener(listener);
        int count = itemContainer.getChildCount();
        itemContainer.addView(item, count);
    }

    public void showAndFocus() {
        show();
        // A focus change on a PopupWindow that is already showing takes effect only after
        // update().
        setFocusable(true);
        update();
    }

    /**
     * Sets the width from the current item count, so call this after adding items; addItem does
     * not change the width. For example, a padding of 10 px and items 80 px wide with 3 items give
     * 20 + 240 = 260.
     */
    public void updateWidth() {
        int count = itemContainer.getChildCount();
        final Resources resources = context.getResources();
        final int paddingH2 = resources
                .getDimensionPixelSize(R.dimen.appdetail_popmenu_padding_h)
                * 2;
        final int itemWidth = resources
                .getDimensionPixelSize(R.dimen.appdetail_popmenu_item_width);

        setWidth(paddingH2 + itemWidth * count);
    }

    @Override
    public void dismiss() {
        // Focus is cleared so that a later show() without showAndFocus() is not focusable.
        setFocusable(false);
        super.dismiss();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public boolean onKeyMultiple(int keyCode, int count, KeyEvent event) {
        return false;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back dismisses the popup and consumes the key. Menu also dismisses it but leaves the key
        // unconsumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dismiss();
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            dismiss();
        }
        return false;
    }
}
