package com.baidu.gamecenter;

import com.baidu.gamecenter.discussArea.DiscussInfo;

import java.util.Comparator;

final class DiscussLevelComparator implements Comparator {

	final AppContentFragmentAppInfo fragment;
	
	DiscussLevelComparator(AppContentFragmentAppInfo fragment){
		this.fragment = fragment;
	}
	
	/**
	 * Orders by server test time, ascending. If either side has no server test, the pair compares
	 * equal.
	 */
	public int compare(DiscussInfo g1, DiscussInfo g2) {
		if (g1.getServerTest() != null && g2.getServerTest() != null) {
			if (g1.getServerTest().timestamp < g2.getServerTest().timestamp) {
				return -1;
			} else if (g1.getServerTest().timestamp > g2.getServerTest().timestamp) {
				return 1;
			}
		}
		return 0;
	}

	/**
	 * Raw Comparator entry point; both objects must be DiscussInfo or the cast throws.
	 */
	@Override
	public int compare(Object object1, Object object2) {
		return compare((DiscussInfo)object1, (DiscussInfo)object2);
	}
	
}
