package com.baidu.gamecenter.ui;

import android.view.View;
import android.view.ViewGroup;

/**
 * Supplies row views and a count with the same signatures as Adapter.
 */
public interface ViewAdapterSource {
	/**
	 * 性能优化，返回相应视图项的缓存对象
	 * 
	 * @param position 视图项对应索引位置
	 * @param convertView 对应position索引的缓存视图对象
	 * @return 对应position索引的视图对象
	 */
    public View getView(final int position, View convertView, ViewGroup parent);
    
	/**
 	 * 适配器服务方法，取得视图项的数目
 	 */
    public int getCount();
}
