/*
 * Base class for search sources. It holds a source id and a single SearchCallback, and its notify
 * methods forward to that callback or do nothing when none is set. Subclasses supply getItems and
 * refresh.
 */
package com.baidu.gamecenter.search;

import android.content.Context;

import java.util.List;

public abstract class SearchProvider {
	private int sourceId;
	protected SearchCallback listener;

	public SearchProvider(Context context, int sourceId) {
		this.sourceId = sourceId;
	}

	public void notifySearchEnd() {
		if (listener != null) {
			listener.onSearchEnd();
		}
	}

	public void notifySearchStart(String query) {
		if (listener != null) {
			listener.onSearchStart();
		}
	}

	public abstract List getItems();

	public abstract void refresh();

	/**
	 * Replaces any earlier listener, so only the most recent one receives notices.
	 */
	public void setListener(SearchCallback listenable) {
		listener = listenable;
	}

	public void notifyHistoryChanged() {
		if (listener != null) {
			listener.onHistoryChanged();
		}
	}

	public int getSourceId() {
		return sourceId;
	}

}
