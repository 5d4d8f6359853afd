/*
 * Base for the game detail tabs. It keeps the AppDetail both in a field and in the fragment's
 * arguments, so onCreate can read it back when the fragment is rebuilt. It also takes the host
 * ActivityGameDetail and that activity's image loader.
 */
package com.baidu.gamecenter.gamedetail;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.baidu.gamecenter.data.AppDetail;
import com.baidu.gamecenter.util.ImageLoadManager;

public abstract class GameDetailFragmentBase extends Fragment implements ReadyCheck
{
    protected AppDetail detail;
    protected ImageLoadManager imageLoader;
    protected ActivityGameDetail activity;

    public GameDetailFragmentBase()
    {
        // An empty Bundle is set up front so that setDetail can always write into getArguments().
        this.setArguments(new Bundle());
    }

    public void onShown()
    {

    }

    public void setDetail(AppDetail gameInfo)
    {
        detail = gameInfo;
        getArguments().putSerializable("BUNDLE_KEY_GAME_DETAIL_INFO", detail);
    }

    public void onDetailLoaded(AppDetail gameInfo)
    {
        setDetail(gameInfo);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The host must be an ActivityGameDetail, or this cast throws.
        activity = (ActivityGameDetail) getActivity();
        imageLoader = activity.getLifecycleHelper();
        Bundle bundle = this.getArguments();
        if (bundle != null)
        {
            this.detail = (AppDetail)
            		bundle.getSerializable("BUNDLE_KEY_GAME_DETAIL_INFO");
        }
    }
}
