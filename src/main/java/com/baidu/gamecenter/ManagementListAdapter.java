/*
 * List adapter for the management screen that wraps the base game list with extra rows. While the
 * activity's firstLoad flag is set, it shows one header row. After that, row 0 is a game summary,
 * the following rows are at most five games from the base adapter, and a recommend row closes the
 * list when games were dropped. With no games, one login-prompt row replaces them. getItemViewType
 * picks each row's kind and getView builds it.
 */
package com.baidu.gamecenter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.gamecenter.myapp.UpdateChecker;
import com.baidu.gamecenter.myapp.local.MyGamesAdapter;
import com.baidu.gamecenter.myapp.store.AppStore;
import com.baidu.gamecenter.myapp.store.PrioritizedStore;
import com.baidu.gamecenter.util.ImageLoadManager;

class ManagementListAdapter extends MyGamesAdapter {
    final ManagementActivity activity;
    /**
     * Set by buildAdapter when it had to drop entries; it adds the trailing recommend row.
     */
    boolean hasOverflow;

    public ManagementListAdapter(ManagementActivity activity, LayoutInflater inflater, Context context,
            ImageLoadManager mManager) {
        super( inflater, context, mManager);
        this.activity = activity;
        this.itemLayoutId = R.layout.management_item;
    }

    /**
     * Shown only while firstLoad is set; the top padding is applied once, when the view is first
     * inflated.
     */
    View getHeaderView(View convertView) {
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.management_list_divider,
                    null);
            convertView.setPadding(0, activity.getResources().getDimensionPixelSize(R.dimen.dp20), 0, 0);
        }

        return convertView;
    }

    @Override
    protected AppStore buildAdapter() {
        AppStore adapter = super.buildAdapter();
        adapter = new PrioritizedStore(context, adapter);
        // Sorting after wrapping in PrioritizedStore decides which entries end up last and so
        // which are dropped. With seven entries, the last two are removed and hasOverflow becomes
        // true.
        adapter.sort();
        this.hasOverflow = false;
        if (adapter != null) {
            // keep at most five entries
            while (adapter.size() > 5) {
                adapter.remove(adapter.getByIndex(adapter.size() - 1).getKey());
                hasOverflow = true;
            }
        }
        return adapter;
    }

    View getLoginPromptView(View convertView) {
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.management_login_prompt,
                    null);
            TextView promptText = (TextView) convertView.findViewById(R.id.gameStatus);
            // Text and click handler are set only when the view is inflated, so a recycled prompt
            // keeps the text chosen when it was made.
            if(UpdateChecker.getInstance(context).hasPendingApps()){
                promptText.setText(R.string.launchAuthSetPending);
            }else{
                promptText.setText(R.string.launchAuthSetUnprepared);
            }
            convertView.findViewById(R.id.recommend_btn).setOnClickListener(
                    new ManagementRecommendClickListener(this));
        }

        return convertView;
    }

    View getFooterView(View convertView) {
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.management_game_footer,
                    null);
        }
        // Rebound on every call, because the counts may change between calls and the view may be
        // recycled.
        convertView.findViewById(R.id.manage_gamemanage).setOnClickListener(activity.clickListener);

        TextView gameTextView = (TextView) convertView
                .findViewById(R.id.manage_gamemanage_text);
        if (activity.pendingCount == 0) {
            gameTextView.setText(activity.getString(R.string.manageGameSummary, activity.lastCount));
        } else {
            // With pending updates, the two strings are joined and parsed as HTML, so markup in
            // them is rendered.
            gameTextView.setText(Html.fromHtml(activity.getString(R.string.manageGameSummary,
                    activity.lastCount) + activity.getString(R.string.manageGameSummaryHighlight,
                    activity.pendingCount)));
        }

        return convertView;
    }

    View getRecommendView(View convertView) {
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.management_recommend, null);
        }

        convertView.setOnClickListener(activity.clickListener);

        return convertView;
    }

    @Override
    public int getCount() {
        if (activity.firstLoad) {
            return 1;
        }

        // Adds one row for the summary at position 0 and one for the recommend row; for example,
        // five games with overflow give seven rows.
        return hasOverflow ? super.getCount() + 2 : super.getCount() + 1;
    }

    Object emptyMarker = new Object();

    @Override
    public Object getItem(int position) {
        if (position == 0) {
            return emptyMarker;
        }

        // Game rows are shifted by one because position 0 holds the summary.
        return hasOverflow && position == getCount() - 1 ? emptyMarker : super
                .getItem(position - 1);
    }

    @Override
    public int getItemViewType(int position) {
        if(activity.firstLoad) {
            return 0;
        }

        // With no games, nothing was dropped and getCount returns one, so the single row is the
        // login prompt.
        if(super.getCount() == 0) {
            return 1;
        }

        if(hasOverflow && position == getCount() - 1) {
            return 4;
        }

        // Types are 0 header, 1 login prompt, 2 summary, 3 game row and 4 recommend.
        // getViewTypeCount must stay at 5, because ListView requires every type to be below that
        // count.
        return position == 0 ? 2 : 3;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        switch (getItemViewType(position)) {
            case 0:
                return getHeaderView(convertView);
            case 1:
                return getLoginPromptView(convertView);
            case 2:
                return getFooterView(convertView);
            case 3:
                return super.getView(position - 1, convertView, parent);
            case 4:
                return getRecommendView(convertView);
            default:
                return new View(activity);
        }
    }

    @Override
    public int getViewTypeCount() {
        return 5;
    }
}
