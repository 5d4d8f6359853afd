/*
 * Shows InstalledAppInfo entries as checkable rows, each with an icon, label, version and an
 * action button. Rows are recycled through a CheckableItemViewHolder kept in the row view's tag.
 * The action button's tag holds the row's current entry, and its ItemActionClickListener reads
 * that tag and this adapter's context when tapped.
 */
package com.baidu.gamecenter.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.gamecenter.R;
import com.baidu.gamecenter.push.InstalledAppInfo;

import java.util.List;

public class CheckableListAdapter extends BaseAdapter {
    public static final String TAG = CheckableListAdapter.class.getSimpleName();
    
    /**
     * 适配器引用的Activity管理类
     */
    Context context = null;
    
    /**
     * 视图项列表集合
     */
    private List items;

    /**
     * 构造函数
     * 
     * @param context 引用的Activity管理类
     * @param items 已安装应用列表集合
     */
    public CheckableListAdapter(Context context, List items) {
        this.context = context;
        this.items = items;
    }

    /**
     * 返回视图项的数目
     */
    @Override
    public int getCount() {
        // A null list yields zero rows, so getItem and getView are then never asked for a
        // position.
        return items == null ? 0 : items.size();
    }

    /**
     * 返回指定索引的实体对象
     */
    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    /**
     * 返回指定索引的ID
     */
    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id follows its slot, not its entry, when the list
        // changes.
        return position;
    }

    /**
     * 按照索引生成视图项
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CheckableItemViewHolder holder;
    	InstalledAppInfo entry = (InstalledAppInfo) items.get(position);
        // Inflation and the findViewById lookups happen only for new rows; a recycled row reuses
        // the holder from its tag.
        if (convertView == null) {
        	LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.checkable_installed_item, null);
            holder = new CheckableItemViewHolder();
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.checkbox);
            holder.icon = (ImageView) convertView.findViewById(R.id.icon);
            holder.title = (TextView) convertView.findViewById(R.id.title);
            holder.subtitle = (TextView) convertView.findViewById(R.id.subtitle);
            holder.actionView = (AppItemActionView) convertView.findViewById(R.id.control_btn);
            // The listener is attached once per new row. Because it reads the tag only at click
            // time, resetting the tag below keeps a recycled row pointing at its current entry.
            holder.actionView.setTag(entry);
            holder.actionView.setOnClickListener(new ItemActionClickListener(this));
            convertView.setTag(holder);
        	
        } else {
            holder = (CheckableItemViewHolder) convertView.getTag();
        }

        // Every field is rebound on each call, so a recycled row never shows the previous entry's
        // check state, icon or text.
        holder.checkBox.setChecked(entry.enabled);
        holder.icon.setImageDrawable(entry.getIcon(context));
        holder.title.setText(entry.getLabel(context));
        holder.subtitle.setText(entry.version);
        holder.actionView.setTag(entry);
        
        return convertView;
    }
}
