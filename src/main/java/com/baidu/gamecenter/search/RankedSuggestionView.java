/*
 * Shows hot-word suggestions two per row in a vertical LinearLayout, with every row built once
 * from the constructor. Each cell shows the word, a numbered rank image for the first four
 * positions and a flame or trend icon. Taps go to the activity's itemClickListener, with the
 * HotWordInfo as the view tag.
 */
package com.baidu.gamecenter.search;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.gamecenter.R;

import java.util.List;
import java.util.Random;

public class RankedSuggestionView extends LinearLayout {
    /**
     * Icon pool for every position after the first; each bind picks one at random.
     */
    private static final int[] RANK_ICONS = new int[]{R.drawable.hot_flame, R.drawable.hot_trend};
    private SearchActivity activity;
    private List items = null;
    private Random random = new Random();

    public RankedSuggestionView(SearchActivity activity, List items) {
        super(activity);
        this.activity = activity;
        this.items = items;
        setOrientation(LinearLayout.VERTICAL);
        rebuildRows();
    }

    private void bindItem(View convertView, int pos) {
        // When the item count is odd, the last row's second cell has no item. INVISIBLE rather
        // than GONE keeps that cell's space in the row.
        if (pos >= this.items.size()) {
            convertView.setVisibility(View.INVISIBLE);
            return;
        }
        HotWordInfo v = (HotWordInfo) this.items.get(pos);
        ImageView rankImage = (ImageView) convertView.findViewById(R.id.sug_rank);
        if (pos < 4) {
            // Looks up drawables sug_rank_1 to sug_rank_4 by name, so position 2 uses sug_rank_3.
            rankImage.setImageResource(this.activity.getResources().getIdentifier("sug_rank_" + (pos + 1), "drawable", this.activity.getPackageName()));
            rankImage.setVisibility(View.VISIBLE);
        } else {
            rankImage.setVisibility(View.INVISIBLE);
        }
        ((TextView) convertView.findViewById(R.id.sug_title)).setText(v.getWord());
        ImageView hot = (ImageView) convertView.findViewById(R.id.sug_hot_icon);
        if (pos == 0) {
            hot.setImageResource(R.drawable.hot_trend);
        } else {
            hot.setImageResource(RANK_ICONS[this.random.nextInt(RANK_ICONS.length)]);
        }
        convertView.setTag(v);
        convertView.setOnClickListener(this.activity.itemClickListener);
    }

    public void rebuildRows() {
        // Needs at least two items: a size of 1 gives 1 / 2 = 0 and builds nothing. A size of 5
        // builds three rows, with the last right cell hidden.
        if (this.items != null && this.items.size() / 2 > 0) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            for (int i = 0; i < this.items.size(); i += 2) {
                View v = inflater.inflate(R.layout.sugs_row, null);
                bindItem(v.findViewById(R.id.first_sug), i);
                bindItem(v.findViewById(R.id.second_sug), i + 1);
                addView(v);
            }
        }
    }
}
