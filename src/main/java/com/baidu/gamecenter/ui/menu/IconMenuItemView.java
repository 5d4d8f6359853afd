/*
 * Menu cell for IconMenuView's grid that shows a title under an optional top icon. initialize
 * binds it to a MenuItemData's title, icon, visibility and enabled state. Each text change writes
 * the title's single-line width into its IconMenuLayoutParams, and the parent uses that width to
 * decide how many items may share a row. The parent switches it between full and condensed titles
 * through updateText. Clicks go first to any OnClickListener and then to the MenuCallback set with
 * setInvoker.
 */
package com.baidu.gamecenter.ui.menu;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.SoundEffectConstants;
import android.view.View;
import android.widget.TextView;
import com.baidu.gamecenter.R;

public final class IconMenuItemView extends TextView implements MenuItemView {
    private Drawable icon;
    private MenuItemData itemData;
    private MenuCallback invoker;
    /**
     * Fraction of full opacity for a dimmed icon; 0.8 gives alpha (int)(0.8 * 255) = 204.
     */
    private float disabledAlpha;
    /**
     * Condensed title, fetched once from itemData and cleared by setShortcut so the next condensed
     * update reads it again.
     */
    private String condensedTitle;
    /**
     * True only while condensed text was requested and the item has one; setTitle then ignores its
     * argument.
     */
    private boolean condensed;
    /**
     * Style resource applied in bindTitleAndIcon; -1 means none.
     */
    private int textAppearance;
    private Context context;
    /**
     * Scratch rectangles reused by layoutIcon so that layout passes allocate nothing.
     */
    private Rect textBounds = new Rect();
    private Rect lineBounds = new Rect();
    private IconMenuView menuView;
    /**
     * Only the one-argument constructor sets disabledAlpha. Here it keeps Java's default value.
     */
    public IconMenuItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs);
        textAppearance = -1;
        this.context = context;
    }
    public IconMenuItemView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }
    public IconMenuItemView(Context context) {
        super(context, null);
        disabledAlpha = 0.8f;
        textAppearance = -1;
        this.context = context;
    }

    /**
     * Places the icon in the strip above the first text line. textBounds spans the full width down
     * to that line's top. Gravity.apply then writes the icon's placement into lineBounds,
     * replacing the line bounds read just before, and the icon takes those bounds.
     */
    private void layoutIcon() {
        if (icon != null) {
            Rect bounds = lineBounds;
            this.getLineBounds(0, bounds);
            Rect textBounds = this.textBounds;
            textBounds.set(0, 0, this.getWidth(), bounds.top);
            Gravity.apply(19, icon.getIntrinsicWidth(), icon
                    .getIntrinsicHeight(), textBounds, lineBounds);
            icon.setBounds(lineBounds);
        }
    }

    /**
     * Reuses the current params, which must already be IconMenuLayoutParams or the cast fails, or
     * else creates match-parent ones. It stores the title's unwrapped width in desiredWidth for
     * IconMenuView.computeItemColumns.
     */
    IconMenuLayoutParams computeLayoutParams() {
        IconMenuLayoutParams params = (IconMenuLayoutParams) getLayoutParams();
        if (params == null) {
            params = new IconMenuLayoutParams(-1, -1);
        }
        CharSequence title = getText();
        TextPaint paint = this.getPaint();
        float desiredWidth = Layout.getDesiredWidth(title, paint);
        params.desiredWidth = (int) desiredWidth;
        return params;
    }

    /**
     * With an icon, the icon is drawn at its intrinsic size above the text, which sits
     * bottom-centre. Without one, the compound drawables are cleared and the text is centred.
     */
    @Override
    public void setIcon(Drawable icon) {
        this.icon = icon;
        if (icon != null) {
            int iconWidth = icon.getIntrinsicWidth();
            int iconHeight = icon.getIntrinsicHeight();
            icon.setBounds(0, 0, iconWidth, iconHeight);
            this.setCompoundDrawables(null, icon, null, null);
            this.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
            this.requestLayout();
        } else {
            this.setCompoundDrawables(null, null, null, null);
            this.setGravity(Gravity.CENTER);
        }
    }

    void setMenuView(IconMenuView menuView) {
        this.menuView = menuView;
    }

    public void setInvoker(MenuCallback invoker) {
        this.invoker = invoker;
    }
    /**
     * Shows the view only when the item is visible. Once setMenuView has run, the setVisibility
     * override also marks the parent menu dirty.
     */
    @Override
    public void initialize(MenuItemData itemData, int menuType) {
        this.itemData = itemData;
        CharSequence title = itemData.getTitle(this);
        Drawable icon = itemData.getIcon();
        bindTitleAndIcon(title, icon);
        if (itemData.isVisible()) {
            this.setVisibility(View.VISIBLE);
        } else {
            this.setVisibility(View.GONE);
        }
        this.setEnabled(itemData.isEnabled());
    }

    /**
     * While condensed, the argument is ignored and the condensed text is rebuilt from itemData.
     * Otherwise a null title leaves the current text and style untouched.
     */
    @Override
    public void setTitle(CharSequence title) {
        if (condensed) {
            updateText(true);
        } else if (title != null) {
            setText(title);
            this.setTextAppearance(this.getContext(), R.style.IconMenu_text);
        }
    }

    /**
     * Used by initialize and for the parent's "more" item, which has no itemData.
     */
    void bindTitleAndIcon(CharSequence title, Drawable icon) {
        setClickable(true);
        setFocusable(true);
        if (textAppearance != -1) {
            setTextAppearance(context, textAppearance);
        }
        setTitle(title);
        setIcon(icon);
    }

    /**
     * Does nothing without itemData. Condensed text is used only when requested and available,
     * otherwise the full title is restored. For example, cond true on an item lacking a condensed
     * title sets condensed to false and shows the full title.
     */
    void updateText(boolean cond) {
        if (itemData != null) {
            condensed = cond && itemData.hasCondensedTitle();
            CharSequence text = itemData.getTitle(this);
            if (condensed) {
                if (condensedTitle == null) {
                    condensedTitle  = itemData.getCondensedTitle();
                }
                text = condensedTitle;
            }
            this.setText(text);
        }
    }

    /**
     * Reports checkable and checked unconditionally; setCheckable ignores its argument.
     */
    @Override
    public boolean isCheckable() {
        return true;
    }

    @Override
    public boolean isChecked() {
        return true;
    }

    @Override
    public void setCheckable(boolean checkable) {
    }

    /**
     * The shortcut arguments are unused here. In condensed mode it drops the cached condensed
     * title and refetches it from itemData.
     */
    @Override
    public void setShortcut(boolean addNewLine, char shortcut) {
        if (condensed) {
            condensedTitle = null;
            updateText(true);
        }
    }

    /**
     * Dims the icon when the item is disabled and either pressed or unfocused. A disabled,
     * focused, unpressed item and every enabled item get full alpha 255.
     */
    @Override protected void drawableStateChanged() {
        super.drawableStateChanged();
        if (itemData != null && icon != null) {
            boolean isTouchFocused =  (!itemData.isEnabled() && (isPressed() || !isFocused())) ;
            if (isTouchFocused) {
                icon.setAlpha((int) (disabledAlpha * 255.0f));
            } else {
                icon.setAlpha(255);
            }
        }
    }

    /**
     * The icon is placed after the text layout because layoutIcon needs the first line's bounds.
     */
    @Override protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        layoutIcon();
    }

    /**
     * Each text change, condensed or full, refreshes desiredWidth and sets the params again, which
     * requests a new layout so the parent can reconsider row sizes.
     */
    @Override protected void onTextChanged(CharSequence text, int start, int before, int after) {
        super.onTextChanged(text, start, before, after);
        setLayoutParams(computeLayoutParams());
    }

    /**
     * Returns true when an OnClickListener handled the click, as for the "more" item, or when the
     * invoker accepted the item. The click sound is played here only in the invoker case. The
     * result is false when no invoker is set.
     */
    @Override public boolean performClick() {
        boolean performAction;
        if (!super.performClick()) {
            MenuCallback invoker = this.invoker;
            if (invoker != null && invoker.invokeItem(itemData)) {
                performAction = true;
                this.playSoundEffect(SoundEffectConstants.CLICK);
            } else {
                performAction = false;
            }
        } else {
            performAction = true;
        }
        return performAction;
    }

    /**
     * After updating visibility, asks the owning menu view, if any, to rebuild its children on the
     * next measure.
     */
    @Override public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        final IconMenuView menuView = this.menuView;
        if (menuView != null) {
            menuView.markLayoutDirty();
        }
    }
}
