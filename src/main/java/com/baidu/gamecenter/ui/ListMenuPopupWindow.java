/*
 * Popup menu over a ListView whose rows are maps keyed by "icon". A tapped row closes the popup
 * and passes that row's icon resource to the listener. Both the row data and the listener are kept
 * in protected fields.
 */
package com.baidu.gamecenter.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.baidu.gamecenter.R;
import java.util.ArrayList;
import java.util.HashMap;

public class ListMenuPopupWindow extends PopupWindow implements AdapterView.OnItemClickListener {

    // menu icons and text
    private static final int[][] menuItems = new int[][] {
        {R.drawable.menu_popup_home, R.string.menu_item_home},
        {R.drawable.menu_popup_settings, R.string.menu_settings},
        {R.drawable.menu_popup_feedback, R.string.menu_feedback},
        {R.drawable.menu_popup_logout, R.string.menu_logout}
    };

    protected ArrayList menuData;
    protected ListView listView;
    protected OnIconSelectedListener listener;

    /**
     * Dismisses only when the popup is showing and its list is visible.
     */
    public void dismissIfShowing() {
        if (isShowing() && listView.getVisibility() == View.VISIBLE) {
            dismiss();
        }
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // The popup is dismissed before the listener runs.
        if (isShowing()) {
            dismissIfShowing();
        }
        // Positions beyond menuData, a missing listener or a row without an "icon" entry produce
        // no callback.
        if (menuData != null && menuData.size() > position) {
            if (listener != null) {
                Object obj = ((HashMap) menuData.get(position)).get("icon");
                if (obj != null) {
                    int iconRes = ((Integer) obj).intValue();
                    listener.onIconSelected(iconRes);
                }
            }
        }
    }

}
