package com.baidu.gamecenter;

import android.view.View;

import com.baidu.gamecenter.ui.xlistview.FooterState;

class LoadingRetryListener implements View.OnClickListener
{

    final CategoryLoadCallback callback;

    LoadingRetryListener(CategoryLoadCallback categoryloadcallback)
    {
        super();
        callback = categoryloadcallback;
    }

    public void onClick(View view)
    {
        // The footer switches to Loading before the request restarts, so it shows loading while the retry
        // runs.
        callback.category.contentListView.getFooterView().setState(FooterState.Loading);
        callback.category.dataLoader.restart();
    }
}
