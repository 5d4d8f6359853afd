/*
 * Abstract list adapter over an AppStore. Both a tap and a long press on a row open a popup action
 * menu anchored at that row's action button container. The menu offers run, uninstall, update and
 * share entries depending on the app's state, and a statistic event is recorded each time it
 * opens. removeItem deletes an app's files, database row and list entry once its package is no
 * longer installed, then refreshes the list. Subclasses provide the BaseAdapter view-building
 * methods.
 */
package com.baidu.gamecenter.myapp.local;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.baidu.gamecenter.R;
import com.baidu.gamecenter.myapp.AppItem;
import com.baidu.gamecenter.myapp.AppManager;
import com.baidu.gamecenter.myapp.store.AppStore;
import com.baidu.gamecenter.myapp.db.LocalAppDao;
import com.baidu.gamecenter.statistic.StatisticProcessor;
import com.baidu.gamecenter.ui.ActionPopupWindow;
import com.baidu.gamecenter.ui.ExpandableItemCallback;
import com.baidu.gamecenter.util.AppUtils;
import com.baidu.gamecenter.util.ImageLoadManager;

/**
 * AppList Adapter
 */
public abstract class AppListAdapter extends BaseAdapter implements AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener, ExpandableItemCallback {
    protected AppStore appList = null;
    protected Context context = null;
    /**
     * Holds only the most recent menu; each showItemMenu replaces it.
     */
    ActionPopupWindow popupMenu = null;
    protected boolean enabled = false;
    protected ImageLoadManager callback;

    public AppListAdapter(Context context, AppStore appList, ImageLoadManager callback) {
        this.context = context;
        this.appList = appList;
        this.callback = callback;
    }

    /**
     * Rows add no extra vertical offset for the expandable-item callback.
     */
    @Override
    public int getChildOffset(int position) {
        return 0;
    }

    @Override
    public void onItemLayout(View view, int position, int verticalOffset) {
        
    }
    
    /**
     * One image-loading listener per adapter, bound to this adapter.
     */
    protected com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener imageLoadListener = new ImageCacheListener(this);
    
    protected boolean showMenu = false;
    
    /**
     * The anchor rect is the view's bounds in window coordinates. For example, a 100x60 view at
     * (40,300) gives the rect (40,300,140,360).
     */
    protected void showItemMenu(View v, AppItem appItem) {
        StatisticProcessor.addEventValue(context,"011508", appItem.getKey());
        int loc[] = new int[2];
        v.getLocationInWindow(loc);
        Rect rect = new Rect(loc[0], loc[1], loc[0] + v.getWidth(), loc[1] + v.getHeight());
        this.popupMenu = new ActionPopupWindow(context, v, rect);
        this.popupMenu.setOnDismissListener(new DismissStatListener(this, appItem));
        // Run appears only for launchable apps.
        if (appItem.isLaunchable(context)) {
            this.popupMenu.addItem(context.getResources().getDrawable(R.drawable.appmenu_icon_open), R.string.run_app,
                    new ClickStatOneListener(this, appItem, v));
        }
        // show uninstall menu
        if (!appItem.isSys || appItem.isSysUpdatedApp()) {
            this.popupMenu.addItem(context.getResources().getDrawable(R.drawable.appmenu_icon_delete), R.string.publish_time_uninstall,
                    new ClickStatTwoListener(this, appItem, v));
        }
        // btn name
        this.popupMenu.addItem(context.getResources().getDrawable(R.drawable.appmenu_icon_updata),
                appItem.isInstalled(context) ? R.string.update_app : R.string.rever_update_app_after_check,
             // show update menu
                new ClickStatThreeListener(this, appItem, v));
        this.popupMenu.addItem(context.getResources().getDrawable(R.drawable.appmenu_icon_share), R.string.share,
                new ClickStatFourListener(this, v, appItem));
        // Width is measured after all entries are added, just before showing.
        this.popupMenu.updateWidth();
        this.popupMenu.showAtAnchorCenter();
    }
    
    /**
     * Returns whether the package is still installed. True means nothing was removed; false means
     * files, database row and list entry were deleted in that order and the list was refreshed.
     */
    protected boolean removeItem(AppItem appItem) {
        boolean removed = false;
        removed = AppUtils.isPackageInstalled(context, appItem.getPackageName());
        if (!removed) {
            AppManager.getInstance(context).removeItemAndFiles(appItem);
            LocalAppDao.getInstance(context).deleteApp(appItem.getPackageName());
            this.appList.remove(appItem.getKey());
            notifyDataSetChanged();
        }
        return removed;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
        View contentView = view.findViewById(R.id.action_btn_container);
        // open菜单
        AppItem app = this.appList.getByIndex(position);
        showItemMenu(contentView, app);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long rowId) {
        View contentView = view.findViewById(R.id.action_btn_container);
        // open菜单
        AppItem app = this.appList.getByIndex(position);
        showItemMenu(contentView, app);
        if (parent != null) {
            // Stops the parent from intercepting the rest of the gesture; returning true consumes
            // the long press so no click follows.
            parent.requestDisallowInterceptTouchEvent(true);
        }
        return true;
    }
}
