/*
 * Adds gift handling to the app list tab. It tags the list view with this fragment and turns off
 * adapter refresh on resume. After an OK result for request code 1001, it resumes the pending gift
 * and refreshes every registered RecommendSection still alive. The shared section registry is
 * cleared on destroy.
 */
package com.baidu.gamecenter.fragments.xlistview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.baidu.gamecenter.R;
import com.baidu.gamecenter.data.TabInfo;
import com.baidu.gamecenter.discussArea.GiftManager;
import com.baidu.gamecenter.fragments.downloadlist.RecommendSection;
import com.baidu.gamecenter.ui.xlistview.ItemClickListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class MoreAppXListTabFragment extends AppXListTabFragment implements ItemClickListener {

	public static MoreAppXListTabFragment newInstance(TabInfo info) {
		MoreAppXListTabFragment f = new MoreAppXListTabFragment();
		f.setTabInfo(info);
		// Relies on setTabInfo having left an arguments bundle in place, since the flag is written
		// into it directly.
		Bundle bundle = f.getArguments();
		bundle.putBoolean("BUNDLE_KEY_IS_HAS_SIBBING", true);
		return f;
	}

	@Override
	protected void initContent() {
		super.initContent();
		xListView.setTag(R.id.gift_take_btn_fragment_tag, this);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {
			GiftManager.getInstance((Context) getActivity()).resumePendingGift(getActivity());
			@SuppressWarnings({"rawtypes", "unchecked"})
			ArrayList<WeakReference> sections = (ArrayList<WeakReference>) RecommendSection.getSections();
			// Weak references may be cleared, so null targets are skipped rather than refreshed.
			for (WeakReference wr : sections) {
				if (wr != null && wr.get() != null) {
					RecommendSection rs = (RecommendSection) wr.get();
					rs.refresh();
				}
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.refreshOnResume = false;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Empties the static section registry so later fragments don't refresh sections from this
		// one.
		RecommendSection.clearSections();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

}
