/*
 * Wraps another AppStore and, when sort runs, rearranges the delegate's ordered list into priority
 * groups. Reads and writes go to the delegate; only getByIndex and getAll use the arranged list.
 * That list changes only when sort runs, so put and remove do not refresh it. The groups, in
 * order, are recently used items from the top three, priority-key items, pinned items, items
 * waiting to install, and then the rest, each group keeping its relative order.
 */
package com.baidu.gamecenter.myapp.store;

import android.content.Context;

import com.baidu.freqstatistic.AppStatusManager;
import com.baidu.freqstatistic.AppUsageRecord;
import com.baidu.gamecenter.myapp.AppItem;
import com.baidu.gamecenter.myapp.AppManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * 优先类型应用仓库. 从引用仓库中获取的结果将自动按照当前的优先设置进行排序
 *
 */
public class PrioritizedStore extends AppStore {
	
	private Context context;
	AppStore delegate;	
	/**
	 * Null until the first sort; until then index and list access fall through to the delegate.
	 */
	private ArrayList sorted;
	
	private HashSet pinnedKeys = new HashSet();
	private HashMap priorityKeys = new HashMap();
	
	public PrioritizedStore(Context cx, AppStore del) {
		this.delegate = del;
		this.context = cx.getApplicationContext();
	}


	@Override
	public AppItem getByIndex(int index) {
		if(null != sorted)
			return (AppItem) sorted.get(index);
		else
			return delegate.getByIndex(index);
	}

	@Override
	public AppItem getByKey(String pkg) {
		return delegate.getByKey(pkg);
	}

	@Override
	public void sort(){
		delegate.sort();
		// 动态进行优先排序
		sorted = delegate.getAll();
		
		ArrayList heavyFreq = new ArrayList();
		ArrayList needOpt = new ArrayList();
		ArrayList pined = new ArrayList();
		ArrayList wait = new ArrayList();
		ArrayList left = new ArrayList();
		
		HashMap freqList = AppStatusManager.getInstance(context).getAllAppStatus();
		HashMap groupList = AppManager.getInstance(context).getWaitingItems();
		
		final int topFreqNum = 3;
		
		// 重点应用
		for (int i = 0; i < sorted.size() && i < topFreqNum; i++) {
			AppItem item = (AppItem) sorted.get(i);
			
			AppUsageRecord f = (AppUsageRecord) freqList.get(item.getPackageName());
			if (null == f || f.lastDayUseSpan <= 0) {
				// 遇到近期未使用的应用即停止
				break;
			}
			
			heavyFreq.add(item);
		}
		// 将高频类型应用前置
		sorted.removeAll(heavyFreq);
		// 优化项
		for (Iterator i = sorted.iterator(); i.hasNext();) {
			AppItem item = (AppItem) i.next();
			if(priorityKeys.containsKey(item.getPackageName()))
				needOpt.add(item);
		}
		sorted.removeAll(needOpt);
		// 持久项(置于优化项之后)
		for (Iterator i = sorted.iterator(); i.hasNext();) {
			AppItem item = (AppItem) i.next();
			if(pinnedKeys.contains(item.getPackageName()))
				pined.add(item);
		}
		sorted.removeAll(pined);
		
		// 等待安装(置于持久项之后)
		for (Iterator i = sorted.iterator(); i.hasNext();) {
			AppItem item = (AppItem) i.next();
			// Waiting items are matched by app key, while the earlier groups match by package
			// name.
			if(groupList.containsKey(item.getKey()))
				wait.add(item);
		}
		sorted.removeAll(wait);
		left.addAll(sorted);
		sorted.clear();
		
		sorted.addAll(heavyFreq);
		sorted.addAll(needOpt);
		sorted.addAll(pined);
		sorted.addAll(wait);
		sorted.addAll(left);
	}

	@Override
	public void put(String key, AppItem value) {
		delegate.put(key, value);
	}
	
	/**
	 * 指定要优先提升的应用, 如果已经有先前设置的数据则更新
	 * @param keys 要优先提升的应用
	 */
	public void setPriorityKeys(HashMap keys) {
		// Replaces the previous keys rather than merging them; a null argument just empties the
		// map.
		priorityKeys.clear();
		if(null != keys)
			priorityKeys.putAll(keys);
	}
	
	/**
	 * 指定要持久提升的应用, 如果已经有先前设置的数据则更新
	 * @param keys 要持久提升的应用
	 */
	public void setPinnedKeys(Set keys) {
		pinnedKeys.clear();
		if(null != keys)
			pinnedKeys.addAll(keys);
	}

	@Override
	public AppItem remove(String key) {
		return delegate.remove(key);
	}

	@Override
	public void clear() {
		delegate.clear();
	}

	@Override
	public ArrayList getAll() {
		if(null != sorted)
			return sorted;
		else
			return delegate.getAll();
	}

	@Override
	public int size() {
		return delegate.size();
	}
}
