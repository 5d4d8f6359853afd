/*
 * Toggles an app's favourite state when the row's action button is clicked, then relabels that
 * button from the adapter's favoritePackages. Membership is read both before and after the call. A
 * failed add or remove leaves the label unchanged, and so does an add skipped because
 * touchedPackage names another app.
 */
package com.baidu.gamecenter.myapp.list;

import android.view.View;

import com.baidu.gamecenter.R;
import com.baidu.gamecenter.myapp.AppItem;

class FavoriteClickListener implements View.OnClickListener {
    final AppFavoriteAdapter adapter;
    final AppItem app;
    /**
     * The holder of the row bound when this listener was made; its button is relabelled directly,
     * without notifyDataSetChanged.
     */
    final ViewHolder holder;
    FavoriteClickListener(AppFavoriteAdapter adapter, AppItem app, ViewHolder holder) {
        this.adapter = adapter;
        this.app = app;
        this.holder = holder;
        
    }
    @Override
    public void onClick(View v) {
        if (adapter.favoritePackages.contains(app.getPackageName())) {
            adapter.removeFavorite(app);
        } else {
            adapter.addFavorite(app);
        }
        if (adapter.favoritePackages.contains(app.getPackageName())) {
            holder.actionButton.setText(R.string.my_app_desc_favorite_success);
        } else {
            holder.actionButton.setText(R.string.my_app_desc_favorite);
        }
    }
}
