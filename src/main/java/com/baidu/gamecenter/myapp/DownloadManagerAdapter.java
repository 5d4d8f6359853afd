/*
 * Backs the download manager list: it holds the raw item list, delegates each row to
 * AppItemRenderer and builds per-item action popups. showPopup records the tapped task's
 * downloadId and fills the static actionFlags array through updateActionFlags. It then adds a menu
 * entry for each set flag, each with a listener that gets this adapter, the row view and the task.
 * showPackDialog shows one packing-settings dialog at a time, guarded by dialogShowing, and hands
 * its checkbox to the confirm listener.
 */
package com.baidu.gamecenter.myapp;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import com.baidu.gamecenter.DownloadManagerActivity;
import com.baidu.gamecenter.R;
import com.baidu.gamecenter.data.DownloadTask;
import com.baidu.gamecenter.ui.ActionPopupWindow;
import com.baidu.gamecenter.ui.AlertDialogBuilder;
import com.baidu.gamecenter.ui.CustomDialog;
import com.baidu.gamecenter.ui.LoadingDialog;
import com.baidu.gamecenter.util.ImageLoadManager;

import java.util.ArrayList;

public final class DownloadManagerAdapter extends BaseAdapter {

    /**
     * Indices into actionFlags; POS_MAX is the array length, so any new index must stay below it.
     */
    private static final int POS_PAUSE = 0;
    private static final int POS_RESUME = 1;
    private static final int POS_UPDATE = 2;
    private static final int POS_REMOVE = 3;
    private static final int POS_LAUNCH = 4;
    private static final int POS_INSTALL = 6;
    private static final int POS_OPEN = 7;
    private static final int POS_MAX = 8;// 计数器

    /**
     * Static, so all adapter instances share one set; updateActionFlags clears and refills it
     * right before showPopup reads it.
     */
    private static boolean[] actionFlags = new boolean[POS_MAX];
    Context context = null;
    private ImageLoadManager imageLoader;

    LoadingDialog actionMenu;
    boolean dialogShowing = false;
    ActionPopupWindow popupMenu = null;
    private long selectedId = -1;
    Runnable dismissRunnable = new DismissRunnable(this);

    private final LayoutInflater inflater;
    private ArrayList items = new ArrayList();

    private AppItemRenderer itemRenderer;

    AppManager appManager = null;

    final Handler handler = new AppListHandler(this);

    public DownloadManagerAdapter(DownloadManagerActivity activity, ImageLoadManager imageLoader2) {
        // The activity is kept as the context for resources, dialogs and the popup.
        this.context = activity;
        appManager = AppManager.getInstance(activity);
        imageLoader = imageLoader2;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        
        itemRenderer = new AppItemRenderer();
    }

    /**
     * Resets every flag, then sets flags by appId. For appId 5, an incomplete item with priority 1
     * gets pause; otherwise a completed update download gets remove; otherwise, unless an update
     * is downloading, it gets launch, install and open. System apps lose launch at the end, and
     * non-AppItem tasks end with every flag false.
     */
    private void updateActionFlags(DownloadTask appItem) {
        for (int i = 0; i < POS_MAX; i++) {
            actionFlags[i] = false;
        }

        if (appItem instanceof AppItem) {
            AppItem item = (AppItem) appItem;
            if (item.appId == 1 || item.appId == 2) {
                if (!item.isCompleted() && item.priority == 1) {
                    actionFlags[POS_PAUSE] = true;
                } 
            } else if (item.appId == 3) {
                actionFlags[POS_REMOVE] = true;
                
            } else if (item.appId == 5) {                
                if (!item.isCompleted() && item.priority == 1) {
                    actionFlags[POS_PAUSE] = true;
                } else if (item.isDownloadComplete()) {
                    actionFlags[POS_LAUNCH] = false;
                    actionFlags[POS_REMOVE] = true;                   
                    
                } else if (!item.isUpdateDownloading()) {
                    actionFlags[POS_LAUNCH] = true;                   
                    actionFlags[POS_INSTALL] = true;
                    actionFlags[POS_OPEN] = true;
                }
            } else if (item.appId == 7) {
            }
            if (item.isSys) {
               actionFlags[POS_LAUNCH] = false;
            } 
        }
    }

    /**
     * Returns the backing list itself; changes made through it reach the screen only after
     * notifyDataSetChanged.
     */
    public ArrayList getItems() {
        return items;
    }

    public void showPopup(View beforeItemView, DownloadTask item) {
        // The selection is keyed by downloadId.
        selectedId = item.downloadId;

        // The anchor rectangle is the row's bounds in window coordinates, passed to
        // ActionPopupWindow.
        int[] location = new int[2];
        beforeItemView.getLocationInWindow(location);
        Rect anchorRect = new Rect(location[0], location[1],
                location[0] + beforeItemView.getWidth(), location[1] + beforeItemView.getHeight());
        popupMenu = new ActionPopupWindow(context, beforeItemView, anchorRect);
        // 计算要显示那些选项
        updateActionFlags(item);
        // 设置消失时的监听事件
        popupMenu.setOnDismissListener(new PopupDismissStatListener(this, item));
        // 添加那些菜单选项

        if (actionFlags[POS_PAUSE]) {
            // Entries are added in a fixed order: pause, open, resume, update, remove, launch,
            // then update check.
            popupMenu
                    .addItem(
                            context.getResources().getDrawable(R.drawable.popupmenu_download_icon),
                            R.string.menu_pause,
                            new DownloadPauseClickListener(this, beforeItemView, item));
        }
        
        // Open also needs a launcher activity, checked here with a PackageManager query each time
        // the popup is built.
        if (actionFlags[POS_OPEN] && item instanceof AppItem && ((AppItem)item).isLaunchable(context)) {
            popupMenu.addItem(context.getResources()
                    .getDrawable(R.drawable.popupmenu_action_icon), R.string.menu_open,
                    new OpenAppClickListener(this, beforeItemView, item));
        }
        
        if (actionFlags[POS_RESUME]) {
            popupMenu.addItem(context.getResources()
                    .getDrawable(R.drawable.popupmenu_action_icon), R.string.downloadresume,
                    new ResumeDownloadClickListener(this, beforeItemView, item));
        }
        if (actionFlags[POS_UPDATE]) {
            popupMenu.addItem(context.getResources()
                    .getDrawable(R.drawable.popupmenu_action_icon), R.string.update_app,
                    new UpdateAppClickListener(this, beforeItemView, item));
        }
        if (actionFlags[POS_REMOVE]) {
            popupMenu.addItem(context.getResources()
                    .getDrawable(R.drawable.popupmenu_delete_icon), R.string.menu_remove,
                    new ActionClickListener(this, beforeItemView, item));

        }
        if (actionFlags[POS_LAUNCH]) {
            popupMenu.addItem(context.getResources()
                    .getDrawable(R.drawable.popupmenu_delete_icon), R.string.menu_launch,
                    new LaunchAppClickListener(this, beforeItemView, item));
        }
        // Update check is offered for every AppItem, whatever the flags.
        if (item instanceof AppItem) {
            popupMenu.addItem(context.getResources().getDrawable(R.drawable.popupmenu_status_icon),
                    R.string.menu_update_check, new UpdateCheckClickListener(this, beforeItemView, item));

        }       
        popupMenu.updateWidth();
        popupMenu.showAtAnchorCenter();
    }

    void showPackDialog(AppItem item) {
        // dialogShowing blocks a second dialog; it is set after show, and a BusyFlagResetListener
        // is attached as the dismiss listener.
        if (!dialogShowing) {
            // A null item selects the pack_setting_all message, otherwise pack_setting_one; the
            // same item, null or not, goes to CheckboxDialogClickListener.
            int contentId = (item == null) ? R.string.pack_setting_all : R.string.pack_setting_one;
            View contentView = inflater.inflate(R.layout.dialog_nocheck_title, null);
            CheckBox checkBox = (CheckBox) contentView.findViewById(R.id.checkbox);
            // The checkbox starts unchecked every time and is handed to
            // CheckboxDialogClickListener along with the item.
            checkBox.setChecked(false);
            checkBox.setText(R.string.no_remind);
            AlertDialogBuilder builder = new AlertDialogBuilder(context);
            CustomDialog alert = builder.setTitle(R.string.pack_setting_title)
                    .setCustomView(contentView)
                    .setMessage(contentId)
                    .setPositiveButton(R.string.text_ok,
                            new CheckboxDialogClickListener(this, checkBox, item))
                    .setNegativeButton(R.string.text_cancel, new StatsCancelListener(this)).setHighlighted(true)
                    .create();
            alert.setOnDismissListener(new BusyFlagResetListener(this));
            alert.show();
            dialogShowing = true;
        }
    }

    public long getSelectedId() {
        return selectedId;
    }

    public void dismissPopup() {
        if (popupMenu != null && popupMenu.isShowing()) {
            popupMenu.dismiss();
        }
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
        // Positions double as ids, so an id is not stable once the list changes.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        Object data = getItem(position);
        // The recycled view is passed through, so AppItemRenderer reuses its cached holder.
        return itemRenderer.getView(context, imageLoader, data, view, viewGroup);
    }
    
}
