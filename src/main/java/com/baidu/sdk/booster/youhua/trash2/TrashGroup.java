/*
 * Holds one category of trash found by a scan. addItem appends an item, updates the running count
 * and byte size, and tells the listener how many bytes were added, while onClick toggles whether
 * the whole group will be cleared. ClearTask later reads selected, disabled, count, size and the
 * item list.
 */
package com.baidu.sdk.booster.youhua.trash2;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;

import com.baidu.sdk.booster.youhua.trash.TrashFileInfo;
import com.baidu.sdk.booster.youhua.trash.TrashUninstalledFileInfo;

import java.util.concurrent.CopyOnWriteArrayList;

public class TrashGroup implements View.OnClickListener {

    protected int groupId = -1;
    public int type = -1;
    protected TrashGroupListener listener = null;
    protected int category = -1;
    protected Context context;

    public int count = 0;
    public long size = 0l;
    public boolean selected = true;
    protected boolean disabled = false;

    public TrashGroup(Context ctx, int categ, int trashType) {
        context = ctx;
        category = categ;
        type = trashType;
    }

    /**
     * A copy-on-write list lets a reader iterate a snapshot while a scan keeps adding items.
     */
    public CopyOnWriteArrayList<TrashFileInfo> items = new CopyOnWriteArrayList<>();

    public CopyOnWriteArrayList<TrashFileInfo> getItems() {
        return items;
    }

    public void addItem(TrashFileInfo item) {
        ++count; //统计该项下差分类缓存数量和总数
        size += item.size;
        // An uninstalled-app item starts selected only when its category is empty; other item
        // kinds keep their own selected value.
        if (item instanceof TrashUninstalledFileInfo) {
            if (TextUtils.isEmpty(((TrashUninstalledFileInfo) item).category)) {
                item.selected = true;

            } else {
                item.selected = false;
            }
        }


        items.add(item);
        if (listener != null) {
            listener.onSizeAdded(item.size);
        }
    }

    @Override
    public void onClick(View vv) {
        CheckBox cb = (CheckBox) vv;
        selected = !selected;
        cb.setSelected(selected);
        if (listener != null) {
            listener.onSelectionChanged(this);
        }
    }
}
