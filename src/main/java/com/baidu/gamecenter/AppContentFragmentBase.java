/*
 * Base for app detail tabs. onCreate takes the host AppContentActivity, its image loader and the
 * detail from the arguments. onCreateView then inflates the subclass layout, keeps the inflater
 * and calls initViews, so subclasses can rely on all these fields during initViews.
 */
package com.baidu.gamecenter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.gamecenter.data.AppDetail;
import com.baidu.gamecenter.util.ImageLoadManager;

public abstract class AppContentFragmentBase extends Fragment {
    protected LayoutInflater inflater;
	protected View rootView;
	protected AppDetail gameDetail;
    protected AppContentActivity activity;
    protected ImageLoadManager appHelper;

    public AppContentFragmentBase() {
        // Arguments are never null, so setGameDetail can write into them.
        setArguments(new Bundle());
    }

	protected abstract void initViews();

	public abstract View getScrollView();

	protected abstract int getLayoutId();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated without a parent, so root layout params from the XML are not applied.
		rootView = inflater.inflate(getLayoutId(), null);
		this.inflater = inflater;
		initViews();
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // The cast fails if the host activity is not an AppContentActivity.
        activity = (AppContentActivity)getActivity();
        appHelper = activity.getLifecycleHelper();

        Bundle bundle = getArguments();
        if (bundle != null) {
            gameDetail = (AppDetail) bundle.getSerializable("BUNDLE_KEY_GAME_DETAIL_INFO");
        }
	}

	/**
	 * Writing the detail back into the arguments lets onCreate restore it when the fragment is
	 * recreated.
	 */
	public void setGameDetail(AppDetail gameDetail) {
		this.gameDetail = gameDetail;
		getArguments().putSerializable("BUNDLE_KEY_GAME_DETAIL_INFO", this.gameDetail);
	}
	
	
	public void onRefresh() {}
}
