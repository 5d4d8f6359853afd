/*
 * Backs a list of favourite apps. reloadItems pulls every item from AppManager's query category
 * store and records their package names in favoritePackages, and that set decides each row's
 * button label. getView binds each row to four listener objects that call back into this adapter.
 * The two touch listeners store the pressed row's package in touchedPackage on ACTION_DOWN, and
 * addFavorite and shareApp act only for the app that matches it. favoritePackages and
 * touchedPackage are package-private so those listeners can reach them, and refresh reloads the
 * data and redraws the list.
 */
package com.baidu.gamecenter.myapp.list;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.gamecenter.R;
import com.baidu.gamecenter.myapp.AppItem;
import com.baidu.gamecenter.myapp.AppManager;
import com.baidu.gamecenter.statistic.StatisticProcessor;
import com.baidu.gamecenter.util.AppUtils;
import com.baidu.gamecenter.util.ImageLoadManager;
import com.baidu.gamecenter.util.config.UrlConfig;

import java.util.ArrayList;
import java.util.HashSet;

public class AppFavoriteAdapter extends BaseAdapter {

    /**
     * Cached at each reload and returned by isEmpty, so it only reflects changes after refresh.
     */
    private boolean empty = true;
    private Context context = null;
    protected final LayoutInflater inflater;
    /**
     * Raw list of AppItem objects, assigned by reloadItems from the constructor before getCount or
     * getView can run.
     */
    private ArrayList items = null;
    private ImageLoadManager imageLoader;
    /**
     * 已收藏的应用包名
     */
    HashSet favoritePackages = new HashSet();
    
    /**
     * 最近一次按下的条目包名，收藏与打开操作只对它生效
     */
    String touchedPackage;
    
    public AppFavoriteAdapter(Context context, ImageLoadManager imageLoader) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = context;
        this.imageLoader = imageLoader;

        // Must happen in the constructor because getCount and getView read items straight away.
        reloadItems();
    }

    /**
     * Unlike addFavorite, this does not check touchedPackage. On success only the package set
     * changes, so the row stays listed with the unfavourited label until refresh.
     */
    final void removeFavorite(AppItem app) {
        if (AppManager.getInstance(context).deleteItemFromDb(app)) {
            if (favoritePackages.contains(app.getPackageName())) {
                favoritePackages.remove(app.getPackageName());
            }

            Toast.makeText(context, R.string.my_app_cancel_collection_success, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(context, R.string.my_app_cancel_failed, Toast.LENGTH_SHORT).show();
        }
    }
    
    /**
     * Rebuilds favoritePackages from nothing, so packages no longer in the store drop out of the
     * set.
     */
    private void reloadItems() {
        items = AppManager.getInstance(context).getCategoryStoreForQuery().getAll();
        empty = items.isEmpty();
        favoritePackages.clear();
        for (Object item : items) {
            favoritePackages.add(((AppItem) item).getPackageName());
        }
    }

    /**
     * Does nothing unless the last ACTION_DOWN was on this app's row or button. The statistic
     * event is recorded whether or not saveItem succeeded, and items is left unchanged.
     */
    final void addFavorite(AppItem app) {
        if (touchedPackage != null && touchedPackage.equals(app.getPackageName())) {
            if (AppManager.getInstance(context).saveItem(app)) {
                
                favoritePackages.add(app.getPackageName());

                Toast.makeText(context, R.string.my_app_add_to_collection_success, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(context, R.string.my_app_add_to_collection_failed, Toast.LENGTH_SHORT).show();
            }

            StatisticProcessor.addEventValue(context, "016201", app.getKey());
        }
    }
    
    /**
     * Gated on touchedPackage like addFavorite. With package com.foo and versionCode 12 the URL is
     * the configured detail URL followed by &pname=com.foo&pversion=12, and that URL is opened and
     * logged.
     */
    final void shareApp(AppItem app) {
        if (touchedPackage != null && touchedPackage.equals(app.getPackageName())) {
            UrlConfig uc = UrlConfig.getInstance(context);
            String token = "&pversion=";
            String url = uc.getAppDetailUrl() + "&pname=" + app.getPackageName() + token + app.versionCode;
            
            AppUtils.openWebPageDefault(context, url, "cfavorite");
            StatisticProcessor.addEventValues(context, "016202", app.getKey(), url);
        }
    }

    public void refresh() {
        reloadItems();
        notifyDataSetChanged();
    }
    
    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id names a different app once refresh reorders
        // items.
        return position;
    }


    @Override
    public View getView(final int position, View view, ViewGroup root) {

        final AppItem app = (AppItem) items.get(position);

        ViewHolder holder;
        // Inflates the row and looks up its child views only for a new row; a recycled view brings
        // back its holder through the tag.
        if (view == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.app_download_item, root, false);
            holder.appNameView = (TextView) view.findViewById(R.id.my_app_app_name);
            holder.sizeView = (TextView) view.findViewById(R.id.my_app_size);
            holder.summaryView = (TextView) view.findViewById(R.id.my_app_app_summary);
            holder.iconView = (ImageView) view.findViewById(R.id.my_app_icon);
            holder.ratingBar = (RatingBar) view.findViewById(R.id.my_app_star);
            holder.actionButton = (TextView) view.findViewById(R.id.action_button);
            holder.container = (RelativeLayout) view.findViewById(R.id.container);
            holder.badgeView = (ImageView) view.findViewById(R.id.badge_image_view);
            holder.tagView = (TextView) view.findViewById(R.id.category_tag);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // Every field is set on each bind, since a recycled view still carries the previous row's
        // text and visibility.
        if (favoritePackages.contains(app.getPackageName())) {
            holder.actionButton.setText(R.string.my_app_desc_favorite_success);
        } else {
            holder.actionButton.setText(R.string.my_app_desc_favorite);
        }
        holder.tagView.setVisibility(View.GONE);
        holder.summaryView.setTextColor(context.getResources().getColor(R.color.text_color));
        holder.badgeView.setVisibility(View.GONE);
        holder.appNameView.setText(app.getAppName(context));

        if (TextUtils.isEmpty(app.getApkSize())) {
            // An empty size shows a single space, while an empty download count below shows empty
            // text.
            holder.sizeView.setText(" ");
        } else {
            holder.sizeView.setText(app.getApkSize());
        }
        if (!TextUtils.isEmpty(app.getDownloadNum())) {
            holder.summaryView.setText(app.getDownloadNum());
        } else {
            holder.summaryView.setText("");
        }
        holder.ratingBar.setRating(app.getScore());

        // Listeners are replaced on every bind so they hold this position's app, not the app the
        // recycled view last showed.
        holder.container.setOnTouchListener(new RowTouchListener(this, app));

        // The touch listener returns false, so the click that follows still reaches the click
        // listener, and touchedPackage is already set when addFavorite checks it.
        holder.actionButton.setOnTouchListener(new FavoriteTouchListener(this, app));

        holder.actionButton.setOnClickListener(new FavoriteClickListener(this, app, holder));
        
        imageLoader.displayImage(app.icon, holder.iconView);

        // A click on the whole row goes to shareApp through ShareClickListener.
        view.setOnClickListener(new ShareClickListener(this, app));
        return view;
    }

    @Override
    public boolean isEmpty() {
        return empty;
    }
}
