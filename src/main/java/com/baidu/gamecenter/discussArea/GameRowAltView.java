/*
 * Renders one row of several game cards into item_home_row and hands each card to a single shared
 * ScrollHomeCardAdapter. The ListItem's data must be an AppInfo array. A new row gets
 * home_over_reserve_row_item_count card children, while a recycled row rebinds its existing
 * children in order with the matching array elements. putExtra forwards each extra to the card
 * adapter as well, so both see the same settings.
 */
package com.baidu.gamecenter.discussArea;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.baidu.gamecenter.R;
import com.baidu.gamecenter.data.AppInfo;
import com.baidu.gamecenter.fragments.downloadlist.ItemAdapterBase;
import com.baidu.gamecenter.ui.ListItem;
import com.baidu.gamecenter.util.ImageLoadManager;

/**
 * 
 *         游戏列表大卡（留白方式)
 *         
 */
public class GameRowAltView extends ItemAdapterBase {
    /**
     * One card adapter instance serves every card in every row this view builds.
     */
    private ScrollHomeCardAdapter rowAdapter = new ScrollHomeCardAdapter();
    
    @Override
    public View getView(Context context, ImageLoadManager imageLoader, Object data, View view, ViewGroup parent) {
        ListItem item = (ListItem) data;
        AppInfo[] gameRow = (AppInfo[])item.data;
        
        ViewGroup rowLayout;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_home_row, null);
            rowLayout = (ViewGroup) view.findViewById(R.id.row_layout);
            // This integer resource fixes the child count when the row is created, so gameRow
            // needs at least that many elements.
            int  rowOverReserve = context.getResources().getInteger(R.integer.home_over_reserve_row_item_count);
            for(int i=0; i<rowOverReserve; i++) {
                rowLayout.addView(rowAdapter.getView(context, imageLoader, gameRow[i], null, null), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 
                        LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            }
        } else {
                rowLayout = (ViewGroup) view.findViewById(R.id.row_layout);
            // A recycled row is rebound in place rather than rebuilt, pairing child i with
            // gameRow[i].
            for(int i = 0; i < rowLayout.getChildCount(); i++) {
                rowAdapter.getView(context, imageLoader, gameRow[i], rowLayout.getChildAt(i), null);
            }
        }
        return view;
    }

    @Override
    public void putExtra(int tag, Object object) {
        super.putExtra(tag,object);
        rowAdapter.putExtra(tag, object);
    }

}
