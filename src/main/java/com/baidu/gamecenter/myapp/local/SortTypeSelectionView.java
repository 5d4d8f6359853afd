/*
 * TextView that opens a drop-down popup list of sort types when clicked. It stores the selected
 * index in the default SharedPreferences under prefKey, or only in a field when prefKey is null.
 * The popup, list, adapter and listeners are built lazily on the first click and reused after
 * that. Package-private fields are read by DropDownItemClickListener, DropDownKeyListener and
 * SortTypeAdapter. The view does not register itself as a click listener, so whoever uses it must
 * pass it to setOnClickListener.
 */
package com.baidu.gamecenter.myapp.local;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.gamecenter.R;

import java.util.ArrayList;

public class SortTypeSelectionView extends TextView implements View.OnClickListener {
    /**
     * Fallback store for the selection and a copy of the last value read from preferences.
     */
    private int selectedIndex = 0;
    Context context = null;
    private LayoutInflater inflater = null;
    OnSortTypeChangedListener listener;
    ArrayList sortTypes;
    SortTypeAdapter adapter;
    boolean hideCheckMark;
    /**
     * Zero keeps the popup width taken from the dimension resource.
     */
    private int popupWidth;
    PopupWindow popup;
    private ListView listView;
    /**
     * When set, mirrors this view's visibility.
     */
    private View anchorView;
    private String prefKey;

    public SortTypeSelectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.hideCheckMark = false;
        this.popupWidth = 0;
        this.sortTypes = new ArrayList();
    }

    /**
     * With a key, reads the preference (default 0) and caches it in the field; without one,
     * returns the field.
     */
    public int getSelectedIndex(Context context) {
        if (prefKey != null) {
            selectedIndex = PreferenceManager.getDefaultSharedPreferences(context).getInt(prefKey,
                    0);
        }
        return selectedIndex;
    }

    /**
     * commit writes synchronously on the calling thread.
     */
    public void persistSelectedIndex(Context context, int selectedIndex) {
        this.selectedIndex = selectedIndex;
        if (prefKey != null) {
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
            editor.putInt(prefKey, selectedIndex);
            editor.commit();
        }
    }

    /**
     * The stored index is kept as a plain position, so it may point at a different option in the
     * new list. The adapter is refreshed only if the popup has already been built.
     */
    public void setSortTypes(ArrayList sortTypes, String prefKey) {
        this.sortTypes = sortTypes;
        this.prefKey = prefKey;
        if (this.adapter != null) {
            this.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        if (this.popup == null) {
            LinearLayout layout = (LinearLayout) this.inflater.inflate(R.layout.dropdown_list_view,
                    null);
            this.listView = (ListView) layout.findViewById(R.id.first_listview);
            this.listView.setOnKeyListener(new DropDownKeyListener(this));
            this.adapter = new SortTypeAdapter(this);
            this.listView.setAdapter(this.adapter);
            this.listView.setOnItemClickListener(new DropDownItemClickListener(this));
            this.popup = new PopupWindow(layout,
                    context.getResources()
                            .getDimensionPixelSize(R.dimen.dropdown_listview_width),
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // A non-zero popupWidth overrides the width from the resource.
            if (this.popupWidth != 0) {
                this.popup.setWidth(this.popupWidth);
            }

            this.popup.setBackgroundDrawable(context.getResources().getDrawable(
                    R.drawable.dropdown_list_background));
        }

        if (this.popup.isShowing()) {
            // Focus is dropped before dismissing.
            this.popup.setFocusable(false);
            this.popup.dismiss();
        } else {
            // The x offset aligns the popup's right edge with the anchor's. For example, a
            // 300-pixel popup under a 120-pixel anchor is shifted by -180.
            this.popup.showAsDropDown(v, -(this.popup.getWidth() - v.getWidth()), 0);
            // Focus is set after showing and applied by update, which lets the list receive key
            // events for DropDownKeyListener.
            this.popup.setFocusable(true);
            this.popup.update();
        }
    }

    @Override
    public void setVisibility(int visibility) {
        // anchorView, when set, is shown and hidden together with this
        // view.
        if (this.anchorView != null) {
            this.anchorView.setVisibility(visibility);
        }
        super.setVisibility(visibility);
    }
}
