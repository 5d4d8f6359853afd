package com.baidu.gamecenter.discussArea;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.baidu.gamecenter.R;
import com.baidu.gamecenter.fragments.downloadlist.ItemAdapterBase;
import com.baidu.gamecenter.ui.ListItem;
import com.baidu.gamecenter.util.ImageLoadManager;

import java.util.ArrayList;

/**
 * Lays out up to home_card_count cards side by side in one row, each built by AppDiscussProvider.
 */
public class CardRowAdapter extends ItemAdapterBase {
    private AppDiscussProvider cardAdapter = new AppDiscussProvider();
    @Override
    public View getView(Context context, ImageLoadManager loader, Object o, View v, ViewGroup parent) {
        ArrayList discussInfos = (ArrayList) ((ListItem) o).data;
        View row = null;
        if (v == null) {
            row = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.home_content_card_row, null);
        } else {
            row = v;
        }
        // A recycled row is rebound child by child, after its card count has been matched to the
        // list; a new row starts with no cards. The count stops at the shorter of the configured
        // count and the list, so a short list gives a row with fewer cards.
        ViewGroup cardRow = (ViewGroup) row;
        Resources res = context.getResources();
        int cardCountInRow = Math.min(res.getInteger(R.integer.home_card_count), discussInfos.size());
        if (cardRow.getChildCount() > cardCountInRow) {
            cardRow.removeViews(cardCountInRow, cardRow.getChildCount() - cardCountInRow);
        }
        for (int j = 0; j < cardRow.getChildCount(); j++){
            View view = cardRow.getChildAt(j);
            cardAdapter.getView(context, loader, discussInfos.get(j), view, null);
        }
        for (int j = cardRow.getChildCount(); j < cardCountInRow; j++) {
            View cardView = cardAdapter.getView(context, loader, discussInfos.get(j), null, null);
            // Weight 1 gives each card an equal share of the row width.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
            // Only cards after the first get a left gap, so the row starts flush with its
            // edge.
            if (j != 0)
                lp.leftMargin = res.getDimensionPixelSize(R.dimen.dimen_12dp);
            cardRow.addView(cardView, lp);
        }
        return row;
    }
}
